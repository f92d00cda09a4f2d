/*
 * Fills the API, session and bus fields of a PkkAuthentication through Dagger. attach requests one
 * binding per field from the Linker, and getDependencies lists those three as members-injection
 * dependencies. injectMembers assigns each binding's current value to the matching package-visible
 * field, so attach must come first or the get calls dereference null.
 */
package com.selsatix.pkk.ui.entities;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.api.PkkUserApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PkkAuthentication$$InjectAdapter extends Binding<PkkAuthentication>
    implements MembersInjector<PkkAuthentication> {
  private Binding<PkkUserApi> _pkkUserApi;
  private Binding<UserSession> _session;
  private Binding<ScopedBus> _bus;

  public PkkAuthentication$$InjectAdapter() {
    super(null, "members/com.selsatix.pkk.ui.entities.PkkAuthentication", false,
        PkkAuthentication.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _pkkUserApi = (Binding<PkkUserApi>) linker.requestBinding("com.selsatix.pkk.network.api.PkkUserApi", PkkAuthentication.class,
        getClass().getClassLoader());
    _session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", PkkAuthentication.class,
        getClass().getClassLoader());
    _bus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus", PkkAuthentication.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only the members-injection set is filled; the first set stays untouched because this binding
    // never provides an instance.
    injectMembersBindings.add(_pkkUserApi);
    injectMembersBindings.add(_session);
    injectMembersBindings.add(_bus);
  }

  @Override
  public void injectMembers(PkkAuthentication object) {
    object._pkkUserApi = _pkkUserApi.get();
    object._session = _session.get();
    object._bus = _bus.get();
  }
}
