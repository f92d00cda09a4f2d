/*
 * Root Dagger 1 module that hands the running PkkApplication to the graph as its Application and
 * builds one image-upload queue and one URL-request queue from Gson, a ScopedBus and that
 * Application.
 */
package com.selsatix.pkk.model.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue;
import com.selsatix.pkk.network.tape.url.URLRequestTaskQueue;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PkkModule {
	
    private final PkkApplication _app;

    /**
     * Package-private and needing the application, so it is built in this package by Modules.list
     * rather than by the graph.
     */
    PkkModule(PkkApplication pkkApplication) {
        _app = pkkApplication;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return _app;
    }

    @Provides
    @Singleton
    ImageUploadTaskQueue provideImageUploadTaskQueue(Gson gson, ScopedBus bus, Application app) {
        // create takes the Application first, unlike this method's parameter order.
        return ImageUploadTaskQueue.create(app, gson, bus);
    }

    @Provides
    @Singleton
    URLRequestTaskQueue provideURLRequestTaskQueue(Gson gson, ScopedBus bus, Application app) {
        return URLRequestTaskQueue.create(app, gson, bus);
    }
}
