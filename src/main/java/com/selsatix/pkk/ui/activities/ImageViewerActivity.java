/*
 * Shows one image full screen. The activity hides the status bar and action bar and hands its
 * intent extras to a fragment as arguments. The fragment inflates the image view, closes the
 * activity on a tap, and once injection has run, loads the ImageDataSource from those arguments
 * with Picasso.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.ui.fragments.PkkBaseFragment;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Shows a message's image full screen (extras image_datasource and message_id, from the message
 * rows). A tap on the image closes it.
 */
public class ImageViewerActivity extends PkkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getActionBar() != null) getActionBar().hide();
        // On recreation the fragment manager restores the fragment with its arguments, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            ImageViewerFragment fragment = new ImageViewerFragment();
            // The whole extras bundle becomes the arguments, so image_datasource must be in the
            // launching intent.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * The class is public and static so the fragment manager can recreate it by reflection without
     * an outer activity instance.
     */
    public static class ImageViewerFragment extends PkkBaseFragment {
        @Inject Picasso _picasso;
        ImageView _image;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_image_viewer, container, false);
            _image = (ImageView) view.findViewById(R.id.image_viewer_image);
            _image.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A tap anywhere on the image ends the whole activity, not just the fragment.
                    getActivity().finish();
                }
            });
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // Injected here by the base class, so Picasso is ready only after this call.
            super.onActivityCreated(savedInstanceState);
            ImageDataSource image = getArguments().getParcelable("image_datasource");
            // With no image_datasource nothing loads and the view stays blank. fit() scales to the
            // view's measured size, and centerInside keeps the whole picture visible without
            // cropping.
            if (image != null) image.createRequest(_picasso).fit().centerInside().into(_image);
        }
    }
}
