/*
 * Dagger binding that builds FirstTimerMessagingWelcomeDialogFragment and fills its UserSession,
 * UiUtils and Picasso fields, then the fields of PkkBaseDialogFragment. The linker must call
 * attach first, because get and injectMembers read the bindings it stores. getDependencies reports
 * all four bindings to the linker so they are linked alongside this one.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FirstTimerMessagingWelcomeDialogFragment$$InjectAdapter extends Binding<FirstTimerMessagingWelcomeDialogFragment>
        implements MembersInjector<FirstTimerMessagingWelcomeDialogFragment>, Provider<FirstTimerMessagingWelcomeDialogFragment> {
  private Binding<UserSession> _session;
  private Binding<UiUtils> _uiUtils;
  private Binding<Picasso> _picasso;
  private Binding<PkkBaseDialogFragment> supertype;

  public FirstTimerMessagingWelcomeDialogFragment$$InjectAdapter() {
    // NOT_SINGLETON means each get call constructs a separate fragment; the members/ key serves
    // injection into instances that were created elsewhere.
    super("com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingWelcomeDialogFragment", "members/com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingWelcomeDialogFragment", NOT_SINGLETON, FirstTimerMessagingWelcomeDialogFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", FirstTimerMessagingWelcomeDialogFragment.class, getClass().getClassLoader());
    _uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", FirstTimerMessagingWelcomeDialogFragment.class, getClass().getClassLoader());
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", FirstTimerMessagingWelcomeDialogFragment.class, getClass().getClassLoader());
    // The base class is requested as a members-only key with mustHaveInjections false, so linking
    // does not fail when the base class has no injected fields of its own.
    supertype = (Binding<PkkBaseDialogFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.dialogs.PkkBaseDialogFragment", FirstTimerMessagingWelcomeDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a members-injection one, since construction uses the no-argument
    // constructor and needs nothing.
    injectMembersBindings.add(_session);
    injectMembersBindings.add(_uiUtils);
    injectMembersBindings.add(_picasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FirstTimerMessagingWelcomeDialogFragment get() {
    FirstTimerMessagingWelcomeDialogFragment result = new FirstTimerMessagingWelcomeDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FirstTimerMessagingWelcomeDialogFragment object) {
    // Each field receives whatever its binding's get returns; whether that object is shared with
    // other classes depends on that binding's own scope, not on this adapter.
    object._session = _session.get();
    object._uiUtils = _uiUtils.get();
    object._picasso = _picasso.get();
    supertype.injectMembers(object);
  }

}
