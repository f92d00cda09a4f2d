/*
 * Lists the current event's albums by name and reports the result on the scoped bus. A tap posts
 * the album's id; the cancel button, back or a touch outside posts a cancel event. Hosts listen on
 * the bus instead of implementing a callback.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;

import java.util.List;

import javax.inject.Inject;

/**
 * Asks which of the current event's albums a new post goes to. The answer is posted on the bus:
 * an AlbumSelectedEvent, or a SelectAlbumDialogCancelledEvent when the dialog is cancelled.
 */
public class SelectAlbumDialogFragment extends PkkBaseDialogFragment {
    public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment";

    @Inject ScopedBus _bus;
    @Inject UserSession _session;

    /**
     * Shows the dialog under FRAG_TAG in the activity's support fragment manager.
     */
    public static void launch(PkkBaseActivity activity) {
        new SelectAlbumDialogFragment().show(activity.getSupportFragmentManager(), FRAG_TAG);
    }

    /**
     * Same as launch.
     */
    public static void show(PkkBaseActivity activity) {
        launch(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The album list is captured once, so a tapped position indexes the same list the names
        // came from.
        final List<Album> albums = _session.getCurrentEvent().getAlbums();
        String[] names = new String[albums.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = albums.get(i).getName();

        return new AlertDialog.Builder(getActivity())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the id is posted, not the Album; tapping the second row posts the
                        // id of albums.get(1).
                        _bus.post(new AlbumSelectedEvent(albums.get(which).getId()));
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button posts here. Back and outside touches do not pass
                        // through this button and are handled by onCancel instead.
                        _bus.post(new SelectAlbumDialogCancelledEvent());
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the base cancel handling, so a dismissal by back press or outside touch also
        // yields a cancel event.
        _bus.post(new SelectAlbumDialogCancelledEvent());
    }

    public static class AlbumSelectedEvent {
        /**
         * Id of the chosen album.
         */
        public final int selectedAlbumId;

        public AlbumSelectedEvent(int selectedAlbumId) {
            this.selectedAlbumId = selectedAlbumId;
        }
    }

    /**
     * Carries no data; its type alone says no album was chosen.
     */
    public static class SelectAlbumDialogCancelledEvent {
    }
}
