/*
 * Lets the user set the current event's cover photo in three steps: tapping the cover opens a
 * gallery pick, the picked image goes to a crop screen fixed at 300 by 450, and the cropped bitmap
 * is written as a JPEG into the cache directory and queued for upload with the event's id. The two
 * request codes tie each activity result to its step. The fragment is on the scoped bus only
 * between onResume and onPause. An upload success that arrives in that window stores the returned
 * image URL on the event, saves the event and reloads the cover from that URL.
 */
package com.selsatix.pkk.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.droid4you.util.cropimage.CropImageActivity;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.network.tape.image.CoverImageUploadSuccessEvent;
import com.selsatix.pkk.network.tape.image.CoverImageUploadTask;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue;
import com.selsatix.pkk.utils.FileUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cover photo of the wedding just created: picked from the gallery, cropped to 300 by 450
 * and uploaded through the image upload queue.
 */
public class EventSettingsStep2Fragment extends PkkBaseFragment {

    @Inject ImageUploadTaskQueue _queue;
    @Inject UserSession _session;
    @Inject Picasso _picasso;

    /**
     * Set in onCreateView; it shows the local crop at once and later the server's copy.
     */
    ImageView _cover;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_settings_step_2, container, false);
        _cover = (ImageView) view.findViewById(R.id.event_settings_cover);
        _cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_LOCAL_ONLY asks for images already on the device; 10051 is the request
                // code onActivityResult matches for the pick.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*")
                        .putExtra(Intent.EXTRA_LOCAL_ONLY, true), 10051);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        scopedBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        scopedBus.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and the presence of data choose a branch; a result without data
        // does nothing.
        if (requestCode == 10051 && data != null) {
            // Aspect and output are both 300 by 450, a 2:3 portrait, and return-data makes the
            // crop screen hand the bitmap back in the "data" extra read below.
            Intent crop = new Intent(getActivity(), CropImageActivity.class)
                    .putExtra("image-path", FileUtils.getPathTo(data.getData()))
                    .putExtra("aspectX", 300).putExtra("aspectY", 450)
                    .putExtra("outputX", 300).putExtra("outputY", 450)
                    .putExtra("scale", true).putExtra("return-data", true);
            startActivityForResult(crop, Globals.CROP_PICTURE);
        } else if (requestCode == Globals.CROP_PICTURE && data != null && data.getExtras() != null) {
            Bitmap photo = data.getExtras().getParcelable("data");
            // Named by the current time in milliseconds, so each crop gets its own file in the
            // cache directory.
            String path = new File(getActivity().getCacheDir(), System.currentTimeMillis() + ".jpg").getPath();
            // Written at quality 90; the preview and the upload happen only if the write succeeds,
            // so a failed write keeps the old cover and queues nothing.
            if (FileUtils.saveBitmapAsJpeg(photo, path, 90)) {
                _cover.setImageBitmap(photo);
                _queue.add(new CoverImageUploadTask(_session.getCurrentEvent().getId(), path));
            }
        }
    }

    /**
     * The uploaded cover's address is stored on the event.
     */
    @Subscribe
    public void onUploadSuccess(CoverImageUploadSuccessEvent e) throws JSONException {
        // The contains check skips responses without the key, but the JSON parse below can still
        // throw the declared JSONException.
        if (e.response != null && e.response.contains("event_image_mobile_url")) {
            Event event = _session.getCurrentEvent();
            event.setEventImageMobileUrl(new JSONObject(e.response).getString("event_image_mobile_url"));
            // Stored in the database so the new URL outlives this screen; Picasso then replaces
            // the local crop with the server's image.
            event.saveToDatabase();
            _picasso.load(event.getEventImageMobileUrl()).into(_cover);
        }
    }
}
