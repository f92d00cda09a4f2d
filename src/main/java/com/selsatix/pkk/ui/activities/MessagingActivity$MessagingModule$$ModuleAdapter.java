/*
 * Describes MessagingActivity.MessagingModule to Dagger at run time. It lists the member-injection
 * keys the module serves, with no static injections and no included modules. Dagger reads this
 * instead of the module's annotation when MessagingActivity adds the module to its graph.
 */
package com.selsatix.pkk.ui.activities;

import dagger.internal.ModuleAdapter;

/**
 * Each key in INJECTS is "members/" followed by the class's binary name, which is why the nested
 * member adapter is written with a $.
 */
public final class MessagingActivity$MessagingModule$$ModuleAdapter extends ModuleAdapter<MessagingActivity.MessagingModule> {
  /**
   * The messaging screens, adapters and dialogs injected from the activity's graph, so the invite
   * fragment and its adapter share one ConversationInvitePeopleViewModel.
   */
  private static final String[] INJECTS = {
      "members/com.selsatix.pkk.ui.activities.MessagingActivity",
      "members/com.selsatix.pkk.ui.fragments.ConversationListFragment",
      "members/com.selsatix.pkk.ui.fragments.MessagesFragment",
      "members/com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment",
      "members/com.selsatix.pkk.ui.fragments.ConversationInvitePeopleFragment",
      "members/com.selsatix.pkk.ui.fragments.ConversationMembersFragment",
      "members/com.selsatix.pkk.ui.adapters.ConversationListAdapter",
      "members/com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter",
      "members/com.selsatix.pkk.ui.adapters.MessagesAdapter",
      "members/com.selsatix.pkk.ui.custom_widgets.GridViewMembers$MemberListAdapter",
      "members/com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingWelcomeDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingNewGroupDialogFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingInvitePeopleDialogFragment", };
  /**
   * Both arrays are empty: the module asks for no static field injection and pulls in no other
   * module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MessagingActivity$MessagingModule$$ModuleAdapter() {
    // Not overriding, complete, library: as the module's annotation says.
    super(MessagingActivity.MessagingModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }
}
