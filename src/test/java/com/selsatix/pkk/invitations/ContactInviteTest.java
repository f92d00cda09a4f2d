/*
 * Runs the guest list's invite action through the contact import screen, for e-mail and for SMS,
 * and follows the invites to the fake server. inviteBy signs in, opens the guest list, picks a
 * choice, captures the for-result intent and builds the import activity from it. It keeps both
 * controllers and the request intent in fields so a test can later hand the result back to the
 * guest list. pick taps rows and presses Next. The tests then check the result, the sent SMS and
 * the server rows, running background services until the invites arrive.
 */
package com.selsatix.pkk.invitations;

import static com.selsatix.pkk.guests.GuestsTestSupport.id;
import static com.selsatix.pkk.guests.GuestsTestSupport.showsText;
import static com.selsatix.pkk.guests.GuestsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.guests.GuestsTestSupport;
import com.selsatix.pkk.ui.activities.ContactImportActivity;
import com.selsatix.pkk.ui.activities.GuestListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Inviting guests from the phone's contacts, from the guest list's invite action. */
@RunWith(RobolectricTestRunner.class)
public class ContactInviteTest {
    GuestsTestSupport app;
    FakeContactsProvider phoneContacts;
    /**
     * Set by inviteBy; they are read when a test replays the import result into the guest list.
     */
    ActivityController<GuestListActivity> guestListScreen;
    ActivityController<ContactImportActivity> importScreen;
    GuestListActivity guestList;
    Intent importRequest;

    @Before
    public void setUp() throws Exception {
        app = new GuestsTestSupport();
        // Three contacts in this order become rows 0 to 2 of the contact list.
        phoneContacts = FakeContactsProvider.install()
                .add("Dora Diaz", "dora@example.com", "+15550101")
                .add("Eve Evans", "eve@example.com", "+15550102")
                .add("Finn Fox", "finn@example.com", "+15550103");
    }

    @After
    public void tearDown() {
        phoneContacts.shutdown();
        app.stop();
    }

    /** The guest list's invite action, then e-mail (0) or SMS (1); returns the contact import screen. */
    ContactImportActivity inviteBy(int choice) throws Exception {
        app.signIn(app.anna);
        guestListScreen = Robolectric.buildActivity(GuestListActivity.class).setup();
        guestList = guestListScreen.get();
        guestList.findViewById(R.id.inviteGuests).performClick();
        waitUntil("the e-mail or SMS question shows", () -> choices() != null);
        ((AlertDialog) choices().getDialog()).getListView().performItemClick(null, choice, choice);
        ShadowActivity.IntentForResult started = shadowOf(guestList).getNextStartedActivityForResult();
        // The import must be started for result with request code 1006; its intent is kept in
        // importRequest for receiveResult later.
        assertEquals(1006, started.requestCode);
        importRequest = started.intent;
        // The guest list is paused and stopped before the import screen is built, since the new
        // screen covers it.
        guestListScreen.pause().stop();
        importScreen = Robolectric.buildActivity(ContactImportActivity.class, started.intent).setup();
        return importScreen.get();
    }

    DialogFragment choices() {
        DialogFragment d = (DialogFragment) guestList.getSupportFragmentManager().findFragmentByTag("MultiSelectChoiceInviteByEmailOrSms");
        // The fragment counts as shown only once its Dialog exists, so callers never act on a
        // fragment still being created.
        return d != null && d.getDialog() != null ? d : null;
    }

    static ListView contacts(ContactImportActivity screen) {
        return (ListView) screen.findViewById(R.id.select_guests_contact_list_contact_data_list_view);
    }

    static void pick(ContactImportActivity screen, int... rows) {
        // Each index goes through the ListView's item click, then Next sends the picks.
        for (int row : rows) contacts(screen).performItemClick(null, row, row);
        screen.findViewById(R.id.select_guests_contact_list_next_button).performClick();
    }

    List<String> serverInvites(String table, String field) {
        List<String> sent = new ArrayList<>();
        // Collects one field from every row of the given table.
        for (JsonObject invite : app.server.rows(table)) sent.add(invite.get(field).getAsString());
        return sent;
    }

    @Test
    public void emailInvitesToTwoOfThreeContactsReachTheServerAndTheGuestListReportsThem() throws Exception {
        ContactImportActivity screen = inviteBy(0);
        screen.findViewById(R.id.contactImportSourceAddressBook).performClick();
        waitUntil("the contacts show", () -> contacts(screen) != null && contacts(screen).getAdapter().getCount() == 3);
        // Rows 0 and 2 are the first and third contacts, whose addresses are checked below.
        pick(screen, 0, 2);

        assertTrue(screen.isFinishing());
        // The screen must finish with result code 10060 and an invitationsSentCount extra of 2.
        assertEquals(10060, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getIntExtra("invitationsSentCount", 0));
        importScreen.pause().stop().destroy();
        // The result is replayed with the kept request intent before the guest list resumes, so
        // its handler runs on the way back.
        shadowOf(guestList).receiveResult(importRequest, 10060, result);
        guestListScreen.restart().start().resume();
        // The confirmation text is the plural resource at quantity 2, with 2 also as its format
        // argument.
        assertTrue(showsText(guestList, guestList.getResources().getQuantityString(R.plurals.confirm_invites_sent, 2, 2)));

        app.runServicesUntil("both invites reach the server", () -> app.server.rows("event_email_invites").size() == 2);
        List<String> emails = serverInvites("event_email_invites", "email");
        assertTrue(emails.contains("dora@example.com"));
        assertTrue(emails.contains("finn@example.com"));
        // Every invite row must carry the wedding event, the inviting user and the GuestsScreen
        // source.
        for (JsonObject invite : app.server.rows("event_email_invites")) {
            assertEquals(id(app.wedding), invite.get("event_id").getAsInt());
            assertEquals(id(app.anna), invite.get("user_id").getAsInt());
            assertEquals("GuestsScreen", invite.get("invite_sent_from").getAsString());
        }
    }

    @Test
    public void phoneInvitesSendTheSmsAndReachTheServer() throws Exception {
        ContactImportActivity screen = inviteBy(1);
        // In SMS mode the contacts show without tapping any source.
        waitUntil("the contacts show", () -> contacts(screen).getAdapter().getCount() == 3);
        pick(screen, 0, 1);

        assertTrue(screen.isFinishing());
        // The couple's invite text carries the wedding's invite code.
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains("(invite code ANNABEN)"));
        assertEquals("+15550102", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        app.runServicesUntil("both invites reach the server", () -> app.server.rows("event_phone_invites").size() == 2);
        List<String> numbers = serverInvites("event_phone_invites", "phone_number");
        assertTrue(numbers.contains("+15550101"));
        assertTrue(numbers.contains("+15550102"));
    }

    @Test
    public void searchingNarrowsTheList() throws Exception {
        ContactImportActivity screen = inviteBy(1);
        waitUntil("the contacts show", () -> contacts(screen).getAdapter().getCount() == 3);
        ((EditText) screen.findViewById(R.id.select_guests_contact_list_search_input)).setText("EV");
        waitUntil("the search narrows the list", () -> contacts(screen).getAdapter().getCount() == 1);
        assertEquals("Eve Evans", ((com.selsatix.pkk.models.Contact) contacts(screen).getAdapter().getItem(0)).getName());
    }
}
