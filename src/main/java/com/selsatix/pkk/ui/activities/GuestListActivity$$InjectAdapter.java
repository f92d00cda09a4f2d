package com.selsatix.pkk.ui.activities;

import com.selsatix.pkk.entities.InvitationToWeddingParty;
import com.selsatix.pkk.entities.UserSession;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link GuestListActivity}.
 */
public final class GuestListActivity$$InjectAdapter extends Binding<GuestListActivity> implements MembersInjector<GuestListActivity>, Provider<GuestListActivity> {
	private Binding<UserSession> _session;
	private Binding<InvitationToWeddingParty> _inviter;
	private Binding<Picasso> _picasso;

	private Binding<PkkBaseGraphActivity> supertype;

	/**
	 * The first two keys are the provide key and the members key. false marks the binding as not a
	 * singleton.
	 */
	public GuestListActivity$$InjectAdapter() {
		super("com.selsatix.pkk.ui.activities.GuestListActivity", "members/com.selsatix.pkk.ui.activities.GuestListActivity", false, GuestListActivity.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		_session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", GuestListActivity.class, getClass().getClassLoader());

		_inviter = (Binding<InvitationToWeddingParty>) linker.requestBinding("com.selsatix.pkk.entities.InvitationToWeddingParty", GuestListActivity.class, getClass().getClassLoader());
		_picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", GuestListActivity.class, getClass().getClassLoader());

		// The base-class members are requested without requiring injections, as a library binding,
		// so a supertype with no @Inject fields still links.
		supertype = (Binding<PkkBaseGraphActivity>) linker.requestBinding("members/com.selsatix.pkk.ui.activities.PkkBaseGraphActivity", GuestListActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally to get dependencies of the injected members.
	 * Adds the member bindings to the injectMembersBindings set.
	 */
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(_session);
		injectMembersBindings.add(_inviter);
		injectMembersBindings.add(_picasso);

		injectMembersBindings.add(supertype);
	}

	/**
	 * Used internally to provide new instances of the correct type
	 */
	@Override public GuestListActivity get() {
		GuestListActivity result = new GuestListActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Used internally to inject the fields requested as (@Inject / default) members.
	 */
	@Override public void injectMembers(GuestListActivity object) {
		// The activity's own fields are set first, then the injection is passed on to the
		// supertype.
		object._session = _session.get();
		object._inviter = _inviter.get();
		object._picasso = _picasso.get();

		supertype.injectMembers(object);
	}

}
