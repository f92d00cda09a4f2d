/*
 * Manages the current event's albums. The list is rebuilt from the event on each change, dropping
 * the first entry, and the adapter calls back here to rename or delete. Adding and renaming both
 * open AddEditAlbumDialogFragment after setting a flag on the host; renaming passes the album's
 * ident code and adding passes null. Deleting asks first, deletes through the URL request queue,
 * tells the host and reloads. Several steps cast the host to ManageAlbumsActivity, so this
 * fragment must live in one.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.network.tape.url.URLRequestTaskQueue;
import com.selsatix.pkk.ui.activities.ManageAlbumsActivity;
import com.selsatix.pkk.ui.adapters.ManageAlbumAdapter;
import com.selsatix.pkk.ui.fragments.dialogs.AddEditAlbumDialogFragment;

import java.util.List;

import javax.inject.Inject;

/**
 * The current event's own albums (All Posts is not one), each with rename and delete, and a
 * button to add one. A deleted album's posts go back to All Posts.
 */
public class ListAlbumsFragment extends PkkBaseFragment implements ManageAlbumAdapter.ManageAlbumListener {

    @Inject UserSession _session;
    @Inject URLRequestTaskQueue _queue;

    private ListView _list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_albums, container, false);
        _list = (ListView) v.findViewById(R.id.manage_albums_list);
        v.findViewById(R.id.manage_albums_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddEditDialog(R.string.manage_albums_add, null);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reloadAlbums();
    }

    public void reloadAlbums() {
        // Index 0 is All Posts and is dropped so it can be neither renamed nor deleted; the event
        // must therefore have at least one album.
        List<Album> albums = _session.getCurrentEvent().getAlbums();
        albums.remove(0);
        // A new adapter each time, so the list follows the event's albums after every change.
        _list.setAdapter(new ManageAlbumAdapter(getActivity(), albums, this));
    }

    @Override
    public void onEditAlbum(Album album) {
        // Passing the ident code is what makes the dialog a rename; the add button passes null.
        showAddEditDialog(R.string.manage_albums_rename, album.getIdentCode());
    }

    @Override
    public void onDeleteAlbum(final Album album) {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.manage_albums_delete_confirm, album.getName()))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleted through the request queue, then the host is told before this
                        // list reloads.
                        album.delete(_queue);
                        ((ManageAlbumsActivity) getActivity()).onAlbumsChanged();
                        reloadAlbums();
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    private void showAddEditDialog(int titleResId, String albumIdentCode) {
        ((ManageAlbumsActivity) getActivity()).isCurrentlyShowingAddOrEditFragment = true;
        // The title string is resolved here so the dialog receives text; the empty string is the
        // third argument.
        AddEditAlbumDialogFragment.newInstance(_session.getCurrentEvent().getId(), getString(titleResId), "", albumIdentCode)
                .show(getFragmentManager(), "add_edit_album");
    }
}
