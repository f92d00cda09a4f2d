/*
 * Robolectric tests that drive the timeline and event-details screens end to end against the test
 * server held by TimelineTestSupport. Each test seeds posts, likes, albums, events or
 * conversations through the server API, signs one user in so the data syncs into the app's
 * database, and opens the screen. It then taps real views and dialog items and checks both the
 * rows shown and the rows the server stored. Screens started for a result are chained through
 * launch, startFrom and returnTo, and asynchronous outcomes are polled with waitUntil or
 * runServicesUntil.
 */
package com.selsatix.pkk.timeline;

import static com.selsatix.pkk.timeline.TimelineTestSupport.answerFacebookLogin;
import static com.selsatix.pkk.timeline.TimelineTestSupport.findText;
import static com.selsatix.pkk.timeline.TimelineTestSupport.id;
import static com.selsatix.pkk.timeline.TimelineTestSupport.showsText;
import static com.selsatix.pkk.timeline.TimelineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.google.gson.JsonObject;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.model.db.data.PostBuilder;
import com.selsatix.pkk.push.PushTest;
import com.selsatix.pkk.ui.activities.EventDetailsActivity;
import com.selsatix.pkk.ui.activities.FacebookPublishPermissionRequestActivity;
import com.selsatix.pkk.ui.activities.SplashPageActivity;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.activities.TextFormActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.ui.fragments.fb.FacebookPublishPermissionFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The tall h2000dp qualifier matters because a ListView only has child views for rows that fit on
 * screen, and row() searches children only; a short screen would make lower posts look absent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TimelineTest {

    /**
     * Rebuilt before every test, so each test gets its own users, wedding and device state.
     */
    private TimelineTestSupport wedding;

    @Before
    public void setUp() throws Exception {
        wedding = new TimelineTestSupport();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test failed, so a failing test still stops its support
        // object before the next one builds a new one.
        wedding.stop();
    }

    private static ListView posts(Activity timeline) {
        return (ListView) timeline.findViewById(R.id.lvPosts);
    }

    /** The timeline row (a child of the post list) that shows this text, or null. */
    static View row(Activity timeline, String text) {
        ListView list = posts(timeline);
        // Only rows the ListView has currently laid out are children, so a post scrolled off
        // screen counts as missing; the first row whose subtree contains the text wins, which
        // includes text in a comment line under another post.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as a dialog shown from a click handler;
        // getLatestAlertDialog is read only after this so the dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TimelineActivity open() {
        // A null intent opens the timeline with no extras, which in these tests means the wedding
        // set up by signIn.
        return wedding.open(TimelineActivity.class, null);
    }

    @Test
    public void showsThePostsOfEachTypeWithTheirText() throws Exception {
        // Posts are written before signIn so the sync that signIn performs brings them into the
        // app's database.
        wedding.post(wedding.ben, "photo", "Our first dance");
        wedding.post(wedding.cleo, "note", "Congratulations you two!");
        wedding.post(wedding.ben, "photobooth_grid", "Photobooth fun");
        wedding.signIn(wedding.anna);

        TimelineActivity timeline = open();

        // row() returns null when the text is missing, so each of these lines also fails with a
        // NullPointerException if the post is not shown.
        assertNotNull(row(timeline, "Our first dance").findViewById(R.id.photo_post_image));
        assertNotNull(row(timeline, "Congratulations you two!").findViewById(R.id.note_post_text));
        // The photobooth_grid type is expected to render with the same image view as a plain
        // photo.
        assertNotNull(row(timeline, "Photobooth fun").findViewById(R.id.photo_post_image));
        assertNotNull(findText(row(timeline, "Photobooth fun"), "Ben Brown"));
    }

    @Test
    public void aLikeReachesTheServerAndTheCountChanges() throws Exception {
        JsonObject post = wedding.post(wedding.ben, "note", "Save the date");
        wedding.signIn(wedding.anna);
        TimelineActivity timeline = open();

        // Tapping like only queues the change; the count and server row are checked after the
        // queued services have run.
        row(timeline, "Save the date").findViewById(R.id.btnLike).performClick();

        wedding.runServicesUntil("the like reaches the server", () -> {
            JsonObject like = wedding.serverRow("post_likes", "post_id", String.valueOf(id(post)));
            // The like must be stored for this post, marked as liked and credited to the signed-in
            // user, not merely exist.
            return like != null && like.get("is_liked").getAsBoolean() && like.get("user_id").getAsInt() == id(wedding.anna);
        });
        TextView count = (TextView) row(timeline, "Save the date").findViewById(R.id.txt_like_count);
        assertEquals("1", count.getText().toString());

        // A second tap on the same button toggles the like off again.
        row(timeline, "Save the date").findViewById(R.id.btnLike).performClick();
        wedding.runServicesUntil("the unlike reaches the server", () ->
                !wedding.serverRow("post_likes", "post_id", String.valueOf(id(post))).get("is_liked").getAsBoolean());
        // With no likes left, the count view shows empty text rather than "0".
        assertEquals("", ((TextView) row(timeline, "Save the date").findViewById(R.id.txt_like_count)).getText().toString());
    }

    /** On a very narrow screen the likers' names don't fit, so the row says "2 Likes" and lists them on a tap. */
    @Test
    @Config(qualifiers = "w10dp-h2000dp")
    public void whoLikedAPostListsTheLikers() throws Exception {
        JsonObject post = wedding.post(wedding.ben, "note", "Rehearsal dinner at eight");
        // Both likes are made through the API before signIn, so they arrive in the app with the
        // sync.
        wedding.call(wedding.ben, "posts/" + id(post) + "/like");
        wedding.call(wedding.cleo, "posts/" + id(post) + "/like");
        wedding.signIn(wedding.anna);
        TimelineActivity timeline = open();

        TextView likers = (TextView) row(timeline, "Rehearsal dinner at eight").findViewById(R.id.txtUsersWhoLiked);
        assertEquals("2 Likes", likers.getText().toString());
        likers.performClick();

        ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.user_list);
        // The dialog's list fills asynchronously, so the test waits for exactly two entries before
        // looking for the names.
        waitUntil("the likers are listed", () -> list.getChildCount() == 2);
        assertNotNull(findText(list, "Ben Brown"));
        assertNotNull(findText(list, "Cleo Diaz"));
    }

    @Test
    public void aNoteWrittenInTheTextFormAppears() throws Exception {
        wedding.signIn(wedding.anna);
        // launch returns the controller rather than the activity so the timeline can later be
        // paused and resumed around the form.
        ActivityController<TimelineActivity> timeline = wedding.launch(TimelineActivity.class, null);

        // The write-note entry lives inside the post list and is found by its string resource
        // text.
        findText(posts(timeline.get()), timeline.get().getString(R.string.timeline_write_note)).performClick();
        // startFrom checks that the click started TextFormActivity for a result and pauses the
        // timeline before launching it.
        ActivityController<TextFormActivity> form = wedding.startFrom(timeline, TextFormActivity.class);
        ((EditText) form.get().findViewById(R.id.text_form_input)).setText("See you all at the church");
        form.get().findViewById(R.id.text_form_submit).performClick();
        // The form finishes itself once the note is accepted, which is the signal that submitting
        // went through.
        waitUntil("the note is posted", form.get()::isFinishing);
        // returnTo pauses the form, delivers its result code and intent to the timeline, and
        // resumes the timeline.
        wedding.returnTo(timeline, form);

        assertNotNull(wedding.serverRow("posts", "words", "See you all at the church"));
        waitUntil("the note shows", () -> row(timeline.get(), "See you all at the church") != null);
    }

    @Test
    public void aPostMovedToANewAlbumShowsOnlyUnderThatAlbum() throws Exception {
        wedding.post(wedding.ben, "note", "Cake is served");
        JsonObject moved = wedding.post(wedding.cleo, "note", "Dance floor is open");
        // The album is created on the server in the same event, so the timeline's album list can
        // offer it.
        JsonObject party = wedding.call(wedding.anna, "albums/create_or_update", "album[ident_code]", "album-party",
                "album[event_id]", String.valueOf(id(wedding.wedding)), "album[name]", "Party").getAsJsonObject("album");
        wedding.signIn(wedding.anna);
        TimelineActivity timeline = open();

        row(timeline, "Dance floor is open").findViewById(R.id.btnMore).performClick();
        idle();
        // The second item of the post's more-menu is the one this test's name and final check
        // expect to put the post into the new album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        timeline.findViewById(R.id.timeline_btn_show_albums).performClick();
        waitUntil("the albums are listed", () -> findText(timeline.findViewById(R.id.timeline_albums_list), "Party") != null);
        findText(timeline.findViewById(R.id.timeline_albums_list), "Party").performClick();

        // Choosing the album filters the timeline, so the moved post shows while the other post
        // must not.
        waitUntil("the album's posts show", () -> row(timeline, "Dance floor is open") != null);
        assertNull(row(timeline, "Cake is served"));
        wedding.runServicesUntil("the server has the post in the album", () ->
                wedding.serverRow("posts", "id", String.valueOf(id(moved))).get("album_id").getAsInt() == id(party));
    }

    @Test
    public void choosingAnotherWeddingInTheDrawerShowsItsPosts() throws Exception {
        JsonObject eve = wedding.server.addUser("eve@example.com", "secret", "Eve Green");
        JsonObject other = wedding.server.addEvent(eve, "EVEFRANK", "2026-09-12");
        // Setting both first names gives the second event the couple title that the drawer row is
        // matched against below.
        wedding.call(eve, "e/" + id(other), "event[creator_first_name]", "Eve", "event[fiance_first_name]", "Frank");
        wedding.call(eve, "posts", "post[ident_code]", "post-eve", "post[event_id]", String.valueOf(id(other)),
                "post[parent_id]", "0", "post[album_id]", "0", "post[post_type]", "note", "post[words]", "Hello from Eve");
        // Joining with the second event's invite code gives the signed-in user two weddings, hence
        // two drawer rows.
        wedding.call(wedding.anna, "add_user_to_event_with_invite_code", "invite_code", "EVEFRANK");
        wedding.post(wedding.ben, "note", "Hello from Ben");
        wedding.signIn(wedding.anna);
        ActivityController<TimelineActivity> timeline = wedding.launch(TimelineActivity.class, null);
        assertNotNull(row(timeline.get(), "Hello from Ben"));

        // The drawer slides in as it is drawn, which Robolectric doesn't do, so its row is tapped as it is.
        ViewGroup rows = (ViewGroup) timeline.get().findViewById(R.id.nav_drawer_user_event_rows);
        // Exactly two rows: the original wedding and the one joined by invite code.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView couple = (TextView) rows.getChildAt(i).findViewById(R.id.tv_layout_nav_drawer_item_title);
            // Only the row whose title matches the second event's couple is tapped; the other row
            // is left alone.
            if (couple.getText().toString().equals("Eve\n& Frank")) rows.getChildAt(i).performClick();
        }
        // The drawer tap starts a new TimelineActivity; its intent is captured and opened by hand,
        // since Robolectric does not launch it.
        Intent next = shadowOf(timeline.get()).getNextStartedActivity();
        timeline.pause();
        TimelineActivity switched = wedding.open(TimelineActivity.class, next);

        wedding.runServicesUntil("the other wedding's posts show", () -> row(switched, "Hello from Eve") != null);
        assertNull(row(switched, "Hello from Ben"));
        // The old timeline finishes itself after handing over, so only the new one stays.
        assertTrue(timeline.get().isFinishing());
    }

    @Test
    public void aFailedUploadIsDeletedFromItsErrorBar() throws Exception {
        JsonObject failed = wedding.post(wedding.ben, "note", "Blurry speech video");
        wedding.signIn(wedding.anna);
        // The post is marked as a failed upload only in the local database after the sync, so the
        // row shows the error bar.
        Post post = Post.getPostById(id(failed));
        post.setSyncState(Post.SYNC_STATE_UPLOAD_ERROR);
        post.saveToDatabase();
        TimelineActivity timeline = open();

        row(timeline, "Blurry speech video").findViewById(R.id.uploadErrorNotification).performClick();
        idle();
        // The second item of the error-bar dialog deletes the post, as the test name states.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        waitUntil("the post is gone", () -> row(timeline, "Blurry speech video") == null);
        // Deletion is soft on the server: the row stays, with is_deleted set.
        waitUntil("the server deleted it", () -> wedding.serverRow("posts", "id", String.valueOf(id(failed))).get("is_deleted").getAsBoolean());
    }

    @Test
    public void aFailedPhotoUploadIsRetriedFromItsErrorBarAndThenShared() throws Exception {
        wedding.signIn(wedding.anna);
        // A real 8x8 JPEG is written to the app's files directory so the post's image source
        // points at a file that can be uploaded.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cake.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This post is built locally only, with no server copy, so the retry must create it on the
        // server.
        Post post = PostBuilder.forEvent(id(wedding.wedding)).withUserId(id(wedding.anna)).withPostType(Post.POST_TYPE_PHOTO)
                .withWords("The cake").withImageDataSource(ImageDataSource.createFromFile(photo.getPath(), photo.lastModified())).build();
        post.setSyncState(Post.SYNC_STATE_UPLOAD_ERROR);
        post.saveToDatabase();
        TimelineActivity timeline = open();

        row(timeline, "The cake").findViewById(R.id.uploadErrorNotification).performClick();
        idle();
        // The first item of the error-bar dialog retries the upload.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        wedding.runServicesUntil("the photo reaches the server", () -> {
            JsonObject uploaded = wedding.serverRow("posts", "words", "The cake");
            // A media_filename appears on the server row only once the photo itself was uploaded,
            // not just the post.
            return uploaded != null && uploaded.has("media_filename");
        });
        waitUntil("the error bar is gone", () -> !row(timeline, "The cake").findViewById(R.id.uploadErrorNotification).isShown());

        // The uploaded photo can now be shared: it is downloaded, then offered to other apps.
        waitUntil("the uploaded photo's actions are on", () -> row(timeline, "The cake").findViewById(R.id.photo_post_image).isLongClickable());
        row(timeline, "The cake").findViewById(R.id.photo_post_image).performLongClick();
        // Confirming the dialog downloads the photo and then offers it through a chooser.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil("the photo is offered to other apps", () -> {
            Intent chooser = shadowOf(timeline).peekNextStartedActivity();
            return chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction());
        });
        // The chooser wraps the actual send intent in EXTRA_INTENT; the shared file is that
        // intent's EXTRA_STREAM.
        Intent send = shadowOf(timeline).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A non-empty file shows the photo was really downloaded before being offered.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void theWeddingIsPublishedToAFacebookAlbumOnceFacebookGrantsThePublishPermission() throws Exception {
        wedding.signIn(wedding.anna);
        ActivityController<TimelineActivity> timeline = wedding.launch(TimelineActivity.class, null);

        timeline.get().findViewById(R.id.nav_drawer_facebook_album).performClick();
        ActivityController<FacebookPublishPermissionRequestActivity> permission =
                wedding.startFrom(timeline, FacebookPublishPermissionRequestActivity.class);
        // A null answer plays the refused login, which must show the error text and leave the
        // server untouched.
        answerFacebookLogin(permission.get(), null);
        wedding.returnTo(timeline, permission);
        assertTrue(showsText(timeline.get(), timeline.get().getString(R.string.facebook_publish_permission_error)));
        String eventId = String.valueOf(id(wedding.wedding));
        assertFalse(wedding.serverRow("events", "id", eventId).has("facebook_album_published"));

        timeline.get().findViewById(R.id.nav_drawer_facebook_album).performClick();
        permission = wedding.startFrom(timeline, FacebookPublishPermissionRequestActivity.class);
        // This time the login returns a token, and the session must then hold the publish
        // permission.
        answerFacebookLogin(permission.get(), "fb-publish-anna");
        assertTrue(Session.getActiveSession().isPermissionGranted(FacebookPublishPermissionFragment.PUBLISH_PERMISSION));
        wedding.returnTo(timeline, permission);
        // The timeline asks for confirmation before publishing; the positive button starts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        waitUntil("the server published the album", () -> wedding.serverRow("events", "id", eventId).has("facebook_album_published"));
        // The server records the token passed back from the login as the published album's value.
        assertEquals("fb-publish-anna", wedding.serverRow("events", "id", eventId).get("facebook_album_published").getAsString());
        // The app also stores locally that the album exists.
        waitUntil("the album is remembered", PkkSharedPreferencesUtils::hasCreatedFacebookAlbum);
    }

    @Test
    public void theTenthStartAsksForAReviewOnce() throws Exception {
        wedding.signIn(wedding.anna);
        // The open counter is set before opening, so the timeline's start is the one that triggers
        // the review prompt.
        PkkSharedPreferencesUtils.setIntPref(PkkSharedPreferencesUtils.KEY_APP_OPEN_COUNT, 10);
        TimelineActivity timeline = open();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(timeline.getString(R.string.notification_review_prompt_message), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Accepting opens the store listing for this app's package.
        assertEquals(Uri.parse("market://details?id=com.selsatix.pkk"), shadowOf(timeline).getNextStartedActivity().getData());
        assertTrue(PkkSharedPreferencesUtils.noAppReviewPopup());
        // After accepting, the prompt is switched off for good and the counter goes back to 0.
        assertEquals(0, PkkSharedPreferencesUtils.getIntPref(PkkSharedPreferencesUtils.KEY_APP_OPEN_COUNT));
    }

    @Test
    public void withoutASessionTheTimelineSendsTheUserToTheSplash() throws Exception {
        // No signIn here, so there is no session on the device.
        TimelineActivity timeline = open();

        assertEquals(SplashPageActivity.class.getName(), shadowOf(timeline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(timeline.isFinishing());
    }

    @Test
    public void refreshingShowsNewPostsFromTheServer() throws Exception {
        wedding.signIn(wedding.anna);
        TimelineActivity timeline = open();
        // The post is written after the timeline opened, so only the refresh can bring it in.
        wedding.post(wedding.cleo, "note", "Just landed!");

        timeline.findViewById(R.id.timeline_btn_refresh).performClick();

        wedding.runServicesUntil("the new post shows", () -> row(timeline, "Just landed!") != null);
    }

    @Test
    public void aCommentWrittenOnAPostShowsUnderIt() throws Exception {
        JsonObject post = wedding.post(wedding.ben, "note", "Who is bringing the rings?");
        wedding.signIn(wedding.anna);
        ActivityController<TimelineActivity> timeline = wedding.launch(TimelineActivity.class, null);

        // The comment button opens the same text form used for notes, started for a result.
        row(timeline.get(), "Who is bringing the rings?").findViewById(R.id.btnComment).performClick();
        ActivityController<TextFormActivity> form = wedding.startFrom(timeline, TextFormActivity.class);
        ((EditText) form.get().findViewById(R.id.text_form_input)).setText("I am");
        form.get().findViewById(R.id.text_form_submit).performClick();
        waitUntil("the comment is posted", form.get()::isFinishing);
        wedding.returnTo(timeline, form);

        // A comment is stored as a post whose parent_id is the commented post's id.
        assertEquals(id(post), wedding.serverRow("posts", "words", "I am").get("parent_id").getAsInt());
        // Comments show inside the parent post's row as the author's display name, a colon, and
        // the words.
        waitUntil("the comment shows", () -> findText(row(timeline.get(), "Who is bringing the rings?"), "Anna Smith: I am") != null);
    }

    @Test
    public void theOwnerDeletesAPostFromItsMenu() throws Exception {
        // The signed-in user wrote this post, so its menu offers deletion.
        JsonObject post = wedding.post(wedding.anna, "note", "Typo, ignore");
        wedding.signIn(wedding.anna);
        TimelineActivity timeline = open();

        row(timeline, "Typo, ignore").findViewById(R.id.btnMore).performClick();
        idle();
        // In the owner's menu dialog, the neutral button is the delete action.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        // The row goes away locally right after the dialog, before the server has been told.
        assertNull(row(timeline, "Typo, ignore"));
        waitUntil("the server deleted it", () -> wedding.serverRow("posts", "id", String.valueOf(id(post))).get("is_deleted").getAsBoolean());
    }

    @Test
    public void anAdminSwitchesAScreenToTheGuestsViewMode() throws Exception {
        wedding.signIn(wedding.anna);
        Activity details = wedding.open(EventDetailsActivity.class, null);
        TextView mode = (TextView) details.findViewById(R.id.view_mode);
        // A signed-in event creator sees the admin label on the view-mode field.
        assertEquals(details.getString(R.string.tap_to_change_for_admin), mode.getText().toString());

        mode.performClick();
        idle();
        // The view-mode chooser is a support dialog fragment registered under the tag
        // viewModeDialog.
        Fragment dialog = ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("viewModeDialog");
        dialog.getView().findViewById(R.id.dialog_viewmode_user).performClick();

        // Picking the guest option changes the label to the guest wording.
        assertEquals(details.getString(R.string.tap_to_change_for_guest), mode.getText().toString());
    }

    @Test
    public void theViewModeDialogClosesWhenThePhoneTurns() throws Exception {
        wedding.signIn(wedding.anna);
        ActivityController<EventDetailsActivity> screen = wedding.launch(EventDetailsActivity.class, null);
        screen.get().findViewById(R.id.view_mode).performClick();
        idle();

        // recreate plays a configuration change such as turning the phone; the dialog must not
        // come back afterwards.
        screen.recreate();
        idle();

        FragmentActivity details = screen.get();
        assertNull(details.getSupportFragmentManager().findFragmentByTag("viewModeDialog"));
        assertEquals(details.getString(R.string.tap_to_change_for_admin),
                ((TextView) details.findViewById(R.id.view_mode)).getText().toString());
    }

    @Test
    @Config(shadows = PushTest.PlayServicesPresent.class)
    public void afterAnUpdateTheTimelineRegistersTheDeviceForPushAgain() throws Exception {
        wedding.signIn(wedding.anna);
        PkkSharedPreferencesUtils.setStringPref(Globals.Property.GCM_DEVICE_TOKEN.getValue(), "token-of-the-old-version");
        // A stored version one below the current code makes the app count as updated on this
        // start.
        PkkSharedPreferencesUtils.setIntPref(Globals.Property.APP_VERSION.getValue(), PkkApplication.getAppVersionCode() - 1);

        open();

        waitUntil("the server has the device's token", () ->
                wedding.serverRow("users", "id", String.valueOf(id(wedding.anna))).has("gcm_push_notification_device_token"));
        waitUntil("the new token is kept", () -> wedding.serverRow("users", "id", String.valueOf(id(wedding.anna)))
                .get("gcm_push_notification_device_token").getAsString().equals(Globals.getGcmDeviceToken()));
        // Once registration is done, the app no longer counts as updated.
        assertFalse(PkkApplication.wasAppUpdated());
    }

    @Test
    public void theMessagingTabCountsTheConversationsWithNewMessages() throws Exception {
        String code = "conv-bridesmaids";
        wedding.call(wedding.ben, "conversations/create_or_update", "conversation[ident_code]", code, "conversation[refcode]", "ref-" + code,
                "conversation[event_ident_code]", wedding.wedding.get("ident_code").getAsString(), "conversation[is_public]", "false",
                "conversation[title]", "Bridesmaids");
        // The signed-in user is added to the conversation so it counts toward the badge.
        wedding.call(wedding.ben, "conversations/" + code + "/add_users", "user_ident_codes[]", wedding.anna.get("ident_code").getAsString());
        wedding.call(wedding.ben, "messages/create_or_update", "message[ident_code]", "msg-1", "message[conversation_ident_code]", code,
                "message[user_ident_code]", wedding.ben.get("ident_code").getAsString(), "message[words]", "Dress fitting on Friday");
        wedding.signIn(wedding.anna);
        TimelineActivity timeline = open();

        TextView badge = (TextView) timeline.findViewById(R.id.timeline_messaging_badge_text_view);
        wedding.runServicesUntil("the badge counts the conversation", () -> "1".equals(badge.getText().toString()));

        wedding.call(wedding.ben, "conversations/create_or_update", "conversation[ident_code]", code,
                "conversation[event_ident_code]", wedding.wedding.get("ident_code").getAsString(), "conversation[is_deleted]", "true");
        timeline.findViewById(R.id.timeline_btn_refresh).performClick();
        // The badge shows "0" rather than going blank when no conversation has new messages.
        wedding.runServicesUntil("the badge counts none", () -> "0".equals(badge.getText().toString()));
    }
}
