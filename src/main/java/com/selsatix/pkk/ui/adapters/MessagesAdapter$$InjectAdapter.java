/*
 * Injects MessagesAdapter's three @Inject fields for Dagger. attach asks the linker for the
 * UserSession, Picasso and UiUtils bindings, keyed by class name. getDependencies reports those
 * bindings as member-injection dependencies, and injectMembers copies each binding's current value
 * into the matching package-private field. attach has to run before injectMembers, because the
 * binding fields stay null until then.
 */
package com.selsatix.pkk.ui.adapters;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MessagesAdapter$$InjectAdapter
        extends Binding<MessagesAdapter>
        implements MembersInjector<MessagesAdapter> {
    private Binding<UserSession> _userSession;
    private Binding<Picasso> _picasso;
    private Binding<UiUtils> _ui;

    public MessagesAdapter$$InjectAdapter() {
        // There is no provide key, only the members key, so this binding can fill an existing
        // MessagesAdapter but cannot construct one; false marks it as not a singleton.
        super(null,
                "members/com.selsatix.pkk.ui.adapters.MessagesAdapter",
                false,
                MessagesAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        _userSession = (Binding<UserSession>)linker.requestBinding(
                "com.selsatix.pkk.entities.UserSession",
                MessagesAdapter.class,
                getClass().getClassLoader());
        _picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso",
                MessagesAdapter.class,
                getClass().getClassLoader());
        _ui = (Binding<UiUtils>)linker.requestBinding("com.selsatix.pkk.utils.UiUtils",
                MessagesAdapter.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_userSession);
        injectMembersBindings.add(_picasso);
        injectMembersBindings.add(_ui);
    }

    @Override
    public void injectMembers(MessagesAdapter object) {
        object._userSession = _userSession.get();
        object._picasso = _picasso.get();
        object._ui = _ui.get();
    }

}
