/*
 * Lists albums for editing. Each row shows the album's name and has edit and delete buttons, which
 * pass that row's Album to the listener. The listener owns the actual rename or delete.
 */
package com.selsatix.pkk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Album;

import java.util.List;

/**
 * Album rows on the manage screen: the name with a rename and a delete button.
 */
public class ManageAlbumAdapter extends ArrayAdapter<Album> {

    public interface ManageAlbumListener {
        void onEditAlbum(Album album);

        void onDeleteAlbum(Album album);
    }

    /**
     * Receives the album from whichever row's button was tapped.
     */
    private final ManageAlbumListener _listener;

    public ManageAlbumAdapter(Context context, List<Album> albums, ManageAlbumListener listener) {
        super(context, R.layout.list_item_manage_album, albums);
        _listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row and only re-sets its text and listeners.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_manage_album, parent, false);
        }
        // Final so that both click listeners capture this row's album.
        final Album album = getItem(position);
        ((TextView) convertView.findViewById(R.id.manage_album_name)).setText(album.getName());
        // Both listeners are replaced on every bind, so a recycled row's buttons act on its
        // current album.
        convertView.findViewById(R.id.manage_album_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _listener.onEditAlbum(album);
            }
        });
        convertView.findViewById(R.id.manage_album_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _listener.onDeleteAlbum(album);
            }
        });
        return convertView;
    }
}
