package com.selsatix.pkk.ui.fragments.camera;

import com.selsatix.pkk.entities.ProcessImageWithPkkFilters;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.Photobooth3FiltersViewModel;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.selsatix.pkk.ui.fragments.camera.Photobooth3FilterFragment}.
 *
 * @generated
 */
public final class Photobooth3FilterFragment$$InjectAdapter extends Binding<Photobooth3FilterFragment>
       implements MembersInjector<Photobooth3FilterFragment>, Provider<Photobooth3FilterFragment> {

  private Binding<Photobooth3FiltersViewModel> _vm;
  private Binding<Picasso> _picasso;
  private Binding<ProcessImageWithPkkFilters> _processImageWithPkkFilters;
  private Binding<PkkBaseGraphFragment> supertype;

  public Photobooth3FilterFragment$$InjectAdapter() {
    super("com.selsatix.pkk.ui.fragments.camera.Photobooth3FilterFragment", "members/com.selsatix.pkk.ui.fragments.camera.Photobooth3FilterFragment", NOT_SINGLETON, Photobooth3FilterFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _vm = (Binding<Photobooth3FiltersViewModel>) linker.requestBinding("com.selsatix.pkk.ui.viewmodels.Photobooth3FiltersViewModel", Photobooth3FilterFragment.class, getClass().getClassLoader());
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", Photobooth3FilterFragment.class, getClass().getClassLoader());
    _processImageWithPkkFilters = (Binding<ProcessImageWithPkkFilters>) linker.requestBinding("com.selsatix.pkk.entities.ProcessImageWithPkkFilters", Photobooth3FilterFragment.class, getClass().getClassLoader());
    supertype = (Binding<PkkBaseGraphFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", Photobooth3FilterFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_vm);
    injectMembersBindings.add(_picasso);
    injectMembersBindings.add(_processImageWithPkkFilters);
    injectMembersBindings.add(supertype);
  }

  @Override
  public Photobooth3FilterFragment get() {
    Photobooth3FilterFragment result = new Photobooth3FilterFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Photobooth3FilterFragment object) {
    object._vm = _vm.get();
    object._picasso = _picasso.get();
    object._processImageWithPkkFilters = _processImageWithPkkFilters.get();
    supertype.injectMembers(object);
  }

}
