/*
 * Injects the ScopedBus dependency into a PkkBaseActivity through Dagger's runtime graph. attach
 * resolves the ScopedBus binding from the linker, getDependencies reports it, and injectMembers
 * copies the bound instance into the activity's field, so attach must run before any injection.
 */
package com.selsatix.pkk.ui.activities;

import com.selsatix.pkk.network.ScopedBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code MembersInjector} implementation for class {@link PkkBaseActivity}.
 */
public final class PkkBaseActivity$$InjectAdapter extends Binding<PkkBaseActivity>
        implements MembersInjector<PkkBaseActivity> {
    private Binding<ScopedBus> scopedBus;

    @Override
    public void injectMembers(PkkBaseActivity object) {
        injectFields(object);
    }

    public PkkBaseActivity$$InjectAdapter() {
        // The null provide key marks this binding as able only to inject members of an existing
        // activity, never to construct one.
        super(null, "members/com.selsatix.pkk.ui.activities.PkkBaseActivity", false, PkkBaseActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        scopedBus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus",
                PkkBaseActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> objectGraph, Set<Binding<?>> injector) {
        injector.add(scopedBus);
    }

    public void injectFields(PkkBaseActivity object) {
        // Writes straight into the package-visible field, which is why this class shares the
        // activity's package.
        object.scopedBus = scopedBus.get();
    }
}
