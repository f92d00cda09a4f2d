/*
 * Robolectric tests of the event details screen, reached by clicking its button on the logistics
 * screen, covering display, adding, deleting, rejection by the server and empty input. Each test
 * builds a fresh LogisticsTestSupport, which signs a user in with an event stored both on the fake
 * server and locally, and stops it afterwards. Tests drive the screen through its dialogs, idle
 * the main looper, then check the local database through the DAO and the server's rows, waiting on
 * conditions where the work finishes later.
 */
package com.selsatix.pkk.logistics;

import static com.selsatix.pkk.logistics.LogisticsTestSupport.showsText;
import static com.selsatix.pkk.logistics.LogisticsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatix.pkk.Globals;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.EventDetail;
import com.selsatix.pkk.ui.activities.EventDetailsActivity;
import com.selsatix.pkk.ui.activities.LogisticsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

    private LogisticsTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new LogisticsTestSupport();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Opens logistics, clicks the event details button and opens the activity that click started;
     * startNext fails the test unless that activity is EventDetailsActivity.
     */
    private EventDetailsActivity openFromLogistics() {
        LogisticsActivity logistics = app.open(LogisticsActivity.class);
        logistics.findViewById(R.id.logistics_btn_event_details).performClick();
        return app.startNext(EventDetailsActivity.class);
    }

    /**
     * Returns local rows whose title matches exactly, so callers pass the upper-cased form for
     * details added through the dialog.
     */
    private static List<EventDetail> storedDetails(String title) throws Exception {
        return Globals.getDbHelper2().getPkkDao(EventDetail.class).queryForEq("title", title);
    }

    /** Types a title into the "add an event" dialog and saves it. */
    private static void addDetail(EventDetailsActivity activity, String title) {
        activity.findViewById(R.id.btnAddEventDtl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.eventDetailTitle)).setText(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive click before the caller goes
        // on to assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheEventsDetailsAndTheCountdown() throws Exception {
        // Seeded only in the local database, not on the server.
        EventDetail venue = new EventDetail(app.event.getId(), "Ceremony");
        venue.setLocationName("Old Chapel");
        venue.saveToDatabase();

        EventDetailsActivity activity = openFromLogistics();
        // The title is expected upper-cased, and the couple's names come from the first names the
        // support sets on the event.
        waitUntil("the details show", () -> showsText(activity, "CEREMONY") && showsText(activity, "Anna & Ben"));
        TextView countdown = (TextView) activity.findViewById(R.id.count_down_view);
        assertFalse(countdown.getText().toString().isEmpty());
        assertEquals(activity.getString(R.string.until_we_say_i_dos),
                ((TextView) activity.findViewById(R.id.upcoming_event_info)).getText().toString());
    }

    @Test
    public void aNewDetailIsSavedAndAppears() throws Exception {
        // Titles are stored and shown upper-cased.
        EventDetailsActivity activity = openFromLogistics();
        addDetail(activity, "Reception");

        waitUntil("the server has the detail", () -> app.serverRow("event_details", "title", "RECEPTION") != null);
        // The server row must carry the signed-in event's id as its event_id.
        assertEquals(app.event.getId().intValue(), app.serverRow("event_details", "title", "RECEPTION").get("event_id").getAsInt());
        assertEquals(1, storedDetails("RECEPTION").size());
        waitUntil("the detail shows", () -> showsText(activity, "RECEPTION"));
    }

    @Test
    public void aDeletedDetailIsGoneOnTheServer() throws Exception {
        EventDetail brunch = new EventDetail(app.event.getId(), "Brunch");
        // Saved on the server as well as locally, so the delete has a server row to mark; the
        // server keeps the title's original case while the screen shows it upper-cased.
        brunch.saveToServerAndDatabase(null);
        waitUntil("the server has the detail", () -> app.serverRow("event_details", "title", "Brunch") != null);

        EventDetailsActivity activity = openFromLogistics();
        waitUntil("the detail shows", () -> showsText(activity, "BRUNCH"));
        activity.findViewById(R.id.btnDeleteEventDetail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server marks the row with is_deleted instead of removing it, while the local row is
        // removed.
        waitUntil("the server deletes it", () -> app.serverRow("event_details", "title", "Brunch").get("is_deleted").getAsBoolean());
        assertTrue(storedDetails("Brunch").isEmpty());
    }

    @Test
    public void aDetailTheServerRejectsIsRolledBackLocally() throws Exception {
        // A wedding the server does not know: it answers the save with "errors".
        app.event.setId(9999);
        app.event.saveToDatabase();
        EventDetailsActivity activity = openFromLogistics();
        // Holding the server's lock keeps its answer back until the local copy has been checked.
        synchronized (app.server) {
            addDetail(activity, "Rehearsal");
            // Inside the lock the detail must already exist locally, showing it is written before
            // the server answers; once the lock is released the rollback removes it.
            assertEquals(1, storedDetails("REHEARSAL").size());
        }
        waitUntil("the local copy is rolled back", () -> storedDetails("REHEARSAL").isEmpty());
    }

    @Test
    public void aDetailWithAnEmptyTitleIsRefused() throws Exception {
        EventDetailsActivity activity = openFromLogistics();
        addDetail(activity, "");

        // Neither the local database nor the server receives a row, so the refusal happens before
        // any save.
        assertEquals("No name entered", ShadowToast.getTextOfLatestToast());
        assertTrue(Globals.getDbHelper2().getPkkDao(EventDetail.class).queryForAll().isEmpty());
        assertTrue(app.server.rows("event_details").isEmpty());
    }
}
