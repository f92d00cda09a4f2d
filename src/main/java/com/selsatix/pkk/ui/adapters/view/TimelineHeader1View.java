/*
 * Builds or reuses the first timeline row and fills in the title of the album with the given id.
 */
package com.selsatix.pkk.ui.adapters.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Album;

/**
 * First timeline row: the title of the album being shown.
 */
public class TimelineHeader1View {

    private final View _view;

    public TimelineHeader1View(View convertView, ViewGroup parent, int albumId) {
        _view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timeline_header_1, parent, false);
        // When no album has this id, the title is empty rather than a null name.
        Album album = Album.findById(albumId);
        ((TextView) _view.findViewById(R.id.timeline_header_album_title)).setText(album == null ? "" : album.getName());
    }

    public View getView() {
        return _view;
    }
}
