package com.selsatix.pkk.logistics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.selsatix.pkk.network.NetworkClient;
import com.selsatix.pkk.stubserver.FakePkkServer;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/** A bride signed in to the app, administering her wedding on the server replacement. */
public class LogisticsTestSupport {

    public interface Condition {
        boolean holds() throws Exception;
    }

    public final FakePkkServer server;
    public final Event event;

    public LogisticsTestSupport() throws Exception {
        server = FakePkkServer.start();
        LocalSettings.LOCLSET_SERVER_URL = server.url;
        LocalSettings.LOCLSET_S3_URL = server.url + "uploads";
        JsonObject anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        JsonObject wedding = server.addEvent(anna, "ANNABEN", "2030-06-20");

        User user = new User(anna.get("id").getAsInt(), "Anna Smith", null);
        user.setUsercode(anna.get("usercode").getAsString());
        user.saveToDatabase();
        event = new Event().newInstanceFromJson(new JSONObject(wedding.toString()));
        event.setCreatorFirstName("Anna");
        event.setFianceFirstName("Ben");
        event.setThisUserIsAdmin(true);
        event.saveToDatabase();
        UserSession session = PkkApplication.get().getObjectGraph().get(UserSession.class);
        session.setCurrentUser(user);
        session.setCurrentEvent(event);
        PkkSharedPreferencesUtils.setIsUserAdmin(true);
    }

    public void stop() {
        // The top screen leaves the app's shared bus (the others paused already), as on a device.
        if (!screens.isEmpty()) screens.peek().pause();
        server.stop();
    }

    /** Posts an entity the way the app's entities do (name[field]=value) and returns the answer. */
    public JSONObject post(String path, String entity, String... fieldsAndValues) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2)
            params.add(new BasicNameValuePair(entity + "[" + fieldsAndValues[i] + "]", fieldsAndValues[i + 1]));
        return new JSONObject(NetworkClient.sendPostRequest(path, params)).getJSONObject(entity);
    }

    /** The server's row of this table whose column has this value, or null. */
    public JsonObject serverRow(String table, String column, String value) {
        for (JsonObject row : server.rows(table))
            if (row.has(column) && value.equals(row.get(column).getAsString())) return row;
        return null;
    }

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Opens a screen the way its launcher would, on top of the screens already open. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (!screens.isEmpty()) screens.peek().pause();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.push(controller);
        return controller.get();
    }

    public <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that the top screen started last, as Android would (the top one pauses). */
    public <T extends Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(screens.peek().get()).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        return open(expected, next);
    }

    /** Closes the (finished) top screen and hands its result to the one below, which resumes. */
    public Activity back() {
        ActivityController<? extends Activity> top = screens.pop();
        Activity closed = top.get();
        top.pause().stop().destroy();
        Activity under = screens.peek().get();
        shadowOf(under).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        screens.peek().resume();
        return under;
    }

    /** Runs the main looper (advancing its clock) until the condition holds. */
    public static void waitUntil(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.holds()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting until " + what);
            Thread.sleep(10);
        }
    }

    /** Whether a TextView under this view shows this text. */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    public static boolean showsText(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }
}
