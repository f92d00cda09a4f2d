/*
 * Lists the images passed in as a parcelable argument, each loaded through Picasso into a
 * fixed-height, center-cropped row. The tapped image is posted on the scoped bus.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.network.ScopedBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Lists the images of the "image_picker_dialog" argument; the one tapped is posted on the bus
 * (as its ImageDataSource) and the dialog closes.
 */
public class ImagePickerDialogFragment extends PkkBaseDialogFragment {

    @Inject Picasso _picasso;
    @Inject ScopedBus _bus;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list is read once and shared by the adapter and the click handler, so a tapped
        // position matches the image displayed there.
        final ArrayList<ImageDataSource> images = getArguments().getParcelableArrayList("image_picker_dialog");
        // 160 dp converted to pixels: at density 2.0, each row is 320 px tall.
        final int height = (int) (160 * getResources().getDisplayMetrics().density);
        ArrayAdapter<ImageDataSource> adapter = new ArrayAdapter<ImageDataSource>(getActivity(), 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // A recycled row already has its scale type and size, so only new rows get them.
                // Every row then gets a fresh Picasso request, and Picasso replaces any load still
                // pending on a reused view.
                if (imageView == null) {
                    imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                getItem(position).createRequest(_picasso).into(imageView);
                return imageView;
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        _bus.post(images.get(which));
                    }
                })
                .create();
    }
}
