/*
 * Sizes a photobooth filmstrip at 30% of the display width, with a height that follows the
 * 650x2400 strip image ratio minus spacing. It also centers an icon in the horizontal space left
 * beside the strip.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;

import com.selsatix.pkk.R;
import com.selsatix.pkk.utils.UiUtils;

public class PhotoboothStripPresenter {

    private final float _screenWidth;
    private final float _filmstripWidth;
    public static final float STRIP_WIDTH_FACTOR = 0.30f;
    public static final int IMG_WIDTH = 650;
    public static final int IMG_HEIGHT = 2400;
    public static final int IMG_WATERMARK_HEIGHT = 75;

    public PhotoboothStripPresenter(UiUtils uiUtils) {
        _screenWidth = uiUtils.getDisplayWidth();
        _filmstripWidth = _screenWidth * STRIP_WIDTH_FACTOR;
    }

    public int getStripWidth() {
        return (int)_filmstripWidth;
    }

    public int getStripHeight(Context context) {
        int extraSpace = context.getResources().getDimensionPixelSize(R.dimen.photobooth_filmstrip_spacing) * 2;
        // For example, a 1080 display gives a 324 strip; 324 * 2400 / 650 = 1196.3 rounds to 1196,
        // and twice the spacing dimension is then subtracted.
        return Math.round(_filmstripWidth * IMG_HEIGHT / IMG_WIDTH) - extraSpace;
    }

    public int getLeftMarginForPhotoboothIcon(Context context) {
        int iconWidth = context.getResources().getDimensionPixelSize(R.dimen.photobooth_filestrip_photobooth_icon);
        // This is half of what remains after the strip and icon widths are taken from the screen;
        // for example, (1080 - 324 - 48) / 2 = 354.
        return (int)((_screenWidth - _filmstripWidth - iconWidth) / 2.0f);
    }
}
