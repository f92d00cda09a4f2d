/*
 * Registers with Dagger's object graph a binding for each NetworkModule provider: the RestAdapter,
 * one per Retrofit interface in APIS, the media downloader API, the plain and high-priority task
 * queues, and the image download queue. All of them share one binding class, Provides, which
 * records either an API class or a provider method name. When the graph links a binding, it
 * requests the bindings it may need, and get() uses those two fields to pick which NetworkModule
 * method to call.
 */
package com.selsatix.pkk.model.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.api.PkkEventApi;
import com.selsatix.pkk.network.api.PkkFacebookApi;
import com.selsatix.pkk.network.api.PkkInvitationsApi;
import com.selsatix.pkk.network.api.PkkMediaDownloaderApi;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.network.api.PkkNotificationSettingsApi;
import com.selsatix.pkk.network.api.PkkPostApi;
import com.selsatix.pkk.network.api.PkkTrackerApi;
import com.selsatix.pkk.network.api.PkkUserApi;
import com.selsatix.pkk.network.api.SendbridgeApi;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.image.ImageDownloadTaskQueue;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A manifest of {@code @Provides} methods for NetworkModule.
 */
public final class NetworkModule$$ModuleAdapter extends ModuleAdapter<NetworkModule> {
  /**
   * Keys of the classes whose members this module is declared to inject.
   */
  private static final String[] INJECTS = {
      "members/com.selsatix.pkk.network.tape.image.ImageDownloadTaskService"
  };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  /** The Retrofit interfaces made on the server's RestAdapter. */
  private static final Class<?>[] APIS = {
      PkkEventApi.class, PkkFacebookApi.class, PkkInvitationsApi.class, PkkMessagingApi.class,
      PkkNotificationSettingsApi.class, PkkPostApi.class, PkkTrackerApi.class, PkkUserApi.class,
      SendbridgeApi.class
  };

  public NetworkModule$$ModuleAdapter() {
    // Incomplete (Application comes from PkkModule, Gson and ScopedBus from UtilModule) and a library.
    super(NetworkModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public NetworkModule newModule() {
    return new NetworkModule();
  }

  @Override
  public void getBindings(BindingsGroup map, NetworkModule module) {
    map.contributeProvidesBinding("retrofit.RestAdapter", new Provides(module, "retrofit.RestAdapter", "provideRestAdapter", null));
    for (Class<?> api : APIS) {
      // Each API's key is its class name, and its binding carries the class so get() can pass it
      // to createApi. A new interface added to APIS therefore gets its own binding.
      map.contributeProvidesBinding(api.getName(), new Provides(module, api.getName(), "createApi", api));
    }
    map.contributeProvidesBinding(PkkMediaDownloaderApi.class.getName(), new Provides(module, PkkMediaDownloaderApi.class.getName(), "provideMediaDownloaderApi", null));
    map.contributeProvidesBinding("com.selsatix.pkk.network.tape.TapeTaskQueue", new Provides(module, "com.selsatix.pkk.network.tape.TapeTaskQueue", "provideTapeTaskQueue", null));
    // The qualifier in front of the type keeps this key apart from the plain TapeTaskQueue key
    // above, so the two queues are separate singletons.
    map.contributeProvidesBinding("@com.selsatix.pkk.model.modules.qualifiers.HighPriority()/com.selsatix.pkk.network.tape.TapeTaskQueue",
        new Provides(module, "@com.selsatix.pkk.model.modules.qualifiers.HighPriority()/com.selsatix.pkk.network.tape.TapeTaskQueue", "provideHighPriorityTapeTaskQueue", null));
    map.contributeProvidesBinding("com.selsatix.pkk.network.tape.image.ImageDownloadTaskQueue", new Provides(module, "com.selsatix.pkk.network.tape.image.ImageDownloadTaskQueue", "provideImageDownloadTaskQueue", null));
  }

  /**
   * The binding of one provides method of NetworkModule (singletons all); each links the
   * application, Gson, the bus and the RestAdapter, and hands on the ones its method takes.
   */
  public static final class Provides extends ProvidesBinding<Object> implements Provider<Object> {
    private final NetworkModule module;
    /**
     * This is null for every binding except the API ones. When it is set, it decides both that the
     * RestAdapter is linked and that get() calls createApi.
     */
    private final Class<?> api;
    private Binding<Application> app;
    private Binding<Gson> gson;
    private Binding<ScopedBus> bus;
    private Binding<RestAdapter> restAdapter;

    public Provides(NetworkModule module, String key, String methodName, Class<?> api) {
      // Passing true marks the binding as a singleton, so the graph keeps the first result for
      // each key.
      super(key, true, "com.selsatix.pkk.model.modules.NetworkModule", methodName);
      this.module = module;
      this.api = api;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      ClassLoader cl = getClass().getClassLoader();
      app = (Binding<Application>) linker.requestBinding("android.app.Application", NetworkModule.class, cl);
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", NetworkModule.class, cl);
      bus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus", NetworkModule.class, cl);
      // Only API bindings ask for the RestAdapter. The RestAdapter's own binding has a null api,
      // so it never depends on itself.
      if (api != null)
        restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", NetworkModule.class, cl);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The three shared bindings are declared for every key, so each binding depends on all of
      // them whether or not its method takes them.
      getBindings.add(app);
      getBindings.add(gson);
      getBindings.add(bus);
      if (restAdapter != null) getBindings.add(restAdapter);
    }

    @Override
    public Object get() {
      if (api != null) return module.createApi(restAdapter.get(), api);
      // The case labels must equal the method names passed in getBindings. Any other name falls to
      // the default case and builds the image download queue.
      switch (methodName) {
        case "provideRestAdapter": return module.provideRestAdapter(gson.get());
        case "provideMediaDownloaderApi": return module.provideMediaDownloaderApi(gson.get());
        case "provideTapeTaskQueue": return module.provideTapeTaskQueue(app.get(), gson.get());
        case "provideHighPriorityTapeTaskQueue": return module.provideHighPriorityTapeTaskQueue(app.get(), gson.get());
        default: return module.provideImageDownloadTaskQueue(gson.get(), bus.get(), app.get());
      }
    }
  }
}
