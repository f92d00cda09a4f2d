/*
 * Runs the settings screen for Anna, whom setUp signs in. The notification list toggles a setting
 * saved on the server, logout clears local data and the session, and the Facebook section shows
 * the Facebook session and ends it. Screens are opened through the support's launch and open
 * helpers, and an earlier screen is paused before the next one opens.
 */
package com.selsatix.pkk.timeline;

import static com.selsatix.pkk.timeline.TimelineTestSupport.answerFacebookLogin;
import static com.selsatix.pkk.timeline.TimelineTestSupport.findText;
import static com.selsatix.pkk.timeline.TimelineTestSupport.id;
import static com.selsatix.pkk.timeline.TimelineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.activities.FacebookPublishPermissionRequestActivity;
import com.selsatix.pkk.ui.activities.SettingsActivity;
import com.selsatix.pkk.ui.activities.SplashPageActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private TimelineTestSupport wedding;

    @Before
    public void setUp() throws Exception {
        wedding = new TimelineTestSupport();
        wedding.signIn(wedding.anna);
    }

    @After
    public void tearDown() {
        wedding.stop();
    }

    @Test
    public void aNotificationSettingTurnedOffIsSavedOnTheServer() throws Exception {
        ActivityController<TimelineActivity> timeline = wedding.launch(TimelineActivity.class, null);
        // The drawer's settings item starts SettingsActivity; that intent is captured and the
        // timeline paused, so settings opens from it.
        timeline.get().findViewById(R.id.nav_drawer_settings).performClick();
        Intent next = shadowOf(timeline.get()).getNextStartedActivity();
        timeline.pause();
        SettingsActivity settings = wedding.open(SettingsActivity.class, next);

        settings.findViewById(R.id.settings_notifications).performClick();
        // The list comes from the server, so the New post row exists only after it loads; the row
        // that holds the toggle is its parent.
        waitUntil("the server's settings are listed", () -> findText(settings.findViewById(R.id.settings_container), "New post") != null);
        View row = (View) findText(settings.findViewById(R.id.settings_container), "New post").getParent();
        row.findViewById(R.id.row_settings_notification_toggle).performClick();

        // Turning the setting off adds a no_new_post key to Anna's server user row; only the key's
        // presence is checked.
        waitUntil("the server saved it", () -> wedding.serverRow("users", "id", String.valueOf(id(wedding.anna))).has("no_new_post"));
    }

    @Test
    public void logoutClearsTheDatabaseAndTheSession() throws Exception {
        // Ben's post gives the local database a row that logout must delete; Anna is signed in
        // again before settings opens.
        JsonObject post = wedding.post(wedding.ben, "note", "Bye for now");
        wedding.signIn(wedding.anna);
        SettingsActivity settings = wedding.open(SettingsActivity.class, null);

        settings.findViewById(R.id.settings_logout).performClick();
        // Confirms the logout dialog; idling runs the work it queues on the main thread.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logout starts the splash page and leaves no events, no post, user id 0 and no current
        // user in the session.
        assertEquals(SplashPageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Event.getAll().isEmpty());
        assertNull(Post.getPostById(id(post)));
        assertEquals(0, PkkSharedPreferencesUtils.getUserId());
        assertNull(wedding.session.getCurrentUser());
    }

    @Test
    public void theFacebookSettingsDisconnectTheSession() throws Exception {
        ActivityController<FacebookPublishPermissionRequestActivity> permission = wedding.launch(FacebookPublishPermissionRequestActivity.class, null);
        // Answers the Facebook login with a token, so the permission screen leaves an open
        // session.
        answerFacebookLogin(permission.get(), "fb-token-anna");
        permission.pause();
        SettingsActivity settings = wedding.open(SettingsActivity.class, null);

        settings.findViewById(R.id.settings_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = (TextView) settings.findViewById(R.id.facebook_settings_status);
        // The status text must start with the connected string; startsWith allows more text after
        // it.
        assertTrue(status.getText().toString().startsWith(settings.getString(R.string.facebook_settings_connected)));
        // Disconnect changes the status to not connected and closes the active session.
        settings.findViewById(R.id.facebook_settings_disconnect).performClick();

        assertTrue(status.getText().toString().startsWith(settings.getString(R.string.facebook_settings_not_connected)));
        assertFalse(Session.getActiveSession().isOpened());
    }
}
