/*
 * Takes photos from the gallery screen, opened by the camera's gallery button, through to posts on
 * the fake server. A content provider registered under the media store authority serves two
 * generated photos. The test clicks two grid items, confirms, and picks an album. It then feeds
 * the gallery's result back to the camera. Finally it runs services until two posts exist on the
 * server and checks each post's album both locally and on the server. The photo list is static and
 * shared, so setUp empties and refills it before every test.
 */
package com.selsatix.pkk.camera;

import static com.selsatix.pkk.camera.CameraTestSupport.chooseAlbum;
import static com.selsatix.pkk.camera.CameraTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.activities.PkkCameraActivity;
import com.selsatix.pkk.ui.activities.PostCreateActivity;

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

import java.util.ArrayList;
import java.util.List;

/** Photos picked from the device's gallery (opened from the camera) become posts on the server. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPostTest {

    /** The device's media store, holding the photos a test adds. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric builds and the test see the same rows. Each
         * row's values must line up with the projection the caller asks for, or
         * MatrixCursor.addRow rejects the row for having the wrong number of columns.
         */
        static final List<Object[]> photos = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are exactly the requested projection, and selection and sort order are
            // ignored, so rows come back in list order; this is why setUp adds the newest photo
            // first.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] photo : photos) cursor.addRow(photo);
            return cursor;
        }

        /**
         * Every URI reports the JPEG type, whichever photo it names.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are no-ops: insert returns null, and delete and update report zero rows changed.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Each test gets its own folder for the generated JPEG files, and the rule deletes it
     * afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    CameraTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new CameraTestSupport();
        // Without this, a previous test's rows would still be in the static list.
        FakeMediaStore.photos.clear();
        // newest first, as the gallery asks (path, date taken, width, height)
        FakeMediaStore.photos.add(new Object[]{ImageProcessingTest.jpeg(tmp.getRoot(), "b.jpg", 2400, 1800), 2000L, 2400, 1800});
        // The older, portrait photo: 600 wide and 800 high, dated 1000 against the first row's
        // 2000; the jpeg helper writes the file and returns its path.
        FakeMediaStore.photos.add(new Object[]{ImageProcessingTest.jpeg(tmp.getRoot(), "a.jpg", 600, 800), 1000L, 600, 800});
        // Registering under MediaStore.AUTHORITY sends the gallery screen's media store queries to
        // the fake provider.
        Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void twoPickedPhotosBecomeTwoPostsThatReachTheServer() throws Exception {
        // setup() runs create, start and resume, so the gallery button is laid out and clickable.
        ActivityController<PkkCameraActivity> cameraScreen = Robolectric.buildActivity(PkkCameraActivity.class).setup();
        PkkCameraActivity camera = cameraScreen.get();
        camera.findViewById(R.id.btnGalleryPick).performClick();
        // The click must start an activity for result; the captured intent is reused to build the
        // gallery screen and to route its result back.
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PostCreateActivity.class.getName(), request.intent.getComponent().getClassName());
        // Pauses the camera, as Android does when the gallery covers it.
        cameraScreen.pause();

        PostCreateActivity gallery = Robolectric.buildActivity(PostCreateActivity.class, request.intent).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.post_create_gallery_grid);
        // The two clicks at positions 1 and 2, with ids equal to the positions and no view, are
        // the two picks the test name counts.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        // The confirm button is found inside the action bar's custom view, not in the content
        // layout.
        gallery.getActionBar().getCustomView().findViewById(R.id.actionbarButtonTitle).performClick();
        // The album chosen at index 1 is the one the loop below expects on both posts.
        chooseAlbum(gallery, 1);
        // Finishing is the point at which the gallery's result intent is set.
        waitUntil("the gallery screen returns", gallery::isFinishing);

        // the camera passes the result on to the timeline
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The camera finishes with OK and passes on an ident code extra for the next screen.
        assertNotNull(shadowOf(camera).getResultIntent().getStringExtra("post_ident_code"));

        // Posts are sent by background services, so they run until the fake server's posts table
        // holds two rows.
        app.runServicesUntil("both posts reach the server", () -> app.server.rows("posts").size() == 2);
        for (JsonObject onServer : app.server.rows("posts")) {
            // Each server row's ident_code must name a post in the local database.
            Post post = Post.getPostByIdentCode(onServer.get("ident_code").getAsString());
            assertEquals(app.album.getId(), post.getAlbumId());
            // intValue unboxes the album id so it compares with the server's int.
            assertEquals(app.album.getId().intValue(), onServer.get("album_id").getAsInt());
        }
    }
}
