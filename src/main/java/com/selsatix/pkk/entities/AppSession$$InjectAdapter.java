package com.selsatix.pkk.entities;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A <code>{@link dagger.internal.Binding}</code> implementation which injects the dependencies
 * and offers injections for <code>{@link com.selsatix.pkk.entities.AppSession}</code>.
 */
public final class AppSession$$InjectAdapter extends Binding<AppSession> implements Provider<AppSession> {

  public AppSession$$InjectAdapter() {
    // The third argument marks the binding as a singleton. With no dependencies, no attach step is
    // needed.
    super("com.selsatix.pkk.entities.AppSession", "members/com.selsatix.pkk.entities.AppSession", true, AppSession.class);
  }

  @Override
  public AppSession get() {
    return newInstance();
  }

  public AppSession newInstance() {
    return new AppSession();
  }
}
