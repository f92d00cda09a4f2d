/*
 * Binds a photobooth strip post with the shared photo layout and holder. The holder resizes the
 * image to the strip's dimensions.
 */
package com.selsatix.pkk.ui.adapters.view;

import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.TimelineAdapterClickListener;
import com.selsatix.pkk.ui.adapters.viewholders.TimelineBasePostViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.TimelinePhotoPostViewHolder;

import java.util.HashMap;

/**
 * A photobooth strip post row: its shots composed in one picture.
 */
public class TimelinePhotoboothStripView extends TimelinePostView {

    public TimelinePhotoboothStripView(View convertView, ViewGroup parent, int albumId,
            TimelineAdapterClickListener listener, Post post, HashMap<String, String> comments) {
        super(convertView, parent, R.layout.view_timeline_post_photo, albumId, listener, post, comments);
    }

    /**
     * The base calls this only when the recycled view carries no holder.
     */
    @Override
    TimelineBasePostViewHolder createHolder(View view) {
        return new TimelinePhotoPostViewHolder(view);
    }
}
