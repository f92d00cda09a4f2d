/*
 * Registers with Dagger's object graph the three UtilModule providers, for Gson, ScopedBus and
 * Picasso, each as a binding keyed by its type's class name. Each binding's get() calls the module
 * method of the same name. Only the Picasso binding has a dependency, the Application, which it
 * requests when linked and reports as a dependency so the graph supplies it before get().
 */
package com.selsatix.pkk.model.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.selsatix.pkk.network.ScopedBus;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for UtilModule.
 */
public final class UtilModule$$ModuleAdapter extends ModuleAdapter<UtilModule> {
  private static final String[] INJECTS = {};
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public UtilModule$$ModuleAdapter() {
    // Incomplete (Application comes from PkkModule) and a library.
    super(UtilModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public UtilModule newModule() {
    return new UtilModule();
  }

  @Override
  public void getBindings(BindingsGroup map, UtilModule module) {
    // These keys must match the keys other bindings request, as NetworkModule's adapter does for
    // Gson and ScopedBus.
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    map.contributeProvidesBinding("com.selsatix.pkk.network.ScopedBus", new ProvideScopedBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
  }

  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> implements Provider<Gson> {
    private final UtilModule module;

    public ProvideGsonProvidesAdapter(UtilModule module) {
      // Passing true marks the binding as a singleton, so the graph keeps the first Gson it
      // builds. setLibrary lets the binding go unused without an error.
      super("com.google.gson.Gson", true, "com.selsatix.pkk.model.modules.UtilModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      return module.provideGson();
    }
  }

  public static final class ProvideScopedBusProvidesAdapter extends ProvidesBinding<ScopedBus> implements Provider<ScopedBus> {
    private final UtilModule module;

    public ProvideScopedBusProvidesAdapter(UtilModule module) {
      super("com.selsatix.pkk.network.ScopedBus", true, "com.selsatix.pkk.model.modules.UtilModule", "provideScopedBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ScopedBus get() {
      return module.provideScopedBus();
    }
  }

  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso> implements Provider<Picasso> {
    private final UtilModule module;
    private Binding<Application> app;

    public ProvidePicassoProvidesAdapter(UtilModule module) {
      super("com.squareup.picasso.Picasso", true, "com.selsatix.pkk.model.modules.UtilModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The key is the type's class name, the same form the other bindings use, so it links to
      // whatever binding supplies Application.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", UtilModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public Picasso get() {
      // This relies on attach having run first; until then, app is null.
      return module.providePicasso(app.get());
    }
  }
}
