package com.selsatix.pkk.ui.custom_widgets;

import android.app.AlertDialog;
import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;

/**
 * Delete-button action: asks for confirmation before a guest is removed.
 */
class GridViewMembers$MembershipGridViewHolder$1 implements View.OnClickListener {
    final GridViewMembers$MembershipGridViewHolder holder;
    final Membership membership;
    final GridViewMembers$MemberListAdapter adapter;

    GridViewMembers$MembershipGridViewHolder$1(GridViewMembers$MembershipGridViewHolder holder, Membership membership, GridViewMembers$MemberListAdapter adapter) {
        this.holder = holder;
        this.membership = membership;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The dialog message takes the user's info, so the membership must have a user.
        User user = membership.getUser();
        new AlertDialog.Builder(v.getContext())
                .setMessage(v.getResources().getString(R.string.delete_guest_dialog_copy, user.getUserInfo()))
                .setPositiveButton(R.string.delete_guest_dialog_btn_delete, new GridViewMembers$MembershipGridViewHolder$1$1(this))
                .setNegativeButton(R.string.sign_in_register_cancel, null)
                .show();
    }
}
