package com.selsatix.pkk.ui.adapters;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.viewmodels.ConversationInvitePeopleViewModel;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter>} for
  * {@code com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter}, with members injection support.
  */
public  final class ConversationInvitePeopleAdapter$$InjectAdapter extends Binding<com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter> implements MembersInjector<com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter> {
    private Binding<ConversationInvitePeopleViewModel> _viewModel;
    private Binding<UserSession> _userSession;
    private Binding<Picasso> _picasso;
    
    @Override
    public void injectMembers(com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter object) {
        injectFields(object);
    }

    /**
     * Creates this binding
      */
    public ConversationInvitePeopleAdapter$$InjectAdapter() {
        // With no provide key, this binding only fills the fields of an adapter built elsewhere,
        // which calls injectIntoGraph on itself. It is not a singleton.
        super(null, "members/com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter", false, com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter.class);
    }

    /**
     * Requests the bindings of the injected fields from the linker.
      *
      * @param linker to request the bindings from.
      */
    @Override
    public void attach(Linker linker) {
        // Keys are the fully qualified type names, so renaming an injected type must be mirrored
        // here.
        _viewModel = (Binding<ConversationInvitePeopleViewModel>) linker.requestBinding("com.selsatix.pkk.ui.viewmodels.ConversationInvitePeopleViewModel", ConversationInvitePeopleAdapter.class, getClass().getClassLoader());
        _userSession = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", ConversationInvitePeopleAdapter.class, getClass().getClassLoader());
        _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ConversationInvitePeopleAdapter.class,getClass().getClassLoader());
    }

    /**
     * Collects the bindings this binding depends on.
      *
      * @param required not used.
      * @param dependencies receives the bindings of the injected fields.
      */
    @Override
    public void getDependencies(Set<Binding<?>> required, Set<Binding<?>> dependencies) {
        // Reporting all three lets the graph check that they can be satisfied before injection.
        dependencies.add(_viewModel);
        dependencies.add(_userSession);
        dependencies.add(_picasso);
    }

    /**
     * Injects via dependencies into these fields.
      *
      * @param object on which to set the fields.
      */
    public void injectFields(ConversationInvitePeopleAdapter object) {
        // Each get() asks the graph for its instance, so attach must have run first.
        object._viewModel = _viewModel.get();
        object._userSession = _userSession.get();
        object._picasso = _picasso.get();
    }
}
