/*
 * Drives the camera screen's photobooth end to end under Robolectric. setUp builds the camera
 * activity. takeFourShots presses the photobooth button and the shutter, then waits for the layout
 * step. The tests then choose a layout and a filter through forward and pickFilter, and post
 * shares the result and returns its ident code. Steps are found by fragment tag and count as shown
 * only once resumed, so each helper waits before it touches the next step's views. The shared
 * PhotoboothState is read by reflection through the layout fragment, and tearDown waits for the
 * background filter renders before it stops the support.
 */
package com.selsatix.pkk.photobooth;

import static com.selsatix.pkk.camera.CameraTestSupport.chooseAlbum;
import static com.selsatix.pkk.camera.CameraTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.camera.CameraTestSupport;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.pojos.PhotoboothState;
import com.selsatix.pkk.ui.activities.PkkCameraActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.ui.fragments.PhotoPostCaptionFragment;
import com.selsatix.pkk.ui.fragments.camera.Photobooth1CaptureFragment;
import com.selsatix.pkk.ui.fragments.camera.Photobooth2LayoutsFragment;
import com.selsatix.pkk.ui.fragments.camera.Photobooth3FilterFragment;
import com.selsatix.pkk.ui.fragments.camera.CwacCameraFragment;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.img.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The photobooth, from the camera screen's photobooth button to a post on the server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoboothTest {

    /**
     * Support whose album, server posts, service runner and waits the tests use; it is stopped
     * only in tearDown, after the filter renders are done.
     */
    CameraTestSupport app;
    ActivityController<PkkCameraActivity> cameraScreen;
    PkkCameraActivity camera;

    @Before
    public void setUp() throws Exception {
        app = new CameraTestSupport();
        // setup() takes the activity through create, start and resume, so its views exist and
        // clicks reach them at once.
        cameraScreen = Robolectric.buildActivity(PkkCameraActivity.class).setup();
        camera = cameraScreen.get();
    }

    @After
    public void tearDown() throws Exception {
        // the layout step pre-renders every filter of the four shots in the background
        File cache = FileUtils.getPathToPkkCacheDir(camera);
        // Counts cached jpgs whose names start with pkkfilter; the wait ends only at exactly 28
        // across the four shots, so the background rendering has written all of its files before
        // app.stop runs.
        waitUntil("the filtered copies are made", () -> cache.list((dir, name) -> name.startsWith("pkkfilter") && name.endsWith(".jpg")).length == 28);
        app.stop();
    }

    /**
     * Waits until the fragment with this tag exists and is resumed, then looks it up again to
     * return it; a fragment that is added but not yet resumed has no live views to click.
     */
    Fragment waitForStep(String tag) throws Exception {
        waitUntil(tag + " shows", () -> {
            Fragment step = camera.getSupportFragmentManager().findFragmentByTag(tag);
            return step != null && step.isResumed();
        });
        return camera.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The photobooth button, then the four timed shots; ends on the layout step. */
    void takeFourShots() throws Exception {
        camera.findViewById(R.id.btnPhotobooth).performClick();
        Fragment capture = waitForStep(Photobooth1CaptureFragment.FRAG_TAG);
        // The shutter is pressed only once the front camera fragment nested in the capture step
        // reports ready; it is looked up in the capture step's child fragment manager, not the
        // activity's.
        waitUntil("the front camera's preview runs", () -> {
            CwacCameraFragment preview = (CwacCameraFragment) capture.getChildFragmentManager()
                    .findFragmentByTag(CwacCameraFragment.FRAG_TAG_FFC);
            return preview != null && preview.isCameraReady();
        });
        // One shutter press starts the four timed shots; the layout step appearing is the sign
        // that capture has finished.
        camera.findViewById(R.id.photoboothShutter).performClick();
        waitForStep(Photobooth2LayoutsFragment.FRAG_TAG);
    }

    void forward() {
        // The forward arrow sits in the action bar's custom view rather than the activity's
        // content, so it is found through getActionBar().getCustomView().
        camera.getActionBar().getCustomView().findViewById(R.id.pkk_actionbar_creation_forward).performClick();
    }

    void pickFilter(int position) throws Exception {
        RecyclerView filters = (RecyclerView) camera.findViewById(R.id.photobooth_second_filter_list);
        // A RecyclerView binds its rows only after layout, so the holder for this position stays
        // null until the filter list is laid out; waiting keeps the click from hitting a null
        // holder.
        waitUntil("the filters are listed", () -> filters.findViewHolderForAdapterPosition(position) != null);
        filters.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Caption, album, share; returns the new post's ident code from the camera's result. */
    String post(String caption) throws Exception {
        waitForStep(PhotoPostCaptionFragment.FRAG_TAG);
        ((EditText) camera.findViewById(R.id.photoCaption)).setText(caption);
        camera.findViewById(R.id.albumPickerText).performClick();
        chooseAlbum(camera, 1);
        // Runs the main-thread work queued by the album choice, so the chosen album is applied
        // before the share button is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        camera.findViewById(R.id.btnSharePost).performClick();
        // Sharing finishes the camera activity; its result code must be RESULT_OK, and the ident
        // code comes from the result intent's post_ident_code extra.
        waitUntil("the camera returns", camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        return shadowOf(camera).getResultIntent().getStringExtra("post_ident_code");
    }

    /** The screen's shared PhotoboothState, as the layout step's view model holds it. */
    PhotoboothState state() throws Exception {
        Fragment layouts = camera.getSupportFragmentManager().findFragmentByTag(Photobooth2LayoutsFragment.FRAG_TAG);
        // Two reflective reads: the layout fragment's _vm field, then that object's
        // _photoboothState. If no fragment is registered under the layout tag, findFragmentByTag
        // returns null and field throws a NullPointerException.
        return (PhotoboothState) field(field(layouts, "_vm"), "_photoboothState");
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field inherited from a
        // superclass is not found and NoSuchFieldException is thrown; setAccessible lets private
        // fields be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void fourShotsAreCapturedAndCroppedToThePhotoboothRatio() throws Exception {
        takeFourShots();

        // The original shots in capture order.
        List<String> shots = state().getOrgPhotoboothPaths();
        assertEquals(4, shots.size());
        // Shot i ends in "_" + (i + 1), so the names run _1.jpg to _4.jpg. The width stays 480 and
        // the height becomes 480 × 938 / 1120 = 402, which fits in the 640-pixel height starting
        // about 102 pixels down.
        for (int i = 0; i < 4; i++) {
            assertTrue(shots.get(i).endsWith("_" + (i + 1) + ".jpg"));
            // the stand-in's 480x640 picture, from 16% down, at 1120:938
            assertArrayEquals(new int[]{480, 402}, ImageUtils.getImageWidthAndHeight(shots.get(i)));
        }
    }

    @Test
    public void aFilteredStripIsPostedAsOneComposedImage() throws Exception {
        takeFourShots();
        camera.findViewById(R.id.photobooth_layout_strip).performClick();
        forward();
        waitForStep(Photobooth3FilterFragment.FRAG_TAG);
        pickFilter(3);
        // Once the filter is applied, the first effective path names a pkkfilter3_ file; waiting
        // for that means the post is made from the filtered copy.
        waitUntil("the filter is applied", () -> state().getEffectivePaths().get(0).contains("pkkfilter3_"));
        forward();

        String identCode = post("Our strip");
        Post post = Post.getPostByIdentCode(identCode);
        assertEquals("photobooth_strip", post.getPostType());
        // Locally the post is typed as a strip, and its saved image lies in a directory named Pkk.
        assertTrue(new File(post.getLocalImagePath()).getParentFile().getName().equals("Pkk"));

        // Runs the app's services until the server holds a post with this ident code; the post is
        // then fetched again for the checks.
        app.runServicesUntil("the strip reaches the server", () -> app.serverPost(identCode) != null);
        JsonObject onServer = app.serverPost(identCode);
        assertEquals("photobooth_strip", onServer.get("post_type").getAsString());
        assertEquals("Our strip", onServer.get("words").getAsString());
        assertEquals(app.album.getId().intValue(), onServer.get("album_id").getAsInt());
        // A strip is one composed image: the server row has a media file name and none of the
        // slideshow frame URLs.
        assertTrue(onServer.has("media_filename"));
        assertFalse(onServer.has("photobooth_slideshow_video_frame_1_url"));
    }

    @Test
    public void aSlideshowIsPostedWithItsFourFramesAndFrameRate() throws Exception {
        takeFourShots();
        camera.findViewById(R.id.photobooth_layout_slideshow).performClick();
        forward();
        waitForStep(Photobooth3FilterFragment.FRAG_TAG);
        // No filter is picked, so the second forward leaves the filter step unchanged.
        forward();

        String identCode = post("Our slideshow");
        app.runServicesUntil("the slideshow reaches the server", () -> app.serverPost(identCode) != null);
        JsonObject onServer = app.serverPost(identCode);
        assertEquals("photobooth_slideshow", onServer.get("post_type").getAsString());
        // Frame keys are numbered 0 to 3, while the shot file names run 1 to 4.
        for (int i = 0; i < 4; i++) assertTrue(onServer.has("photobooth_slideshow_video_frame_" + i + "_url"));
        // The frame rate is the state's shutter factor times 1000, rounded to milliseconds; a
        // factor of 0.5 would give 500.
        assertEquals(Math.round(state().getShutterFactor() * 1000), onServer.get("photobooth_slideshow_framerate_milliseconds").getAsLong());
        // Waits for the local post's sync state to reach upload done before the timeline reads it.
        waitUntil("the upload is done", () -> Post.SYNC_STATE_UPLOAD_DONE.equals(Post.getPostByIdentCode(identCode).getSyncState()));

        // the timeline's slideshow row plays the four frames in turn
        cameraScreen.pause();
        // The camera screen is paused just before this, so the timeline becomes the resumed
        // activity.
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        ListView posts = (ListView) timeline.findViewById(R.id.lvPosts);
        // The new post's adapter position; setSelection scrolls the list so that this row gets a
        // view.
        int row = timeline.postAdapter.findPositionByIdentCode(identCode);
        posts.setSelection(row);
        // Distinct bitmaps collected across polls; the set counts a frame once however often it is
        // shown, so a size of four means four different bitmaps appeared.
        Set<Bitmap> shown = new HashSet<>();
        waitUntil("four frames have shown", () -> {
            // getChildAt takes an index among the visible children, so the adapter position is
            // shifted by the first visible position; a row not yet laid out gives null and the
            // poll simply tries again.
            View rowView = posts.getChildAt(row - posts.getFirstVisiblePosition());
            ImageView image = rowView == null ? null : (ImageView) rowView.findViewById(R.id.photo_post_image);
            if (image != null && image.getDrawable() instanceof BitmapDrawable)
                shown.add(((BitmapDrawable) image.getDrawable()).getBitmap());
            return shown.size() == 4;
        });
    }

    @Test
    public void backOnTheFilterScreenClearsTheChosenFilter() throws Exception {
        takeFourShots();
        forward();
        waitForStep(Photobooth3FilterFragment.FRAG_TAG);
        pickFilter(2);
        // Both the filter type and the first effective path must show filter 2 before going back.
        waitUntil("the filter is applied", () -> state().pkkImageFilterType == 2
                && state().getEffectivePaths().get(0).contains("pkkfilter2_"));

        // Going back from the filter step returns to the layout step and resets the choice: filter
        // type 0, effective paths equal to the originals, and filterScreenReached false.
        camera.onBackPressed();
        waitForStep(Photobooth2LayoutsFragment.FRAG_TAG);
        assertEquals(0, state().pkkImageFilterType);
        assertEquals(state().getOrgPhotoboothPaths(), state().getEffectivePaths());
        assertFalse(state().filterScreenReached);
    }
}
