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

/**
 * Holds the views of one member cell. It is reused as cells are recycled.
 */
class GridViewMembers$MembershipGridViewHolder {
    ImageView _profilePic;

    TextView _name;

    ImageView _deleteBtn;

    private View _parentView;


    public GridViewMembers$MembershipGridViewHolder(View view) {
        _parentView = view;
        // Binds the three view fields from the cell layout.
        ButterKnife.inject(this, _parentView);
    }

    /**
     * Runs on every bind, so each branch has to reset the state it changes.
     */
    public void bindMembership(Membership membership, GridViewMembers$MemberListAdapter adapter, Picasso picasso, boolean enableEditMode) {
        User user = membership.getUser();
        ImageDataSource imgDataSource = user.getProfileImageDataSource();
        _name.setText(user.getName());

        if (enableEditMode) {
            _deleteBtn.setVisibility(View.VISIBLE);
            // The listener is replaced each bind so it deletes this cell's current membership.
            _deleteBtn.setOnClickListener(new GridViewMembers$MembershipGridViewHolder$1(this, membership, adapter));
        } else {
            _deleteBtn.setVisibility(View.GONE);
        }

        // The placeholder shows until the image loads, and the callback then sets the filter.
        imgDataSource.createRequest(picasso)
                .placeholder(R.drawable.limegreen_circle_wo_inner_ring)
                .into(_profilePic, new GridViewMembers$MembershipGridViewHolder$2(this, imgDataSource, user));
    }

    public View getParentView() {
        return _parentView;
    }
}
