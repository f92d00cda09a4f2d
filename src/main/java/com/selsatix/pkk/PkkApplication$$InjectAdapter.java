/*
 * Dagger binding that fills PkkApplication's two injected fields from the LocalSettings and
 * AppSession bindings. attach must run first to resolve those bindings through the linker;
 * getDependencies then reports them, and injectMembers or get read from them.
 */
package com.selsatix.pkk;

import com.selsatix.pkk.entities.AppSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PkkApplication$$InjectAdapter extends Binding<PkkApplication> implements MembersInjector<PkkApplication>, Provider<PkkApplication> {
    private Binding<LocalSettings> _localSettings;
    private Binding<AppSession> _appSession;

    public PkkApplication$$InjectAdapter() {
        // The false flag marks this binding as not a singleton.
        super("com.selsatix.pkk.PkkApplication", "members/com.selsatix.pkk.PkkApplication", false, PkkApplication.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        _localSettings = (Binding<LocalSettings>) linker.requestBinding("com.selsatix.pkk.LocalSettings", PkkApplication.class, getClass().getClassLoader());
        _appSession = (Binding<AppSession>) linker.requestBinding("com.selsatix.pkk.entities.AppSession", PkkApplication.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_localSettings);
        injectMembersBindings.add(_appSession);
    }

    @Override public PkkApplication get() {
        PkkApplication result = new PkkApplication();
        injectMembers(result);
        return result;
    }

    /**
     * Used by PkkApplication.inject(this) on the live application object; each field receives
     * whatever its binding's get supplies.
     */
    @Override public void injectMembers(PkkApplication object) {
        object._localSettings = _localSettings.get();
        object._appSession = _appSession.get();
    }
}
