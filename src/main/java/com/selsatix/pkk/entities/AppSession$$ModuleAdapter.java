/*
 * Dagger module adapter for AppSession that declares no injectable types, static injections or
 * included modules.
 */
package com.selsatix.pkk.entities;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link AppSession}.
 */
public final class AppSession$$ModuleAdapter extends ModuleAdapter<AppSession> {
  private static final String[] INJECTS = {

  };
  private static final Class<?>[] STATIC_INJECTIONS = {

  };
  private static final Class<?>[] INCLUDES = {

  };

  public AppSession$$ModuleAdapter() {
    super(AppSession.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Builds the module with AppSession's public no-argument constructor.
   */
  @Override
  public AppSession newModule() {
    return new AppSession();
  }
}
