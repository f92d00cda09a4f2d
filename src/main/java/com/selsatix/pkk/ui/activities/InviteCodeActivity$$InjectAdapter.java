/*
 * Dagger binding that creates InviteCodeActivity and fills its fields. attach resolves bindings
 * for the three injected fields and for PkkBaseActivity's members, and getDependencies reports all
 * of them as member dependencies. get or injectMembers then copies values into the fields and lets
 * the supertype binding inject the inherited ones. attach must run before any injection, or the
 * bindings are still null.
 */
package com.selsatix.pkk.ui.activities;

import com.selsatix.pkk.entities.AppSession;
import com.selsatix.pkk.network.api.PkkEventApi;
import com.selsatix.pkk.utils.UiUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InviteCodeActivity$$InjectAdapter extends Binding<InviteCodeActivity> implements Provider<InviteCodeActivity>, MembersInjector<InviteCodeActivity> {
    private Binding<AppSession> _appSession;
    private Binding<UiUtils> _uiUtils;
    private Binding<PkkEventApi> _pkkEventApi;
    private Binding<PkkBaseActivity> supertype;

    public InviteCodeActivity$$InjectAdapter() {
        // The two keys name the provided type and its members. false marks the binding as not a
        // singleton, so each get builds a new instance.
        super("com.selsatix.pkk.ui.activities.InviteCodeActivity", "members/com.selsatix.pkk.ui.activities.InviteCodeActivity", false, InviteCodeActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        _appSession = (Binding<AppSession>) linker.requestBinding("com.selsatix.pkk.entities.AppSession", InviteCodeActivity.class, this.getClass().getClassLoader());
        _uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", InviteCodeActivity.class, this.getClass().getClassLoader());
        _pkkEventApi = (Binding<PkkEventApi>) linker.requestBinding("com.selsatix.pkk.network.api.PkkEventApi", InviteCodeActivity.class, this.getClass().getClassLoader());
        // The members key asks for injection of PkkBaseActivity's fields rather than for a
        // base-class instance.
        supertype = (Binding<PkkBaseActivity>) linker.requestBinding("members/com.selsatix.pkk.ui.activities.PkkBaseActivity", InviteCodeActivity.class, this.getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_appSession);
        injectMembersBindings.add(_uiUtils);
        injectMembersBindings.add(_pkkEventApi);
        // All four go into the member set because they serve only field injection, not
        // construction.
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public InviteCodeActivity get() {
        InviteCodeActivity result = new InviteCodeActivity();
        injectFields(result);
        return result;
    }

    @Override
    public void injectMembers(InviteCodeActivity object) {
        injectFields(object);
    }

    public void injectFields(InviteCodeActivity object) {
        object._appSession = _appSession.get();
        object._uiUtils = _uiUtils.get();
        object._pkkEventApi = _pkkEventApi.get();
        // The subclass fields are set first, then the inherited ones.
        this.supertype.injectMembers(object);
    }
}
