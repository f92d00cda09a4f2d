/*
 * Dagger binding that builds ExternalRequestNavigator through its injected constructor. attach
 * must run before get, because it asks the Linker for the UserSession binding that get later
 * resolves. getDependencies reports that binding so the graph can check it. The false argument to
 * the super constructor marks this binding as not a singleton.
 */
package com.selsatix.pkk.model.flow;

import com.selsatix.pkk.entities.UserSession;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExternalRequestNavigator$$InjectAdapter extends Binding<ExternalRequestNavigator> implements Provider<ExternalRequestNavigator> {
  private Binding<UserSession> userSession;

  public ExternalRequestNavigator$$InjectAdapter() {
    super("com.selsatix.pkk.model.flow.ExternalRequestNavigator", "members/com.selsatix.pkk.model.flow.ExternalRequestNavigator", false, com.selsatix.pkk.model.flow.ExternalRequestNavigator.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userSession = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", com.selsatix.pkk.model.flow.ExternalRequestNavigator.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(userSession);
  }

  @Override
  public ExternalRequestNavigator get() {
    ExternalRequestNavigator result = new ExternalRequestNavigator(userSession.get());
    return result;
  }

}
