/*
 * Dagger binding that creates SplashPageNavigator with its no-argument constructor; it needs no
 * dependencies, and the true argument marks it as a singleton, matching the Singleton annotation.
 */
package com.selsatix.pkk.model.flow;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class SplashPageNavigator$$InjectAdapter extends Binding<SplashPageNavigator> implements Provider<SplashPageNavigator> {

  public SplashPageNavigator$$InjectAdapter() {
    super("com.selsatix.pkk.model.flow.SplashPageNavigator", "members/com.selsatix.pkk.model.flow.SplashPageNavigator", true, com.selsatix.pkk.model.flow.SplashPageNavigator.class);
  }

  @Override
  public SplashPageNavigator get() {
    SplashPageNavigator result = new SplashPageNavigator();
    return result;
  }

}
