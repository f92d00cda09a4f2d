/*
 * Works out how big a post's photo placeholder should be so the photo fills the screen width and
 * keeps its upright aspect ratio. For locally stored images it reads the EXIF orientation to get a
 * rotation angle and swaps the file's width and height for quarter turns. Otherwise it uses the
 * media size stored on the post. All values are computed once in the constructor, and the angle
 * comes first because the size step depends on it.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.media.ExifInterface;

import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.utils.UiUtils;
import com.selsatix.pkk.utils.img.ExifUtils;
import com.selsatix.pkk.utils.img.ImageUtils;

public class PhotoPostPresentationModel {

    private final int _rotationAngle;
    private int _realPostWidth_WhenOrientedCorrectly;
    private int _realPostHeight_WhenOrientedCorrectly;
    private final int _screenWidth;

    public PhotoPostPresentationModel(UiUtils uiUtils, Post post) {
        _screenWidth = uiUtils.getDisplayWidth();
        _rotationAngle = _calculateAnglePhotoNeedsToBeRotatedBy(post);
        _calculateRealDimensionsOfPhoto_WhenOrientedCorrectly(post);
    }

    public int getPlaceholderWidth() {
        return _screenWidth;
    }
    public int getPlaceholderHeight() {
        // Scales the upright height by screen width over upright width; for example, 1000x1500
        // upright on a 720 screen gives 1500 × 0.72 = 1080.
        return Math.round(
                _realPostHeight_WhenOrientedCorrectly *
                (((float)_screenWidth)/_realPostWidth_WhenOrientedCorrectly));
    }

    /**
     * For a photo turned a quarter, width and height swap, since the image is laid out before it is
     * turned.
     */
    public int getResizedHeight_ConsideringExistingRotation()
    {
        return _rotationAngle % 180 != 0 ? _screenWidth : getPlaceholderHeight();
    }

    public int getResizedWidth_ConsideringExistingRotation()
    {
        // For a 90-degree photo that is 1000x1500 upright on a 720 screen, the width is 1080 and
        // the height is 720, the reverse of the placeholder.
        return _rotationAngle % 180 != 0 ? getPlaceholderHeight() : _screenWidth;
    }

    private int _calculateAnglePhotoNeedsToBeRotatedBy(Post post) {
        // Stays 0 for images without a local file and for any EXIF flag other than the three plain
        // rotations, mirrored ones included.
        int angle = 0;
        if (post.isLocalImageAvailable()) {
            String imgPath = post.getImageDataSource().getPath();
            int orientationFlag = ExifUtils.getOrientation_FromExifData(imgPath);
            switch(orientationFlag) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270; break;
            }
        }
        return angle;
    }

    private void _calculateRealDimensionsOfPhoto_WhenOrientedCorrectly(Post post) {

        if (post.isLocalImageAvailable()) {

            int[] widthHeight = ImageUtils.getImageWidthAndHeight(
                    post.getLocalImagePath());
            // Raw file dimensions are swapped for a quarter turn.
            if (_rotationAngle % 180 != 0) {
                _realPostWidth_WhenOrientedCorrectly = widthHeight[1];
                _realPostHeight_WhenOrientedCorrectly = widthHeight[0];
            }
            else {
                _realPostWidth_WhenOrientedCorrectly = widthHeight[0];
                _realPostHeight_WhenOrientedCorrectly = widthHeight[1];
            }
            return;
        }
        // Without a local file, the post's stored media size is taken as already upright and is
        // not swapped.
        _realPostWidth_WhenOrientedCorrectly = post.getMediaWidth();
        _realPostHeight_WhenOrientedCorrectly = post.getMediaHeight();
    }
}
