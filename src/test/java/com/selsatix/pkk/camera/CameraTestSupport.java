/*
 * Gives the camera tests one user who is both the wedding's creator and its admin, plus a local
 * album, then makes that user and wedding the session's current ones. It also adds the helpers the
 * tests use: picking an album in the album dialog, running only the task-queue services, and
 * finding a post on the server by its ident code.
 */
package com.selsatix.pkk.camera;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.selsatix.pkk.TestApp;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment;

/** A couple logged in to the app against the server replacement, with one album of their own. */
public class CameraTestSupport extends TestApp {

    public final Album album;

    public CameraTestSupport() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        JsonObject anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        JsonObject wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");

        User user = saveUser(anna);
        // The event is built field by field rather than with saveEvent, which sets only the id and
        // ident code; this also stores the creator, both first names and the admin flag.
        Event event = new Event();
        event.setId(id(wedding));
        event.setIdentCode(identCode(wedding));
        event.setCreatorId(user.getId());
        event.setCreatorFirstName("Anna");
        event.setFianceFirstName("Ben");
        event.setThisUserIsAdmin(true);
        event.saveToDatabase();
        album = new Album("Ceremony");
        // The test compares this id, 41, with the album_id the server stores for the post.
        album.setId(41);
        album.setEventId(event.getId());
        album.saveToDatabase();

        session.setCurrentUser(user);
        session.setCurrentEvent(event);
    }

    /** Picks the album at this position of the album dialog (0 is "All Posts"). */
    public static void chooseAlbum(FragmentActivity activity, int position) throws Exception {
        final DialogFragment[] dialog = new DialogFragment[1];
        // A lambda can only capture effectively final locals, so the condition stores the fragment
        // in a one-element array. It also waits for getDialog, which stays null until the fragment
        // has made its dialog.
        waitUntil("the album dialog shows", () -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectAlbumDialogFragment.FRAG_TAG)) != null && dialog[0].getDialog() != null);
        Dialog albums = dialog[0].getDialog();
        ((android.app.AlertDialog) albums).getListView().performItemClick(null, position, position);
    }

    /** The task queues' services run; the image uploads wait. */
    @Override
    protected void runService(Intent started) {
        // Any other intent, such as an image upload, is left unstarted; a matching service is
        // created once and reused for later starts.
        startIfOneOf(started, TapeTaskProcessorService.NormalTapeTaskProcessorService.class,
                TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class);
    }

    /** The server's post with this ident code, or null. */
    public JsonObject serverPost(String identCode) {
        return serverRow("posts", "ident_code", identCode);
    }
}
