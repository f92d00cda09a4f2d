/*
 * Drives the messaging screens in Robolectric against the server replacement that
 * MessagingTestSupport sets up. Each test seeds conversations and messages through the server's
 * API, acting for the signed-in user or a guest, and most then sync them into the local database.
 * The test then opens MessagingActivity the way a timeline tap, a push notification or an invite
 * deep link would, and checks what the views show. A fresh support object is built before each
 * test and stopped after it. Because screens load asynchronously, each check first waits through
 * waitUntil or runServicesUntil for its condition to hold.
 */
package com.selsatix.pkk.messaging;

import static com.selsatix.pkk.messaging.MessagingTestSupport.findText;
import static com.selsatix.pkk.messaging.MessagingTestSupport.identCode;
import static com.selsatix.pkk.messaging.MessagingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.DeepLinkData;
import com.selsatix.pkk.model.flow.ExternalRequestNavigator;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.fragments.MessagesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

    /**
     * Rebuilt for every test, so server rows, users and session state from one test never reach
     * the next.
     */
    private MessagingTestSupport wedding;

    @Before
    public void setUp() throws Exception {
        wedding = new MessagingTestSupport();
    }

    @After
    public void tearDown() {
        wedding.stop();
    }

    /**
     * A null typeface counts as not bold. The style must equal BOLD exactly, so a BOLD_ITALIC row
     * would not count.
     */
    private static boolean isBold(TextView text) {
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void listShowsTheWeddingsConversationsWithTheUnreadOnesInBold() throws Exception {
        // The signed-in user creates this group and a guest posts in it, so the signed-in user has
        // an unseen message here and the row should be bold.
        String bridesmaids = wedding.conversation(wedding.anna, "Bridesmaids", wedding.ben);
        wedding.message(wedding.ben, bridesmaids, "Dresses are in!");
        // Another guest creates this group and the signed-in user posts the last message in it.
        String trip = wedding.conversation(wedding.cleo, "Road trip", wedding.anna);
        JsonObject seen = wedding.message(wedding.anna, trip, "I'll drive");
        // Marks that message as the last one seen on the signed-in user's member row, which is
        // what makes "Road trip" read and therefore not bold.
        wedding.call(wedding.anna, "conversation_members/" + identCode(wedding.serverMember(trip, wedding.anna)) + "/update_last_seen_message",
                "last_seen_message_ident_code", identCode(seen));
        // Both conversations and the last-seen mark are pulled into the local database before the
        // screen opens.
        wedding.syncNow();

        MessagingActivity activity = wedding.openFromTimeline();
        // Both conditions are needed: the list can show up before the synced unread state reaches
        // it, so the test waits for the bold row too.
        wedding.runServicesUntil("the list is reloaded after the sync", () -> findText(activity.getWindow().getDecorView(), "Road trip") != null
                && isBold(findText(activity.getWindow().getDecorView(), "Bridesmaids")));

        ListView list = (ListView) activity.findViewById(R.id.conversationList);
        assertFalse(isBold(findText(list, "Road trip")));
        // A list row previews the latest message with its author's full name in front of it.
        assertNotNull(findText(list, "Ben Brown: Dresses are in!"));
        // After the two conversations come the groups a bride has not started yet.
        assertEquals("Groomsmen", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void openingAConversationShowsItsMessages() throws Exception {
        // Two messages from different authors, so the chat room must show both and the guest's
        // name.
        String bridesmaids = wedding.conversation(wedding.anna, "Bridesmaids", wedding.ben);
        wedding.message(wedding.ben, bridesmaids, "Dresses are in!");
        wedding.message(wedding.anna, bridesmaids, "Lovely");
        wedding.syncNow();

        MessagingActivity activity = wedding.openChatRoom("Bridesmaids");

        // Waits for the later message first, then checks the earlier message and the author's
        // name, which should already be on screen.
        waitUntil("the chat room shows the messages", () -> findText(activity.getWindow().getDecorView(), "Lovely") != null);
        assertNotNull(findText(activity.getWindow().getDecorView(), "Dresses are in!"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "Ben Brown"));
        // The chat room puts the conversation's title in the action bar's custom view.
        assertEquals("Bridesmaids", ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.id_002d)).getText().toString());

        activity.onBackPressed();
        // Back must drop the chat room, so its comment input is gone, and bring the list with this
        // row back.
        waitUntil("the list is back", () -> activity.findViewById(R.id.commentEdittext) == null
                && findText(activity.getWindow().getDecorView(), "Bridesmaids") != null);
    }

    @Test
    public void aMessagePushOpensItsConversation() throws Exception {
        // The sync runs before the guest posts, so the new message exists only on the server and
        // the push is what tells the app about it.
        String bridesmaids = wedding.conversation(wedding.anna, "Bridesmaids", wedding.ben);
        wedding.syncNow();
        wedding.message(wedding.ben, bridesmaids, "Fitting at 5?");
        Context app = RuntimeEnvironment.getApplication();
        // The push identifies the conversation by the server's numeric id rather than its ident
        // code, so the test reads that id from the first server row.
        int conversationId = wedding.server.rows("conversations").get(0).get("id").getAsInt();

        // Mimics a GCM receive broadcast. All extras are strings, as in a real push payload, which
        // is why the ids go through String conversion.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("action", "show_message")
                .putExtra("message", "Ben: Fitting at 5?").putExtra("message_sub_type", "new_message")
                .putExtra("event_id", wedding.wedding.get("id").getAsString()).putExtra("conversation_id", String.valueOf(conversationId));
        app.sendBroadcast(push);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The support runs the push service on its own worker thread. The wait ends once any
        // notification is posted.
        wedding.runServicesUntil("the push is shown", () -> !shadowOf(notifications).getAllNotifications().isEmpty());

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's content intent was built from a stack of intents. The last one in the
        // stack is the screen a tap opens.
        Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
        Intent tap = stack[stack.length - 1];
        assertEquals(MessagingActivity.class.getName(), tap.getComponent().getClassName());

        MessagingActivity activity = wedding.open(MessagingActivity.class, tap);
        wedding.runServicesUntil("the conversation opens with the new message",
                () -> findText(activity.getWindow().getDecorView(), "Fitting at 5?") != null);
        // The messages fragment being present means the chat room opened, not the conversation
        // list.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MessagesFragment.FRAG_TAG));
    }

    @Test
    public void aPushForAConversationTheSyncDoesNotBringOpensAnEmptyChatRoom() throws Exception {
        // The intent carries only a numeric conversation id that matches no synced conversation,
        // and no ident code.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MessagingActivity.class).putExtra("action_type", "show_message")
                .putExtra("conversationIdForMessagingWhenIdentCodeStillNotAvailable", "999");
        MessagingActivity activity = wedding.open(MessagingActivity.class, tap);
        wedding.runServicesUntil("the chat room opens", () -> activity.findViewById(R.id.commentEdittext) != null);

        MessagingTestSupport.runMainThreadWorkFromBackground(); // the poller's next check
        // No conversation matches that id, so the chat room's list stays empty instead of failing
        // or showing another conversation's messages.
        assertEquals(0, ((ListView) activity.findViewById(R.id.commentsList)).getAdapter().getCount());
    }

    @Test
    public void anInviteLinkJoinsItsConversationAndOpensIt() throws Exception {
        // The signed-in user is not a member of this group, so opening it depends on the join
        // working.
        String trip = wedding.conversation(wedding.cleo, "Road trip", wedding.ben);
        ExternalRequestNavigator navigator = new ExternalRequestNavigator(wedding.session);
        navigator.setExternalRequestData(new DeepLinkData(Uri.parse("exampleapp://open?action=join_conversation&event_ident_code="
                + identCode(wedding.wedding) + "&conversation_ident_code=" + trip)));
        // The navigator turns the deep link data into a back stack. Its last intent is the one
        // that opens the target screen.
        Intent[] stack = navigator.getTaskStackBuilder(RuntimeEnvironment.getApplication()).getIntents();

        MessagingActivity activity = wedding.open(MessagingActivity.class, stack[stack.length - 1]);
        wedding.runServicesUntil("the joined conversation opens", () -> activity.getSupportFragmentManager().findFragmentByTag(MessagesFragment.FRAG_TAG) != null
                && findText(activity.getActionBar().getCustomView(), "Road trip") != null);
        // A member row for the signed-in user on the server shows the link joined the
        // conversation, not just displayed it.
        assertNotNull(wedding.serverMember(trip, wedding.anna));
    }
}
