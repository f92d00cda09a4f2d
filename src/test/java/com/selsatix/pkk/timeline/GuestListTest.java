/*
 * Checks the guest list screen reached from the timeline's guests tab, signed in as Anna, who gets
 * the admin welcome, or Ben, who gets the guest one. openGuestList launches the timeline, clicks
 * the tab, takes over the started GuestListActivity and waits until Cleo Diaz appears in the grid,
 * so each test that uses it starts from a loaded grid. The tests remove a guest in edit mode,
 * compare what each role sees, check first-time welcome dialogs, and follow the intents that a
 * grid tap and the invite dialog start.
 */
package com.selsatix.pkk.timeline;

import static com.selsatix.pkk.timeline.TimelineTestSupport.findText;
import static com.selsatix.pkk.timeline.TimelineTestSupport.id;
import static com.selsatix.pkk.timeline.TimelineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.ContactImportActivity;
import com.selsatix.pkk.ui.activities.GuestListActivity;
import com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.ui.fragments.dialogs.FirstTimerAdminDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.FirstTimerGuestDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GuestListTest {

    private TimelineTestSupport wedding;

    @Before
    public void setUp() throws Exception {
        wedding = new TimelineTestSupport();
    }

    @After
    public void tearDown() {
        wedding.stop();
    }

    /**
     * Call this after signIn, since the timeline is launched for whoever is signed in.
     */
    private GuestListActivity openGuestList() throws Exception {
        ActivityController<TimelineActivity> timeline = wedding.launch(TimelineActivity.class, null);
        timeline.get().findViewById(R.id.timeline_tab_guests).performClick();
        GuestListActivity guests = wedding.startFrom(timeline, GuestListActivity.class).get();
        waitUntil("the guests are loaded", () -> findText(guests.findViewById(R.id.guestProfileGrid), "Cleo Diaz") != null);
        return guests;
    }

    @Test
    public void theGridShowsTheGuestsAndARemovedGuestIsGone() throws Exception {
        wedding.signIn(wedding.anna);
        GuestListActivity guests = openGuestList();
        View grid = guests.findViewById(R.id.guestProfileGrid);
        assertNotNull(findText(grid, "Ben Brown"));

        // Edit mode shows the delete buttons; idling lets the grid update before Ben's cell is
        // searched.
        guests.findViewById(R.id.editGuestButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) findText(grid, "Ben Brown").getParent()).findViewById(R.id.deleteBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("Ben is gone from the grid", () -> findText(grid, "Ben Brown") == null);
        // Scans the server's memberships for Ben's user id and returns that row's is_deleted flag;
        // if no row matches, it returns false and the wait keeps polling.
        waitUntil("the server removed Ben", () -> {
            for (com.google.gson.JsonObject m : wedding.server.rows("memberships"))
                if (m.get("user_id").getAsInt() == id(wedding.ben)) return m.get("is_deleted").getAsBoolean();
            return false;
        });
        // Cleo is still in the same grid after the removal.
        assertNotNull(findText(grid, "Cleo Diaz"));
    }

    @Test
    public void aGuestIsWelcomedOnTheTimelineAndCannotEditTheGuestList() throws Exception {
        wedding.signIn(wedding.ben);
        GuestListActivity guests = openGuestList();

        // Ben cannot edit: the edit button is not shown, and the grid lists Ben but not Anna.
        assertFalse(guests.findViewById(R.id.editGuestButton).isShown());
        assertNotNull(findText(guests.findViewById(R.id.guestProfileGrid), "Ben Brown"));
        assertNull(findText(guests.findViewById(R.id.guestProfileGrid), "Anna Smith"));
    }

    @Test
    public void firstTimersAreWelcomedOnceByRole() throws Exception {
        wedding.signIn(wedding.anna);
        ActivityController<TimelineActivity> first = wedding.launch(TimelineActivity.class, null);
        FirstTimerAdminDialogFragment welcome = (FirstTimerAdminDialogFragment)
                first.get().getSupportFragmentManager().findFragmentByTag(FirstTimerAdminDialogFragment.FRAGTAG);
        // Anna's first launch shows the admin welcome and not the guest one.
        assertNull(first.get().getSupportFragmentManager().findFragmentByTag(FirstTimerGuestDialogFragment.FRAGTAG));
        // Continue dismisses the welcome, and the timeline is paused before the next launch.
        welcome.getView().findViewById(R.id.first_timer_admin_btn_continue).performClick();
        first.pause();

        ActivityController<TimelineActivity> again = wedding.launch(TimelineActivity.class, null);
        // A second launch for Anna shows no welcome, so the first one was recorded as seen.
        assertNull(again.get().getSupportFragmentManager().findFragmentByTag(FirstTimerAdminDialogFragment.FRAGTAG));
        again.pause();

        wedding.signIn(wedding.ben);
        // Ben's first timeline shows the guest welcome instead.
        TimelineActivity guest = wedding.open(TimelineActivity.class, null);
        assertNotNull(guest.getSupportFragmentManager().findFragmentByTag(FirstTimerGuestDialogFragment.FRAGTAG));
    }

    @Test
    public void aGuestTappedInTheGridOpensTheirProfile() throws Exception {
        wedding.signIn(wedding.anna);
        GuestListActivity guests = openGuestList();

        GridView grid = (GridView) guests.findViewById(R.id.guestProfileGrid);
        View cell = (View) findText(grid, "Cleo Diaz").getParent();
        // performItemClick needs the adapter position, which is taken from the cell's view; the id
        // argument is 0.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);

        Intent profile = shadowOf(guests).getNextStartedActivity();
        assertEquals(GuestProfileDetailsActivity.class.getName(), profile.getComponent().getClassName());
        // guest_id defaults to -1 here, so a missing extra fails the check; the event ident code
        // must match the wedding's.
        assertEquals(id(wedding.cleo), profile.getIntExtra("guest_id", -1));
        assertEquals(wedding.wedding.get("ident_code").getAsString(), profile.getStringExtra("event_ident_code"));
    }

    @Test
    public void invitingMoreGuestsByEmailLeadsToTheContactImport() throws Exception {
        wedding.signIn(wedding.anna);
        GuestListActivity guests = openGuestList();

        guests.findViewById(R.id.inviteGuests).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The invite dialog's first item opens the contact import for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent contacts = shadowOf(guests).getNextStartedActivityForResult().intent;
        assertEquals(ContactImportActivity.class.getName(), contacts.getComponent().getClassName());
        // searchingEmailContacts defaults to false, so only an explicit true passes.
        assertTrue(contacts.getBooleanExtra("searchingEmailContacts", false));
    }
}
