package com.selsatix.pkk.model.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.selsatix.pkk.network.ScopedBus;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import javax.inject.Singleton;

/** The app-wide helpers that have no @Inject constructor: Gson, the one ScopedBus, Picasso. */
@dagger.Module(library = true, complete = false)
public class UtilModule {

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    ScopedBus provideScopedBus() {
        return new ScopedBus();
    }

    @Provides
    @Singleton
    Picasso providePicasso(Application app) {
        return Picasso.with(app);
    }
}
