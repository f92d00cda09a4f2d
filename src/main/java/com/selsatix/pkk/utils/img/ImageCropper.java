package com.selsatix.pkk.utils.img;

import android.graphics.Bitmap;

import com.selsatix.pkk.utils.FileUtils;

import java.io.IOException;

/**
 * Crops camera pictures.
 */
public class ImageCropper {

    public static final int CROP_JPEG_QUALITY = 90;

    /**
     * Writes the region (x, y, width, height) of srcFile as a JPEG at destFile, which may be
     * srcFile itself.
     *
     * @throws IOException when the file cannot be read or written, or the region is not inside it
     */
    public static void cropCameraImage(String srcFile, String destFile, int x, int y, int width, int height)
            throws IOException {
        Bitmap original = FileUtils.getBitmapFromPath(srcFile);
        if (original == null)
            throw new IOException("Unable to decode the image at " + srcFile);
        if (x < 0 || y < 0 || width <= 0 || height <= 0
                || x + width > original.getWidth() || y + height > original.getHeight()) {
            String error = String.format("Crop %d,%d %dx%d is outside the %dx%d image at %s", x, y, width, height,
                    original.getWidth(), original.getHeight(), srcFile);
            original.recycle();
            throw new IOException(error);
        }

        Bitmap cropped = Bitmap.createBitmap(original, x, y, width, height);
        boolean saved = FileUtils.saveBitmapAsJpeg(cropped, destFile, CROP_JPEG_QUALITY);
        if (cropped != original)
            cropped.recycle();
        original.recycle();
        if (!saved)
            throw new IOException("Unable to write the image to " + destFile);
    }
}
