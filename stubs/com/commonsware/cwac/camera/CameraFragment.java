package com.commonsware.cwac.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * A stand-in for cwac-camera's CameraFragment (not the real library; a camera is a device). Its
 * view is a plain View. Once resumed and laid out, the "preview" starts: the host is asked for its
 * preview size, then told autofocus is available. takePicture() hands the host a JPEG made here
 * (the host's picture size, turned to the portrait display), then restarts the preview.
 */
public class CameraFragment extends Fragment {
    /** The stand-in device is a phone held upright. */
    static final int DISPLAY_ORIENTATION = 90;

    private CameraHost host;
    private View preview;
    private boolean inPreview;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preview = new View(getActivity());
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        preview.post(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) startPreview();
            }
        });
    }

    @Override
    public void onPause() {
        inPreview = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        preview = null;
        super.onDestroyView();
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    /** (cwac's getHost(); a support Fragment's getHost() is final.) */
    public CameraHost getCameraHost() {
        return host;
    }

    public boolean isAutoFocusAvailable() {
        return inPreview;
    }

    public void setFlashMode(String mode) {
        flashMode = mode;
    }

    public String getFlashMode() {
        return flashMode;
    }

    public List<String> getSupportedFlashModes() {
        return Arrays.asList(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_ON);
    }

    public void takePicture() {
        if (!inPreview)
            throw new IllegalStateException("Preview mode must have started before you can take a picture");
        inPreview = false;
        Camera.Size size = host.getPictureSize(new PictureTransaction(host), null);
        Bitmap picture = Bitmap.createBitmap(size.height, size.width, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        picture.recycle();
        host.saveImage(new PictureTransaction(host), jpeg.toByteArray());
        startPreview();
    }

    private void startPreview() {
        host.getPreviewSize(DISPLAY_ORIENTATION, preview.getWidth(), preview.getHeight(), null);
        inPreview = true;
        host.autoFocusAvailable();
    }
}
