/*
 * Writes each picture to getPhotoPath() as the library's host does, but it never hands the saved
 * file to the media scanner, whatever scanSavedImage() returns, and it ignores the context it is
 * given, which the library keeps for that scan.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A stand-in for cwac-camera's SimpleCameraHost (not the real library): writes each picture's
 * JPEG bytes to getPhotoPath(), which by default is Photo_yyyyMMdd_HHmmss.jpg in the photo folder.
 */
public class SimpleCameraHost implements CameraHost {
    public SimpleCameraHost(Context ctxt) {
    }

    @Override
    public RecordingHint getRecordingHint() {
        return RecordingHint.ANY;
    }

    @Override
    public void saveImage(PictureTransaction xact, byte[] image) {
        File photo = getPhotoPath();
        if (photo.exists()) photo.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(photo.getPath());
            out.write(image);
            out.flush();
            out.getFD().sync();
        } catch (IOException e) {
            Log.e("SimpleCameraHost", "Exception in saveImage()", e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void autoFocusAvailable() {
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        return CameraUtils.getBestAspectPreviewSize(displayOrientation, width, height, parameters);
    }

    /** The stand-in camera's one picture size, in sensor terms. */
    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        return CameraUtils.newSize(640, 480);
    }

    @Override
    public void onCameraFail(FailureReason reason) {
        Log.e("SimpleCameraHost", "Camera access failed: " + reason);
    }

    protected boolean useFrontFacingCamera() {
        return false;
    }

    protected boolean scanSavedImage() {
        return true;
    }

    protected File getPhotoDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    protected File getPhotoPath() {
        File dir = getPhotoDirectory();
        dir.mkdirs();
        return new File(dir, "Photo_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
    }

    public static class Builder {
        private final SimpleCameraHost host;

        public Builder(SimpleCameraHost host) {
            this.host = host;
        }

        public SimpleCameraHost build() {
            return host;
        }
    }
}
