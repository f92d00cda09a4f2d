/*
 * Drives the layout-choice screen: attaching the layout manager triggers a single filter pass over
 * the original photos, and each layout pick is stored in the shared PhotoboothState and then
 * pushed to the manager's button highlight and preview. setPhotoboothLayoutManager must be called
 * before onLayoutPicked, which uses the manager without a null check.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.entities.ProcessImageWithPkkFilters;
import com.selsatix.pkk.pojos.PhotoboothState;
import com.selsatix.pkk.pojos.PhotoboothState.PHOTOBOOTH_LAYOUT;

import java.util.List;

import javax.inject.Inject;

public class Photobooth2LayoutsViewModel {
	private PhotoboothLayoutManager _layoutManager;
	private final PhotoboothState _photoboothState;
	private ProcessImageWithPkkFilters _processImageWithPkkFilters;

	/**
	 * Per instance, so a manager attached again to the same view model does not reprocess the
	 * images.
	 */
	private boolean _filterProcessNeedsToRun = true;

	// ==================
	// region interfaces

	public interface PhotoboothPreviewManager {

		void loadPreview(List<String> images);
	}

	public interface PhotoboothLayoutManager {

		void changePreview(PHOTOBOOTH_LAYOUT layout);

		void highlightButtonForChosenLayout(PHOTOBOOTH_LAYOUT layoutChosen);
	}

	// endregion


	@Inject
	public Photobooth2LayoutsViewModel(PhotoboothState photoboothState, ProcessImageWithPkkFilters processImageWithPkkFilters) {
		_photoboothState = photoboothState;

		_processImageWithPkkFilters = processImageWithPkkFilters;
	}

	public void setPhotoboothLayoutManager(PhotoboothLayoutManager layoutManager) {
		_layoutManager = layoutManager;

		if (_filterProcessNeedsToRun) {
			// apply the filters to the images on the first run only
			_processImageWithPkkFilters.applyFiltersToImages(_photoboothState.getOrgPhotoboothPaths());
			_filterProcessNeedsToRun = false;
		}
	}

	/**
	 * Requires a layout manager to have been set, since both UI calls below go through it.
	 */
	public void onLayoutPicked(PHOTOBOOTH_LAYOUT layoutChosen) {
		// DEFAULT keeps an already chosen layout, falling back to GRID when none was chosen yet
		if (layoutChosen == PHOTOBOOTH_LAYOUT.DEFAULT) {
			if (_photoboothState.layoutChosen == null) {
				_photoboothState.layoutChosen = PHOTOBOOTH_LAYOUT.GRID;
			}
		} else {
			_photoboothState.layoutChosen = layoutChosen;
		}

		// UI stuff
		_layoutManager.highlightButtonForChosenLayout(_photoboothState.layoutChosen);
		// Both calls take the value stored in state rather than the argument, so DEFAULT renders
		// the resolved layout.
		_layoutManager.changePreview(_photoboothState.layoutChosen);
	}
}
