/*
 * Dagger binding that creates Photobooth1CaptureFragment objects and fills their injected fields.
 * attach must run first. It asks the linker for bindings of the three field types and for the
 * members binding of PkkBaseGraphFragment. getDependencies then reports all four as
 * members-injection dependencies. get builds a fragment with the no-argument constructor and hands
 * it to injectMembers. injectMembers sets the UI helper, view model and preview frame manager,
 * then lets the superclass binding inject the fields it owns.
 */
package com.selsatix.pkk.ui.fragments.camera;

import com.selsatix.pkk.entities.PhotoboothPreviewFrameManager;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.Photobooth1CaptureViewModel;
import com.selsatix.pkk.utils.UiUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Photobooth1CaptureFragment$$InjectAdapter extends Binding<Photobooth1CaptureFragment> implements MembersInjector<Photobooth1CaptureFragment>, Provider<Photobooth1CaptureFragment> {
  private Binding<UiUtils> _uiUtils;
  private Binding<Photobooth1CaptureViewModel> _vm;
  private Binding<PhotoboothPreviewFrameManager> _prevFrameManager;
  private Binding<PkkBaseGraphFragment> supertype;

  public Photobooth1CaptureFragment$$InjectAdapter() {
    // Registers under the class name as the provider key and under the "members/" key for field
    // injection, unscoped, so each get call returns a new fragment.
    super("com.selsatix.pkk.ui.fragments.camera.Photobooth1CaptureFragment", "members/com.selsatix.pkk.ui.fragments.camera.Photobooth1CaptureFragment", NOT_SINGLETON, Photobooth1CaptureFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    _uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", Photobooth1CaptureFragment.class, getClass().getClassLoader());
    _vm = (Binding<Photobooth1CaptureViewModel>) linker.requestBinding("com.selsatix.pkk.ui.viewmodels.Photobooth1CaptureViewModel", Photobooth1CaptureFragment.class, getClass().getClassLoader());
    _prevFrameManager = (Binding<PhotoboothPreviewFrameManager>) linker.requestBinding("com.selsatix.pkk.entities.PhotoboothPreviewFrameManager", Photobooth1CaptureFragment.class, getClass().getClassLoader());
    // Requested by its members key, so it only injects the superclass's fields into this same
    // fragment instead of providing a separate object.
    supertype = (Binding<PkkBaseGraphFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", Photobooth1CaptureFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_uiUtils);
    injectMembersBindings.add(_vm);
    injectMembersBindings.add(_prevFrameManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public Photobooth1CaptureFragment get() {
    Photobooth1CaptureFragment result = new Photobooth1CaptureFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Photobooth1CaptureFragment object) {
    object._uiUtils = _uiUtils.get();
    object._vm = _vm.get();
    object._prevFrameManager = _prevFrameManager.get();
    supertype.injectMembers(object);
  }

}
