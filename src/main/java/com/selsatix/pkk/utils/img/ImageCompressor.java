package com.selsatix.pkk.utils.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.selsatix.pkk.utils.FileUtils;

import java.io.IOException;

/**
 * Makes the JPEGs that are uploaded: down-sampled to fit the download resolution, with the
 * source's EXIF orientation kept.
 */
public class ImageCompressor {

    /** Width and height of the box a download-resolution image fits in. */
    public static final int[] DOWNLOAD_RESOLUTION = {1600, 1600};
    public static final int DOWNLOAD_JPEG_QUALITY = 85;

    /**
     * Writes srcFile, scaled down to fit DOWNLOAD_RESOLUTION (never up), as a JPEG at destFile,
     * which may be srcFile itself.
     *
     * @param outWidthAndHeight filled with the new file's width and height
     */
    public static void createDownloadResolutionJpeg(String srcFile, String destFile, int[] outWidthAndHeight)
            throws IOException {
        // read before an in-place write replaces the source
        int orientation = ExifUtils.getOrientation_FromExifData(srcFile);

        Bitmap sampled = _createFirstPassDownSampledBitmap(srcFile, DOWNLOAD_RESOLUTION);
        if (sampled == null)
            throw new IOException("Unable to decode the image at " + srcFile);
        Bitmap fitted = _getDownScaledBitmap_ThatExactlyFitsTheContainer(sampled, DOWNLOAD_RESOLUTION, outWidthAndHeight);

        boolean saved = FileUtils.saveBitmapAsJpeg(fitted, destFile, DOWNLOAD_JPEG_QUALITY);
        if (fitted != sampled)
            fitted.recycle();
        sampled.recycle();
        if (!saved)
            throw new IOException("Unable to write the image to " + destFile);

        if (orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED)
            ExifUtils.setOrientation(destFile, orientation);
    }

    /**
     * Decodes the file with the largest power-of-two sample size that still leaves it at least as
     * big as its fit in the target (so the second pass only scales down).
     *
     * @return null when the file cannot be decoded
     */
    static Bitmap _createFirstPassDownSampledBitmap(String filePath, int[] tgtWidthAndHeight) {
        int[] size = ImageUtils.getImageWidthAndHeight(filePath);
        if (size == null || size[0] <= 0 || size[1] <= 0)
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size[0] / (options.inSampleSize * 2) >= tgtWidthAndHeight[0]
                || size[1] / (options.inSampleSize * 2) >= tgtWidthAndHeight[1]) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, so that it fits the container and touches
     * it on one side. A bitmap that already fits is returned as it is.
     *
     * @param outWidthAndHeight filled with the result's width and height
     */
    static Bitmap _getDownScaledBitmap_ThatExactlyFitsTheContainer(Bitmap bitmap, int[] containerWidthAndHeight,
                                                                  int[] outWidthAndHeight) {
        float scale = Math.min((float) containerWidthAndHeight[0] / bitmap.getWidth(),
                (float) containerWidthAndHeight[1] / bitmap.getHeight());
        Bitmap result = bitmap;
        if (scale < 1f) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            result = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        outWidthAndHeight[0] = result.getWidth();
        outWidthAndHeight[1] = result.getHeight();
        return result;
    }
}
