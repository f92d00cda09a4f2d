/*
 * Shows in a grid the images that the guest named by the "guest_id" argument posted in the
 * session's current event. The list is built once, in onActivityCreated; with no guest or no
 * current event it stays empty and the grid shows its empty view. The inner adapter makes
 * center-cropped cells of a fixed height, and each ImageDataSource builds the Picasso request that
 * fills its cell.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The "Photos" page of a guest profile: a grid of the photos the guest posted in the current
 * event.
 */
public class GuestProfileDetailsPhotoFragment extends PkkBaseFragment {

    @Inject UserSession _session;
    @Inject Picasso _picasso;

    private GridView _photoGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guest_profile_photos, container, false);
        _photoGrid = ButterKnife.findById(v, R.id.guestProfilePhotoGrid);
        _photoGrid.setEmptyView(ButterKnife.findById(v, R.id.guestProfilePhotoEmpty));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        User guest = User.findUserById(getArguments().getInt("guest_id", -1));
        // Starts empty so the adapter gets a list even when the guest or the event is missing.
        List<ImageDataSource> photos = new ArrayList<ImageDataSource>();
        if (guest != null && _session.getCurrentEvent() != null) {
            photos = guest.getImagesPosted(_session.getCurrentEvent().getId());
        }
        _photoGrid.setAdapter(new PhotoAdapter(photos));
    }

    private class PhotoAdapter extends BaseAdapter {
        private final List<ImageDataSource> _photos;

        PhotoAdapter(List<ImageDataSource> photos) {
            _photos = photos;
        }

        @Override public int getCount() {
            return _photos.size();
        }

        @Override public Object getItem(int position) {
            return _photos.get(position);
        }

        @Override public long getItemId(int position) {
            // The position serves as the id; the photos carry no stable id here.
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell arrives as convertView; only when it is null is a new ImageView made
            // and given its size and scale type.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(parent.getContext());
                // Width fills the grid column, height is the guestprofile_photo_size dimension,
                // and CENTER_CROP fills that box by trimming the image's edges.
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        parent.getResources().getDimensionPixelSize(R.dimen.guestprofile_photo_size)));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // This runs for recycled cells too, and Picasso drops an earlier pending load into the
            // same ImageView when a new one targets it.
            _photos.get(position).createRequest(_picasso).into(image);
            return image;
        }
    }
}
