/*
 * Dagger binding that creates a PhotoboothPreviewLayoutGridFragment and fills its injected fields.
 * The linker first calls attach to resolve bindings for the view model, Picasso, the session, the
 * UI helper and the base-fragment members. getDependencies then reports those bindings. get or
 * injectMembers reads each binding to set the fragment's four fields, then hands the same object
 * to the superclass injector.
 */
package com.selsatix.pkk.ui.fragments.camera;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutGridViewModel;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoboothPreviewLayoutGridFragment$$InjectAdapter extends Binding<PhotoboothPreviewLayoutGridFragment> implements Provider<PhotoboothPreviewLayoutGridFragment>, MembersInjector<PhotoboothPreviewLayoutGridFragment> {
  private Binding<PhotoboothPreviewLayoutGridViewModel> _vm;
  private Binding<Picasso> _picasso;
  private Binding<UserSession> _session;
  private Binding<UiUtils> _uiUtils;
  private Binding<PkkBaseGraphFragment> supertype;

  public PhotoboothPreviewLayoutGridFragment$$InjectAdapter() {
    // The first key is the provider key and the second is the members-injection key. false marks
    // the binding as not a singleton, so every get call builds a new fragment.
    super("com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutGridFragment", "members/com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutGridFragment", false, PhotoboothPreviewLayoutGridFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    _vm = (Binding<PhotoboothPreviewLayoutGridViewModel>)linker.requestBinding("com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutGridViewModel", PhotoboothPreviewLayoutGridFragment.class, getClass().getClassLoader());
    _picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", PhotoboothPreviewLayoutGridFragment.class, getClass().getClassLoader());
    _session = (Binding<UserSession>)linker.requestBinding("com.selsatix.pkk.entities.UserSession", PhotoboothPreviewLayoutGridFragment.class, getClass().getClassLoader());
    _uiUtils = (Binding<UiUtils>)linker.requestBinding("com.selsatix.pkk.utils.UiUtils", PhotoboothPreviewLayoutGridFragment.class, getClass().getClassLoader());
    // The members/ prefix asks for the base class's field injector rather than a provider. The
    // trailing flags make it a library binding that need not have any injections, so a base class
    // with no injected fields is still accepted.
    supertype = (Binding<PkkBaseGraphFragment>)linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", PhotoboothPreviewLayoutGridFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings go into the members-injection set and none into getBindings, because the
    // fragment is built with its no-argument constructor and only its fields are filled.
    injectMembersBindings.add(_vm);
    injectMembersBindings.add(_picasso);
    injectMembersBindings.add(_session);
    injectMembersBindings.add(_uiUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PhotoboothPreviewLayoutGridFragment get() {
    PhotoboothPreviewLayoutGridFragment result = new PhotoboothPreviewLayoutGridFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoboothPreviewLayoutGridFragment object) {
    object._vm = _vm.get();
    object._picasso = _picasso.get();
    object._session = _session.get();
    object._uiUtils = _uiUtils.get();
    // Base-class fields are delegated to the supertype binding. Without this call the
    // PkkBaseGraphFragment members would stay unset.
    supertype.injectMembers(object);
  }

}
