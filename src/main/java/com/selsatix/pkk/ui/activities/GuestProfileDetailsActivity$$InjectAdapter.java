/*
 * Supplies GuestProfileDetailsActivity instances to Dagger and fills their injected fields. attach
 * resolves four bindings through the Linker: the session, the UI helper, the Picasso loader and
 * the members binding of PkkBaseActivity. getDependencies reports those same four so the graph can
 * check them. get and injectMembers read from them, so attach must run before either.
 */
package com.selsatix.pkk.ui.activities;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to instantiate GuestProfileDetailsActivity with
 * necessary dependencies injected.
 */
public final class GuestProfileDetailsActivity$$InjectAdapter extends Binding<GuestProfileDetailsActivity> implements Provider<GuestProfileDetailsActivity>, MembersInjector<GuestProfileDetailsActivity> {
  private Binding<UserSession> _session;
  private Binding<UiUtils> _uiUtils;
  private Binding<Picasso> _picasso;
  private Binding<PkkBaseActivity> supertype;

  public GuestProfileDetailsActivity$$InjectAdapter() {
    // The first key is the provide key and the second the members key. The false flag marks the
    // binding as not a singleton, so each get call builds a new activity.
    super("com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity", "members/com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity", false, GuestProfileDetailsActivity.class);
  }

  @Override public void attach(Linker linker) {
    _session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", GuestProfileDetailsActivity.class, getClass().getClassLoader());
    _uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", GuestProfileDetailsActivity.class, getClass().getClassLoader());
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", GuestProfileDetailsActivity.class, getClass().getClassLoader());
    // The members/ key asks for the base class's field injector rather than a provider of the base
    // class. This lets injectMembers fill inherited fields on the same object.
    supertype = (Binding<PkkBaseActivity>) linker.requestBinding("members/com.selsatix.pkk.ui.activities.PkkBaseActivity", GuestProfileDetailsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies) {
    dependencies.add(_session);
    dependencies.add(_uiUtils);
    dependencies.add(_picasso);
    // The set must hold the same bindings that attach requested, so the graph can check the
    // activity's whole dependency tree.
    dependencies.add(supertype);
  }

  @Override public GuestProfileDetailsActivity get() {
    GuestProfileDetailsActivity result = new GuestProfileDetailsActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(GuestProfileDetailsActivity object) {
    object._session = _session.get();
    object._uiUtils = _uiUtils.get();
    object._picasso = _picasso.get();
    // This class's three fields are set first. Then the call delegates to the base class binding
    // to fill the fields PkkBaseActivity declares.
    supertype.injectMembers(object);
  }

}
