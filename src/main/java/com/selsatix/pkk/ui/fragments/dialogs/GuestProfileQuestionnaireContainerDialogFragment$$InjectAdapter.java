/*
 * Dagger binding for GuestProfileQuestionnaireContainerDialogFragment. It constructs the fragment
 * with the no-argument constructor, fills the UserSession, ScopedBus and Picasso fields, and then
 * delegates to the PkkBaseDialogFragment members binding. attach must run before get or
 * injectMembers, because both read the bindings that attach stores.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.ScopedBus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GuestProfileQuestionnaireContainerDialogFragment$$InjectAdapter extends Binding<GuestProfileQuestionnaireContainerDialogFragment>
        implements MembersInjector<GuestProfileQuestionnaireContainerDialogFragment>, Provider<GuestProfileQuestionnaireContainerDialogFragment> {
  private Binding<UserSession> _session;
  private Binding<ScopedBus> scopedBus;
  private Binding<Picasso> _picasso;
  private Binding<PkkBaseDialogFragment> supertype;

  public GuestProfileQuestionnaireContainerDialogFragment$$InjectAdapter() {
    // The plain class-name key is for getting new instances and the members/ key is for injecting
    // into existing ones; NOT_SINGLETON gives a new fragment on each get.
    super("com.selsatix.pkk.ui.fragments.dialogs.GuestProfileQuestionnaireContainerDialogFragment", "members/com.selsatix.pkk.ui.fragments.dialogs.GuestProfileQuestionnaireContainerDialogFragment", NOT_SINGLETON, GuestProfileQuestionnaireContainerDialogFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", GuestProfileQuestionnaireContainerDialogFragment.class, getClass().getClassLoader());
    // Requested under the ScopedBus class name, which matches the field type that the fragment
    // registers and unregisters with.
    scopedBus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus", GuestProfileQuestionnaireContainerDialogFragment.class, getClass().getClassLoader());
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", GuestProfileQuestionnaireContainerDialogFragment.class, getClass().getClassLoader());
    supertype = (Binding<PkkBaseDialogFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.dialogs.PkkBaseDialogFragment", GuestProfileQuestionnaireContainerDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings are reported under members injection, so the linker links them together
    // with this one.
    injectMembersBindings.add(_session);
    injectMembersBindings.add(scopedBus);
    injectMembersBindings.add(_picasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GuestProfileQuestionnaireContainerDialogFragment get() {
    GuestProfileQuestionnaireContainerDialogFragment result = new GuestProfileQuestionnaireContainerDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GuestProfileQuestionnaireContainerDialogFragment object) {
    object._session = _session.get();
    // Own fields are assigned before the supertype step; the supertype binding handles any fields
    // declared in PkkBaseDialogFragment.
    object.scopedBus = scopedBus.get();
    object._picasso = _picasso.get();
    supertype.injectMembers(object);
  }

}
