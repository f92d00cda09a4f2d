/*
 * Supplies ConversationInvitePeopleFragment instances to the Dagger object graph and fills their
 * injected fields. attach resolves one binding for each dependency, plus the members binding of
 * PkkBaseGraphFragment. getDependencies reports these bindings to the graph. get and injectMembers
 * then copy each resolved value into the fragment and hand the superclass fields to that last
 * binding. attach must run before any injection, because every binding field stays null until it
 * does.
 */
package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.entities.Smser;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.network.api.SendbridgeApi;
import com.selsatix.pkk.ui.viewmodels.ConversationInvitePeopleViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConversationInvitePeopleFragment$$InjectAdapter extends Binding<ConversationInvitePeopleFragment>
        implements Provider<ConversationInvitePeopleFragment>, MembersInjector<ConversationInvitePeopleFragment> {
    private Binding<ConversationInvitePeopleViewModel> _viewModel;
    private Binding<UserSession> _userSession;
    private Binding<SendbridgeApi> _sendbridgeApi;
    private Binding<PkkMessagingApi> _messagingApi;
    private Binding<Smser> _smser;
    private Binding<PkkBaseGraphFragment> supertype;

    public ConversationInvitePeopleFragment$$InjectAdapter() {
        // The first key names the provided type and the second names the members-injection key.
        // false marks the binding as not a singleton, so each get builds a new fragment.
        super("com.selsatix.pkk.ui.fragments.ConversationInvitePeopleFragment", "members/com.selsatix.pkk.ui.fragments.ConversationInvitePeopleFragment", false, ConversationInvitePeopleFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        _viewModel = (Binding<ConversationInvitePeopleViewModel>)linker.requestBinding("com.selsatix.pkk.ui.viewmodels.ConversationInvitePeopleViewModel", ConversationInvitePeopleFragment.class, getClass().getClassLoader());
        _userSession = (Binding<UserSession>)linker.requestBinding("com.selsatix.pkk.entities.UserSession", ConversationInvitePeopleFragment.class, getClass().getClassLoader());
        _sendbridgeApi = (Binding<SendbridgeApi>)linker.requestBinding("com.selsatix.pkk.network.api.SendbridgeApi", ConversationInvitePeopleFragment.class, getClass().getClassLoader());
        _messagingApi = (Binding<PkkMessagingApi>)linker.requestBinding("com.selsatix.pkk.network.api.PkkMessagingApi", ConversationInvitePeopleFragment.class, getClass().getClassLoader());
        _smser = (Binding<Smser>)linker.requestBinding("com.selsatix.pkk.entities.Smser", ConversationInvitePeopleFragment.class, getClass().getClassLoader());
        // The members/ prefix asks only for field injection of the superclass, not for a way to
        // construct it. The two trailing flags relax the linker's checks for this one binding.
        supertype = (Binding<PkkBaseGraphFragment>)linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", ConversationInvitePeopleFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> dependencies) {
        // Reporting every binding here, including the superclass one, lets the graph link and
        // validate all of them before any injection runs.
        dependencies.add(_viewModel);
        dependencies.add(_userSession);
        dependencies.add(_sendbridgeApi);
        dependencies.add(_messagingApi);
        dependencies.add(_smser);
        dependencies.add(supertype);
    }

    @Override
    public ConversationInvitePeopleFragment get() {
        return newInstance();
    }

    public ConversationInvitePeopleFragment newInstance() {
        // The no-argument constructor is used, and every dependency arrives through fields
        // afterwards.
        ConversationInvitePeopleFragment result = new ConversationInvitePeopleFragment();
        injectFields(result);
        return result;
    }

    @Override
    public void injectMembers(ConversationInvitePeopleFragment object) {
        injectFields(object);
    }

    public void injectFields(ConversationInvitePeopleFragment object) {
        // This fragment's own fields are filled first, each from its bound provider. The
        // superclass binding then injects the fields declared in PkkBaseGraphFragment.
        object._viewModel = _viewModel.get();
        object._userSession = _userSession.get();
        object._sendbridgeApi = _sendbridgeApi.get();
        object._messagingApi = _messagingApi.get();
        object._smser = _smser.get();
        supertype.injectMembers(object);
    }

}
