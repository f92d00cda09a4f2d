package com.selsatix.pkk.ui.adapters.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.TimelineAdapterClickListener;

/**
 * Second timeline row: "write a note". A note has no album, so the button shows on All Posts only;
 * it hands the listener a new, unsaved post, which opens the text form for a note.
 */
public class TimelineHeader2View {

    private final View _view;

    public TimelineHeader2View(View convertView, ViewGroup parent, int albumId, final TimelineAdapterClickListener listener) {
        _view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timeline_header_2, parent, false);
        View writeNote = _view.findViewById(R.id.timeline_header_write_note);
        writeNote.setVisibility(albumId == Album.ID_ALL_POSTS ? View.VISIBLE : View.GONE);
        writeNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPostClicked(v, new Post());
            }
        });
    }

    public View getView() {
        return _view;
    }
}
