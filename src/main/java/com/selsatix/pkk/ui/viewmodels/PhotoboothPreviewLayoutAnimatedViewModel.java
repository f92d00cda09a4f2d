/*
 * Backs an animated photobooth preview by reading and writing the shared PhotoboothState for the
 * frame-rate seekbar and the effective photo paths, then pushing results to a
 * PhotoboothAnimatedPreviewManager. setPreviewManager must be called before onFramerateUpdate,
 * which uses the manager without a null check. tryLoadingSlideShow, by contrast, does nothing
 * while no manager is attached.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.pojos.PhotoboothState;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.util.List;

import javax.inject.Inject;

public class PhotoboothPreviewLayoutAnimatedViewModel {

    private PhotoboothAnimatedPreviewManager _previewManager;
    private PhotoboothState _photoboothState;

    @Inject
    public PhotoboothPreviewLayoutAnimatedViewModel(PhotoboothState photoboothState) {
        _photoboothState = photoboothState;
    }

    public int getFramerateSeekbarSpeed() {
        // Only a stored 0 is mapped to 1; any other value, including a negative one, is returned
        // unchanged, so 0 gives 1 and 5 gives 5.
        return _photoboothState.seekbarFramerateValue == 0 ? 1 : _photoboothState.seekbarFramerateValue;
    }

    public double getRealFramerateSpeed() {
        return _photoboothState.getShutterFactor();
    }

    public void onFramerateUpdate(int framerateInMs) {
        // The state is updated first, so the speed text and the reloaded preview both see the new
        // seekbar value.
        _photoboothState.seekbarFramerateValue = framerateInMs;
        _previewManager.updateAnimationSpeedText(_getSeekbarSpeedText());
        tryLoadingSlideShow();
    }

    public void tryLoadingSlideShow() {
        List<String> photoPaths = _photoboothState.getEffectivePaths();
        // A preview loads only when a manager is attached and there is at least one path;
        // otherwise the call returns without effect.
        if (CoreNullnessUtils.isNotNull(_previewManager) &&
                CoreNullnessUtils.isNotNullOrEmpty(photoPaths) &&
                (photoPaths.size() > 0)) {
            _previewManager.loadPreview(photoPaths);
        }
    }

    public void setPreviewManager(PhotoboothAnimatedPreviewManager previewManager) {
        _previewManager = previewManager;
    }

    public boolean shouldHideSeekBar() {
        return _photoboothState.filterScreenReached;
    }

    private String _getSeekbarSpeedText() {
        // Formats with two decimals, so a factor of 1.5 gives "1.50". String.format uses the
        // default locale, so the decimal separator may be a comma.
        return String.format("%.2f", _photoboothState.getShutterFactor());
    }

    /**
     * Adds a speed-label callback to the base preview manager, whose loadPreview receives the path
     * list.
     */
    public interface PhotoboothAnimatedPreviewManager extends Photobooth2LayoutsViewModel.PhotoboothPreviewManager {
        void updateAnimationSpeedText(String text);
    }
}
