/*
 * Anna, the bride, is signed in before each test. The first test invites Ben as fiance through the
 * first item of the fiance menu. It waits until the fake server links him, then signs Anna in
 * again on a new list screen and disconnects him. The second test shows that a malformed address
 * keeps the dialog open with an error and sends nothing. shown finds a dialog fragment by tag only
 * while its dialog is showing, and menu finds the choice dialog by its type.
 */
package com.selsatix.pkk.guests;

import static com.selsatix.pkk.guests.GuestsTestSupport.id;
import static com.selsatix.pkk.guests.GuestsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.ui.activities.GuestListActivity;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bride invites her fiance as a second admin from the guest list, and disconnects him again. */
@RunWith(RobolectricTestRunner.class)
public class FianceAdminTest {
    GuestsTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new GuestsTestSupport();
        // Signing in syncs the wedding into the local database, and fails the test if that first
        // sync fails.
        app.signIn(app.anna);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns null when the fragment is absent, has no dialog yet, or its dialog is hidden, so
     * waitUntil can poll it.
     */
    static DialogFragment shown(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    static void chooseFromFianceMenu(final GuestListActivity list) throws Exception {
        // Tapping the fiance picture opens the menu; its first item is taken, which is the invite
        // before Ben is linked and the disconnect after.
        list.findViewById(R.id.fianceImgProfile).performClick();
        waitUntil("the fiance menu shows", () -> menu(list) != null);
        ((AlertDialog) menu(list).getDialog()).getListView().performItemClick(null, 0, 0);
    }

    static DialogFragment menu(FragmentActivity activity) {
        // Returns the first choice dialog fragment that already has a dialog, in the fragment
        // manager's order.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MultiSelectChoiceDialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        return null;
    }

    @Test
    public void theFianceIsInvitedByEmailAndDisconnectedAgain() throws Exception {
        ActivityController<GuestListActivity> listScreen = Robolectric.buildActivity(GuestListActivity.class).setup();
        final GuestListActivity list = listScreen.get();
        chooseFromFianceMenu(list);
        waitUntil("the invite dialog shows", () -> shown(list, "fianceAdminInvite") != null);
        DialogFragment invite = shown(list, "fianceAdminInvite");
        ((EditText) invite.getView().findViewById(R.id.fianceInviteEmail)).setText("ben@example.com");
        invite.getView().findViewById(R.id.fianceInviteSend).performClick();

        // The fake server's event must hold Ben's id as fiance_id, and the local event must hold
        // the address typed.
        waitUntil("the server links Ben", () -> app.serverEvent().get("fiance_id").getAsInt() == id(app.ben));
        assertEquals("ben@example.com", Event.findEventById(id(app.wedding)).getFianceEmail());

        // Ben's link arrives with the next sync; the fiance menu now offers to disconnect him.
        listScreen.pause().stop().destroy();
        // Signing in again runs the sync that brings Ben's link into the local event, so the new
        // screen's menu offers disconnect.
        app.signIn(app.anna);
        final GuestListActivity again = Robolectric.buildActivity(GuestListActivity.class).setup().get();
        chooseFromFianceMenu(again);
        waitUntil("the disconnect dialog shows", () -> shown(again, "fianceAdminDisconnect") != null);
        ((AlertDialog) shown(again, "fianceAdminDisconnect").getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // After disconnect, the server's fiance_id is back to 0, the local event agrees, and the
        // server event has no fiance_email key.
        waitUntil("the server unlinks Ben", () -> app.serverEvent().get("fiance_id").getAsInt() == 0);
        assertEquals(0, Event.findEventById(id(app.wedding)).getFianceId());
        assertFalse(app.serverEvent().has("fiance_email"));
    }

    @Test
    public void anInvalidAddressIsNotSent() throws Exception {
        final GuestListActivity list = Robolectric.buildActivity(GuestListActivity.class).setup().get();
        chooseFromFianceMenu(list);
        waitUntil("the invite dialog shows", () -> shown(list, "fianceAdminInvite") != null);
        DialogFragment invite = shown(list, "fianceAdminInvite");
        EditText email = (EditText) invite.getView().findViewById(R.id.fianceInviteEmail);
        // Not a valid address, so the send click must be refused.
        email.setText("ben at example");
        invite.getView().findViewById(R.id.fianceInviteSend).performClick();

        // The same dialog is still showing, the field carries an error, and the server event never
        // gained fiance_email.
        assertEquals(invite, shown(list, "fianceAdminInvite"));
        assertFalse(email.getError() == null);
        assertFalse(app.serverEvent().has("fiance_email"));
    }
}
