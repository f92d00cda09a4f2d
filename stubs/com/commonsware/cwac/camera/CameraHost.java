package com.commonsware.cwac.camera;

import android.hardware.Camera;

/**
 * A stand-in for cwac-camera's CameraHost (not the real library): the callbacks a camera
 * fragment makes to its host, as the app's host overrides them.
 */
public interface CameraHost {

    enum RecordingHint {STILL_ONLY, VIDEO_ONLY, ANY}

    enum FailureReason {NO_CAMERAS_REPORTED, UNKNOWN}

    RecordingHint getRecordingHint();

    void saveImage(PictureTransaction xact, byte[] image);

    void autoFocusAvailable();

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    void onCameraFail(FailureReason reason);
}
