package com.selsatix.pkk.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.network.tape.url.URLRequestTaskService;
import com.selsatix.pkk.services.SyncIntentService;
import com.selsatix.pkk.stubserver.FakePkkServer;
import com.selsatix.pkk.sync.SyncEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * A wedding on the server replacement: Anna (the bride, who created it) and two guests, Ben and
 * Cleo, who joined with the invite code. signIn puts one of them on the device and syncs the
 * wedding into the app's database; the others act through the server's API.
 */
class TimelineTestSupport {

    interface Condition {
        boolean holds() throws Exception;
    }

    final FakePkkServer server;
    final JsonObject anna, ben, cleo, wedding;
    final UserSession session;
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    TimelineTestSupport() throws Exception {
        server = FakePkkServer.start();
        LocalSettings.LOCLSET_SERVER_URL = server.url;
        LocalSettings.LOCLSET_S3_URL = server.url + "uploads";
        anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");
        call(anna, "e/" + id(wedding), "event[creator_first_name]", "Anna", "event[fiance_first_name]", "Dan");
        ben = server.addUser("ben@example.com", "secret", "Ben Brown");
        cleo = server.addUser("cleo@example.com", "secret", "Cleo Diaz");
        call(ben, "add_user_to_event_with_invite_code", "invite_code", "ANNABEN");
        call(cleo, "add_user_to_event_with_invite_code", "invite_code", "ANNABEN");
        session = PkkApplication.get().getObjectGraph().get(UserSession.class);
    }

    /** Pauses the screens still open, so the shared bus lets go of this test's objects, then stops the server. */
    void stop() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause();
            } catch (RuntimeException alreadyPaused) {
                // a screen the test paused itself
            }
        }
        server.stop();
    }

    /** Starts the screen as Android would (created, started, resumed and shown). */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** The screen that the open one started for a result comes up over it, as on a device. */
    <T extends Activity> ActivityController<T> startFrom(ActivityController<?> from, Class<T> screen) {
        Intent intent = shadowOf(from.get()).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        from.pause();
        return launch(screen, intent);
    }

    /** The screen has finished: the one below gets its result and comes back. */
    void returnTo(ActivityController<?> to, ActivityController<?> finished) {
        finished.pause();
        shadowOf(to.get()).receiveResult(finished.get().getIntent(), shadowOf(finished.get()).getResultCode(),
                shadowOf(finished.get()).getResultIntent());
        to.resume();
    }

    static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    /** This user is signed in on the device with the wedding's data synced, as after signing in (on an app version already run). */
    void signIn(JsonObject who) {
        User user = new User(id(who), who.get("name").getAsString(), null);
        user.setUsercode(who.get("usercode").getAsString());
        user.saveToDatabase();
        session.setCurrentUser(user);
        Event event = new Event();
        event.setId(id(wedding));
        event.setIdentCode(wedding.get("ident_code").getAsString());
        event.saveToDatabase();
        session.setCurrentEvent(event);
        new SyncEvent(RuntimeEnvironment.getApplication()).sync(true, null);
        session.clearCachedObjects();
        session.setCurrentEvent(Event.findEventById(id(wedding)));
        Globals.saveAppVersion();
    }

    /** A post written on the server by this user's own device. */
    JsonObject post(JsonObject author, String type, String words) throws Exception {
        return call(author, "posts", "post[ident_code]", "post-" + words.hashCode(), "post[event_id]", String.valueOf(id(wedding)),
                "post[parent_id]", "0", "post[album_id]", "0", "post[post_type]", type, "post[words]", words);
    }

    /** A call to the server as the given user's device makes it; returns the JSON answer. */
    JsonObject call(JsonObject user, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2)
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8")).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url + path + ".json?usercode=" + user.get("usercode").getAsString()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The server's row in this table whose field has this value, or null. */
    JsonObject serverRow(String table, String field, String value) {
        for (JsonObject row : server.rows(table))
            if (row.has(field) && value.equals(row.get(field).getAsString())) return row;
        return null;
    }

    /** Runs the main looper (advancing its clock) until the condition holds. */
    static void waitUntil(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.holds()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting until " + what);
            Thread.sleep(10);
        }
    }

    /** Runs the services the app started (sync, request and task queues), as Android would, until the condition holds. */
    void runServicesUntil(String what, Condition condition) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(what, () -> {
            Intent started;
            while ((started = app.getNextStartedService()) != null) {
                String name = started.getComponent().getClassName();
                if (name.equals(SyncIntentService.class.getName()))
                    Robolectric.buildIntentService(SyncIntentService.class, started).create().handleIntent();
                if (name.equals(URLRequestTaskService.class.getName())) start(URLRequestTaskService.class, started);
                if (name.equals(TapeTaskProcessorService.NormalTapeTaskProcessorService.class.getName()))
                    start(TapeTaskProcessorService.NormalTapeTaskProcessorService.class, started);
                if (name.equals(TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class.getName()))
                    start(TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class, started);
            }
            return condition.holds();
        });
    }

    private <T extends Service> void start(Class<T> service, Intent intent) {
        ServiceController<?> controller = services.get(service);
        if (controller == null) {
            controller = Robolectric.buildService(service, intent).create();
            services.put(service, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
    }

    /** The first shown TextView under the view with this text, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
            return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
