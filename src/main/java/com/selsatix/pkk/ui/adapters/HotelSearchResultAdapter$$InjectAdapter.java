package com.selsatix.pkk.ui.adapters;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector that fills HotelSearchResultAdapter's _picasso field.
 */
public final class HotelSearchResultAdapter$$InjectAdapter extends Binding<HotelSearchResultAdapter> implements MembersInjector<HotelSearchResultAdapter> {
  private Binding<Picasso> _picasso;

  public HotelSearchResultAdapter$$InjectAdapter() {
    // A null provide key means members injection only, with no constructor provision. false marks
    // it as not a singleton.
    super(null, "members/com.selsatix.pkk.ui.adapters.HotelSearchResultAdapter", false, HotelSearchResultAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", HotelSearchResultAdapter.class, getClass().getClassLoader());
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   */
  @Override
  public void injectMembers(HotelSearchResultAdapter object) {
    // The field is assigned directly, so _picasso must stay non-private in
    // HotelSearchResultAdapter.
    object._picasso = _picasso.get();
  }

  /**
   * Collects the dependencies of this {@code Binding} by adding the
   * dependencies of each entry point to the provided sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Picasso is the only dependency, and it is needed only for members injection.
    injectMembersBindings.add(_picasso);
  }

}
