/*
 * Tests a guest's profile screen, which is opened by an intent carrying the guest id, the
 * wedding's ident code and a questionnaire flag. In the first test, Carl's answers and a photo are
 * posted to the fake server as another device would send them, and then Anna signs in and syncs.
 * Her view of Carl shows his name, hides the settings menu, and lists three About rows and one
 * photo. In the second test, Carl's own settings menu survives a save and restore through a Parcel
 * and shows again with two choices.
 */
package com.selsatix.pkk.guests;

import static com.selsatix.pkk.guests.GuestsTestSupport.id;
import static com.selsatix.pkk.guests.GuestsTestSupport.showsText;
import static com.selsatix.pkk.guests.GuestsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A guest's profile page: name, the About rows made from the questionnaire answers, and photos. */
@RunWith(RobolectricTestRunner.class)
public class GuestProfileTest {
    GuestsTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new GuestsTestSupport();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Opens the profile without launching the questionnaire and returns the resumed activity.
     */
    static GuestProfileDetailsActivity openProfile(GuestsTestSupport app, int guestId) {
        return openProfile(app, guestId, false).get();
    }

    static ActivityController<GuestProfileDetailsActivity> openProfile(GuestsTestSupport app, int guestId, boolean launchQuestionnaire) {
        // The screen reads the guest id, the wedding's ident code and whether to launch the
        // questionnaire from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestProfileDetailsActivity.class)
                .putExtra("guest_id", guestId)
                .putExtra("event_ident_code", app.wedding.get("ident_code").getAsString())
                .putExtra("launch_profile_questionnaire", launchQuestionnaire);
        return Robolectric.buildActivity(GuestProfileDetailsActivity.class, intent).setup();
    }

    /** The choices dialog the profile shows (settings or picture menu), or null. */
    static AlertDialog menu(GuestProfileDetailsActivity profile) {
        // Returns the first choice dialog fragment that has a dialog, cast to AlertDialog, or null
        // while none exists.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultiSelectChoiceDialogFragment && ((DialogFragment) f).getDialog() != null)
                return (AlertDialog) ((DialogFragment) f).getDialog();
        }
        return null;
    }

    @Test
    public void anotherGuestsProfileShowsTheirNameAnswersAndPhotos() throws Exception {
        // Carl answered the questionnaire and posted a photo from his phone.
        String carl = "usercode=" + app.carl.get("usercode").getAsString();
        // Both writes reach the server before Anna signs in, so her first sync brings in Carl's
        // answers and photo.
        app.post("memberships/" + id(app.serverMembership(app.carl)) + "/update_answers.json",
                carl + "&answer_side=0&answer_time=1&answer_relation=2&answer_bridal_party=3");
        app.post("posts.json", carl + "&post[ident_code]=CARLPHOTO1&post[event_id]=" + id(app.wedding)
                + "&post[post_type]=photo&post[media_filename]=cake.jpg");
        app.signIn(app.anna);

        final GuestProfileDetailsActivity profile = openProfile(app, id(app.carl));

        assertTrue(showsText(profile, "Carl"));
        // On another guest's profile, the settings menu is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.settingsMenu).getVisibility());
        // Polls until the About list has an adapter, since the rows are not in place at once.
        waitUntil("the About rows show", () -> {
            ListView about = (ListView) profile.findViewById(R.id.guestProfileAboutList);
            return about != null && about.getAdapter() != null;
        });
        // part of the bridal party (answer 3): its row, the details row and the relationship row
        assertEquals(3, ((ListView) profile.findViewById(R.id.guestProfileAboutList)).getAdapter().getCount());
        // The single photo is the one Carl posted as CARLPHOTO1.
        assertEquals(1, ((GridView) profile.findViewById(R.id.guestProfilePhotoGrid)).getAdapter().getCount());
    }

    @Test
    public void theSettingsMenuKeepsItsChoicesWhenTheAppComesBack() throws Exception {
        // Carl views his own profile, where the settings menu can be opened.
        app.signIn(app.carl);
        ActivityController<GuestProfileDetailsActivity> screen = openProfile(app, id(app.carl), false);
        screen.get().findViewById(R.id.settingsMenu).performClick();
        waitUntil("the settings menu shows", () -> menu(screen.get()) != null);

        // the system stops the app in the background and keeps the screen's state as a parcel
        Bundle saved = new Bundle();
        // State is saved between pause and stop, as Android does before it destroys a background
        // activity.
        screen.pause().saveInstanceState(saved).stop().destroy();
        // Writing the bundle to a Parcel and reading it back keeps only state that survives
        // parcelling. The app's class loader lets any of the app's own Parcelable classes be
        // rebuilt.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(GuestProfileDetailsActivity.class.getClassLoader());
        // A new activity with the same intent is created from the restored bundle, as after the
        // process is killed.
        GuestProfileDetailsActivity profile = Robolectric.buildActivity(GuestProfileDetailsActivity.class, screen.getIntent()).setup(restored).get();

        waitUntil("the menu shows again", () -> menu(profile) != null);
        // The restored menu must show both of its choices again.
        assertEquals(2, menu(profile).getListView().getAdapter().getCount());
    }
}
