/*
 * Dagger binding that resolves the UserSession and LocalSettings bindings and passes their
 * instances to the InvitationToWeddingParty constructor.
 */
package com.selsatix.pkk.entities;

import com.selsatix.pkk.LocalSettings;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger-compiler and should not be edited.
 */
public final class InvitationToWeddingParty$$InjectAdapter extends Binding<InvitationToWeddingParty> implements Provider<InvitationToWeddingParty> {
  private Binding<UserSession> session;
  private Binding<LocalSettings> settings;

  public InvitationToWeddingParty$$InjectAdapter() {
    // The false flag marks the binding as not a singleton.
    super("com.selsatix.pkk.entities.InvitationToWeddingParty", "members/com.selsatix.pkk.entities.InvitationToWeddingParty", false, InvitationToWeddingParty.class);
  }

  @Override
  public void attach(Linker linker) {
    // attach looks up both dependency bindings by key; it must run before get, which reads them.
    session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", InvitationToWeddingParty.class, getClass().getClassLoader());
    settings = (Binding<LocalSettings>) linker.requestBinding("com.selsatix.pkk.LocalSettings", InvitationToWeddingParty.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reports both bindings as constructor dependencies, so the graph resolves them for this
    // binding.
    getBindings.add(session);
    getBindings.add(settings);
  }

  @Override
  public InvitationToWeddingParty get() {
    // Arguments follow the constructor's order: session first, then settings.
    return new InvitationToWeddingParty(session.get(), settings.get());
  }

}
