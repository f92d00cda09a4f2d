package com.selsatix.pkk.messaging;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.services.PkkGcmIntentService;
import com.selsatix.pkk.services.SyncIntentService;
import com.selsatix.pkk.stubserver.FakePkkServer;
import com.selsatix.pkk.sync.SyncEvent;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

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
 * A wedding on the server replacement: Anna (the bride, signed in on this device) and two guests,
 * Ben and Cleo, who joined with the invite code. The guests act through the server's API, as
 * their own devices would.
 */
public class MessagingTestSupport {

    public interface Condition {
        boolean holds() throws Exception;
    }

    public final FakePkkServer server;
    public final JsonObject anna;
    public final JsonObject ben;
    public final JsonObject cleo;
    public final JsonObject wedding;
    public final UserSession session;

    public MessagingTestSupport() throws Exception {
        server = FakePkkServer.start();
        LocalSettings.LOCLSET_SERVER_URL = server.url;
        anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");
        call(anna, "e/" + wedding.get("id").getAsString(), "event[creator_first_name]", "Anna", "event[fiance_first_name]", "Dan");
        ben = server.addUser("ben@example.com", "secret", "Ben Brown");
        cleo = server.addUser("cleo@example.com", "secret", "Cleo Diaz");
        call(ben, "add_user_to_event_with_invite_code", "invite_code", "ANNABEN");
        call(cleo, "add_user_to_event_with_invite_code", "invite_code", "ANNABEN");

        User user = new User(anna.get("id").getAsInt(), "Anna Smith", null);
        user.setUsercode(anna.get("usercode").getAsString());
        user.saveToDatabase();
        Event event = new Event();
        event.setId(wedding.get("id").getAsInt());
        event.setIdentCode(wedding.get("ident_code").getAsString());
        event.saveToDatabase();
        session = PkkApplication.get().getObjectGraph().get(UserSession.class);
        session.setCurrentUser(user);
        session.setCurrentEvent(event);
        syncNow();
        Robolectric.setupContentProvider(NoContactsProvider.class, ContactsContract.AUTHORITY);
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Pauses the open screens (their pollers stop), as leaving the app would, and stops the server. */
    public void stop() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause();
            } catch (RuntimeException alreadyPaused) {
                // a screen that another one already covered
            }
        }
        server.stop();
    }

    /** The timeline, whose messaging tab is tapped: messaging comes up over it, as on a device. */
    public MessagingActivity openFromTimeline() {
        ActivityController<TimelineActivity> timeline = Robolectric.buildActivity(TimelineActivity.class).setup();
        timeline.get().onMessagingTabClicked(null);
        Intent intent = shadowOf(timeline.get()).getNextStartedActivity();
        timeline.pause();
        return open(MessagingActivity.class, intent);
    }

    /** Starts the screen over the one on top, which pauses first, as on a device. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** A phone without contacts: the contacts provider answers every query with no rows. */
    public static class NoContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return new MatrixCursor(projection);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The messaging screen with this conversation's chat room open, as a tap on its row does. */
    public MessagingActivity openChatRoom(String title) throws Exception {
        MessagingActivity activity = openFromTimeline();
        waitUntil("the conversation is listed", () -> findText(activity.getWindow().getDecorView(), title) != null);
        ((View) findText(activity.getWindow().getDecorView(), title).getParent()).performClick();
        waitUntil("the chat room is shown", () -> activity.findViewById(R.id.commentEdittext) != null);
        return activity;
    }

    /** Menu 2 (new group, next, settings) and menu 1 (close, back) of the screen's action bar. */
    public static View menu2(Activity activity) {
        return activity.getActionBar().getCustomView().findViewById(R.id.id_002f);
    }

    /** Types and sends a message in the open chat room. */
    public static void send(Activity activity, String words) {
        ((EditText) activity.findViewById(R.id.commentEdittext)).setText(words);
        activity.findViewById(R.id.sendCommentButton).performClick();
    }

    /** A first-time sync, as the app does after signing in; the session then holds the synced rows. */
    public void syncNow() {
        new SyncEvent(RuntimeEnvironment.getApplication()).sync(true, null);
        session.setCurrentUser(User.findUserById(anna.get("id").getAsInt()));
        session.setCurrentEvent(Event.findEventById(wedding.get("id").getAsInt()));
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

    public static String identCode(JsonObject row) {
        return row.get("ident_code").getAsString();
    }

    /** A group created by one user with the others added; returns its ident code. */
    public String conversation(JsonObject creator, String title, JsonObject... members) throws Exception {
        String code = "conv-" + title.replace(' ', '-');
        call(creator, "conversations/create_or_update", "conversation[ident_code]", code, "conversation[refcode]", "ref-" + code,
                "conversation[event_ident_code]", identCode(wedding), "conversation[is_public]", "false", "conversation[title]", title);
        for (JsonObject member : members) call(creator, "conversations/" + code + "/add_users", "user_ident_codes[]", identCode(member));
        return code;
    }

    public JsonObject message(JsonObject author, String conversationIdentCode, String words) throws Exception {
        return call(author, "messages/create_or_update", "message[ident_code]", "msg-" + words.hashCode(),
                "message[conversation_ident_code]", conversationIdentCode, "message[user_ident_code]", identCode(author),
                "message[words]", words).getAsJsonObject("data");
    }

    /** The server's row of this user in this conversation. */
    public JsonObject serverMember(String conversationIdentCode, JsonObject user) {
        for (JsonObject m : server.rows("conversation_members"))
            if (identCode(user).equals(m.get("user_ident_code").getAsString())
                    && conversationIdentCode.equals(m.get("conversation_ident_code").getAsString())) return m;
        return null;
    }

    /** The server's message with these words, or null. */
    public JsonObject serverMessage(String words) {
        for (JsonObject m : server.rows("messages"))
            if (m.has("words") && words.equals(m.get("words").getAsString())) return m;
        return null;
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

    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    /** Runs the services the app started (sync, task queues), as Android would, until the condition holds. */
    public void runServicesUntil(String what, Condition condition) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(what, () -> {
            Intent started;
            while ((started = app.getNextStartedService()) != null) {
                String name = started.getComponent().getClassName();
                if (name.equals(PkkGcmIntentService.class.getName())) onWorkerThread(
                        Robolectric.buildIntentService(PkkGcmIntentService.class, started).create().get(), started);
                if (name.equals(SyncIntentService.class.getName()))
                    Robolectric.buildIntentService(SyncIntentService.class, started).create().handleIntent();
                if (name.equals(TapeTaskProcessorService.NormalTapeTaskProcessorService.class.getName()))
                    start(TapeTaskProcessorService.NormalTapeTaskProcessorService.class, started);
                if (name.equals(TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class.getName()))
                    start(TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class, started);
            }
            return condition.holds();
        });
    }

    /** An IntentService handles its intent on its own worker thread. */
    private static void onWorkerThread(IntentService service, Intent intent) throws InterruptedException {
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, intent)));
        worker.start();
        worker.join();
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
