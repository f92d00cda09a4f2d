/*
 * Drives the camera flow from a built TimelineActivity: openCamera takes the start the camera tab
 * requests, builds PkkCameraActivity from that intent and waits for its preview. The three tests
 * then cover a posted photo, a cancelled album choice and a picture deleted before the choice.
 * Each test gets a fresh CameraTestSupport, whose session already holds the user, event and album
 * when the timeline is built.
 */
package com.selsatix.pkk.camera;

import static com.selsatix.pkk.camera.CameraTestSupport.chooseAlbum;
import static com.selsatix.pkk.camera.CameraTestSupport.showsText;
import static com.selsatix.pkk.camera.CameraTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.activities.PkkCameraActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.ui.fragments.camera.BasicCameraFragment;
import com.selsatix.pkk.ui.fragments.camera.CwacCameraFragment;
import com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.img.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** A photo from the timeline's camera tab, through the camera stand-in, to the server. */
@RunWith(RobolectricTestRunner.class)
public class CameraPostTest {

    CameraTestSupport app;
    ActivityController<TimelineActivity> timelineScreen;
    TimelineActivity timeline;
    /**
     * Kept so the camera can be built from the timeline's intent and its result later handed back
     * against the same intent.
     */
    ShadowActivity.IntentForResult cameraRequest;
    ActivityController<PkkCameraActivity> cameraScreen;

    @Before
    public void setUp() throws Exception {
        app = new CameraTestSupport();
        // Built after the support object, so the session it reads is already set.
        timelineScreen = Robolectric.buildActivity(TimelineActivity.class).setup();
        timeline = timelineScreen.get();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the camera the way the timeline's camera tab does; waits for its preview. */
    PkkCameraActivity openCamera() throws Exception {
        timeline.onCameraTabClicked(null);
        cameraRequest = shadowOf(timeline).getNextStartedActivityForResult();
        // The assertion fails if the camera tab starts its request with any other request code.
        assertEquals(10052, cameraRequest.requestCode);
        // The timeline pauses before the camera is created, in the order a device uses when one
        // screen covers another.
        timelineScreen.pause();
        cameraScreen = Robolectric.buildActivity(PkkCameraActivity.class, cameraRequest.intent).setup();
        PkkCameraActivity camera = cameraScreen.get();
        // Each round idles the main looper for 50 ms, for up to 30 seconds of real time.
        waitUntil("the camera preview runs", () -> {
            BasicCameraFragment screen = (BasicCameraFragment) camera.getSupportFragmentManager()
                    .findFragmentByTag(BasicCameraFragment.FRAG_TAG);
            // The preview is a child fragment of the camera screen, so it is looked up in that
            // fragment's child manager; until it is added the lookup gives null and the condition
            // stays false.
            CwacCameraFragment preview = (CwacCameraFragment) screen.getChildFragmentManager()
                    .findFragmentByTag(CwacCameraFragment.FRAG_TAG_STD);
            return preview != null && preview.isCameraReady();
        });
        return camera;
    }

    @Test
    public void aCameraPhotoIsPostedInTheChosenAlbumUploadedAndShownOnTheTimeline() throws Exception {
        PkkCameraActivity camera = openCamera();

        camera.findViewById(R.id.btnShutterClick).performClick();
        // Position 1 is the first entry after "All Posts"; the assertions below check that it put
        // the post in app.album.
        chooseAlbum(camera, 1);
        waitUntil("the camera returns", camera::isFinishing);

        ShadowActivity result = shadowOf(camera);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // This ident code links the local post and the server's row across the rest of the test.
        String identCode = result.getResultIntent().getStringExtra("post_ident_code");
        // the album is set, and the picture prepared for upload, in the background
        waitUntil("the post is in the album", () -> app.album.getId().equals(Post.getPostByIdentCode(identCode).getAlbumId()));
        Post post = Post.getPostByIdentCode(identCode);
        // the stand-in's 480x640 picture, compressed (it already fits) for the upload
        assertArrayEquals(new int[]{480, 640}, ImageUtils.getImageWidthAndHeight(post.getLocalImagePath()));

        // Only the task-queue services run here, so image uploads stay queued while the post
        // itself reaches the server.
        app.runServicesUntil("the post reaches the server", () -> app.serverPost(identCode) != null);
        JsonObject onServer = app.serverPost(identCode);
        // intValue unboxes the album id so it compares with the server's int.
        assertEquals(app.album.getId().intValue(), onServer.get("album_id").getAsInt());
        assertTrue(onServer.has("media_filename"));

        // The camera pauses, the timeline gets the result and then resumes, which is the order a
        // returning screen sees on a device.
        cameraScreen.pause();
        shadowOf(timeline).receiveResult(cameraRequest.intent, Activity.RESULT_OK, result.getResultIntent());
        timelineScreen.resume();
        assertTrue(showsText(timeline, timeline.getString(R.string.notification_post_submitted)));
        // A negative position means the adapter does not hold the post yet.
        waitUntil("the timeline lists the post", () -> timeline.postAdapter.findPositionByIdentCode(identCode) >= 0);
    }

    @Test
    public void cancellingTheAlbumChoicePostsNothing() throws Exception {
        PkkCameraActivity camera = openCamera();
        // Counted after the camera opens, so only posts made by the shutter click would change it.
        int postsBefore = Post.count();

        camera.findViewById(R.id.btnShutterClick).performClick();
        waitUntil("the album dialog shows", () -> camera.getSupportFragmentManager()
                .findFragmentByTag(SelectAlbumDialogFragment.FRAG_TAG) != null);
        ((DialogFragment) camera.getSupportFragmentManager().findFragmentByTag(SelectAlbumDialogFragment.FRAG_TAG))
                .getDialog().cancel();
        // Once cancelled, the dialog fragment is removed, so the lookup returns null.
        waitUntil("the dialog is gone", () -> camera.getSupportFragmentManager()
                .findFragmentByTag(SelectAlbumDialogFragment.FRAG_TAG) == null);

        // The camera stays open, no local post is added and the server has no post rows.
        assertFalse(camera.isFinishing());
        assertEquals(postsBefore, Post.count().intValue());
        assertTrue(app.server.rows("posts").isEmpty());
    }

    @Test
    public void aPictureGoneBeforeTheAlbumChoiceGivesTheShutterBack() throws Exception {
        PkkCameraActivity camera = openCamera();
        int postsBefore = Post.count();

        camera.findViewById(R.id.btnShutterClick).performClick();
        waitUntil("the album dialog shows", () -> camera.getSupportFragmentManager()
                .findFragmentByTag(SelectAlbumDialogFragment.FRAG_TAG) != null);
        // Emptying the app's cache directory while the dialog is up removes the picture that
        // choosing an album would go on to use.
        for (File picture : FileUtils.getPathToPkkCacheDir(camera).listFiles()) picture.delete();
        chooseAlbum(camera, 1);

        // The camera recovers by enabling the shutter again and hiding the progress view, without
        // finishing or adding a post.
        waitUntil("the shutter works again", () -> camera.findViewById(R.id.btnShutterClick).isEnabled());
        assertEquals(View.GONE, camera.findViewById(R.id.cameraProcessProgress).getVisibility());
        assertFalse(camera.isFinishing());
        assertEquals(postsBefore, Post.count().intValue());
    }
}
