/*
 * Drives a CWAC camera preview for still pictures and reports each stage on a ScopedBus.
 * getPreviewSize picks the preview size and records the picture and preview dimensions in display
 * orientation. autoFocusAvailable later posts those dimensions in a CameraPreviewReadyEvent, so
 * the arrays are null if it fires before getPreviewSize has run. saveImage posts a
 * not-yet-processed event and lets the superclass write the bytes. It then hands the written file
 * and the preview size to the optional ProcessCameraImgCallback and posts the file path.
 * setPhotoPath and setImageProcessor may be called after construction to change where the picture
 * is written and what processes it.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.content.Context;
import android.hardware.Camera;

import com.commonsware.cwac.camera.CameraHost.FailureReason;
import com.commonsware.cwac.camera.CameraHost.RecordingHint;
import com.commonsware.cwac.camera.CameraUtils;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.FileUtils;

import java.io.File;

import timber.log.Timber;

public class PkkCameraHost extends SimpleCameraHost {

    /**
     * Picture size as {width, height} in display orientation; null until getPreviewSize has run.
     */
    private int[] _cameraImageSize;
    /**
     * Preview size in the same {width, height} form; also passed to the image processor as its
     * destination size.
     */
    private int[] _cameraSupportedPreviewSize;
    private boolean _useFrontCamera = false;
    private ScopedBus _bus;
    private ProcessCameraImgCallback _imageProcessor;
    private String _photoPath;

    public PkkCameraHost(Context ctx, boolean useFrontCameraIfAvailable, ScopedBus bus,
            ProcessCameraImgCallback imgProcessor) {
        super(ctx);
        _useFrontCamera = useFrontCameraIfAvailable;
        _bus = bus;
        _imageProcessor = imgProcessor;
    }

    @Override
    public RecordingHint getRecordingHint() {
        // STILL_ONLY tells the library this camera is used for pictures, not video recording.
        return RecordingHint.STILL_ONLY;
    }

    @Override
    public void saveImage(PictureTransaction xact, byte[] image) {
        // Posted before super.saveImage(...) so subscribers hear that a picture arrived before the
        // processing below, which runs synchronously on this call.
        _bus.post(new CameraImageReadyButNotProcessedEvent());
        super.saveImage(xact, image);

        // The path comes from getPhotoPath(): _photoPath when it is non-empty, otherwise super's. The
        // processor and the ready event both use this same path.
        final String cameraImgFilePath = getPhotoPath().getAbsolutePath();
        // A null processor skips processing; the ready event is still posted, with the unprocessed
        // file's path.
        if( _imageProcessor != null ) {
            _imageProcessor.processImageAt(cameraImgFilePath, _cameraSupportedPreviewSize);
        }

        _bus.post( new CameraImageProcessedAndReadyEvent(cameraImgFilePath));
    }

    public void setPhotoPath(String photoPath) {
        _photoPath = photoPath;
    }

    @Override
    public void autoFocusAvailable() {
        _bus.post(new CameraPreviewReadyEvent(_cameraImageSize, _cameraSupportedPreviewSize));
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int screenWidth, int screenHeight,
            Camera.Parameters parameters) {
        Camera.Size image = getPictureSize(null, parameters);
        Camera.Size preview = CameraUtils.getBestAspectPreviewSize(displayOrientation, screenWidth, screenHeight,
                parameters);

        // At 90 or 270 degrees width and height swap: a 4000x3000 picture at 90 is stored as
        // {3000, 4000}, while at 0 it stays {4000, 3000}.
        final boolean dimensionsReversed = displayOrientation == 90
                || displayOrientation == 270;

        // IMPORTANT NOTE!!!: we must set the dimensions according to the
        // displayOrientation of the preview
        _cameraImageSize = dimensionsReversed ? new int[]{image.height, image.width}
                : new int[]{image.width, image.height};
        _cameraSupportedPreviewSize = dimensionsReversed ? new int[]{preview.height, preview.width}
                : new int[]{preview.width, preview.height};

        Timber.v("xcf1 display orientation in getPreviewSize %d", displayOrientation);
        Timber.v("xcf1 available preview space %d X %d [%f]", screenWidth, screenHeight,
                (float) screenWidth / (float) screenHeight);
        Timber.v("xcf1 camera picture(image) size %d X %d  [%f]", _cameraImageSize[0],
                _cameraImageSize[1],
                (float) _cameraImageSize[0] / (float) _cameraImageSize[1]);
        Timber.v("xcf1 camera supported preview size %d X %d  [%f]",
                _cameraSupportedPreviewSize[0],
                _cameraSupportedPreviewSize[1],
                (float) _cameraSupportedPreviewSize[0] / (float) _cameraSupportedPreviewSize[1]);

        // The preview Size object is returned unswapped; only the stored arrays follow the display
        // orientation.
        return (preview);
    }

    @Override
    public void onCameraFail(FailureReason reason) {
        super.onCameraFail(reason);
        // Subscribers hear of the failure only after the superclass has handled it.
        _bus.postToBus(new CameraFailedEvent());
    }

    public void setImageProcessor(ProcessCameraImgCallback imgProcessor) {
        _imageProcessor = imgProcessor;
    }

    @Override
    protected boolean useFrontFacingCamera() {
        return _useFrontCamera;
    }

    @Override
    protected boolean scanSavedImage() {
        // Returning false keeps the superclass from passing saved pictures to the media scanner.
        return false;
    }

    @Override
    protected File getPhotoDirectory() {
        // Pictures default to the app's cache directory from FileUtils rather than a shared
        // folder.
        return FileUtils.getPathToPkkCacheDir(PkkApplication.get());
    }

    @Override
    protected File getPhotoPath() {
        // A null or empty _photoPath falls back to super.getPhotoPath().
        if (CoreNullnessUtils.isNotNullOrEmpty(_photoPath)) {
            return new File(_photoPath);
        }
        return super.getPhotoPath();
    }


    ///////////////////
    //   C L A S S   //
    //
    public static class CameraPreviewReadyEvent {

        /**
         * Both are {width, height} pairs in display orientation as set by getPreviewSize; either
         * is null if the event was posted before that call.
         */
        public final int[] cameraImageSize;
        public final int[] cameraSupportedPreviewSize;

        CameraPreviewReadyEvent(int[] cameraImageSize, int[] cameraSupportedPreviewSize) {
            this.cameraImageSize = cameraImageSize;
            this.cameraSupportedPreviewSize = cameraSupportedPreviewSize;
        }
    }

    /**
     * Posted from saveImage before the picture is written or processed.
     */
    public static class CameraImageReadyButNotProcessedEvent {
    }

    public static class CameraImageProcessedAndReadyEvent {

        /**
         * Absolute path of the picture after the processor, if one is set, has run.
         */
        public String cameraImageFilePath;

        public CameraImageProcessedAndReadyEvent(String cameraImageFilePath) {
            this.cameraImageFilePath = cameraImageFilePath;
        }
    }

    /**
     * Posted from onCameraFail; it carries no failure reason.
     */
    public static class CameraFailedEvent {
    }
} /** end class **/
