/*
 * Dagger binding that builds FirstTimerMessagingNewGroupDialogFragment and fills its injected
 * fields. The linker calls attach first to resolve bindings for UiUtils, Picasso and the base
 * dialog fragment's members. getDependencies then reports all three to the linker. get and
 * injectMembers read the bindings that attach stored, so they can only run after it.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FirstTimerMessagingNewGroupDialogFragment$$InjectAdapter extends Binding<FirstTimerMessagingNewGroupDialogFragment>
        implements MembersInjector<FirstTimerMessagingNewGroupDialogFragment>, Provider<FirstTimerMessagingNewGroupDialogFragment> {
  private Binding<UiUtils> _uiUtils;
  private Binding<Picasso> _picasso;
  private Binding<PkkBaseDialogFragment> supertype;

  public FirstTimerMessagingNewGroupDialogFragment$$InjectAdapter() {
    // The first key is used to provide new instances and the members/ key to inject into existing
    // ones; NOT_SINGLETON makes every get call return a fresh fragment.
    super("com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingNewGroupDialogFragment", "members/com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingNewGroupDialogFragment", NOT_SINGLETON, FirstTimerMessagingNewGroupDialogFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", FirstTimerMessagingNewGroupDialogFragment.class, getClass().getClassLoader());
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", FirstTimerMessagingNewGroupDialogFragment.class, getClass().getClassLoader());
    // The base class is requested as a members-only key with mustHaveInjections false and library
    // true, so linking still succeeds when the base class declares no injected fields.
    supertype = (Binding<PkkBaseDialogFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.dialogs.PkkBaseDialogFragment", FirstTimerMessagingNewGroupDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing is added to the first set because the fragment is built with its no-argument
    // constructor, which needs no bindings.
    injectMembersBindings.add(_uiUtils);
    injectMembersBindings.add(_picasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FirstTimerMessagingNewGroupDialogFragment get() {
    FirstTimerMessagingNewGroupDialogFragment result = new FirstTimerMessagingNewGroupDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FirstTimerMessagingNewGroupDialogFragment object) {
    object._uiUtils = _uiUtils.get();
    object._picasso = _picasso.get();
    // Fields declared in PkkBaseDialogFragment are filled after this class's own two fields.
    supertype.injectMembers(object);
  }

}
