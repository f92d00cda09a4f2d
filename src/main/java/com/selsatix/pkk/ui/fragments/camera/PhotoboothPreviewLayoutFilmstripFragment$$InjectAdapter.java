package com.selsatix.pkk.ui.fragments.camera;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutFilmstripViewModel;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutFilmstripFragment}.
 *
 * @generated
 */
public final class PhotoboothPreviewLayoutFilmstripFragment$$InjectAdapter extends Binding<PhotoboothPreviewLayoutFilmstripFragment>
       implements MembersInjector<PhotoboothPreviewLayoutFilmstripFragment>, Provider<PhotoboothPreviewLayoutFilmstripFragment> {

  private Binding<PhotoboothPreviewLayoutFilmstripViewModel> _vm;
  private Binding<Picasso> _picasso;
  private Binding<UserSession> _session;
  private Binding<PkkBaseGraphFragment> supertype;

  public PhotoboothPreviewLayoutFilmstripFragment$$InjectAdapter() {
    super("com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutFilmstripFragment", "members/com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutFilmstripFragment", NOT_SINGLETON, PhotoboothPreviewLayoutFilmstripFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _vm = (Binding<PhotoboothPreviewLayoutFilmstripViewModel>) linker.requestBinding("com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutFilmstripViewModel", PhotoboothPreviewLayoutFilmstripFragment.class, getClass().getClassLoader());
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", PhotoboothPreviewLayoutFilmstripFragment.class, getClass().getClassLoader());
    _session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", PhotoboothPreviewLayoutFilmstripFragment.class, getClass().getClassLoader());
    supertype = (Binding<PkkBaseGraphFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", PhotoboothPreviewLayoutFilmstripFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_vm);
    injectMembersBindings.add(_picasso);
    injectMembersBindings.add(_session);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PhotoboothPreviewLayoutFilmstripFragment get() {
    PhotoboothPreviewLayoutFilmstripFragment result = new PhotoboothPreviewLayoutFilmstripFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoboothPreviewLayoutFilmstripFragment object) {
    object._vm = _vm.get();
    object._picasso = _picasso.get();
    object._session = _session.get();
    supertype.injectMembers(object);
  }

}
