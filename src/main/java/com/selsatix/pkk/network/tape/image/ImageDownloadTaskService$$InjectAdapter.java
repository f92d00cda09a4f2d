package com.selsatix.pkk.network.tape.image;

import com.selsatix.pkk.network.ScopedBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the members of a
 * ImageDownloadTaskService instance.
 *
 */
public final class ImageDownloadTaskService$$InjectAdapter extends Binding<ImageDownloadTaskService> implements MembersInjector<ImageDownloadTaskService>, Provider<ImageDownloadTaskService> {
  private Binding<ImageDownloadTaskQueue> queue;

  private Binding<ScopedBus> bus;

  /**
   * The third argument, false, makes each get() build a new service instead of sharing one.
   */
  public ImageDownloadTaskService$$InjectAdapter() {
    super("com.selsatix.pkk.network.tape.image.ImageDownloadTaskService", "members/com.selsatix.pkk.network.tape.image.ImageDownloadTaskService", false, ImageDownloadTaskService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // attach() must run before get() or injectMembers(); until then queue and bus are null.
    queue = (Binding<ImageDownloadTaskQueue>) linker.requestBinding("com.selsatix.pkk.network.tape.image.ImageDownloadTaskQueue", ImageDownloadTaskService.class, getClass().getClassLoader());
    bus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus", ImageDownloadTaskService.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings this binding depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both fields are filled by member injection, so they go in the members set, not getBindings.
    injectMembersBindings.add(queue);
    injectMembersBindings.add(bus);
  }

  /**
   * Returns a fully injected instance of ImageDownloadTaskService.
   */
  @Override
  public ImageDownloadTaskService get() {
    ImageDownloadTaskService result = new ImageDownloadTaskService();
    // Fields are filled after construction, so the constructor must not use queue or bus.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(ImageDownloadTaskService object) {
    object.queue = queue.get();
    object.bus = bus.get();
  }
}
