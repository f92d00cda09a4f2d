package com.selsatix.pkk.ui.activities;

import com.selsatix.pkk.pojos.PhotoboothState;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Binding for the {@code providePhotoboothState} method of PkkCameraActivity.PkkCameraModule.
 */
public final class PkkCameraActivity$PkkCameraModule$$ModuleAdapter$ProvidePhotoboothStateProvidesAdapter extends ProvidesBinding<PhotoboothState> implements Provider<PhotoboothState> {
  private final PkkCameraActivity.PkkCameraModule module;

  public PkkCameraActivity$PkkCameraModule$$ModuleAdapter$ProvidePhotoboothStateProvidesAdapter(PkkCameraActivity.PkkCameraModule module) {
    // true: a singleton, so every step of the screen shares one state.
    super("com.selsatix.pkk.pojos.PhotoboothState", true, "com.selsatix.pkk.ui.activities.PkkCameraActivity.PkkCameraModule", "providePhotoboothState");
    this.module = module;
    setLibrary(true);
  }

  @Override
  public PhotoboothState get() {
    return module.providePhotoboothState();
  }
}
