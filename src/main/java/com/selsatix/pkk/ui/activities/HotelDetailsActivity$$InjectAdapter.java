/*
 * Dagger binding that creates HotelDetailsActivity instances and fills their injected fields.
 * attach must run first: it asks the linker for the UserSession and Picasso bindings and for
 * PkkBaseActivity's members binding. Until then the three fields are null and get or injectMembers
 * would fail. getDependencies reports all three bindings as members-injection dependencies.
 * injectMembers sets _session and _picasso from their bindings, then hands the object to the
 * supertype binding. get builds the activity with its no-argument constructor and injects it the
 * same way.
 */
package com.selsatix.pkk.ui.activities;

import com.selsatix.pkk.entities.UserSession;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HotelDetailsActivity$$InjectAdapter extends Binding<HotelDetailsActivity> implements MembersInjector<HotelDetailsActivity>, Provider<HotelDetailsActivity>
{
	private Binding<UserSession> _session;
	private Binding<Picasso> _picasso;
	private Binding<PkkBaseActivity> supertype;

	public HotelDetailsActivity$$InjectAdapter()
	{
		// The first argument is the provide key and the second the members key, marked with the
		// "members/" prefix. false means the binding is not a singleton, so every get returns a
		// new activity.
		super("com.selsatix.pkk.ui.activities.HotelDetailsActivity", "members/com.selsatix.pkk.ui.activities.HotelDetailsActivity", false, HotelDetailsActivity.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker)
	{
		_session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", HotelDetailsActivity.class, getClass().getClassLoader());
		_picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", HotelDetailsActivity.class, getClass().getClassLoader());
		// The "members/" key asks only for the supertype's members injector, not a provider of
		// PkkBaseActivity.
		supertype = (Binding<PkkBaseActivity>) linker.requestBinding("members/com.selsatix.pkk.ui.activities.PkkBaseActivity", HotelDetailsActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(_session);
		injectMembersBindings.add(_picasso);
		injectMembersBindings.add(supertype);
	}

	@Override
	public HotelDetailsActivity get()
	{
		HotelDetailsActivity result = new HotelDetailsActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(HotelDetailsActivity object)
	{
		object._session = _session.get();
		object._picasso = _picasso.get();
		// The subclass fields are set before the supertype's injected members.
		supertype.injectMembers(object);
	}
}
