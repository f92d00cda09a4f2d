/*
 * Tells Dagger 1's object graph how to use NavigationModule: what it injects, that it includes
 * nothing, how to create it and which SplashPageNavigator binding it adds.
 */
package com.selsatix.pkk.model.modules;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for NavigationModule.
 */
public final class NavigationModule$$ModuleAdapter extends ModuleAdapter<NavigationModule> {
  /**
   * The members/ prefix makes ExternalRequestNavigator an entry point whose fields the graph may
   * inject.
   */
  private static final String[] INJECTS = {
      "members/com.selsatix.pkk.model.flow.ExternalRequestNavigator"
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public NavigationModule$$ModuleAdapter() {
    // complete false lets the module rely on bindings from elsewhere; library true is mirrored by
    // setLibrary(true) on its binding.
    super(NavigationModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override
  public NavigationModule newModule() {
    return new NavigationModule();
  }

  @Override
  public void getBindings(BindingsGroup map, NavigationModule module) {
    map.contributeProvidesBinding("com.selsatix.pkk.model.flow.SplashPageNavigator", new NavigationModule$$ModuleAdapter$ProvideSplashPageNavigatorProvidesAdapter(module));
  }
}
