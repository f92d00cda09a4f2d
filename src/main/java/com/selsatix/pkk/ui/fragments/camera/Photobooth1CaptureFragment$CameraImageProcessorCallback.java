/*
 * Post-processing step for a saved camera picture: it recompresses the file in place, then crops
 * it in place to the photobooth aspect ratio. The constructor hands the target and preview sizes
 * to ProcessCameraImgCallback and keeps the two preview frame offsets. A failure in either step is
 * only logged. The crop still runs after a failed compression.
 */
package com.selsatix.pkk.ui.fragments.camera;

import com.selsatix.pkk.entities.PhotoboothPreviewFrameManager;
import com.selsatix.pkk.utils.img.ImageCompressor;
import com.selsatix.pkk.utils.img.ImageCropper;
import com.selsatix.pkk.utils.img.ImageUtils;

import java.io.IOException;

import timber.log.Timber;

class Photobooth1CaptureFragment$CameraImageProcessorCallback extends ProcessCameraImgCallback {

    private final int X_PB_PREVIEW_FRAME, Y_PB_PREVIEW_FRAME;

    public Photobooth1CaptureFragment$CameraImageProcessorCallback(int[] targetImageSize, int[] previewSize, int xPbPreviewFrame, int yPbPreviewFrame) {
        super(targetImageSize, previewSize);

        X_PB_PREVIEW_FRAME = xPbPreviewFrame;
        Y_PB_PREVIEW_FRAME = yPbPreviewFrame;
    }

    @Override
    public void processImageAt(String imagePath, int[] targetImageSize) {
        // Width and height are read once, before compression, and are used for both the
        // compression and the crop geometry.
        int[] imgSize = ImageUtils.getImageWidthAndHeight(imagePath);

        //Compress
        try {
            ImageCompressor.createDownloadResolutionJpeg(imagePath, imagePath, imgSize);
        } catch (IOException e) {
            Timber.e(e, "Error when trying to compress camera image");
        }

        //Crop

        int croppedImgWidth = imgSize[0];
        // Height follows the full width and the desired ratio; for example a 1200-pixel-wide image
        // with a ratio array of {4, 3} gives (1200 * 3) / 4 = 900 rows.
        int croppedImgHeight = Math.round(croppedImgWidth * PhotoboothPreviewFrameManager.DESIRED_ASPECT_RATIO_PHOTOBOOTH[1]/PhotoboothPreviewFrameManager.DESIRED_ASPECT_RATIO_PHOTOBOOTH[0]);
        // The crop begins 16 percent down the image, e.g. at row 256 of a 1600-pixel-tall picture,
        // and keeps the full width from column 0.
        int imgStartY = Math.round(imgSize[1]*0.16f);

        try {
            ImageCropper.cropCameraImage(imagePath, imagePath, 0, imgStartY, croppedImgWidth, croppedImgHeight);
        } catch (IOException e) {
            Timber.e(e, "Error when trying to crop camera image");
        }
    }
}
