/*
 * Checks the rules of the contact import. A signed-in guest is offered SMS only, a mail provider's
 * contacts arrive through the sign-in WebView's callback URL, and Next with nothing picked does
 * nothing while Back returns to the source buttons. Before each test a FakeContactsProvider is
 * installed with one phone contact; it is shut down before the app stops. openEmailImport builds
 * the import screen directly with the extras the guest list sends: the e-mail mode flag and the
 * source screen name.
 */
package com.selsatix.pkk.invitations;

import static com.selsatix.pkk.guests.GuestsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.guests.GuestsTestSupport;
import com.selsatix.pkk.models.Contact;
import com.selsatix.pkk.ui.activities.ContactImportActivity;
import com.selsatix.pkk.ui.activities.GuestListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the contact import: who may e-mail, where contacts come from, Next and Back. */
@RunWith(RobolectricTestRunner.class)
public class ContactImportRulesTest {
    GuestsTestSupport app;
    FakeContactsProvider phoneContacts;

    @Before
    public void setUp() throws Exception {
        app = new GuestsTestSupport();
        // The single phone contact is the one that the address-book test expects to see listed.
        phoneContacts = FakeContactsProvider.install().add("Dora Diaz", "dora@example.com", "+15550101");
    }

    @After
    public void tearDown() {
        phoneContacts.shutdown();
        app.stop();
    }

    static ContactImportActivity openEmailImport() {
        // searchingEmailContacts turns on the e-mail mode, and inviteSentFromSourceScreen names
        // the screen the invite came from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactImportActivity.class)
                .putExtra("searchingEmailContacts", true).putExtra("inviteSentFromSourceScreen", "GuestsScreen");
        return Robolectric.buildActivity(ContactImportActivity.class, intent).setup().get();
    }

    static ListView contacts(ContactImportActivity screen) {
        return (ListView) screen.findViewById(R.id.select_guests_contact_list_contact_data_list_view);
    }

    @Test
    public void aGuestMayInviteBySmsOnly() throws Exception {
        app.signIn(app.carl);
        final GuestListActivity list = Robolectric.buildActivity(GuestListActivity.class).setup().get();
        list.findViewById(R.id.inviteGuests).performClick();
        // The choices live in a DialogFragment under this tag, which is added asynchronously after
        // the tap.
        waitUntil("the invite choices show", () -> list.getSupportFragmentManager().findFragmentByTag("MultiSelectChoiceInviteByEmailOrSms") != null);
        AlertDialog choices = (AlertDialog) ((DialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag("MultiSelectChoiceInviteByEmailOrSms")).getDialog();
        // A single entry, the localized SMS label, means the e-mail choice is not offered to this
        // user.
        assertEquals(1, choices.getListView().getAdapter().getCount());
        assertEquals(list.getString(R.string.sms), choices.getListView().getAdapter().getItem(0));
    }

    @Test
    public void aMailProvidersContactsComeFromItsSignInPage() throws Exception {
        app.signIn(app.anna);
        final ContactImportActivity screen = openEmailImport();
        screen.findViewById(R.id.contactImportSourceGmail).performClick();
        WebView signIn = (WebView) screen.findViewById(R.id.contactImportSourceWebView);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        // The sign-in WebView is shown and loads the fake server's contacts page for the provider.
        assertEquals(app.server.url + "contacts/gmail", shadowOf(signIn).getLastLoadedUrl());

        // the provider sends the browser back to its callback page, which holds the contacts
        assertTrue(shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, app.server.url + "contacts/gmail/oauth2callback.json?code=ok"));
        waitUntil("the picker shows the phone's and the provider's contacts",
                () -> contacts(screen) != null && contacts(screen).getAdapter().getCount() == 4);
        Contact first = (Contact) contacts(screen).getAdapter().getItem(0);
        // The first row has an e-mail address.
        assertNotNull(first.getEmail());
    }

    @Test
    public void nextNeedsAGuestAndBackReturnsToTheSources() throws Exception {
        app.signIn(app.anna);
        ContactImportActivity screen = openEmailImport();
        screen.findViewById(R.id.contactImportSourceAddressBook).performClick();
        waitUntil("the contacts show", () -> contacts(screen) != null && contacts(screen).getAdapter().getCount() == 1);

        // No contact is picked, so Next must leave the screen open.
        screen.findViewById(R.id.select_guests_contact_list_next_button).performClick();
        assertFalse(screen.isFinishing());

        // Back from the contact list returns to the source buttons inside the same activity: the
        // list view is gone and the screen is not finishing.
        screen.onBackPressed();
        waitUntil("the sources show again", () -> screen.findViewById(R.id.contactImportSourceAddressBook) != null);
        assertNull(contacts(screen));
        assertFalse(screen.isFinishing());
    }
}
