package com.selsatix.pkk.entities;

import com.selsatix.pkk.utils.UiUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type helper class for Dagger's compile-time code generation
 * only. This class is generated automatically by Dagger.  Do not modify
 * this file, modify the methods it calls instead.
 */
public final class PhotoboothPreviewFrameManager$$InjectAdapter extends Binding<PhotoboothPreviewFrameManager> implements Provider<PhotoboothPreviewFrameManager> {
  private Binding<UiUtils> uiUtils;

  public PhotoboothPreviewFrameManager$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton on the class.
    super("com.selsatix.pkk.entities.PhotoboothPreviewFrameManager", "members/com.selsatix.pkk.entities.PhotoboothPreviewFrameManager", true, PhotoboothPreviewFrameManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // UiUtils must have a binding in the graph or linking fails for this class.
    uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", PhotoboothPreviewFrameManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(uiUtils);
  }

  @Override
  public PhotoboothPreviewFrameManager get() {
    return newInstance();
  }

  public PhotoboothPreviewFrameManager newInstance() {
    // Only constructor injection; each call builds a new instance, and the singleton flag above is
    // what lets one be shared.
    return new PhotoboothPreviewFrameManager(uiUtils.get());
  }
}
