package com.selsatix.pkk.onboarding;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatix.pkk.TestApp;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.services.YozioIntentService;
import com.selsatix.pkk.stubserver.FakePkkServer;
import com.yozio.android.Yozio;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** Starts the server replacement on loopback and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class OnboardingTestBase {

    protected FakePkkServer server;

    @Before
    public void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        Yozio.metaData.clear();
        TestApp.closeFacebookSession();
    }

    /** The wedding the install link carried arrives, as YozioIntentService hands it over. */
    protected static void receiveInvitation(String eventShortCode, String coupleName) {
        Yozio.metaData.put(YozioIntentService.KEY_EVENT_SHORT_CODE, eventShortCode);
        Yozio.metaData.put(YozioIntentService.KEY_COUPLE_NAME, coupleName);
        Robolectric.buildService(YozioIntentService.class).create().get().onHandleIntent(new Intent());
    }

    /**
     * The user leaves the screen: Android pauses it before the next one resumes. (A screen left
     * resumed at the end of a test keeps its listeners on the process-wide bus.)
     */
    protected static void leave(ActivityController<?> screen) {
        screen.pause().stop();
    }

    protected static UserSession session() {
        return TestApp.session();
    }

    /** The app's session is that of a user the server knows (as after signing in). */
    protected static void signIn(JsonObject serverUser) {
        User user = new User(serverUser.get("id").getAsInt(), serverUser.get("name").getAsString(), "");
        user.setUsercode(serverUser.get("usercode").getAsString());
        user.saveToDatabase();
        session().setCurrentUser(user);
    }

    /** The couple's wedding, created on the server as the couple's own phone would. */
    protected JsonObject createWedding(JsonObject creator, String fianceName, String inviteCode) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.url + "update_settings_from_app_and_create_event_if_needed.json").openConnection();
        post.setDoOutput(true);
        String form = "usercode=" + creator.get("usercode").getAsString() + "&event[creator_role]=bride&event[fiance_role]=groom"
                + "&event[creator_full_name]=" + URLEncoder.encode(creator.get("name").getAsString(), "UTF-8")
                + "&event[fiance_full_name]=" + URLEncoder.encode(fianceName, "UTF-8") + "&event[invite_code]=" + inviteCode
                + "&event[wedding_date]=2027-06-12";
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new JsonParser().parse(new InputStreamReader(post.getInputStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("event");
    }

    /** Runs the main looper until the condition holds: the server answers on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the next screen the activity starts. */
    protected static Intent nextScreen(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next service the app started of this class (Robolectric only records the start). */
    protected static Intent startedService(Class<?> service) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(service.getName()));
        return started;
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static boolean showsText(View view, String text) {
        return TestApp.showsText(view, text);
    }
}
