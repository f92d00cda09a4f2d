/*
 * Turns PkkModule.provideURLRequestTaskQueue into a singleton Dagger 1 binding for
 * URLRequestTaskQueue. Its three inputs, Gson, ScopedBus and Application, are looked up in attach,
 * listed in getDependencies so the graph links them first, and read in get.
 */
package com.selsatix.pkk.model.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.tape.url.URLRequestTaskQueue;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for the {@code provideURLRequestTaskQueue} method of PkkModule.
 */
public final class PkkModule$$ModuleAdapter$ProvideURLRequestTaskQueueProvidesAdapter extends ProvidesBinding<URLRequestTaskQueue> implements Provider<URLRequestTaskQueue> {
  private final PkkModule module;
  private Binding<Gson> gson;
  private Binding<ScopedBus> bus;
  private Binding<Application> app;

  public PkkModule$$ModuleAdapter$ProvideURLRequestTaskQueueProvidesAdapter(PkkModule module) {
    super("com.selsatix.pkk.network.tape.url.URLRequestTaskQueue", true, "com.selsatix.pkk.model.modules.PkkModule", "provideURLRequestTaskQueue");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public void attach(Linker linker) {
    // Each lookup uses the class name as key; the Application key is the one PkkModule registers,
    // while Gson and ScopedBus must come from a module it includes.
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", PkkModule.class, getClass().getClassLoader());
    bus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus", PkkModule.class, getClass().getClassLoader());
    app = (Binding<Application>) linker.requestBinding("android.app.Application", PkkModule.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(gson);
    getBindings.add(bus);
    getBindings.add(app);
  }

  @Override
  public URLRequestTaskQueue get() {
    // Because the binding is singleton, this runs once per graph and every injection point shares
    // the resulting queue.
    return module.provideURLRequestTaskQueue(gson.get(), bus.get(), app.get()); 
  }
}
