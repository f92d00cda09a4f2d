/*
 * Grid of event members whose cells come from a MemberListAdapter; the three constructors only
 * pass through to GridView.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.ui.activities.PkkBaseGraphActivity;

import java.util.List;

public class GridViewMembers extends GridView {

    public GridViewMembers(Context context) {
        super(context);
    }

    public GridViewMembers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewMembers(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    public void setMembers(PkkBaseGraphActivity DIActivity, List<Membership> members) {
        // Each call builds a fresh adapter, so edit mode starts off again and the given list is
        // sorted in place.
        GridViewMembers$MemberListAdapter adapter = new GridViewMembers$MemberListAdapter(DIActivity, members);
        setAdapter(adapter);
    }

    public boolean toggleEditMode() {
        // setMembers must have run first, since the cast expects the adapter it installed.
        return ((GridViewMembers$MemberListAdapter) getAdapter()).toggleEditMode();
    }
}
