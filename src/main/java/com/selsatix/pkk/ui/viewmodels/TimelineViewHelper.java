/*
 * Finds and highlights a post's row on a timeline ListView. The post's ident code is checked in
 * the database and turned into an adapter position, which the header count shifts into a list
 * position. When that position is visible, it is mapped to the on-screen child view, which gets
 * pulsed.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.PostAdapter;
import com.selsatix.pkk.ui.animation.GrowShrinkAnimation;
import com.selsatix.pkk.utils.CoreNullnessUtils;

public class TimelineViewHelper {

    public static final int POST_OFFSET_FROM_TOP = 120;

    public int calculateTimelinePosition(PostAdapter adapter, String identCode) {
        // Stays -1 for a null or empty ident code, or for a post not in the database.
        int positionToScrollTo = -1;
        if(!CoreNullnessUtils.isNullOrEmpty(identCode)) {
            final Post postByIdentCode = Post.getPostByIdentCode(identCode);
            if (postByIdentCode != null) {
                int positionOnTimeline = adapter.findPositionByIdentCode(postByIdentCode.getIdentCode());

                positionToScrollTo = positionOnTimeline;
            }
        }

        return positionToScrollTo;
    }

    /**
     * The row showing the post, or null when the post is not on screen.
     */
    public View getViewForPostIfVisible(PostAdapter adapter, ListView listView, String identCode) {
        int position = calculateTimelinePosition(adapter, identCode);
        if (position >= 0) {
            // Header rows count in ListView positions. Example: two headers and adapter position 5
            // give list position 7; with first visible position 4, the child index is 3.
            position += listView.getHeaderViewsCount();
        }
        if (position < 0 || position < listView.getFirstVisiblePosition() || position > listView.getLastVisiblePosition()) {
            return null;
        }
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    /**
     * Pulses the post's row if it is on screen; true when it did.
     */
    public boolean highlightPostIfVisible(ListView listView, String identCode) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // ListView wraps its adapter when it has headers, so the PostAdapter sits inside; any
            // other adapter fails the cast below.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        View row = getViewForPostIfVisible((PostAdapter) adapter, listView, identCode);
        if (row != null) {
            GrowShrinkAnimation.pulse(row, 0.05f);
        }
        return row != null;
    }
}
