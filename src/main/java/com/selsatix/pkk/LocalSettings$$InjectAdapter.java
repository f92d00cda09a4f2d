/*
 * Dagger binding for LocalSettings, registered under its class name as a singleton; get builds it
 * with the no-argument constructor and injects nothing further.
 */
package com.selsatix.pkk;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class LocalSettings$$InjectAdapter extends Binding<LocalSettings> implements Provider<LocalSettings> {
    public LocalSettings$$InjectAdapter() {
        super("com.selsatix.pkk.LocalSettings", "members/com.selsatix.pkk.LocalSettings", true, LocalSettings.class);
    }

    @Override public LocalSettings get() {
        LocalSettings result = new LocalSettings();
        return result;
    }
}
