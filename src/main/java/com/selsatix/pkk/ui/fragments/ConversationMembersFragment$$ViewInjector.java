/*
 * Butter Knife binding: inject finds the required view by id in source, casts it to
 * GridViewMembers and stores it in _gridView; reset sets that field back to null.
 */
package com.selsatix.pkk.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class ConversationMembersFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selsatix.pkk.ui.fragments.ConversationMembersFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296691, "field '_gridView'");
    target._gridView = (com.selsatix.pkk.ui.custom_widgets.GridViewMembers) view;
  }

  public static void reset(com.selsatix.pkk.ui.fragments.ConversationMembersFragment target) {
    target._gridView = null;
  }
}
