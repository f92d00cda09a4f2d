/*
 * Covers joining and creating a wedding in Robolectric against the test server: typed, unknown,
 * empty and taken invite codes, the invited guest's path through login, the couple's settings
 * wizard with its cover photo, deep links and the tour. annaAndBen seeds a couple's wedding on the
 * server through createWedding. enterInviteCode opens the invite code screen, types the code and
 * submits it, then returns the controller so a test can leave the screen later. Server answers
 * come on other threads, so tests wait with nextScreen or waitUntil before they check the next
 * screen's intent, the server's rows and the session.
 */
package com.selsatix.pkk.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.droid4you.util.cropimage.CropImageActivity;
import com.google.gson.JsonObject;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.DeepLinkData;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskService;
import com.selsatix.pkk.ui.activities.BespokeActivity;
import com.selsatix.pkk.ui.activities.CoupleActivity;
import com.selsatix.pkk.ui.activities.DeepLinkActivity;
import com.selsatix.pkk.ui.activities.EventSettingsTabActivity;
import com.selsatix.pkk.ui.activities.InviteCodeActivity;
import com.selsatix.pkk.ui.activities.TourActivity;
import com.selsatix.pkk.ui.fragments.EventSettingsStep2Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class WeddingTest extends OnboardingTestBase {

    /**
     * Returns the server's event object; the link test reads its ident_code.
     */
    private JsonObject annaAndBen() throws Exception {
        return createWedding(server.addUser("anna@example.com", "secret1", "Anna Lee"), "Ben Miller", "AnnaBen");
    }

    private ActivityController<InviteCodeActivity> enterInviteCode(String code) {
        ActivityController<InviteCodeActivity> screen = Robolectric.buildActivity(InviteCodeActivity.class).setup();
        type(screen.get(), R.id.inviteCodeInput, code);
        screen.get().findViewById(R.id.inviteCodeSubmit).performClick();
        return screen;
    }

    @Test
    public void aGuestJoinsWithTheInviteCodeAndSeesTheCouple() throws Exception {
        annaAndBen();
        signIn(server.addUser("carl@example.com", "secret1", "Carl Guest"));
        // The code is typed in lower case while the wedding stores it with capitals, so the join
        // needs a lookup that ignores case; the session below keeps the stored spelling.
        ActivityController<InviteCodeActivity> screen = enterInviteCode("annaben");

        Intent next = nextScreen(screen.get());
        assertEquals(CoupleActivity.class.getName(), next.getComponent().getClassName());
        // Two memberships: the creator's from createWedding and the guest's who just joined.
        assertEquals(2, server.rows("memberships").size());
        leave(screen);
        // No wait is needed here: after a join, the couple page has the names as soon as it is set
        // up.
        CoupleActivity couple = Robolectric.buildActivity(CoupleActivity.class, next).setup().get();
        assertEquals("Anna & Ben", ((TextView) couple.findViewById(R.id.couple_names)).getText().toString());
        assertEquals("AnnaBen", session().getCurrentEvent().getInviteCode());
    }

    @Test
    public void anUnknownInviteCodeShowsTheServersError() throws Exception {
        signIn(server.addUser("carl@example.com", "secret1", "Carl Guest"));
        InviteCodeActivity screen = enterInviteCode("NoSuchWedding").get();

        // The message is searched for anywhere in the screen's view tree, so the test does not
        // depend on which view shows it.
        waitUntil(() -> showsText(screen.getWindow().getDecorView(), "We could not find a wedding with that code"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anEmptyInviteCodeIsRefusedWithoutARequest() {
        // The code is only spaces; no sign-in is needed, because the code is refused on the click
        // before any request.
        InviteCodeActivity screen = enterInviteCode("  ").get();

        assertNotNull(((EditText) screen.findViewById(R.id.inviteCodeInput)).getError());
        assertTrue(server.rows("memberships").isEmpty());
    }

    /** The invited guest's path: the couple's invitation, log in, then the wedding's invite code. */
    @Test
    public void anInvitedGuestLogsInAndGoesOnToJoinTheWedding() throws Exception {
        server.addUser("carl@example.com", "secret1", "Carl Guest");
        receiveInvitation("AnnaBen", "Anna & Ben");
        // Built after receiveInvitation, so the screen can show the invitation that the service
        // call stored.
        BespokeActivity bespoke = Robolectric.buildActivity(BespokeActivity.class).setup().get();
        assertEquals("You are invited to the wedding of Anna & Ben", ((TextView) bespoke.findViewById(R.id.bespoke_couple_name)).getText().toString());

        bespoke.findViewById(R.id.bespoke_join).performClick();
        // Idling the main looper lets the work each click posted finish before the next view is
        // looked up in the same activity.
        shadowOf(Looper.getMainLooper()).idle();
        bespoke.findViewById(R.id.auth_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(bespoke, R.id.auth_email, "carl@example.com");
        type(bespoke, R.id.auth_password, "secret1");
        bespoke.findViewById(R.id.auth_submit).performClick();

        // On this path login leads to the invite code screen with the invitation's code passed as
        // an extra, not to the couple page.
        Intent next = nextScreen(bespoke);
        assertEquals(InviteCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AnnaBen", next.getStringExtra("inviteCode"));
        assertEquals("Carl Guest", session().getCurrentUser().getName());
    }

    @Test
    public void aCoupleCreatesItsWeddingWithAValidatedInviteCodeAndACoverPhoto() throws Exception {
        signIn(server.addUser("anna@example.com", "secret1", "Anna Lee"));
        ActivityController<EventSettingsTabActivity> screen = Robolectric.buildActivity(EventSettingsTabActivity.class).setup();
        EventSettingsTabActivity settings = screen.get();
        type(settings, R.id.edtFianceName, "Ben Miller");
        settings.findViewById(R.id.txtYouBride).performClick();
        settings.findViewById(R.id.txtPartnerGroom).performClick();
        settings.findViewById(R.id.btnWeddingDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the 5 here becomes month 06 in the server's
        // wedding_date.
        picker.updateDate(2027, 5, 12);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();

        // The server suggests a code from the names and the year; the couple picks another one.
        EditText inviteCode = (EditText) settings.findViewById(R.id.edtWeddingName);
        // The field fills only once the server's suggestion has arrived.
        waitUntil(() -> inviteCode.getText().length() > 0);
        assertEquals("AnnaBen2027", inviteCode.getText().toString());
        inviteCode.performClick();
        // The click opens the prompt through posted work; idling shows it before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.etEnterInviteCode)).setText("AnnaAndBen");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The prompt closes only after the code is accepted, so the test waits for that before
        // checking the field.
        waitUntil(() -> !prompt.isShowing());
        assertEquals("AnnaAndBen", inviteCode.getText().toString());

        settings.findViewById(R.id.event_settings_next).performClick();
        // Once step 2 is shown, the server's event row must hold the chosen code, role and date.
        waitUntil(() -> settings.getSupportFragmentManager().findFragmentById(R.id.onboarding_container) instanceof EventSettingsStep2Fragment);
        JsonObject event = server.rows("events").get(0);
        assertEquals("AnnaAndBen", event.get("invite_code").getAsString());
        assertEquals("groom", event.get("fiance_role").getAsString());
        assertEquals("2027-06-12", event.get("wedding_date").getAsString());
        assertEquals("AnnaAndBen", session().getCurrentEvent().getInviteCode());

        // Step 2: a photo from the gallery, cropped by the stand-in, uploaded through the queue.
        File photo = new File(settings.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 600 by 600 JPEG is written so the crop step has an image to decode.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        settings.findViewById(R.id.event_settings_cover).performClick();
        // The gallery pick is only recorded; the test feeds its result back with the file's URI as
        // the picked image.
        Intent pick = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        // Only create() runs; the cropper's result, read from its shadow, is passed back to the
        // settings screen as the crop's answer.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(settings).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop result makes the app start the upload service; the test runs it from the
        // recorded intent, then waits for the event's mobile image URL in the session.
        Robolectric.buildService(ImageUploadTaskService.class, startedService(ImageUploadTaskService.class)).create().startCommand(0, 1);
        waitUntil(() -> session().getCurrentEvent().getEventImageMobileUrl() != null);
        assertTrue(server.rows("events").get(0).has("event_image_mobile_url"));

        // Turning the phone keeps the wizard on the cover photo step; it does not start a new wedding.
        screen.recreate();
        // The fragment is looked up on the new activity from the controller, not on the old
        // settings reference.
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.onboarding_container) instanceof EventSettingsStep2Fragment);
        leave(screen);
    }

    @Test
    public void aTakenInviteCodeIsRefusedAndThePromptStaysOpen() throws Exception {
        annaAndBen();
        signIn(server.addUser("cleo@example.com", "secret1", "Cleo Park"));
        ActivityController<EventSettingsTabActivity> screen = Robolectric.buildActivity(EventSettingsTabActivity.class).setup();
        EventSettingsTabActivity settings = screen.get();
        type(settings, R.id.edtFianceName, "Dan Park");
        // No date was picked, so no code is suggested and the field is still empty when the prompt
        // opens.
        settings.findViewById(R.id.edtWeddingName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.etEnterInviteCode)).setText("AnnaBen");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The refusal comes back from the server, so the test waits for the toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("AnnaBen is already taken", ShadowToast.getTextOfLatestToast());
        // After a refused code the prompt stays open and the field keeps its empty text.
        assertTrue(prompt.isShowing());
        assertEquals("", ((EditText) settings.findViewById(R.id.edtWeddingName)).getText().toString());
        leave(screen);
    }

    @Test
    public void anInviteLinkJoinsTheWeddingOnTheCouplePage() throws Exception {
        JsonObject wedding = annaAndBen();
        signIn(server.addUser("carl@example.com", "secret1", "Carl Guest"));
        // route builds the intent Android would deliver for a tap, so the deep link screen is
        // reached through its manifest filter rather than by class name.
        Intent link = route("https://app.example/an_open?action=join_event&event_ident_code=" + wedding.get("ident_code").getAsString());
        ActivityController<DeepLinkActivity> deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup();

        // Read straight after setup: for a signed-in user the deep link screen starts the couple
        // page without waiting for the server.
        Intent next = shadowOf(deepLink.get()).getNextStartedActivity();
        assertEquals(CoupleActivity.class.getName(), next.getComponent().getClassName());
        leave(deepLink);
        CoupleActivity couple = Robolectric.buildActivity(CoupleActivity.class, next).setup().get();
        TextView names = (TextView) couple.findViewById(R.id.couple_names);
        // Here the names arrive later, so the test waits; the second membership shows that the
        // link made the guest join.
        waitUntil(() -> names.getText().length() > 0);
        assertEquals("Anna & Ben", names.getText().toString());
        assertEquals(2, server.rows("memberships").size());
    }

    /** The link as Android routes a tap on it: to the activity whose intent filter matches it, or nowhere (null). */
    private static Intent route(String link) {
        // Only filters that declare the BROWSABLE category match this intent, as for a link tapped
        // in a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // queryIntentActivities matches the link against the intent filters declared in the
        // manifest.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        // setClassName makes the first match explicit; it changes the same intent and returns it.
        return found.isEmpty() ? null : view.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    @Test
    public void androidRoutesToTheDeepLinkScreenTheLinksItAccepts() {
        for (String link : new String[]{"exampleapp://open?action=show_post&event_id=7&post_id=9",
                "exampleapp://open/any/path?action=show_post", "http://www.short.example/an_open?action=show_post"}) {
            // Each accepted link must pass DeepLinkData's own check as well as a manifest filter.
            assertTrue(link, new DeepLinkData(Uri.parse(link)).isValidDeepLink());
            assertEquals(link, DeepLinkActivity.class.getName(), route(link).getComponent().getClassName());
        }
        // These links differ from accepted ones in path or host, so no filter may match them.
        for (String link : new String[]{"https://app.example/elsewhere?action=show_post", "https://other.example/an_open?action=show_post",
                "exampleapp://elsewhere?action=show_post"}) {
            assertNull(link, route(link));
        }
    }

    @Test
    public void anInviteLinkSendsAnUnregisteredUserToTheJoinScreens() {
        // No user is signed in, so the link sends the visitor to the join screens instead of the
        // couple page.
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, route("exampleapp://open?action=join_event&event_ident_code=abc")).setup().get();

        assertEquals(BespokeActivity.class.getName(), shadowOf(deepLink).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTourReportsWhetherItWasFinishedOrClosed() {
        ActivityController<TourActivity> finished = Robolectric.buildActivity(TourActivity.class).setup();
        // Next moves the tour to its last page; idling lets that change land before the done
        // button is looked up.
        finished.get().findViewById(R.id.tour_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        finished.get().findViewById(R.id.thanks_done).performClick();
        // Finishing sets TOUR_SCREEN_FINISHED as the result, while pressing Back on a fresh tour
        // below sets TOUR_SCREEN_CLOSED.
        assertEquals(Globals.TOUR_SCREEN_FINISHED, shadowOf(finished.get()).getResultCode());
        leave(finished);

        TourActivity closed = Robolectric.buildActivity(TourActivity.class).setup().get();
        closed.onBackPressed();
        assertEquals(Globals.TOUR_SCREEN_CLOSED, shadowOf(closed).getResultCode());
    }
}
