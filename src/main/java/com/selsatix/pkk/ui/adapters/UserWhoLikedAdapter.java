/*
 * Lists the users who liked a post, with each user's name and profile picture. The picture loads
 * through the Picasso instance that the constructor injects.
 */
package com.selsatix.pkk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The users who liked a post: picture and name per row. A null list (nobody liked it) is empty.
 */
public class UserWhoLikedAdapter extends ArrayAdapter<User> {

    @Inject Picasso _picasso;

    public UserWhoLikedAdapter(Context context, List<User> users) {
        // A null list becomes a new empty list, so getCount is 0 and nothing throws.
        super(context, R.layout.list_item_user_who_liked, users == null ? new ArrayList<User>() : users);
        // Injection runs in the constructor, so _picasso is set before any getView.
        PkkApplication.get(context).inject(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_user_who_liked, parent, false);
        }
        User user = getItem(position);
        ((TextView) convertView.findViewById(R.id.user_who_liked_name)).setText(user.getName());
        // The blank avatar shows while the picture loads, and also on a recycled row until the new
        // picture replaces the old one.
        user.getProfileImageDataSource().createRequest(_picasso)
                .placeholder(R.drawable.avatar_blank)
                .into((ImageView) convertView.findViewById(R.id.user_who_liked_image));
        return convertView;
    }
}
