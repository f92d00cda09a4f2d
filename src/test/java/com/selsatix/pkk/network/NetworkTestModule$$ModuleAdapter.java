package com.selsatix.pkk.network;

import dagger.internal.ModuleAdapter;

/** Written by hand, as the project's adapters are (no annotation processing). */
public final class NetworkTestModule$$ModuleAdapter extends ModuleAdapter<NetworkTestModule> {
    public NetworkTestModule$$ModuleAdapter() {
        super(NetworkTestModule.class, new String[]{"members/com.selsatix.pkk.network.NetworkTestSupport$Deps"},
                new Class<?>[0], false, new Class<?>[0], false, true);
    }

    @Override
    public NetworkTestModule newModule() {
        return new NetworkTestModule();
    }
}
