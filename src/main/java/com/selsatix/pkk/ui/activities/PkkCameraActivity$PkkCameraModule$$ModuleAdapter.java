/*
 * Describes PkkCameraModule to Dagger's object graph without reflection. It lists the classes
 * whose members the graph may inject. When the graph is built, getBindings receives the module
 * instance and registers one binding for PhotoboothState. That binding's adapter calls the
 * module's providePhotoboothState to build the value.
 */
package com.selsatix.pkk.ui.activities;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods and injected classes for PkkCameraActivity.PkkCameraModule.
 */
public final class PkkCameraActivity$PkkCameraModule$$ModuleAdapter extends ModuleAdapter<PkkCameraActivity.PkkCameraModule> {
  /**
   * These keys mirror the module's injects list, in the same order, in the "members/" form of
   * fully qualified class names; adding a class to the annotation means adding its key here.
   */
  private static final String[] INJECTS = {
      "members/com.selsatix.pkk.ui.activities.PkkCameraActivity",
      "members/com.selsatix.pkk.ui.fragments.camera.BasicCameraFragment",
      "members/com.selsatix.pkk.ui.fragments.camera.Photobooth1CaptureFragment",
      "members/com.selsatix.pkk.ui.fragments.camera.Photobooth2LayoutsFragment",
      "members/com.selsatix.pkk.ui.fragments.camera.Photobooth3FilterFragment",
      "members/com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutGridFragment",
      "members/com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutFilmstripFragment",
      "members/com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutSlideshowFragment",
      "members/com.selsatix.pkk.ui.fragments.PhotoPostCaptionFragment",
      "members/com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PkkCameraActivity$PkkCameraModule$$ModuleAdapter() {
    // Not overriding, complete, library.
    super(PkkCameraActivity.PkkCameraModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, PkkCameraActivity.PkkCameraModule module) {
    // The key is PhotoboothState's fully qualified name, the same string the adapter hands to its
    // super constructor, so the two must change together; each call wraps the module instance it
    // is given.
    map.contributeProvidesBinding("com.selsatix.pkk.pojos.PhotoboothState", new PkkCameraActivity$PkkCameraModule$$ModuleAdapter$ProvidePhotoboothStateProvidesAdapter(module));
  }
}
