/*
 * Dagger binding that creates ConversationListFragment instances and fills their injected fields.
 * attach must run first: it asks the linker for the UserSession and UiUtils bindings and for the
 * members binding of PkkBaseGraphFragment, and until then all three fields are null. get builds
 * the fragment with its no-argument constructor and passes it to injectMembers, which sets the two
 * fields before the superclass injects its own.
 */
package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.utils.UiUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConversationListFragment$$InjectAdapter extends Binding<ConversationListFragment> implements Provider<ConversationListFragment>, MembersInjector<ConversationListFragment> {
  private Binding<UserSession> _userSession;
  private Binding<UiUtils> _uiUtils;
  private Binding<PkkBaseGraphFragment> supertype;

  public ConversationListFragment$$InjectAdapter() {
    // The first key is for providing new instances, the second for injecting into an existing
    // fragment; false means no singleton.
    super("com.selsatix.pkk.ui.fragments.ConversationListFragment", "members/com.selsatix.pkk.ui.fragments.ConversationListFragment", false, ConversationListFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _userSession = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", ConversationListFragment.class, getClass().getClassLoader());
    _uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", ConversationListFragment.class, getClass().getClassLoader());
    supertype = (Binding<PkkBaseGraphFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", ConversationListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_userSession);
    injectMembersBindings.add(_uiUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConversationListFragment get() {
    ConversationListFragment result = new ConversationListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConversationListFragment object) {
    object._userSession = _userSession.get();
    object._uiUtils = _uiUtils.get();
    // Superclass fields are filled after this class's two fields.
    supertype.injectMembers(object);
  }

}
