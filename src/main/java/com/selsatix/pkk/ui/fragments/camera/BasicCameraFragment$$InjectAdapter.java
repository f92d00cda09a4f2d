/*
 * Supplies the injection graph with a way to build BasicCameraFragment and fill its injected
 * fields. attach resolves bindings by key for Picasso, the camera view model, the gallery picker
 * manager and the members of the PkkBaseGraphFragment supertype. getDependencies reports those
 * bindings to the graph. get creates a fragment and hands it to injectMembers, which sets the
 * three fields and then lets the supertype binding inject the base-class members. attach must run
 * before get or injectMembers, because every binding field is null until it does.
 */
package com.selsatix.pkk.ui.fragments.camera;

import com.selsatix.pkk.entities.GalleryPickerManager;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.BasicCameraViewModel;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.selsatix.pkk.ui.fragments.camera.BasicCameraFragment}'s injected members.
 */
public final class BasicCameraFragment$$InjectAdapter extends Binding<BasicCameraFragment>
    implements MembersInjector<BasicCameraFragment>, Provider<BasicCameraFragment> {
  private Binding<Picasso> _picasso;
  private Binding<BasicCameraViewModel> _cameraVM;
  private Binding<GalleryPickerManager> _galleryPickerManager;
  private Binding<PkkBaseGraphFragment> supertype;

  public BasicCameraFragment$$InjectAdapter() {
    // The provide key is the plain class name and the members key adds the "members/" prefix.
    // Under Dagger's Binding constructor, false marks this binding as not a singleton, so each
    // get() builds a new fragment.
    super("com.selsatix.pkk.ui.fragments.camera.BasicCameraFragment", "members/com.selsatix.pkk.ui.fragments.camera.BasicCameraFragment", false, BasicCameraFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", BasicCameraFragment.class, getClass().getClassLoader());
    _cameraVM = (Binding<BasicCameraViewModel>) linker.requestBinding("com.selsatix.pkk.ui.viewmodels.BasicCameraViewModel", BasicCameraFragment.class, getClass().getClassLoader());
    _galleryPickerManager = (Binding<GalleryPickerManager>) linker.requestBinding("com.selsatix.pkk.entities.GalleryPickerManager", BasicCameraFragment.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so it only injects PkkBaseGraphFragment's
    // fields and never constructs anything.
    supertype = (Binding<PkkBaseGraphFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", BasicCameraFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings associated with this object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings are members-injection dependencies and none go into getBindings, because
    // the fragment is built with its no-argument constructor.
    injectMembersBindings.add(_picasso);
    injectMembersBindings.add(_cameraVM);
    injectMembersBindings.add(_galleryPickerManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BasicCameraFragment get() {
    BasicCameraFragment result = new BasicCameraFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BasicCameraFragment object) {
    object._picasso = _picasso.get();
    object._cameraVM = _cameraVM.get();
    object._galleryPickerManager = _galleryPickerManager.get();
    // The base-class members are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
