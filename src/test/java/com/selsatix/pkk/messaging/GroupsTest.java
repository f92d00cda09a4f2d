/*
 * Tests creating a group from the messaging screen and working with an existing group's members.
 * Both flows go through the action bar's second menu button. Creating a group takes two screens: a
 * name screen, then an invite list built from the wedding's guests. Pressing invite with nothing
 * ticked leaves the server without a conversation. A failed save keeps the invite screen open for
 * a retry. Muting from the members grid must reach both the server and the local database.
 * tearDown restores the static server URL, which one test points elsewhere, so the change cannot
 * carry into later tests.
 */
package com.selsatix.pkk.messaging;

import static com.selsatix.pkk.messaging.MessagingTestSupport.findText;
import static com.selsatix.pkk.messaging.MessagingTestSupport.identCode;
import static com.selsatix.pkk.messaging.MessagingTestSupport.menu2;
import static com.selsatix.pkk.messaging.MessagingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.ConversationMember;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter;
import com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment;
import com.selsatix.pkk.ui.fragments.ConversationInvitePeopleFragment;
import com.selsatix.pkk.ui.fragments.MessagesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Rebuilt per test, holding the server replacement, the session and the three users with their
     * wedding.
     */
    private MessagingTestSupport wedding;

    @Before
    public void setUp() throws Exception {
        wedding = new MessagingTestSupport();
    }

    @After
    public void tearDown() {
        // LocalSettings.LOCLSET_SERVER_URL is static and outlives the test. It is reset here even
        // if the failure test stopped before restoring it itself.
        LocalSettings.LOCLSET_SERVER_URL = wedding.server.url;
        wedding.stop();
    }

    /** Ticks the invite row of this guest. */
    private static void pick(ListView rows, String name) {
        // Searches the adapter's rows rather than the list's child views, so rows that are not
        // laid out can still be matched by position.
        ConversationInvitePeopleAdapter adapter = (ConversationInvitePeopleAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only rows of view type 1 are compared by user name. The type check runs first, so
            // getUser is read only on those rows.
            if (adapter.getRow(i).getViewType() == 1 && name.equals(adapter.getRow(i).getUser().getName())) {
                // Clicking by position goes through the list's item click listener, as a tap
                // would. The view is null and the id equals the position.
                rows.performItemClick(null, i, i);
                return;
            }
        }
        // A missing guest fails the test here instead of letting the invite go out with fewer
        // people.
        throw new AssertionError("No invite row for " + name);
    }

    @Test
    public void aNewGroupIsNamedAndTwoGuestsAreInvited() throws Exception {
        MessagingActivity activity = wedding.openFromTimeline();

        // On the conversation list this button starts a new group.
        menu2(activity).performClick();
        waitUntil("the name screen shows", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(ConversationCreateNameFragment.FRAGTAG_CONVERSATION_CREATE) != null && activity.findViewById(R.id.customGroupName) != null);
        // The next button stays disabled while the group name is still empty.
        assertFalse(menu2(activity).isEnabled());
        ((EditText) activity.findViewById(R.id.customGroupName)).setText("Cake tasting");
        menu2(activity).performClick();

        // Waits until the invite list is on screen and its adapter has reached the three rows this
        // setup produces.
        waitUntil("the guests are listed", () -> activity.findViewById(R.id.conversation_invite_people_listview) != null
                && ((ListView) activity.findViewById(R.id.conversation_invite_people_listview)).getAdapter().getCount() == 3);
        ListView rows = (ListView) activity.findViewById(R.id.conversation_invite_people_listview);
        activity.findViewById(R.id.conversation_invite_people_invite_btn).performClick();
        // Pressing invite with no guest ticked must not create a conversation.
        assertTrue(wedding.server.rows("conversations").isEmpty());
        pick(rows, "Ben Brown");
        pick(rows, "Cleo Diaz");
        activity.findViewById(R.id.conversation_invite_people_invite_btn).performClick();

        // Success means the chat room is shown and the invite screen has been removed.
        waitUntil("the new group's chat room opens", () -> activity.getSupportFragmentManager().findFragmentByTag(MessagesFragment.FRAG_TAG) != null
                && activity.getSupportFragmentManager().findFragmentByTag(ConversationInvitePeopleFragment.FRAGTAG_CONVERSATION_INVITE_PEOPLE) == null);
        JsonObject group = wedding.server.rows("conversations").get(0);
        assertEquals("Cake tasting", group.get("title").getAsString());
        Set<String> members = new HashSet<>();
        for (JsonObject m : wedding.server.rows("conversation_members")) members.add(m.get("user_ident_code").getAsString());
        // Members are compared as sets, so order does not matter. The creator must be a member
        // besides the two invited guests.
        assertEquals(new HashSet<>(java.util.Arrays.asList(identCode(wedding.anna), identCode(wedding.ben), identCode(wedding.cleo))), members);
    }

    @Test
    public void aGroupTheServerCannotSaveIsOfferedAgain() throws Exception {
        MessagingActivity activity = wedding.openFromTimeline();
        menu2(activity).performClick();
        waitUntil("the name screen shows", () -> activity.findViewById(R.id.customGroupName) != null);
        ((EditText) activity.findViewById(R.id.customGroupName)).setText("Cake tasting");
        menu2(activity).performClick();
        waitUntil("the guests are listed", () -> activity.findViewById(R.id.conversation_invite_people_listview) != null
                && ((ListView) activity.findViewById(R.id.conversation_invite_people_listview)).getAdapter().getCount() == 3);
        pick((ListView) activity.findViewById(R.id.conversation_invite_people_listview), "Ben Brown");

        // Points the app at a loopback port where no server is listening, so the save request
        // fails.
        LocalSettings.LOCLSET_SERVER_URL = "http://127.0.0.1:1/";
        activity.findViewById(R.id.conversation_invite_people_invite_btn).performClick();
        waitUntil("the failure is shown", () -> findText(activity.getWindow().getDecorView(),
                activity.getString(R.string.messaging_invite_people_add_people_failed)) != null);
        // Restored only after the failure message is shown, so the retry below reaches the real
        // server replacement.
        LocalSettings.LOCLSET_SERVER_URL = wedding.server.url;
        // The invite screen stays open after the failure, keeping the ticked guest for a retry.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ConversationInvitePeopleFragment.FRAGTAG_CONVERSATION_INVITE_PEOPLE));

        activity.findViewById(R.id.conversation_invite_people_invite_btn).performClick();
        waitUntil("the group is saved this time", () -> activity.getSupportFragmentManager().findFragmentByTag(MessagesFragment.FRAG_TAG) != null);
        // Exactly one conversation: the failed attempt stored nothing and the retry made no
        // duplicate.
        assertEquals(1, wedding.server.rows("conversations").size());
    }

    @Test
    public void theMembersGridShowsTheMembersAndMutingReachesTheServer() throws Exception {
        // A group with both guests, synced before opening it so its chat room can be found by
        // title.
        String bridesmaids = wedding.conversation(wedding.anna, "Bridesmaids", wedding.ben, wedding.cleo);
        wedding.syncNow();
        MessagingActivity activity = wedding.openChatRoom("Bridesmaids");

        // In the chat room the same button opens the members grid.
        menu2(activity).performClick();
        waitUntil("the members are shown", () -> findText(activity.getWindow().getDecorView(), "Cleo Diaz") != null);
        assertNotNull(findText(activity.getWindow().getDecorView(), "Ben Brown"));

        CheckBox mute = (CheckBox) activity.findViewById(R.id.conversation_members_mute);
        assertFalse(mute.isChecked());
        mute.performClick();

        // The member row is read before waiting, because its ident code is the key for the local
        // lookup below.
        JsonObject annaInGroup = wedding.serverMember(bridesmaids, wedding.anna);
        // The server row is fetched again on every poll, since the mute arrives asynchronously.
        waitUntil("the server has the member muted", () -> wedding.serverMember(bridesmaids, wedding.anna).get("is_muted").getAsBoolean());
        // The local member is looked up by the server row's ident code, proving that the app and
        // the server agree on which member was muted.
        waitUntil("the member is muted here", () -> new ConversationMember().findByIdentCode(identCode(annaInGroup)).isMuted());
    }
}
