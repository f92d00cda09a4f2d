package com.selsatix.pkk.ui.adapters.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.TimelineAdapterClickListener;
import com.selsatix.pkk.ui.adapters.viewholders.TimelineBasePostViewHolder;
import com.selsatix.pkk.utils.UiUtils;

import java.util.HashMap;

/**
 * A post row: the recycled row's holder (or a new one on a freshly inflated layout) bound to the
 * post. The album shown on the timeline goes where the holder expects a position, so the post's
 * album name shows only on the All Posts list.
 */
abstract class TimelinePostView {

    private final View _view;

    TimelinePostView(View convertView, ViewGroup parent, int layoutId, int albumId,
                     TimelineAdapterClickListener listener, Post post, HashMap<String, String> comments) {
        TimelineBasePostViewHolder holder = convertView == null ? null
                : (TimelineBasePostViewHolder) convertView.getTag(R.id.tag_view_holder);
        if (holder == null) {
            holder = createHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        UiUtils uiUtils = PkkApplication.get(parent.getContext()).getObjectGraph().get(UiUtils.class);
        holder.bind(albumId, listener, post, comments, uiUtils);
        _view = holder.getView();
    }

    abstract TimelineBasePostViewHolder createHolder(View view);

    public View getView() {
        return _view;
    }
}
