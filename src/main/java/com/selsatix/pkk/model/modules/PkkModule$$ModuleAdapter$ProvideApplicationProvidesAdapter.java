/*
 * Exposes PkkModule.provideApplication as the singleton binding for android.app.Application,
 * handing out the PkkApplication the module was built with.
 */
package com.selsatix.pkk.model.modules;

import android.app.Application;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Binding for the {@code provideApplication} method of PkkModule.
 */
public final class PkkModule$$ModuleAdapter$ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
  private final PkkModule module;

  public PkkModule$$ModuleAdapter$ProvideApplicationProvidesAdapter(PkkModule module) {
    super("android.app.Application", true, "com.selsatix.pkk.model.modules.PkkModule", "provideApplication");
    this.module = module;
    // library false follows PkkModule's own adapter flag, as do the module's other two bindings.
    setLibrary(false);
  }

  @Override
  public Application get() {
    return module.provideApplication(); 
  }
}
