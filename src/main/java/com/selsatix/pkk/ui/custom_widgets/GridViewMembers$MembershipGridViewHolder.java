/*
 * Holds the views of one member grid cell and binds a membership to them. It shows the user's name
 * and a profile picture loaded through Picasso, and a delete button only in edit mode. Tapping
 * delete opens a confirmation dialog; its positive button tracks the click and has the adapter
 * remove the membership. A Picasso callback tints the picture with a per-user color filter on
 * error or for source type 3, and clears it otherwise.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;
import com.squareup.picasso.Picasso;
import android.content.DialogInterface;
import com.selsatix.pkk.entities.PkkTracker;
import android.app.AlertDialog;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.squareup.picasso.Callback;

class GridViewMembers$MembershipGridViewHolder {
    ImageView _profilePic;

    TextView _name;

    ImageView _deleteBtn;

    private View _parentView;


    public GridViewMembers$MembershipGridViewHolder(View view) {
        _parentView = view;
        // Fills _profilePic, _name and _deleteBtn, which bindMembership relies on.
        ButterKnife.inject(this, _parentView);
    }

    public void bindMembership(Membership membership, GridViewMembers$MemberListAdapter adapter, Picasso picasso, boolean enableEditMode) {
        User user = membership.getUser();
        ImageDataSource imgDataSource = user.getProfileImageDataSource();
        _name.setText(user.getName());

        // The listener is built anew on every bind, because a recycled cell may now show a
        // different membership.
        if (enableEditMode) {
            _deleteBtn.setVisibility(View.VISIBLE);
            _deleteBtn.setOnClickListener(new DeleteMembershipListener(this, membership, adapter));
        } else {
            _deleteBtn.setVisibility(View.GONE);
        }

        // The placeholder shows while loading. Each callback outcome sets or clears the tint, so a
        // recycled cell does not keep an earlier user's filter.
        imgDataSource.createRequest(picasso)
                .placeholder(R.drawable.limegreen_circle_wo_inner_ring)
                .into(_profilePic, new ProfilePicCallback(this, imgDataSource, user));
    }

    public View getParentView() {
        return _parentView;
    }

    static class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        final DeleteMembershipListener listener;

        ConfirmDeleteListener(DeleteMembershipListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            PkkTracker.trackClick("guest_delete", null, null, -1, "xcf_guest_list");
            listener.adapter.removeMembership(listener.membership);
        }
    }

    /**
     * Captures the membership and adapter at bind time, so the dialog acts on the membership that
     * was tapped.
     */
    static class DeleteMembershipListener implements View.OnClickListener {
        final GridViewMembers$MembershipGridViewHolder holder;
        final Membership membership;
        final GridViewMembers$MemberListAdapter adapter;

        DeleteMembershipListener(GridViewMembers$MembershipGridViewHolder holder, Membership membership, GridViewMembers$MemberListAdapter adapter) {
            this.holder = holder;
            this.membership = membership;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            User user = membership.getUser();
            // The message is filled with the user's info. Cancel has no listener, so it only
            // closes the dialog.
            new AlertDialog.Builder(v.getContext())
                    .setMessage(v.getResources().getString(R.string.delete_guest_dialog_copy, user.getUserInfo()))
                    .setPositiveButton(R.string.delete_guest_dialog_btn_delete, new ConfirmDeleteListener(this))
                    .setNegativeButton(R.string.sign_in_register_cancel, null)
                    .show();
        }
    }

    static class ProfilePicCallback implements Callback {
        final GridViewMembers$MembershipGridViewHolder holder;
        final ImageDataSource imgDataSource;
        final User user;

        ProfilePicCallback(GridViewMembers$MembershipGridViewHolder holder, ImageDataSource imgDataSource, User user) {
            this.holder = holder;
            this.imgDataSource = imgDataSource;
            this.user = user;
        }

        @Override
        public void onSuccess() {
            // On success, only a source of type 3 gets the per-user tint; any other type clears a
            // filter left from an earlier bind.
            if (imgDataSource.getType() == 3) {
                holder._profilePic.setColorFilter(ColorFilterCache.getColorFilterForProfilePicture(user.getId()));
            } else {
                holder._profilePic.clearColorFilter();
            }
        }

        @Override
        public void onError() {
            // A failed load gets the per-user tint whatever the source type.
            holder._profilePic.setColorFilter(ColorFilterCache.getColorFilterForProfilePicture(user.getId()));
        }
    }
}
