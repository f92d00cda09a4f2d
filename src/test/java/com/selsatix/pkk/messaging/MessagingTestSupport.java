package com.selsatix.pkk.messaging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.TestApp;
import com.selsatix.pkk.invitations.FakeContactsProvider;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.services.PkkGcmIntentService;
import com.selsatix.pkk.services.SyncIntentService;
import com.selsatix.pkk.sync.SyncEvent;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A wedding on the server replacement: Anna (the bride, signed in on this device) and two guests,
 * Ben and Cleo, who joined with the invite code. The guests act through the server's API, as
 * their own devices would.
 */
public class MessagingTestSupport extends TestApp {

    public final JsonObject anna;
    public final JsonObject ben;
    public final JsonObject cleo;
    public final JsonObject wedding;

    public MessagingTestSupport() throws Exception {
        anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");
        call(anna, "e/" + id(wedding), "event[creator_first_name]", "Anna", "event[fiance_first_name]", "Dan");
        ben = guest("ben@example.com", "Ben Brown", "ANNABEN");
        cleo = guest("cleo@example.com", "Cleo Diaz", "ANNABEN");

        session.setCurrentUser(saveUser(anna));
        session.setCurrentEvent(saveEvent(wedding));
        syncNow();
        FakeContactsProvider.install(); // a phone without contacts
    }

    /** The timeline, whose messaging tab is tapped: messaging comes up over it, as on a device. */
    public MessagingActivity openFromTimeline() {
        ActivityController<TimelineActivity> timeline = Robolectric.buildActivity(TimelineActivity.class).setup();
        timeline.get().onMessagingTabClicked(null);
        Intent intent = shadowOf(timeline.get()).getNextStartedActivity();
        timeline.pause();
        return open(MessagingActivity.class, intent);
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
        session.setCurrentUser(User.findUserById(id(anna)));
        session.setCurrentEvent(Event.findEventById(id(wedding)));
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
        return serverRow("messages", "words", words);
    }

    /** The sync runs at once, the push messages on their worker thread, the task queues as services. */
    @Override
    protected void runService(Intent started) throws Exception {
        if (is(started, PkkGcmIntentService.class))
            onWorkerThread(Robolectric.buildIntentService(PkkGcmIntentService.class, started).create().get(), started);
        if (is(started, SyncIntentService.class))
            Robolectric.buildIntentService(SyncIntentService.class, started).create().handleIntent();
        startIfOneOf(started, TapeTaskProcessorService.NormalTapeTaskProcessorService.class,
                TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class);
    }

    /** An IntentService handles its intent on its own worker thread. */
    private static void onWorkerThread(IntentService service, Intent intent) throws InterruptedException {
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, intent)));
        worker.start();
        worker.join();
    }
}
