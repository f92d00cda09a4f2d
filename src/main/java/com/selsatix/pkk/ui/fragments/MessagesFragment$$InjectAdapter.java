/*
 * Dagger binding that builds MessagesFragment and fills its five @Inject fields. attach must run
 * first: it asks the Linker for one binding per dependency key, plus a members-only binding for
 * PkkBaseGraphFragment. getDependencies reports all of these as members-injection dependencies,
 * because the fragment is built with no constructor arguments. get() creates the fragment with its
 * no-argument constructor and passes it through injectMembers. injectMembers copies each resolved
 * instance into the fragment, then the superclass binding fills the inherited fields.
 */
package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.entities.GalleryPickerManager;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.utils.UiUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to construct MessagesFragment with field injections.
 */
public final class MessagesFragment$$InjectAdapter extends Binding<MessagesFragment>
        implements MembersInjector<MessagesFragment>, Provider<MessagesFragment> {

    private Binding<UserSession> _userSession;
    private Binding<PkkMessagingApi> _api;
    private Binding<TapeTaskQueue> _queue;
    private Binding<UiUtils> _ui;
    private Binding<GalleryPickerManager> _galleryPickerManager;
    /**
     * Requested with the "members/" key, so it only injects fields declared in
     * PkkBaseGraphFragment and never constructs one.
     */
    private Binding<PkkBaseGraphFragment> supertype;

    public MessagesFragment$$InjectAdapter() {
        // The provide key and the members key differ only by the "members/" prefix. False marks
        // the binding as not a singleton, so each get() returns a new fragment.
        super("com.selsatix.pkk.ui.fragments.MessagesFragment", "members/com.selsatix.pkk.ui.fragments.MessagesFragment", false, MessagesFragment.class);
    }

    @Override public void attach(Linker linker) {
        _userSession = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", MessagesFragment.class, getClass().getClassLoader());
        _api = (Binding<PkkMessagingApi>) linker.requestBinding("com.selsatix.pkk.network.api.PkkMessagingApi", MessagesFragment.class, getClass().getClassLoader());
        _queue = (Binding<TapeTaskQueue>) linker.requestBinding("com.selsatix.pkk.network.tape.TapeTaskQueue", MessagesFragment.class, getClass().getClassLoader());
        _ui = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", MessagesFragment.class, getClass().getClassLoader());
        _galleryPickerManager = (Binding<GalleryPickerManager>) linker.requestBinding("com.selsatix.pkk.entities.GalleryPickerManager", MessagesFragment.class, getClass().getClassLoader());
        supertype = (Binding<PkkBaseGraphFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", MessagesFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_userSession);
        injectMembersBindings.add(_api);
        injectMembersBindings.add(_queue);
        injectMembersBindings.add(_ui);
        injectMembersBindings.add(_galleryPickerManager);
        injectMembersBindings.add(supertype);
    }

    @Override public MessagesFragment get() {
        MessagesFragment result = new MessagesFragment();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(MessagesFragment object) {
        object._userSession = _userSession.get();
        object._api = _api.get();
        object._queue = _queue.get();
        object._ui = _ui.get();
        object._galleryPickerManager = _galleryPickerManager.get();
        // Runs after the subclass fields are set, so the inherited @Inject fields of
        // PkkBaseGraphFragment are filled on the same object.
        supertype.injectMembers(object);
    }
}
