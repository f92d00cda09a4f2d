package com.selsatix.pkk.utils.img;

import android.media.ExifInterface;

import java.io.IOException;

import timber.log.Timber;

/**
 * Reads and copies the EXIF orientation of JPEG files.
 */
public class ExifUtils {

    /**
     * @return one of ExifInterface.ORIENTATION_*; ORIENTATION_UNDEFINED when the file has none or
     * cannot be read
     */
    public static int getOrientation_FromExifData(String filePath) {
        try {
            return new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            Timber.e(e, "Unable to read the EXIF data of %s", filePath);
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    /**
     * Writes srcFile's orientation into destFile's EXIF data.
     *
     * @return false when either file could not be read or written
     */
    public static boolean copyExifOrientationDataFrom(String srcFile, String destFile) {
        try {
            String orientation = new ExifInterface(srcFile).getAttribute(ExifInterface.TAG_ORIENTATION);
            ExifInterface exif = new ExifInterface(destFile);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
            return true;
        } catch (IOException e) {
            Timber.e(e, "Unable to copy the EXIF orientation of %s to %s", srcFile, destFile);
            return false;
        }
    }

    static void setOrientation(String filePath, int orientation) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        } catch (IOException e) {
            Timber.e(e, "Unable to write the EXIF orientation of %s", filePath);
        }
    }
}
