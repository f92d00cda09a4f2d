/*
 * Dagger binding that fills the adapter's injected Picasso field: attach asks the linker for the
 * Picasso binding, getDependencies reports it as a members dependency, and injectMembers copies
 * its current value into the field, so attach must run before any injection.
 */
package com.selsatix.pkk.ui.adapters;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding} of {@link GuestProfileAboutDetailsAdapter}'s members.
 *
 */
public final class GuestProfileAboutDetailsAdapter$$InjectAdapter extends Binding<GuestProfileAboutDetailsAdapter>
implements MembersInjector<GuestProfileAboutDetailsAdapter> {
	private Binding<Picasso> _picasso;

	public GuestProfileAboutDetailsAdapter$$InjectAdapter() {
		// The key carries the members/ prefix with no provide key, and false marks the binding as
		// not a singleton.
		super(null, "members/com.selsatix.pkk.ui.adapters.GuestProfileAboutDetailsAdapter", false, GuestProfileAboutDetailsAdapter.class);
	}

	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		_picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", GuestProfileAboutDetailsAdapter.class, getClass().getClassLoader());
	}

	@Override public void getDependencies(Set getBindings, Set injectMembersBindings) {
		injectMembersBindings.add(_picasso);
	}

	@Override public void injectMembers(GuestProfileAboutDetailsAdapter object) {
		object._picasso = _picasso.get();
	}
}
