/*
 * Exposes the effective picture paths from the injected PhotoboothState to a filmstrip preview,
 * asking the state again on each call.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.pojos.PhotoboothState;

import java.util.List;

import javax.inject.Inject;

public class PhotoboothPreviewLayoutFilmstripViewModel {

    private PhotoboothState _photoboothState;

    @Inject
    public PhotoboothPreviewLayoutFilmstripViewModel(PhotoboothState photoboothState) {
        _photoboothState = photoboothState;
    }

    public List<String> getPhotoboothPictureFilePaths() {
        return _photoboothState.getEffectivePaths();
    }
}
