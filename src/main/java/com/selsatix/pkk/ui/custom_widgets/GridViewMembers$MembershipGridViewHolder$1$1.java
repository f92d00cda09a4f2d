package com.selsatix.pkk.ui.custom_widgets;

import android.content.DialogInterface;

import com.selsatix.pkk.entities.PkkTracker;

/**
 * Positive-button action of the guest delete dialog.
 */
class GridViewMembers$MembershipGridViewHolder$1$1 implements DialogInterface.OnClickListener {
    final GridViewMembers$MembershipGridViewHolder$1 listener;

    GridViewMembers$MembershipGridViewHolder$1$1(GridViewMembers$MembershipGridViewHolder$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The delete is tracked before the membership is removed.
        PkkTracker.trackClick("guest_delete", null, null, -1, "xcf_guest_list");
        listener.adapter.removeMembership(listener.membership);
    }
}
