package com.selsatix.pkk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.LoginActivity;
import com.facebook.Session;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.stubserver.FakePkkServer;
import com.selsatix.pkk.sync.SyncEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app against the server replacement, shared by the areas' test supports: the server, the
 * session, the screens a test opens and the services the app starts, run as Android would.
 */
public class TestApp {

    public interface Condition {
        boolean holds() throws Exception;
    }

    public final FakePkkServer server = startServer();
    public final UserSession session = session();
    protected final List<ActivityController<?>> screens = new ArrayList<>();
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    /** Starts the server replacement on loopback and points the app at it. */
    public static FakePkkServer startServer() {
        FakePkkServer server;
        try {
            server = FakePkkServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        LocalSettings.LOCLSET_SERVER_URL = server.url;
        LocalSettings.LOCLSET_S3_URL = server.url + "uploads";
        return server;
    }

    public static UserSession session() {
        return PkkApplication.get().getObjectGraph().get(UserSession.class);
    }

    /** Pauses the screens still open (so the shared bus lets go of them), then stops the server. */
    public void stop() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause();
            } catch (RuntimeException alreadyPaused) {
                // a screen that another one already covered
            }
        }
        server.stop();
        closeFacebookSession();
    }

    /** Facebook's SDK keeps its session, and the token it caches, past a test: the next one starts with none. */
    public static void closeFacebookSession() {
        if (Session.getActiveSession() != null) Session.getActiveSession().closeAndClearTokenInformation();
        Session.setActiveSession(null);
    }

    public static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    public static String identCode(JsonObject row) {
        return row.get("ident_code").getAsString();
    }

    /** The server's user, saved in the app's database. */
    public static User saveUser(JsonObject who) {
        User user = new User(id(who), who.get("name").getAsString(), null);
        user.setUsercode(who.get("usercode").getAsString());
        user.saveToDatabase();
        return user;
    }

    /** The server's wedding (id and ident code), saved in the app's database. */
    public static Event saveEvent(JsonObject wedding) {
        Event event = new Event();
        event.setId(id(wedding));
        event.setIdentCode(identCode(wedding));
        event.saveToDatabase();
        return event;
    }

    /** This user is signed in on the device, in the wedding, with its data synced; returns whether the sync worked. */
    public boolean signIn(JsonObject who, JsonObject wedding) {
        session.setCurrentUser(saveUser(who));
        session.setCurrentEvent(saveEvent(wedding));
        boolean synced = new SyncEvent(RuntimeEnvironment.getApplication()).sync(true, null);
        session.clearCachedObjects();
        session.setCurrentEvent(Event.findEventById(id(wedding)));
        return synced;
    }

    /** A call to the server as the given user's device makes it; returns the JSON answer. */
    public JsonObject call(JsonObject user, String path, String... form) throws Exception {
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

    /** A user signed up on the server who joined the wedding with its invite code. */
    public JsonObject guest(String email, String name, String inviteCode) throws Exception {
        JsonObject user = server.addUser(email, "secret", name);
        call(user, "add_user_to_event_with_invite_code", "invite_code", inviteCode);
        return user;
    }

    /** The server's row in this table whose field has this value, or null. */
    public JsonObject serverRow(String table, String field, String value) {
        for (JsonObject row : server.rows(table))
            if (row.has(field) && value.equals(row.get(field).getAsString())) return row;
        return null;
    }

    /** Starts the screen over the one on top, which pauses first, as on a device. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause();
        return launch(screen, intent).get();
    }

    /** Starts the screen as Android would (created, started, resumed and shown). */
    public <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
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

    /** Waits (real time) until a background thread hands the main thread work, and runs it. */
    public static void runMainThreadWorkFromBackground() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for work from a background thread");
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the AsyncTasks started so far finish, onPostExecute included (they run one at a time). */
    public static void finishAsyncTasks() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                latch.countDown();
                return null;
            }
        }.execute();
        if (!latch.await(20, TimeUnit.SECONDS)) fail("Timed out waiting for the AsyncTasks");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitUntil, and meanwhile runs each service the app asked to start, as Android would. */
    public void runServicesUntil(String what, Condition condition) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(what, () -> {
            Intent started;
            while ((started = app.getNextStartedService()) != null) runService(started);
            return condition.holds();
        });
    }

    /** Runs a service the app started; each area's support picks the services it runs. */
    protected void runService(Intent started) throws Exception {
    }

    protected static boolean is(Intent started, Class<?> service) {
        return service.getName().equals(started.getComponent().getClassName());
    }

    /** Starts the service if it is of one of these classes: one instance per class, as on a device. */
    @SafeVarargs
    protected final void startIfOneOf(Intent started, Class<? extends Service>... classes) {
        for (Class<? extends Service> service : classes) {
            if (!is(started, service)) continue;
            ServiceController<?> controller = services.get(service);
            if (controller == null) {
                controller = Robolectric.buildService(service, started).create();
                services.put(service, controller);
            }
            controller.withIntent(started).startCommand(0, 1);
        }
    }

    /**
     * Facebook's SDK started its LoginActivity for a result: it shows Facebook's login page in a
     * dialog, which can't load here. With a token, the dialog is answered as that page answers
     * after a login (its redirect to fbconnect://success); with none, the user backs out of it.
     * The screen that asked gets LoginActivity's result, as on a device, and the session's
     * callbacks run on the main looper.
     */
    public static void answerFacebookLogin(Activity asking, String token) {
        Intent login = shadowOf(asking).getNextStartedActivityForResult().intent;
        shadowOf(asking).getNextStartedActivity(); // the same start, off the list of plain starts too
        ActivityController<LoginActivity> facebook = Robolectric.buildActivity(LoginActivity.class, login);
        shadowOf(facebook.get()).setCallingPackage(asking.getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        facebook.setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (token == null) {
            dialog.cancel();
        } else {
            WebView page = findWebView(dialog.getWindow().getDecorView());
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success#access_token=" + token + "&expires_in=5183999");
        }
        shadowOf(asking).receiveResult(login, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a TextView in the activity's window shows this text. */
    public static boolean showsText(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    /** Whether a TextView under this view shows this text. */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** The first shown TextView under the view with this text, or null. */
    public static TextView findText(View view, String text) {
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
