/*
 * Shows one drawable per row as a full-width, centre-cropped image, for a scrolling background
 * made from a list of resource ids.
 */
package com.selsatix.pkk.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One full-width image per row, from drawable resource ids, for the sign-in screens' scrolling
 * background.
 */
public class AuthBackgroundImageAdapter extends ArrayAdapter<Integer> {

    public AuthBackgroundImageAdapter(Context context, List<Integer> imageResources) {
        // Layout id 0 is never inflated here, because getView builds each ImageView itself.
        super(context, 0, imageResources);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a new view needs its scaling and layout params. A recycled one already has them and
        // only gets a new image.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
