/*
 * Wraps NavigationModule.provideSplashPageNavigator as a Dagger 1 binding keyed by the
 * SplashPageNavigator class name, so a request for that key calls the module method.
 */
package com.selsatix.pkk.model.modules;

import com.selsatix.pkk.model.flow.SplashPageNavigator;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Binding for the {@code provideSplashPageNavigator} method of NavigationModule.
 */
public final class NavigationModule$$ModuleAdapter$ProvideSplashPageNavigatorProvidesAdapter extends ProvidesBinding<SplashPageNavigator> implements Provider<SplashPageNavigator> {
  private final NavigationModule module;

  public NavigationModule$$ModuleAdapter$ProvideSplashPageNavigatorProvidesAdapter(NavigationModule module) {
    // The true flag makes the binding a singleton, matching @Singleton on the module method, so
    // the graph calls get once and reuses the result.
    super("com.selsatix.pkk.model.flow.SplashPageNavigator", true, "com.selsatix.pkk.model.modules.NavigationModule", "provideSplashPageNavigator");
    this.module = module;
    setLibrary(true);
  }

  @Override
  public SplashPageNavigator get() {
    return module.provideSplashPageNavigator(); 
  }
}
