package com.selsatix.pkk.ui.custom_widgets;

import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.squareup.picasso.Callback;

/**
 * Picasso callback that sets the profile picture's color filter once loading ends.
 */
class GridViewMembers$MembershipGridViewHolder$2 implements Callback {
    final GridViewMembers$MembershipGridViewHolder holder;
    final ImageDataSource imgDataSource;
    final User user;

    GridViewMembers$MembershipGridViewHolder$2(GridViewMembers$MembershipGridViewHolder holder, ImageDataSource imgDataSource, User user) {
        this.holder = holder;
        this.imgDataSource = imgDataSource;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        // Only type 3 sources get the tinted filter. Other types clear any filter left on this
        // reused view.
        if (imgDataSource.getType() == 3) {
            holder._profilePic.setColorFilter(ColorFilterCache.getColorFilterForProfilePicture(user.getId()));
        } else {
            holder._profilePic.clearColorFilter();
        }
    }

    @Override
    public void onError() {
        // Always tinted here, whatever the source type.
        holder._profilePic.setColorFilter(ColorFilterCache.getColorFilterForProfilePicture(user.getId()));
    }
}
