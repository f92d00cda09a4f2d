/*
 * Builds the fixture for the network tests. It adds a user and that user's wedding to the server
 * replacement, mirrors them into local User and Event rows with the same ids and ident codes, and
 * makes them the session's current user and event. It then injects the app's queue, downloader and
 * bus singletons into Deps, through the app's object graph extended with NetworkTestModule. The
 * runService override passes the started services on to be run, so queued work actually reaches
 * the server. call() reaches the server directly as a given user, bypassing the app.
 */
package com.selsatix.pkk.network;

import android.content.Intent;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.TestApp;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.model.modules.qualifiers.HighPriority;
import com.selsatix.pkk.network.api.PkkMediaDownloaderApi;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskService;
import com.selsatix.pkk.network.tape.url.URLRequestTaskQueue;
import com.selsatix.pkk.network.tape.url.URLRequestTaskService;
import com.selsatix.pkk.services.PkkGcmIntentService;
import com.selsatix.pkk.services.SendbridgeIntentService;
import com.selsatix.pkk.services.SyncIntentService;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The server replacement on a free loopback port with a couple (Anna, who created the wedding
 * ANNABEN) signed in to the app, and the started services run as Android would run them.
 */
public class NetworkTestSupport extends TestApp {

    /** The app's singletons that the tests hand work to. */
    public static class Deps {
        /**
         * Queue for plain URL requests. Tasks stay in it until the request succeeds.
         */
        @Inject public URLRequestTaskQueue urlQueue;
        @Inject public ImageUploadTaskQueue imageQueue;
        @Inject public TapeTaskQueue tapeQueue;
        /**
         * The qualifier picks the second, high-priority tape queue, kept apart from the normal one
         * above.
         */
        @Inject @HighPriority public TapeTaskQueue highPriorityQueue;
        @Inject public PkkMediaDownloaderApi downloaderApi;
        @Inject public ScopedBus bus;
    }

    public final JsonObject anna;
    public final JsonObject wedding;
    public final User user;
    public final Event event;
    /**
     * Created empty and filled by the injection at the end of the constructor, so it must not be
     * used before construction finishes.
     */
    public final Deps deps = new Deps();

    public NetworkTestSupport() {
        anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");
        // The local user reuses the server's id, so ids in server responses match local rows.
        user = new User(id(anna), "Anna Smith", null);
        user.setUsercode(anna.get("usercode").getAsString());
        // The ident code is copied as well, because requests and synced rows refer to users by it.
        user.ident_code = identCode(anna);
        user.saveToDatabase();
        event = new Event();
        event.setId(id(wedding));
        event.setIdentCode(identCode(wedding));
        // Ties the event to the local user as its creator.
        event.setCreatorId(user.getId());
        event.saveToDatabase();
        session.setCurrentUser(user);
        session.setCurrentEvent(event);
        // Runs after the session is set. The extended graph fills every @Inject field of deps.
        PkkApplication.get().getObjectGraph().plus(new NetworkTestModule()).inject(deps);
    }

    /** A request straight to the server as the given user (keys and values alternate). */
    public JsonObject call(String method, String path, JsonObject asUser, String... keysAndValues) {
        // Arguments are read in pairs. For example ("a", "1", "b", "2") gives {a=1, b=2}. A
        // repeated key keeps its last value, and an odd count throws on the last key.
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) form.put(keysAndValues[i], keysAndValues[i + 1]);
        // The user is identified by a usercode query parameter rather than a session.
        HttpRequest request = new HttpRequest(server.url + path + "?usercode=" + asUser.get("usercode").getAsString(), method).form(form);
        // The body must be a JSON object; any other reply throws here.
        return new JsonParser().parse(request.body()).getAsJsonObject();
    }

    /** Every service the app starts runs, as on a device. */
    @Override
    protected void runService(Intent started) {
        // Lists every service the app can start in these tests, queues and intent services alike,
        // for startIfOneOf to act on.
        startIfOneOf(started, URLRequestTaskService.class, ImageUploadTaskService.class,
                TapeTaskProcessorService.NormalTapeTaskProcessorService.class,
                TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class, SyncIntentService.class,
                PkkGcmIntentService.class, SendbridgeIntentService.class);
    }
}
