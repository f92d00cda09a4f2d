/*
 * Builds the Retrofit setup for the app's server: one RestAdapter whose Endpoint URL is looked up
 * each time, a Gson converter, and an interceptor that adds common query parameters. API
 * interfaces are created on that adapter through createApi, while the media downloader API gets a
 * separate adapter on the media URL. The module also provides the two task queues and the image
 * download queue.
 */
package com.selsatix.pkk.model.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.model.modules.qualifiers.HighPriority;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.api.PkkMediaDownloaderApi;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.image.ImageDownloadTaskQueue;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * The server APIs (Retrofit, on the URL in LocalSettings, read at each request) and the task
 * queues.
 */
@dagger.Module(library = true, complete = false)
public class NetworkModule {

    /**
     * Sent as the api_version parameter of every request.
     */
    public static final Integer apiVersion = 3;

    /** The same common params as NetworkClient's, added to the query of every API call. */
    static final RequestInterceptor COMMON_PARAMS = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            // usercode is left out when it is null or empty; the other parameters are added on
            // every call whatever their value.
            if (CoreNullnessUtils.isNotNullOrEmpty(Globals.getUserCode()))
                request.addQueryParam("usercode", Globals.getUserCode());
            request.addQueryParam("api_version", apiVersion.toString());
            request.addQueryParam("api_client", "an");
            request.addQueryParam("app_version", PkkApplication.getAppVersionName());
            request.addQueryParam("session_token", PkkSharedPreferencesUtils.getStringPref("session_token"));
            request.addQueryParam("client_token", PkkSharedPreferencesUtils.getPermanentStringPref("client_token"));
        }
    };

    /**
     * The media flag picks the URL field and the endpoint name: true gives
     * LocalSettings.LOCLSET_S3_URL named "media", false gives the server URL named "server". Both
     * kinds share the converter and the interceptor.
     */
    private static RestAdapter restAdapter(Gson gson, final boolean media) {
        return new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return media ? LocalSettings.LOCLSET_S3_URL : LocalSettings.LOCLSET_SERVER_URL;
                    }

                    @Override
                    public String getName() {
                        return media ? "media" : "server";
                    }
                })
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(COMMON_PARAMS)
                .build();
    }

    @Provides
    @Singleton
    RestAdapter provideRestAdapter(Gson gson) {
        return restAdapter(gson, false);
    }

    /** Provides each API interface of network.api on the server (see the adapter's API list). */
    <T> T createApi(RestAdapter restAdapter, Class<T> api) {
        return restAdapter.create(api);
    }

    @Provides
    @Singleton
    PkkMediaDownloaderApi provideMediaDownloaderApi(Gson gson) {
        // This adapter is built here and not bound, so the media API does not share the server
        // RestAdapter.
        return restAdapter(gson, true).create(PkkMediaDownloaderApi.class);
    }

    @Provides
    @Singleton
    TapeTaskQueue provideTapeTaskQueue(Application app, Gson gson) {
        return TapeTaskQueue.create(app, gson, false);
    }

    @Provides
    @Singleton
    @HighPriority
    TapeTaskQueue provideHighPriorityTapeTaskQueue(Application app, Gson gson) {
        // The HighPriority-qualified queue is the one built with true; the plain queue passes
        // false.
        return TapeTaskQueue.create(app, gson, true);
    }

    @Provides
    @Singleton
    ImageDownloadTaskQueue provideImageDownloadTaskQueue(Gson gson, ScopedBus bus, Application app) {
        return ImageDownloadTaskQueue.create(app, gson, bus);
    }
}
