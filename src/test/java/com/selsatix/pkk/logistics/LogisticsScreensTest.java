/*
 * Robolectric tests of screens opened for the signed-in event that LogisticsTestSupport sets up.
 * They check that an inspiration tile starts a web view with its title and address, that the
 * concierge button shows a hint dialog fragment, that saving an edited event finishes with
 * RESULT_OK and updates the server, and that typed edits survive a pause and resume. Each test
 * gets a fresh support object and stops it afterwards.
 */
package com.selsatix.pkk.logistics;

import static com.selsatix.pkk.logistics.LogisticsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.EditEventActivity;
import com.selsatix.pkk.ui.activities.InspirationActivity;
import com.selsatix.pkk.ui.activities.LogisticsActivity;
import com.selsatix.pkk.ui.activities.SimpleWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogisticsScreensTest {

    private LogisticsTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new LogisticsTestSupport();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void anInspirationLinkOpensInAWebView() {
        InspirationActivity inspiration = app.open(InspirationActivity.class);
        inspiration.findViewById(R.id.FlPostPlanning).performClick();

        SimpleWebViewActivity web = app.startNext(SimpleWebViewActivity.class);
        // The tile's display name reaches the web view screen as the displayName intent extra.
        assertEquals("PLANNING TIPS", web.getIntent().getStringExtra("displayName"));
        assertEquals("http://www.weddingpartyapp.com/blog/category/planning-tips-and-tricks/",
                shadowOf((WebView) web.findViewById(R.id.browser)).getLastLoadedUrl());
    }

    @Test
    public void theConciergeHintShows() {
        LogisticsActivity logistics = app.open(LogisticsActivity.class);
        logistics.findViewById(R.id.logistics_btn_concierge).performClick();
        // Fragment transactions are committed later by default; executing them now makes the
        // tagged dialog fragment findable.
        logistics.getSupportFragmentManager().executePendingTransactions();

        DialogFragment hint = (DialogFragment) logistics.getSupportFragmentManager().findFragmentByTag("conciergeHint");
        assertTrue(hint.getDialog().isShowing());
        assertTrue(LogisticsTestSupport.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                logistics.getString(R.string.concierge_hint_message)));
    }

    @Test
    public void editingTheEventSavesItAndReturnsOk() throws Exception {
        EditEventActivity edit = app.open(EditEventActivity.class);
        EditText partner = (EditText) edit.findViewById(R.id.edtFianceName);
        // The form fills from the stored event, so the test waits for the partner's name before
        // typing over it.
        waitUntil("the form is filled", () -> "Ben".equals(partner.getText().toString()));
        partner.setText("Benjamin Stone");
        edit.findViewById(R.id.edit_event_save_btn).performClick();

        waitUntil("the event is saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The server's fiance_first_name holds only the first word of the entered text: "Benjamin"
        // from "Benjamin Stone".
        assertEquals("Benjamin", app.serverRow("events", "id", "" + app.event.getId()).get("fiance_first_name").getAsString());
    }

    @Test
    public void editsSurviveLeavingTheScreenToPickACoverPhoto() throws Exception {
        EditEventActivity edit = app.open(EditEventActivity.class);
        EditText partner = (EditText) edit.findViewById(R.id.edtFianceName);
        waitUntil("the form is filled", () -> "Ben".equals(partner.getText().toString()));
        partner.setText("Benjamin Stone");
        // The gallery covers the screen and hands it back.
        app.top().pause().resume();
        // The same view instance is read after pause and resume, so this checks the activity kept
        // the typed text without being recreated.
        assertEquals("Benjamin Stone", partner.getText().toString());
    }
}
