/*
 * Dagger binding that both builds ContactImportSelectGuestsFragment and fills its injected fields.
 * The linker first calls attach, which looks up one binding per dependency by key; getDependencies
 * then reports every one of them as a members-injection dependency. After that, get or
 * injectMembers pulls a value from each binding into the fragment and hands the same instance to
 * the PkkBaseGraphFragment members binding. attach must run before get or injectMembers, because
 * the binding fields stay null until it does.
 */
package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.entities.InvitationToWeddingParty;
import com.selsatix.pkk.entities.Smser;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.ui.viewmodels.ContactImportSelectGuestsViewModel;
import com.selsatix.pkk.utils.UiUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provider and members injector for {@code com.selsatix.pkk.ui.fragments.ContactImportSelectGuestsFragment},
 * bound under "members/com.selsatix.pkk.ui.fragments.ContactImportSelectGuestsFragment".
 */
public final class ContactImportSelectGuestsFragment$$InjectAdapter extends Binding<ContactImportSelectGuestsFragment> implements Provider<ContactImportSelectGuestsFragment>, MembersInjector<ContactImportSelectGuestsFragment> {
    /**
     * Each field holds the binding that attach resolves for the fragment field of the same name.
     * injectMembers calls get on each one to obtain the value it assigns.
     */
    private Binding<ContactImportSelectGuestsViewModel> _cvm;
    private Binding<UiUtils> _ui;
    private Binding<Smser> _smser;
    private Binding<InvitationToWeddingParty> _inviter;
    private Binding<UserSession> _userSession;
    private Binding<TapeTaskQueue> _tapeTaskQueue;
    /**
     * This is the superclass's members injector, not a provider. It fills the fields that
     * PkkBaseGraphFragment declares.
     */
    private Binding<PkkBaseGraphFragment> supertype;

    public ContactImportSelectGuestsFragment$$InjectAdapter() {
        // The first key serves get and the "members/" key serves injectMembers. false marks the
        // binding as not a singleton, so each get call constructs a new fragment.
        super("com.selsatix.pkk.ui.fragments.ContactImportSelectGuestsFragment", "members/com.selsatix.pkk.ui.fragments.ContactImportSelectGuestsFragment", false, ContactImportSelectGuestsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        _cvm = (Binding<ContactImportSelectGuestsViewModel>) linker.requestBinding("com.selsatix.pkk.ui.viewmodels.ContactImportSelectGuestsViewModel", ContactImportSelectGuestsFragment.class, getClass().getClassLoader());
        _ui = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", ContactImportSelectGuestsFragment.class, getClass().getClassLoader());
        _smser = (Binding<Smser>) linker.requestBinding("com.selsatix.pkk.entities.Smser", ContactImportSelectGuestsFragment.class, getClass().getClassLoader());
        _inviter = (Binding<InvitationToWeddingParty>) linker.requestBinding("com.selsatix.pkk.entities.InvitationToWeddingParty", ContactImportSelectGuestsFragment.class, getClass().getClassLoader());
        _userSession = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", ContactImportSelectGuestsFragment.class, getClass().getClassLoader());
        _tapeTaskQueue = (Binding<TapeTaskQueue>) linker.requestBinding("com.selsatix.pkk.network.tape.TapeTaskQueue", ContactImportSelectGuestsFragment.class, getClass().getClassLoader());
        // The "members/" prefix asks for the superclass's field injector rather than a way to
        // construct it.
        supertype = (Binding<PkkBaseGraphFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", ContactImportSelectGuestsFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Collects the bindings that members injection depends on.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings receives nothing, because get needs no constructor arguments. All seven
        // bindings are needed only for field injection.
        injectMembersBindings.add(_cvm);
        injectMembersBindings.add(_ui);
        injectMembersBindings.add(_smser);
        injectMembersBindings.add(_inviter);
        injectMembersBindings.add(_userSession);
        injectMembersBindings.add(_tapeTaskQueue);
        injectMembersBindings.add(supertype);
    }

    /**
     * Creates a new fragment and injects its members.
     */
    @Override
    public ContactImportSelectGuestsFragment get() {
        // The fragment is built with its no-argument constructor, so every dependency arrives
        // through field assignment.
        ContactImportSelectGuestsFragment result = new ContactImportSelectGuestsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * and the dependencies of its superclasses, too.
     */
    @Override
    public void injectMembers(ContactImportSelectGuestsFragment object) {
        object._cvm = _cvm.get();
        object._ui = _ui.get();
        object._smser = _smser.get();
        object._inviter = _inviter.get();
        object._userSession = _userSession.get();
        object._tapeTaskQueue = _tapeTaskQueue.get();
        // This runs after the six subclass fields are set, so superclass fields are filled last on
        // the same object.
        supertype.injectMembers(object);
    }

}
