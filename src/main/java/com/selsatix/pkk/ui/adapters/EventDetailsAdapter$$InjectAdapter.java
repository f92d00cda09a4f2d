/*
 * Wires the session and event API into EventDetailsAdapter's fields through Dagger 1's linker. The
 * linker calls attach first to resolve a binding for each key, and getDependencies reports both so
 * the graph can be checked. Later, injectMembers copies each binding's current value into the
 * target, so it depends on attach having run.
 */
package com.selsatix.pkk.ui.adapters;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.api.PkkEventApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that injects the {@code @Inject} fields of {@link EventDetailsAdapter}.
 */
public final class EventDetailsAdapter$$InjectAdapter extends Binding<EventDetailsAdapter> implements MembersInjector<EventDetailsAdapter> {
  private Binding<UserSession> _session;
  private Binding<PkkEventApi> _eventApi;

  public EventDetailsAdapter$$InjectAdapter() {
    // The null provide key and the "members/" key make this a members-only binding: it fills an
    // adapter that already exists but never constructs one.
    super(null, "members/com.selsatix.pkk.ui.adapters.EventDetailsAdapter", false, com.selsatix.pkk.ui.adapters.EventDetailsAdapter.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", com.selsatix.pkk.ui.adapters.EventDetailsAdapter.class, getClass().getClassLoader());
    _eventApi = (Binding<PkkEventApi>) linker.requestBinding("com.selsatix.pkk.network.api.PkkEventApi", com.selsatix.pkk.ui.adapters.EventDetailsAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies) {
    dependencies.add(_session);
    dependencies.add(_eventApi);
  }

  @Override
  public void injectMembers(com.selsatix.pkk.ui.adapters.EventDetailsAdapter object) {
    object._session = _session.get();
    object._eventApi = _eventApi.get();
  }

}
