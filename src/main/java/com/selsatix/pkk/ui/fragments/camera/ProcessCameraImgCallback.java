package com.selsatix.pkk.ui.fragments.camera;

/**
 * Used to do some processing with the image taken from the camera.
 */
public abstract class ProcessCameraImgCallback {

    final int[] cameraPreviewScreenSize;
    final int[] imageContentFrame_OnCamPreviewScreen;

    public ProcessCameraImgCallback(int[] cameraPreviewScreenSize, int[] imageContentFrame_OnCamPreviewScreen) {
        this.cameraPreviewScreenSize = cameraPreviewScreenSize;
        this.imageContentFrame_OnCamPreviewScreen = imageContentFrame_OnCamPreviewScreen;
    }

    /**
     * Called by PkkCameraHost on the capture path, before the processed event is posted.
     * destinationSize is the display-oriented preview size and may be null.
     */
    public abstract void processImageAt(String cameraImgFilePath, int[] destinationSize);
}
