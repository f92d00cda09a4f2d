/*
 * Exercises the app's background work queues from start to finish. Each test hands work to a queue
 * singleton injected into NetworkTestSupport.Deps, then lets the started services run until the
 * server replacement shows the result. An Otto listener collects cover-upload success events and
 * post-upload events into a shared list, so tests can check what subscribers were told. Failure
 * cases turn the server off to check that a queued URL request is kept and retried, and that a
 * photo post is marked failed and its task dropped. Tracked app actions and the first-launch
 * report are checked by the rows they leave on the server.
 */
package com.selsatix.pkk.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.JsonObject;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.model.db.data.PostBuilder;
import com.selsatix.pkk.network.tape.image.CoverImageUploadSuccessEvent;
import com.selsatix.pkk.network.tape.image.CoverImageUploadTask;
import com.selsatix.pkk.network.tape.task.PhotoPostsUploadTask;
import com.selsatix.pkk.ui.activities.PostUploadEvent;
import com.selsatix.pkk.ui.activities.SplashPageActivity;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The URL request queue, the image upload queue and the tape task queues, against the server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundQueuesTest {

    /**
     * Rebuilt per test, with the server replacement, the signed-in user and event, and the
     * injected queues.
     */
    private NetworkTestSupport s;
    /**
     * Filled by the listener's subscriber methods and read by the tests, so it is empty at the
     * start of each test.
     */
    private final List<Object> events = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe public void on(CoverImageUploadSuccessEvent e) { events.add(e); }
        @Subscribe public void on(PostUploadEvent e) { events.add(e); }
    };

    @Before
    public void setUp() throws Exception {
        s = new NetworkTestSupport();
        // The listener goes on the shared bus before any work is queued, so no event can be
        // missed.
        s.deps.bus.register(listener);
        s.deps.bus.registerAll();
    }

    @After
    public void tearDown() {
        // Removed from the injected bus after every test, so a later test never feeds this test's
        // list.
        s.deps.bus.unregister(listener);
        s.stop();
    }

    @Test
    public void deletingAnAlbumReachesTheServerThroughTheUrlQueue() throws Exception {
        Album album = new Album("Reception");
        album.setEventId(s.event.getId());
        // The album must already exist on the server for the queued delete to have a row to flag.
        album.saveToServerAndDatabase();

        album.delete(s.deps.urlQueue);

        // The queue is emptied only after the request succeeds, so both conditions together show
        // the delete went through.
        s.runServicesUntil("the server deleted the album and the queue is empty",
                () -> albumOnServer().get("is_deleted").getAsBoolean() && s.deps.urlQueue.size() == 0);
    }

    @Test
    public void aQueuedRequestThatFailsIsKeptAndRetried() throws Exception {
        Album album = new Album("Dinner");
        album.setEventId(s.event.getId());
        album.saveToServerAndDatabase();
        // The server goes down before the delete is queued, so the first attempt fails.
        s.server.setAvailable(false);

        album.delete(s.deps.urlQueue);
        // The condition already holds, so this only gives the started services one chance to run.
        s.runServicesUntil("the request service is started", () -> true);
        NetworkTestSupport.runMainThreadWorkFromBackground();
        // The failed request is still queued and the server row is unchanged.
        assertEquals(1, s.deps.urlQueue.size());
        assertFalse(albumOnServer().get("is_deleted").getAsBoolean());
        s.server.setAvailable(true);

        // With the server back, the same queued request must succeed without being queued again.
        s.runServicesUntil("the retry reached the server and emptied the queue",
                () -> albumOnServer().get("is_deleted").getAsBoolean() && s.deps.urlQueue.size() == 0);
    }

    @Test
    public void aCoverPhotoIsUploadedAndTheSuccessEventArrives() throws Exception {
        byte[] photo = "cover photo bytes".getBytes("UTF-8");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(photo); }

        s.deps.imageQueue.add(new CoverImageUploadTask(s.event.getId(), file.getPath()));

        s.runServicesUntil("the cover upload event arrives", () -> !events.isEmpty());
        // The server records where it stored the cover, and that URL is used to check both the
        // event and the bytes.
        String coverUrl = s.server.rows("events").get(0).get("event_image_mobile_url").getAsString();
        assertTrue(((CoverImageUploadSuccessEvent) events.get(0)).response.contains(coverUrl));
        // Fetching the stored cover returns exactly the bytes that were written to the file.
        assertArrayEquals(photo, HttpRequest.get(coverUrl).bytes());
    }

    @Test
    public void aTrackedEventReachesTheServerThroughTheTapeQueue() throws Exception {
        PkkTracker.trackAppAction("album_created", "Reception", null, "xcf_albums");

        // Scans the tracked rows for the first row with this action. Until one exists the check
        // returns false and the wait goes on.
        s.runServicesUntil("the server holds the tracked event", () -> {
            for (JsonObject tracked : s.server.rows("tracked_events")) {
                if (tracked.get("action").getAsString().equals("album_created")) {
                    // The check returns at the first matching action, so a first match with the
                    // wrong label or event keeps failing rather than going on to later rows.
                    return tracked.get("label").getAsString().equals("Reception")
                            && tracked.get("event_id").getAsInt() == s.event.getId();
                }
            }
            return false;
        });
    }

    @Test
    public void aPhotoPostTheServerCannotTakeIsMarkedFailedAndTheTimelineIsTold() throws Exception {
        // The post exists only locally, with a one-byte image file for the upload task to read.
        Post post = PostBuilder.forEvent(s.event.getId()).withUserId(s.user.getId()).withWords("First dance").build();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dance.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) { out.write(1); }
        post.setLocalImagePath(photo.getPath());
        post.saveInDatabase();
        // The server is off, so the upload fails.
        s.server.setAvailable(false);

        s.deps.highPriorityQueue.add(new PhotoPostsUploadTask(post.getIdentCode(), System.currentTimeMillis(), 1));

        // The failure is announced on the bus as a post-upload event carrying the post's ident
        // code.
        s.runServicesUntil("the timeline is told", () -> !events.isEmpty());
        assertEquals(post.getIdentCode(), ((PostUploadEvent) events.get(0)).postId);
        // The local post is marked with the upload error state.
        assertEquals(Post.SYNC_STATE_UPLOAD_ERROR, Post.getPostByIdentCode(post.getIdentCode()).getSyncState());
        // The failed task leaves the high-priority queue instead of staying there for a retry.
        NetworkTestSupport.waitUntil("the task is dropped", () -> s.deps.highPriorityQueue.size() == 0);
    }

    @Test
    public void theFirstLaunchIsReportedToSendbridge() throws Exception {
        // Everything on the bus is unregistered before the splash screen starts.
        s.deps.bus.unregisterAll();
        Robolectric.buildActivity(SplashPageActivity.class).setup();

        s.runServicesUntil("the launch is reported", () -> !s.server.rows("launch_events").isEmpty());
        JsonObject launch = s.server.rows("launch_events").get(0);
        // A first launch on a fresh database is reported with the launch type "install".
        assertEquals("install", launch.get("launch_type").getAsString());
        // The request comes from the loopback address, because the server replacement runs on this
        // machine.
        assertEquals("127.0.0.1", launch.get("ip_address").getAsString());
    }

    /**
     * Each test here creates at most one album, so the first server row is that album.
     */
    private JsonObject albumOnServer() {
        return s.server.rows("albums").get(0);
    }
}
