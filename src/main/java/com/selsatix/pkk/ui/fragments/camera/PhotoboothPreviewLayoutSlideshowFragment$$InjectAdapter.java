/*
 * Dagger binding for PhotoboothPreviewLayoutSlideshowFragment. attach resolves the animated view
 * model, Picasso and the base-fragment members, and getDependencies lists them for members
 * injection. get creates a fragment and fills its two fields before the superclass injector runs.
 */
package com.selsatix.pkk.ui.fragments.camera;

import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutAnimatedViewModel;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoboothPreviewLayoutSlideshowFragment$$InjectAdapter extends Binding<PhotoboothPreviewLayoutSlideshowFragment> implements Provider<PhotoboothPreviewLayoutSlideshowFragment>, MembersInjector<PhotoboothPreviewLayoutSlideshowFragment> {
  private Binding<PhotoboothPreviewLayoutAnimatedViewModel> _vm;
  private Binding<Picasso> _picasso;
  private Binding<PkkBaseGraphFragment> supertype;

  public PhotoboothPreviewLayoutSlideshowFragment$$InjectAdapter() {
    // Not a singleton, so each get call returns a fresh fragment.
    super("com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutSlideshowFragment", "members/com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutSlideshowFragment", false, PhotoboothPreviewLayoutSlideshowFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    _vm = (Binding<PhotoboothPreviewLayoutAnimatedViewModel>)linker.requestBinding("com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutAnimatedViewModel", PhotoboothPreviewLayoutSlideshowFragment.class, getClass().getClassLoader());
    _picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", PhotoboothPreviewLayoutSlideshowFragment.class, getClass().getClassLoader());
    // Requests the base class by its members key, as a library binding that need not have
    // injections.
    supertype = (Binding<PkkBaseGraphFragment>)linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", PhotoboothPreviewLayoutSlideshowFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The fragment has no constructor dependencies, so getBindings stays empty.
    injectMembersBindings.add(_vm);
    injectMembersBindings.add(_picasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PhotoboothPreviewLayoutSlideshowFragment get() {
    PhotoboothPreviewLayoutSlideshowFragment result = new PhotoboothPreviewLayoutSlideshowFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoboothPreviewLayoutSlideshowFragment object) {
    object._vm = _vm.get();
    object._picasso = _picasso.get();
    // Delegating fills the PkkBaseGraphFragment fields; without this call they stay unset.
    supertype.injectMembers(object);
  }

}
