/*
 * Checks three image helpers against real JPEG files written to a temporary folder. The first
 * check is down-sampling to the download size while keeping shape and EXIF orientation. The second
 * is that a photo already small enough keeps its size. The third is that a crop must lie inside
 * the picture. The static jpeg helper writes a blank bitmap of a given size and returns its path;
 * GalleryPostTest uses it as well.
 */
package com.selsatix.pkk.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.selsatix.pkk.utils.img.ExifUtils;
import com.selsatix.pkk.utils.img.ImageCompressor;
import com.selsatix.pkk.utils.img.ImageCropper;
import com.selsatix.pkk.utils.img.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The rules the camera and gallery posts rest on: down-sampling, EXIF orientation, cropping. */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessingTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a blank ARGB_8888 bitmap of this width and height as a quality-90 JPEG and returns
     * the file's path, so tests get real image files of known size.
     */
    static String jpeg(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void aBigPhotoIsDownSampledToFitTheDownloadBoxKeepingItsShapeAndOrientation() throws Exception {
        String photo = jpeg(tmp.getRoot(), "big.jpg", 4000, 3000);
        ExifInterface exif = new ExifInterface(photo);
        // Orientation is set to rotate 90 and saved into the file before compressing, so the last
        // assertion shows whether the compressor carries it over.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        int[] size = new int[2];
        // Source and destination are the same path, so the file is overwritten; size receives the
        // output width and height.
        ImageCompressor.createDownloadResolutionJpeg(photo, photo, size);

        // 4000x3000 scales by 2.5 to 1600x1200, which keeps 4:3; the width stays first even though
        // the EXIF tag says rotate 90.
        assertArrayEquals(new int[]{1600, 1200}, size);
        assertArrayEquals(size, ImageUtils.getImageWidthAndHeight(photo));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, ExifUtils.getOrientation_FromExifData(photo));
    }

    @Test
    public void aPhotoThatFitsKeepsItsSize() throws Exception {
        String photo = jpeg(tmp.getRoot(), "small.jpg", 480, 640);
        String copy = new File(tmp.getRoot(), "copy.jpg").getPath();
        int[] size = new int[2];
        // Writing to a separate copy path shows the output is a new file even when no scaling is
        // needed.
        ImageCompressor.createDownloadResolutionJpeg(photo, copy, size);
        assertArrayEquals(new int[]{480, 640}, size);
        assertArrayEquals(size, ImageUtils.getImageWidthAndHeight(copy));
    }

    @Test
    public void aCropMustLieInsideThePicture() throws Exception {
        String photo = jpeg(tmp.getRoot(), "shot.jpg", 480, 640);
        // Keeps the 480-wide, 402-high band starting 102 pixels down; 102 + 402 = 504 fits inside
        // the 640-pixel height.
        ImageCropper.cropCameraImage(photo, photo, 0, 102, 480, 402);
        assertArrayEquals(new int[]{480, 402}, ImageUtils.getImageWidthAndHeight(photo));
        try {
            // The photo is now only 402 high, so the same band would need rows up to 504; this
            // must throw IOException and leave the file at 480x402.
            ImageCropper.cropCameraImage(photo, photo, 0, 102, 480, 402);
            fail("a crop past the bottom edge");
        } catch (IOException expected) {
            assertArrayEquals(new int[]{480, 402}, ImageUtils.getImageWidthAndHeight(photo));
        }
    }
}
