/*
 * Computes once, at construction, the pixel size of each cell in a two-column photobooth grid. It
 * also exposes the effective picture paths from PhotoboothState. Cell width comes from the display
 * width and a margin dimension; height follows from that width and the desired photobooth aspect
 * ratio.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PhotoboothPreviewFrameManager;
import com.selsatix.pkk.pojos.PhotoboothState;
import com.selsatix.pkk.utils.UiUtils;

import java.util.List;

import javax.inject.Inject;

public class PhotoboothPreviewLayoutGridViewModel {

    private PhotoboothState _photoboothState;
    private final int _gridWidth;
    private final int _gridHeight;

    @Inject
    public PhotoboothPreviewLayoutGridViewModel(PhotoboothState photoboothState, UiUtils uiUtils) {
        _photoboothState = photoboothState;

        // The margin is read through the application singleton's resources rather than from a
        // passed context.
        int separatorWidth = PkkApplication.get().getResources().getDimensionPixelSize(R.dimen.photobooth_grid_width_img_margin);
        _gridWidth = _calculateWidth(uiUtils.getDisplayWidth(), separatorWidth);
        // This call must come after _gridWidth is assigned, because _calculateHeight reads that
        // field; calling it earlier would compute from 0.
        _gridHeight = _calculateHeight();
    }

    public List<String> getPhotoboothPictureFilePaths() {
        return _photoboothState.getEffectivePaths();
    }

    public int getGridWidth() {
        return _gridWidth;
    }

    public int getGridHeight() {
        return _gridHeight;
    }

    /**
     * For example, a display 1080 wide with an 8 px separator gives (1080 - 40) / 2.0 = 520.
     */
    private int _calculateWidth(int displayWidth, int separatorWidth) {
        // two columns, after taking five separator widths off the display width
        return Math.round((displayWidth - 5 * separatorWidth) / 2.0f);
    }

    private int _calculateHeight() {
        // Height is width times ratio[1] divided by ratio[0], done in float and then rounded. If
        // the ratio array were {3, 4}, a width of 520 would give 693.33, rounded to 693.
        return Math.round((float) _gridWidth * PhotoboothPreviewFrameManager.DESIRED_ASPECT_RATIO_PHOTOBOOTH[1] / PhotoboothPreviewFrameManager.DESIRED_ASPECT_RATIO_PHOTOBOOTH[0]);
    }
}
