/*
 * Drives the profile-photo flow end to end under Robolectric: a JPEG written to a temporary folder
 * is handed back as the gallery pick, then the test checks the local user row, the profile screen
 * and the fake server. Each test signs in on a fresh GuestsTestSupport and stops it afterwards.
 * The profile controller is paused and stopped before the image screen is built from its intent,
 * and restarted once that screen is destroyed, so both activities go through the lifecycle they
 * would have on a device.
 */
package com.selsatix.pkk.guests;

import static com.selsatix.pkk.guests.GuestsTestSupport.id;
import static com.selsatix.pkk.guests.GuestsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity;
import com.selsatix.pkk.ui.activities.SetProfileImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A new profile photo, picked from the gallery on one's own profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileImageTest {
    /**
     * Creates the picked photo for each test and deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    GuestsTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new GuestsTestSupport();
        app.signIn(app.carl);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aPickedPhotoBecomesTheProfileImageAndIsUploaded() throws Exception {
        // A real 1200×900 JPEG at quality 90 gives the image screen decodable data rather than an
        // empty file.
        File photo = tmp.newFile("me.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        ActivityController<GuestProfileDetailsActivity> profileScreen = GuestProfileTest.openProfile(app, id(app.carl), false);
        final GuestProfileDetailsActivity profile = profileScreen.get();
        // The change-photo control opens a menu whose item 0 is the gallery choice.
        profile.findViewById(R.id.profilePicChange).performClick();
        waitUntil("the picture menu shows", () -> GuestProfileTest.menu(profile) != null);
        GuestProfileTest.menu(profile).getListView().performItemClick(null, 0, 0);   // from the gallery

        // Robolectric records the started intent instead of launching it, so the test builds the
        // next activity itself from that same intent.
        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(SetProfileImageActivity.class.getName(), opened.getComponent().getClassName());
        profileScreen.pause().stop();
        ActivityController<SetProfileImageActivity> setImageScreen = Robolectric.buildActivity(SetProfileImageActivity.class, opened).setup();
        SetProfileImageActivity setImage = setImageScreen.get();
        // The image screen asks for an ACTION_PICK result during setup; receiveResult answers it
        // with the temporary file's URI as if the gallery had returned it.
        ShadowActivity.IntentForResult gallery = shadowOf(setImage).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(setImage).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertTrue(setImage.isFinishing());
        // The stored profile image URL is a local file path at this point, which is why
        // File.exists can check it.
        final String shown = User.findUserById(id(app.carl)).getProfileImageUrl();
        assertTrue(new File(shown).exists());
        // back on the profile, the new photo shows
        setImageScreen.pause().stop().destroy();
        profileScreen.restart().start().resume();
        // The hint view turning GONE is the sign that the profile now shows a photo.
        waitUntil("the profile shows the photo", () -> profile.findViewById(R.id.profilePicHint).getVisibility() == View.GONE);
        // The upload runs in background services, so they are run until the fake server's users
        // row for the signed-in user has a non-empty profile_image_url; other users' rows are
        // skipped by id.
        app.runServicesUntil("the photo reaches the server", () -> {
            for (com.google.gson.JsonObject u : app.server.rows("users"))
                if (id(u) == id(app.carl)) return !u.get("profile_image_url").getAsString().isEmpty();
            return false;
        });
    }
}
