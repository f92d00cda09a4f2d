/*
 * Covers album management from the timeline. album() creates albums on the server as Anna, and the
 * test then signs her in and opens the albums panel and the manage screen. There it renames,
 * deletes and adds albums through their dialogs, checking each change in the manage list and in
 * the server's rows. Deleting an album moves its posts to Album.ID_ALL_POSTS locally and to album
 * id 0 on the server. The h2000dp qualifier gives a tall screen, so more list rows lay out at
 * once.
 */
package com.selsatix.pkk.timeline;

import static com.selsatix.pkk.timeline.TimelineTest.row;
import static com.selsatix.pkk.timeline.TimelineTestSupport.findText;
import static com.selsatix.pkk.timeline.TimelineTestSupport.id;
import static com.selsatix.pkk.timeline.TimelineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.activities.ManageAlbumsActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AlbumsTest {

    private TimelineTestSupport wedding;

    @Before
    public void setUp() throws Exception {
        wedding = new TimelineTestSupport();
    }

    @After
    public void tearDown() {
        wedding.stop();
    }

    /**
     * Calls the server's create_or_update endpoint for the wedding event and returns the album
     * object; the ident code set here is what later server lookups use.
     */
    private JsonObject album(String identCode, String name) throws Exception {
        return wedding.call(wedding.anna, "albums/create_or_update", "album[ident_code]", identCode,
                "album[event_id]", String.valueOf(id(wedding.wedding)), "album[name]", name).getAsJsonObject("album");
    }

    /** The manage screen's row with this album name. */
    private static View albumRow(ManageAlbumsActivity screen, String name) {
        // Finds the name as text in the list and takes its parent as the row, from which the row's
        // edit and delete buttons are looked up.
        return (View) findText(screen.findViewById(R.id.manage_albums_list), name).getParent();
    }

    @Test
    public void anAlbumIsRenamedAndAnotherDeletedWithItsPostsBackInAllPosts() throws Exception {
        album("album-party", "Party");
        album("album-ceremony", "Ceremony");
        JsonObject vows = wedding.post(wedding.ben, "note", "The vows");
        // Files Ben's post in the Ceremony album on the server before Anna signs in, so the
        // deletion has a post to move.
        wedding.call(wedding.anna, "albums/add_or_update_album_for_posts", "album_ident_code", "album-ceremony", "post_ids", String.valueOf(id(vows)));
        wedding.signIn(wedding.anna);
        ActivityController<TimelineActivity> timeline = wedding.launch(TimelineActivity.class, null);
        timeline.get().findViewById(R.id.timeline_btn_show_albums).performClick();
        timeline.get().findViewById(R.id.timeline_btn_manage_albums).performClick();
        // startFrom takes over the manage screen that the timeline started.
        ActivityController<ManageAlbumsActivity> manage = wedding.startFrom(timeline, ManageAlbumsActivity.class);

        albumRow(manage.get(), "Party").findViewById(R.id.manage_album_edit).performClick();
        // Idles the main looper so the rename dialog is showing before it is fetched as the latest
        // AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.dialog_add_edit_album_name_edt)).setText("Dance");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the renamed album is listed", () -> findText(manage.get().findViewById(R.id.manage_albums_list), "Dance") != null);
        // Renaming keeps the ident code, so the server row found by album-party now carries the
        // name Dance.
        assertEquals("Dance", wedding.serverRow("albums", "ident_code", "album-party").get("name").getAsString());

        albumRow(manage.get(), "Ceremony").findViewById(R.id.manage_album_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The deletion is applied locally at once: the post's album id becomes ID_ALL_POSTS before
        // the services run.
        assertEquals(Album.ID_ALL_POSTS, (int) Post.getPostById(id(vows)).getAlbumId());
        wedding.runServicesUntil("the server deleted the album", () ->
                wedding.serverRow("albums", "ident_code", "album-ceremony").get("is_deleted").getAsBoolean());
        // On the server, the moved post's album_id is 0.
        assertEquals(0, wedding.serverRow("posts", "id", String.valueOf(id(vows))).get("album_id").getAsInt());

        manage.get().findViewById(R.id.manage_albums_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.dialog_add_edit_album_name_edt)).setText("Reception");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the new album is listed", () -> findText(manage.get().findViewById(R.id.manage_albums_list), "Reception") != null);
        assertNotNull(wedding.serverRow("albums", "name", "Reception"));

        manage.get().onBackPressed();
        // returnTo brings the timeline back once the manage screen has finished.
        wedding.returnTo(timeline, manage);
        // The album button reads All Posts, and the moved post is listed there.
        assertEquals("All Posts", ((android.widget.Button) timeline.get().findViewById(R.id.timeline_btn_show_albums)).getText().toString());
        waitUntil("the post shows under All Posts", () -> row(timeline.get(), "The vows") != null);
    }
}
