/*
 * Dagger binding for GalleryPickerManager that builds the manager with its no-argument
 * constructor; there are no dependencies to attach.
 */
package com.selsatix.pkk.entities;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * This code is generated using dagger-compiler and should not be edited.
 */
public final class GalleryPickerManager$$InjectAdapter extends Binding<GalleryPickerManager> implements Provider<GalleryPickerManager> {
  public GalleryPickerManager$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton annotation on the
    // class.
    super("com.selsatix.pkk.entities.GalleryPickerManager", "members/com.selsatix.pkk.entities.GalleryPickerManager", true, GalleryPickerManager.class);
  }

  @Override
  public GalleryPickerManager get() {
    return new GalleryPickerManager();
  }

}
