/*
 * Has no layout of its own. On first creation it opens the system picker for any image, and it
 * closes itself when the result arrives, whatever that result is. A picked image is written as an
 * optimized copy to a new file in the app's photo directory. On success, an upload task for that
 * file is queued, the user's profile image URL is set to the local path and saved, and RESULT_OK
 * is set; on failure, a toast is shown.
 */
package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue;
import com.selsatix.pkk.network.tape.image.ProfileImageUploadTask;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.img.ImageUtils;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Sets the signed-in user's profile photo: the user picks one from the gallery, a resized copy is
 * kept in the app's photo folder and shown at once as the profile image, and the image upload
 * queue sends it to the server.
 */
public class SetProfileImageActivity extends PkkBaseActivity {
    static final int REQ_CODE_PICK_PROFILE_IMAGE = 10054;

    @Inject UserSession _session;
    @Inject ImageUploadTaskQueue _uploadQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the picker is already open and its result still comes back to this
        // activity, so it is only launched when there is no saved state.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, REQ_CODE_PICK_PROFILE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PICK_PROFILE_IMAGE && resultCode == RESULT_OK && data != null) {
            // If the URI cannot be turned into a path, picked is null, saved stays false and the
            // toast is shown.
            String picked = FileUtils.getPathTo(data.getData());
            String profileImage = FileUtils.getNewFilePath_ForCameraPic(FileUtils.getPathToPkkPhotoDir(), "profile", FileUtils.NO_SUFFIX);
            boolean saved = false;
            try {
                // The result is true only when a path was found and createOptimizedBitmap reports
                // that it wrote the copy; an IOException leaves saved false.
                saved = picked != null && ImageUtils.createOptimizedBitmap(picked, profileImage, 600, 600, 90, true);
            } catch (IOException e) {
                Timber.e(e, "Could not copy the picked profile image");
            }

            if (saved) {
                _uploadQueue.add(new ProfileImageUploadTask(profileImage));
                User user = _session.getCurrentUser();
                // The local file path is stored as the image URL, so the new photo can show before
                // the queued upload finishes.
                user.setProfileImageUrl(profileImage);
                user.saveToDatabase();
                setResult(RESULT_OK);
            } else {
                Toast.makeText(this, R.string.profile_image_not_set, Toast.LENGTH_LONG).show();
            }
        }
        // Reached on every path, including a cancelled pick or an unrelated request code, so this
        // screen never stays open.
        finish();
    }
}
