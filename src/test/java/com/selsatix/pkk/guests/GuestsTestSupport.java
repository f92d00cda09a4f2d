package com.selsatix.pkk.guests;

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
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskService;
import com.selsatix.pkk.stubserver.FakePkkServer;
import com.selsatix.pkk.sync.SyncEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * A wedding on the server replacement: Anna (the bride, who created it), her fiance Ben (signed
 * up, not linked yet) and Carl, a guest who joined with the invite code. signIn puts one of them
 * on the device and syncs the wedding into the app's database.
 */
public class GuestsTestSupport {

    public interface Condition {
        boolean holds() throws Exception;
    }

    public final FakePkkServer server;
    public final JsonObject anna, ben, carl, wedding;
    public final UserSession session;

    public GuestsTestSupport() throws IOException {
        server = FakePkkServer.start();
        LocalSettings.LOCLSET_SERVER_URL = server.url;
        LocalSettings.LOCLSET_S3_URL = server.url + "uploads";
        anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");
        ben = server.addUser("ben@example.com", "secret", "Ben Brown");
        carl = server.addUser("carl@example.com", "secret", "Carl Jones");
        post("add_user_to_event_with_invite_code.json", "usercode=" + carl.get("usercode").getAsString() + "&invite_code=ANNABEN");
        session = PkkApplication.get().getObjectGraph().get(UserSession.class);
    }

    public void stop() {
        server.stop();
    }

    public static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    /** This user is signed in on the device, in the wedding, with the wedding's data synced. */
    public void signIn(JsonObject who) {
        User user = new User(id(who), who.get("name").getAsString(), null);
        user.setUsercode(who.get("usercode").getAsString());
        user.saveToDatabase();
        session.setCurrentUser(user);
        Event event = new Event();
        event.setId(id(wedding));
        event.setIdentCode(wedding.get("ident_code").getAsString());
        event.saveToDatabase();
        session.setCurrentEvent(event);
        if (!new SyncEvent(RuntimeEnvironment.getApplication()).sync(true, null)) fail("the first sync failed");
        session.clearCachedObjects();
        session.setCurrentEvent(Event.findEventById(id(wedding)));
    }

    /** The server's membership of this user in the wedding. */
    public JsonObject serverMembership(JsonObject who) {
        for (JsonObject m : server.rows("memberships")) {
            if (m.get("user_id").getAsInt() == id(who) && m.get("event_id").getAsInt() == id(wedding)) return m;
        }
        return null;
    }

    public JsonObject serverEvent() {
        for (JsonObject e : server.rows("events")) if (id(e) == id(wedding)) return e;
        return null;
    }

    /** A form POST to the server, as another device would send it. */
    public void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        if (c.getResponseCode() != 200) fail(path + " answered " + c.getResponseCode());
        c.getInputStream().close();
    }

    /** Runs the main looper (advancing its clock) until the condition holds. */
    public static void waitUntil(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.holds()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting until " + what);
            Thread.sleep(10);
        }
    }

    /** Runs the background services the app started, as Android would, until the condition holds. */
    public void runServicesUntil(String what, final Condition condition) throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(what, () -> {
            Intent started;
            while ((started = app.getNextStartedService()) != null) {
                String name = started.getComponent().getClassName();
                if (name.equals(TapeTaskProcessorService.NormalTapeTaskProcessorService.class.getName()))
                    start(TapeTaskProcessorService.NormalTapeTaskProcessorService.class, started);
                if (name.equals(ImageUploadTaskService.class.getName()))
                    start(ImageUploadTaskService.class, started);
            }
            return condition.holds();
        });
    }

    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    private <T extends Service> void start(Class<T> service, Intent intent) {
        ServiceController<?> controller = services.get(service);
        if (controller == null) {
            controller = Robolectric.buildService(service, intent).create();
            services.put(service, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
    }

    /** Whether a TextView in this view tree shows text containing this. */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static boolean showsText(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }
}
