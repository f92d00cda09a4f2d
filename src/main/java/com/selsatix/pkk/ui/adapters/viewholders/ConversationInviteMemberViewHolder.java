/*
 * Fills one row of a conversation invite list with a user's selection state, full name, role and
 * profile picture. bind takes its inputs by position: a ConversationInviteRow, then the Event the
 * role is worked out against, then the Picasso instance that loads the picture. Name and role come
 * from a UserViewModel built around the row's user.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.ui.entities.ConversationInviteRow;
import com.selsatix.pkk.ui.viewmodels.UserViewModel;
import com.squareup.picasso.Picasso;

public class ConversationInviteMemberViewHolder extends ViewHolder<RelativeLayout>
{

    TextView _memberRole;

    CheckBox _isUserSelected;

    TextView _memberName;

    ImageView _memberProfilePic;

    public ConversationInviteMemberViewHolder(RelativeLayout rl)
    {
        super(rl);
        ButterKnife.inject(this, rl);
    }

    @Override
    public void bind(Object... params)
    {
        ConversationInviteRow row = (ConversationInviteRow)params[0];
        Event event = (Event)params[1];
        Picasso picasso = (Picasso)params[2];
        // Rows that are not members are left untouched, so a reused row keeps whatever an earlier
        // bind put in its views.
        if (row.isMember)
        {
            User user = row.getUser();
            UserViewModel model = new UserViewModel(user);
            _isUserSelected.setChecked(row.isSelected);
            _memberName.setText(model.getFullName());
            _memberRole.setText(model.getRole(_memberRole.getContext(), event));
            // The request comes from the user's own image source; the placeholder drawable shows
            // until Picasso delivers the picture.
            user.getProfileImageDataSource().createRequest(picasso).placeholder(2130837718).into(_memberProfilePic);
        }
    }
}
