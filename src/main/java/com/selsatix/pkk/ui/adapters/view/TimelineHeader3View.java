/*
 * Builds or reuses the third timeline row. Its empty-state block is visible only when the list has
 * no rows beyond the headers, and its two buttons pass taps to the timeline listener.
 */
package com.selsatix.pkk.ui.adapters.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.adapters.PostAdapter;
import com.selsatix.pkk.ui.adapters.TimelineAdapterClickListener;

/**
 * Third timeline row: when the list holds only the headers, an empty state offering to take a
 * photo or to invite guests; otherwise empty.
 */
public class TimelineHeader3View {

    private final View _view;

    /**
     * count is the adapter's total row count, header rows included.
     */
    public TimelineHeader3View(View convertView, ViewGroup parent, int albumId, final TimelineAdapterClickListener listener, int count) {
        _view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timeline_header_3, parent, false);
        // With count equal to HEADER_TYPE_COUNT there are no posts and the empty state shows. Any
        // post makes count larger and hides it.
        _view.findViewById(R.id.timeline_header_empty).setVisibility(count <= PostAdapter.HEADER_TYPE_COUNT ? View.VISIBLE : View.GONE);
        _view.findViewById(R.id.timeline_header_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoadMoreRequested();
            }
        });
        _view.findViewById(R.id.timeline_header_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScrollToTopRequested();
            }
        });
    }

    public View getView() {
        return _view;
    }
}
