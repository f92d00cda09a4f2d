package com.selsatix.pkk.ui.adapters;

import com.selsatix.pkk.entities.UserSession;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector that fills HotelLandingAdapter's _session and _picasso fields when
 * PkkApplication injects the adapter.
 */
public final class HotelLandingAdapter$$InjectAdapter extends Binding<HotelLandingAdapter> implements MembersInjector<HotelLandingAdapter> {
  private Binding<UserSession> _session;
  private Binding<Picasso> _picasso;

  public HotelLandingAdapter$$InjectAdapter() {
    // A null provide key means this binding only injects members into existing instances. false
    // marks it as not a singleton.
    super(null, "members/com.selsatix.pkk.ui.adapters.HotelLandingAdapter", false, HotelLandingAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Bindings are looked up by fully qualified type name. These keys must match the types that
    // the object graph provides.
    _session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", HotelLandingAdapter.class, getClass().getClassLoader());
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", HotelLandingAdapter.class, getClass().getClassLoader());
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   */
  @Override
  public void injectMembers(HotelLandingAdapter object) {
    // The fields are written directly, so they must not be private in HotelLandingAdapter.
    object._session = _session.get();
    object._picasso = _picasso.get();
  }

  /**
   * Collects the dependencies of this {@code Binding} by adding the
   * dependencies of each entry point to the provided sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies exist, so getBindings is left unchanged.
    injectMembersBindings.add(_session);
    injectMembersBindings.add(_picasso);
  }

}
