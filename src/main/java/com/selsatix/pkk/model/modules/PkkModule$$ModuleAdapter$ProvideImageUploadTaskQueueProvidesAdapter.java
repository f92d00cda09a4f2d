/*
 * Builds the singleton ImageUploadTaskQueue binding from PkkModule, which needs a Gson, a
 * ScopedBus and the Application. The linker first calls attach to look up those three bindings by
 * key, getDependencies reports them so the graph can link them too, and only then can get call the
 * module method with their values.
 */
package com.selsatix.pkk.model.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for the {@code provideImageUploadTaskQueue} method of PkkModule.
 */
public final class PkkModule$$ModuleAdapter$ProvideImageUploadTaskQueueProvidesAdapter extends ProvidesBinding<ImageUploadTaskQueue> implements Provider<ImageUploadTaskQueue> {
  private final PkkModule module;
  private Binding<Gson> gson;
  private Binding<ScopedBus> bus;
  private Binding<Application> app;

  public PkkModule$$ModuleAdapter$ProvideImageUploadTaskQueueProvidesAdapter(PkkModule module) {
    super("com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue", true, "com.selsatix.pkk.model.modules.PkkModule", "provideImageUploadTaskQueue");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public void attach(Linker linker) {
    // PkkModule.class is passed as the requester, which the linker names if a key cannot be
    // satisfied; the keys are fully qualified class names and must match the registered ones.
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
  public ImageUploadTaskQueue get() {
    // Fields stay null until attach has run, so get is only usable on a linked binding; arguments
    // follow the module method's order gson, bus, app.
    return module.provideImageUploadTaskQueue(gson.get(), bus.get(), app.get()); 
  }
}
