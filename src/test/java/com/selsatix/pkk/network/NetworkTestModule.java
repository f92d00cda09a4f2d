package com.selsatix.pkk.network;

/** A test graph that lets NetworkTestSupport.Deps take the app's singletons by injection. */
@dagger.Module(injects = NetworkTestSupport.Deps.class, library = true, complete = false)
public class NetworkTestModule {
}
