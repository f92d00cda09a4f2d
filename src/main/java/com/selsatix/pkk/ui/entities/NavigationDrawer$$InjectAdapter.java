/*
 * Injects the SplashPageNavigator and UserSession fields of a NavigationDrawer through Dagger.
 * attach looks up both bindings from the Linker, getDependencies reports them, and injectMembers
 * copies their values into the object. attach must run before injectMembers, since both binding
 * fields stay null until then.
 */
package com.selsatix.pkk.ui.entities;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.flow.SplashPageNavigator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NavigationDrawer$$InjectAdapter extends Binding<NavigationDrawer>
    implements MembersInjector<NavigationDrawer> {
  private Binding<SplashPageNavigator> mNavigator;
  private Binding<UserSession> _session;

  public NavigationDrawer$$InjectAdapter() {
    // A null provide key means this binding only fills fields of an existing drawer and never
    // constructs one; false marks it as not a singleton.
    super(null, "members/com.selsatix.pkk.ui.entities.NavigationDrawer", false,
        NavigationDrawer.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mNavigator = (Binding<SplashPageNavigator>) linker.requestBinding("com.selsatix.pkk.model.flow.SplashPageNavigator",
        NavigationDrawer.class, getClass().getClassLoader());
    _session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", NavigationDrawer.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mNavigator);
    injectMembersBindings.add(_session);
  }

  @Override
  public void injectMembers(NavigationDrawer object) {
    object.mNavigator = mNavigator.get();
    object._session = _session.get();
  }
}
