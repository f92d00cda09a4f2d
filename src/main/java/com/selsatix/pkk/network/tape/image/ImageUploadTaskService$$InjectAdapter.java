package com.selsatix.pkk.network.tape.image;

import com.selsatix.pkk.network.ScopedBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the members of a
 * ImageUploadTaskService instance.
 *
 */
public final class ImageUploadTaskService$$InjectAdapter extends Binding<ImageUploadTaskService> implements MembersInjector<ImageUploadTaskService>, Provider<ImageUploadTaskService> {
  private Binding<ImageUploadTaskQueue> queue;

  private Binding<ScopedBus> bus;

  public ImageUploadTaskService$$InjectAdapter() {
    super("com.selsatix.pkk.network.tape.image.ImageUploadTaskService", "members/com.selsatix.pkk.network.tape.image.ImageUploadTaskService", false, ImageUploadTaskService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    queue = (Binding<ImageUploadTaskQueue>) linker.requestBinding("com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue", ImageUploadTaskService.class, getClass().getClassLoader());
    bus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus", ImageUploadTaskService.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings this binding depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(queue);
    injectMembersBindings.add(bus);
  }

  /**
   * Returns a fully injected instance of ImageUploadTaskService.
   */
  @Override
  public ImageUploadTaskService get() {
    ImageUploadTaskService result = new ImageUploadTaskService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(ImageUploadTaskService object) {
    object.queue = queue.get();
    object.bus = bus.get();
  }
}
