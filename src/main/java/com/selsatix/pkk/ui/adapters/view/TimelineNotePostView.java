/*
 * Binds a note post through the note layout. A freshly inflated row gets a note holder, and the
 * shared base does the rest.
 */
package com.selsatix.pkk.ui.adapters.view;

import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.TimelineAdapterClickListener;
import com.selsatix.pkk.ui.adapters.viewholders.TimelineBasePostViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.TimelineNotePostViewHolder;

import java.util.HashMap;

/**
 * A note post row.
 */
public class TimelineNotePostView extends TimelinePostView {

    public TimelineNotePostView(View convertView, ViewGroup parent, int albumId,
            TimelineAdapterClickListener listener, Post post, HashMap<String, String> comments) {
        super(convertView, parent, R.layout.view_timeline_post_note, albumId, listener, post, comments);
    }

    /**
     * The base calls this only when the recycled view carries no holder.
     */
    @Override
    TimelineBasePostViewHolder createHolder(View view) {
        return new TimelineNotePostViewHolder(view);
    }
}
