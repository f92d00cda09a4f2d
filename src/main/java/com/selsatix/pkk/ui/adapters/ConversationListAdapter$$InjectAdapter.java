package com.selsatix.pkk.ui.adapters;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.utils.UiUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<com.selsatix.pkk.ui.adapters.ConversationListAdapter>} for
  * {@code com.selsatix.pkk.ui.adapters.ConversationListAdapter}, with members injection support.
  */
public  final class ConversationListAdapter$$InjectAdapter extends Binding<com.selsatix.pkk.ui.adapters.ConversationListAdapter> implements MembersInjector<com.selsatix.pkk.ui.adapters.ConversationListAdapter> {
    private Binding<UiUtils> _ui;
    private Binding<UserSession> _userSession;

    @Override
    public void injectMembers(com.selsatix.pkk.ui.adapters.ConversationListAdapter object) {
        injectFields(object);
    }

    /**
     * Creates this binding
      */
    public ConversationListAdapter$$InjectAdapter() {
        // This is a members-only binding: the adapter is constructed by its caller and then
        // injected, so there is no provide key. It is not a singleton.
        super(null, "members/com.selsatix.pkk.ui.adapters.ConversationListAdapter", false, com.selsatix.pkk.ui.adapters.ConversationListAdapter.class);
    }

    /**
     * Requests the bindings of the injected fields from the linker.
      *
      * @param linker to request the bindings from.
      */
    @Override
    public void attach(Linker linker) {
        // Bindings are requested by fully qualified type name, and each key must match its field's
        // type.
        _ui = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", ConversationListAdapter.class, getClass().getClassLoader());
        _userSession = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", ConversationListAdapter.class, getClass().getClassLoader());
    }

    /**
     * Collects the bindings this binding depends on.
      *
      * @param required not used.
      * @param dependencies receives the bindings of the injected fields.
      */
    @Override
    public void getDependencies(Set<Binding<?>> required, Set<Binding<?>> dependencies) {
        // Both bindings are reported so the graph can verify them before injection.
        dependencies.add(_ui);
        dependencies.add(_userSession);
    }

    /**
     * Injects via dependencies into these fields.
      *
      * @param object on which to set the fields.
      */
    public void injectFields(ConversationListAdapter object) {
        // Requires attach to have run first; otherwise these bindings are null.
        object._ui = _ui.get();
        object._userSession = _userSession.get();
    }
}
