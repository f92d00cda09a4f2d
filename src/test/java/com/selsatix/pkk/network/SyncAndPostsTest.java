/*
 * Drives the app's sync, like, delete and media download against the test server that
 * NetworkTestSupport starts, then checks both the server's rows and the local database. Before
 * each test a second user joins the support's wedding by its invite code, and a bus listener
 * collects every SyncFinishedEvent so a test can run the app's services until the first one
 * arrives. Server rows are created with direct HTTP calls. localCopyOf turns a server post into a
 * saved local Post for the tests that act on a post without a sync.
 */
package com.selsatix.pkk.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.JsonObject;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.model.db.data.PostLike;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.async.LikeAPostTask;
import com.selsatix.pkk.services.SyncIntentService.SyncFinishedEvent;
import com.selsatix.pkk.sync.SyncServiceHelper;
import com.selsatix.pkk.ui.viewmodels.TimelineViewModel;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The sync, likes and deletes of posts, and the download of a post's media, against the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncAndPostsTest {

    private NetworkTestSupport s;
    private JsonObject ben;
    /**
     * Filled from the bus; tests read it only after runServicesUntil has seen it non-empty, and
     * they read index 0, the first sync to finish.
     */
    private final List<SyncFinishedEvent> syncs = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe public void on(SyncFinishedEvent e) { syncs.add(e); }
    };

    @Before
    public void setUp() throws Exception {
        s = new NetworkTestSupport();
        ben = s.server.addUser("ben@example.com", "secret", "Ben Jones");
        s.call("POST", "add_user_to_event_with_invite_code.json", ben, "invite_code", "ANNABEN");
        // Registered before any sync is requested; a finish posted earlier would be missed and the
        // wait for the sync would time out.
        s.deps.bus.register(listener);
        s.deps.bus.registerAll();
    }

    @After
    public void tearDown() {
        s.deps.bus.unregister(listener);
        s.stop();
    }

    @Test
    public void aSyncFillsTheDatabaseWithTheWeddingsPostsMembersAndDetails() throws Exception {
        String postIdent = benPosts(null).get("ident_code").getAsString();
        // The detail is written by the wedding's first user, so the sync has to bring in changes
        // made by another account as well as the second user's post.
        s.call("POST", "event_details/create_or_update", s.anna, "event_detail[event_id]", "" + s.event.getId(),
                "event_detail[ident_code]", "DINNER1", "event_detail[title]", "Dinner",
                "event_detail[happens_at]", "2026-06-20 19:00:00 +00:00");

        new SyncServiceHelper(RuntimeEnvironment.getApplication()).requestSync(true, null);

        s.runServicesUntil("the sync is finished", () -> !syncs.isEmpty());
        assertTrue(syncs.get(0).wasSuccessful());
        Event event = Event.findEventById(s.event.getId());
        Post post = Post.getPostByIdentCode(postIdent);
        assertEquals("Our first dance", post.getWords());
        assertEquals("Ben Jones", post.getUserName());
        assertNotNull(Membership.findByEventAndGuest(event, User.findUserById(ben.get("id").getAsInt())));
        assertTrue("Dinner".equalsIgnoreCase(event.getEventDetails().get(0).getTitle()));
        assertEquals(s.server.rows("events").get(0).get("version_num").getAsInt(), (int) event.getVersionNum());
    }

    @Test
    public void aSyncUnderTheSimulatedNetworkFailureReportsFailureAndChangesNothing() throws Exception {
        benPosts(null);
        // The test runs with the app preference set to this value; the finally block puts back the
        // other value even when the wait fails, so later tests run with the usual setting.
        PkkApplication.textDoesUpdateAppPreference("pkktnn");
        try {
            new SyncServiceHelper(RuntimeEnvironment.getApplication()).requestSync(true, null);
            s.runServicesUntil("the sync is finished", () -> !syncs.isEmpty());
        } finally {
            PkkApplication.textDoesUpdateAppPreference("pkktny");
        }
        assertFalse(syncs.get(0).wasSuccessful());
        assertTrue(Post.getPostsForAlbum(s.event.getId(), 0).isEmpty());
    }

    @Test
    public void likingAndDeletingAPostReachTheServer() throws Exception {
        // The post is copied locally straight from the server's answer, with no sync, so only the
        // like and delete calls are exercised.
        Post post = localCopyOf(benPosts(null));
        PostLike like = new PostLike(post, s.user);
        like.setIsLiked(true);
        like.saveToDatabase();

        new LikeAPostTask(post, true).execute();

        // The like reaches the server asynchronously, so the test polls the server's post_likes
        // table instead of checking right after execute.
        NetworkTestSupport.waitUntil("the server holds the like",
                () -> !s.server.rows("post_likes").isEmpty() && s.server.rows("post_likes").get(0).get("is_liked").getAsBoolean());
        assertEquals(1, post.getLikeCount());

        // The wait checks the is_deleted flag because the server keeps the post's row and marks
        // it; the assertion below shows the local row is gone.
        post.delete();

        NetworkTestSupport.waitUntil("the server deleted the post", () -> s.server.rows("posts").get(0).get("is_deleted").getAsBoolean());
        assertNull(Post.getPostByIdentCode(post.getIdentCode()));
    }

    @Test
    public void aPostsMediaIsDownloadedToAFile() throws Exception {
        byte[] photo = "the photo of the first dance".getBytes("UTF-8");
        Post post = localCopyOf(benPosts(photo));
        File destination = new File(RuntimeEnvironment.getApplication().getCacheDir(), post.getMediaFilenameOnServer());

        // downloadPost returns an Rx observable; toBlocking().single() waits for its one value and
        // fails if it emits none or more than one.
        boolean downloaded = new TimelineViewModel(s.deps.highPriorityQueue, s.deps.downloaderApi)
                .downloadPost(post, destination.getPath()).toBlocking().single();

        assertTrue(downloaded);
        assertArrayEquals(photo, Files.readAllBytes(destination.toPath()));
    }

    /** Ben posts to the wedding, with the photo if given, as the app's post upload does. */
    private JsonObject benPosts(byte[] photo) throws Exception {
        HttpRequest request = HttpRequest.post(s.server.url + "posts.json?usercode=" + ben.get("usercode").getAsString())
                .part("post[event_id]", s.event.getId()).part("post[ident_code]", "BENPOST1")
                .part("post[post_type]", "photo").part("post[words]", "Our first dance");
        if (photo != null) {
            File file = File.createTempFile("dance", ".jpg");
            Files.write(file.toPath(), photo);
            request.part("post[image]", "dance.jpg", "image/jpeg", file);
        }
        // body() sends the multipart request and reads the whole reply; a reply without an id
        // fails the test here rather than later.
        JsonObject post = new com.google.gson.JsonParser().parse(request.body()).getAsJsonObject();
        assertNotNull(post.get("id"));
        return post;
    }

    private static Post localCopyOf(JsonObject serverPost) throws Exception {
        // The Gson object goes through its text to become an org.json object, the type
        // newInstanceFromJson takes.
        Post post = new Post().newInstanceFromJson(new org.json.JSONObject(serverPost.toString()));
        post.saveInDatabase();
        return post;
    }
}
