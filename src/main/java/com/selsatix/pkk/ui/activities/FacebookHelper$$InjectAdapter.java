/*
 * Supplies FacebookHelper instances to a Dagger object graph. attach looks up the bindings for the
 * helper's three constructor dependencies by their type keys, getDependencies reports those
 * bindings to the graph, and get builds a helper from them. The binding is NOT_SINGLETON, so each
 * get call constructs a new helper.
 */
package com.selsatix.pkk.ui.activities;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.api.PkkFacebookApi;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FacebookHelper$$InjectAdapter extends Binding<FacebookHelper>
    implements Provider<FacebookHelper> {
  private Binding<UserSession> session;
  private Binding<PkkFacebookApi> fbApi;
  private Binding<ScopedBus> bus;

  public FacebookHelper$$InjectAdapter() {
    super("com.selsatix.pkk.ui.activities.FacebookHelper", "members/com.selsatix.pkk.ui.activities.FacebookHelper", NOT_SINGLETON, FacebookHelper.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The keys are fully qualified type names and must match the keys the graph's modules provide.
    // attach has to run before get, or the three fields are still null.
    session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", FacebookHelper.class, getClass().getClassLoader());
    fbApi = (Binding<PkkFacebookApi>) linker.requestBinding("com.selsatix.pkk.network.api.PkkFacebookApi", FacebookHelper.class, getClass().getClassLoader());
    bus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus", FacebookHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(session);
    getBindings.add(fbApi);
    getBindings.add(bus);
  }

  @Override
  public FacebookHelper get() {
    // Arguments are passed in the constructor's parameter order: session, Facebook API, then bus.
    FacebookHelper result = new FacebookHelper(session.get(), fbApi.get(), bus.get());
    return result;
  }
}
