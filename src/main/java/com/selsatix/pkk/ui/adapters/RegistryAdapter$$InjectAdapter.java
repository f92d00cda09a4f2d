/*
 * Injects RegistryAdapter's UserSession field for Dagger. attach looks up the UserSession binding
 * by class-name key, getDependencies lists it as a member-injection dependency, and injectMembers
 * assigns its value to _session. attach has to run before injectMembers, or the binding is null.
 */
package com.selsatix.pkk.ui.adapters;

import com.selsatix.pkk.entities.UserSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RegistryAdapter$$InjectAdapter
        extends Binding<RegistryAdapter>
        implements MembersInjector<RegistryAdapter> {
    private Binding<UserSession> _session;

    public RegistryAdapter$$InjectAdapter() {
        // Uses only a members key and is not a singleton.
        super(null,
                "members/com.selsatix.pkk.ui.adapters.RegistryAdapter",
                false,
                RegistryAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        _session = (Binding<UserSession>)linker.requestBinding(
                "com.selsatix.pkk.entities.UserSession",
                RegistryAdapter.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_session);
    }

    @Override
    public void injectMembers(RegistryAdapter object) {
        object._session = _session.get();
    }

}
