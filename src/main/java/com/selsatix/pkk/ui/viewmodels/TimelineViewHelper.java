package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.PostAdapter;
import com.selsatix.pkk.utils.CoreNullnessUtils;

public class TimelineViewHelper {

    public static final int POST_OFFSET_FROM_TOP = 120;

    /**
     * Returns -1 for a null or empty code, or for a post that is not in the database; otherwise it
     * returns whatever position the adapter reports.
     */
    public int calculateTimelinePosition(PostAdapter adapter, String identCode) {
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
}
