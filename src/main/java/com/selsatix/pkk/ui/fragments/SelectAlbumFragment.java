/*
 * A dialog that lists one event's albums for one post and checks the album whose id matches
 * current_album_id. The arguments carry the event id, the current album and the post options flag,
 * plus the post's ident code once forPost is called. onCreateDialog reloads the post and the event
 * from them. Picking a row dismisses the dialog and reports the chosen album's id to the listener.
 * A delete button appears only with post options on and when the user owns the post or administers
 * the event.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Post;

import java.util.List;

/**
 * Lists the event's albums (All Posts first) for one post; choosing one moves the post there. With
 * post options on, the post's owner or an event admin may also delete the post.
 */
public class SelectAlbumFragment extends DialogFragment {

    public interface SelectAlbumListener {
        void onAlbumSelectedForPost(Post post, int albumId);

        /**
         * A default that does nothing, so listeners that only move posts need not implement it.
         */
        default void onPostDeleted(Post post) {
        }
    }

    /**
     * Set in newInstance and kept outside the arguments, so each use below checks it for null.
     */
    SelectAlbumListener _listener;

    public static SelectAlbumFragment newInstance(Event event, int currentAlbumId, SelectAlbumListener listener, boolean showPostOptions) {
        SelectAlbumFragment f = new SelectAlbumFragment();
        Bundle args = new Bundle();
        args.putInt("event_id", event.getId());
        args.putInt("current_album_id", currentAlbumId);
        args.putBoolean("show_post_options", showPostOptions);
        f.setArguments(args);
        f._listener = listener;
        return f;
    }

    /**
     * Call before the dialog is shown, since onCreateDialog reads post_ident_code; a null post
     * stores null, and then neither the album callback nor the delete button is used.
     */
    public SelectAlbumFragment forPost(Post post) {
        getArguments().putString("post_ident_code", post == null ? null : post.getIdentCode());
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final Post post = Post.getPostByIdentCode(args.getString("post_ident_code"));
        Event event = Event.findEventById(args.getInt("event_id"));
        final List<Album> albums = event.getAlbums();
        int currentAlbumId = args.getInt("current_album_id");

        String[] names = new String[albums.size()];
        // Stays -1 when no album id matches, so no row starts checked.
        int checked = -1;
        for (int i = 0; i < albums.size(); i++) {
            names[i] = albums.get(i).getName();
            // The null check comes first because the id is compared as an int; an album with a
            // null id is never checked.
            if (albums.get(i).getId() != null && albums.get(i).getId() == currentAlbumId) {
                checked = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_album_title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first; the move is reported only when both a post and a
                        // listener exist.
                        dialog.dismiss();
                        if (post != null && _listener != null) {
                            _listener.onAlbumSelectedForPost(post, albums.get(which).getId());
                        }
                    }
                })
                .setNegativeButton(R.string.button_cancel, null);

        // All three must hold: post options on, the post found, and the user allowed to delete.
        if (args.getBoolean("show_post_options") && post != null && canDelete(post, event)) {
            builder.setNeutralButton(R.string.delete_post, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    post.delete();
                    if (_listener != null) {
                        _listener.onPostDeleted(post);
                    }
                }
            });
        }
        return builder.create();
    }

    private boolean canDelete(Post post, Event event) {
        // Boolean.TRUE.equals counts a null admin flag as false.
        return post.isOwnedByThisUser() || Boolean.TRUE.equals(event.getThisUserIsAdmin());
    }
}
