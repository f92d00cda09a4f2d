/*
 * Handles the filters screen on top of the shared PhotoboothState. Selecting a filter runs it over
 * every original photo on the io scheduler, reuses any filtered file already on disk, stores the
 * results in state and then reloads the preview; any failure falls back to the unfiltered images.
 * The forward button sets the final image path, either by rendering the preview view to a new JPEG
 * or, for the slideshow layout, by taking the first effective photo. Work is added to the caller's
 * CompositeSubscription so the caller can cancel it with its own lifecycle.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;
import android.view.View;

import com.selsatix.pkk.entities.PkkImageFilter;
import com.selsatix.pkk.entities.ProcessImageWithPkkFilters;
import com.selsatix.pkk.pojos.PhotoboothState;
import com.selsatix.pkk.pojos.PhotoboothState.PHOTOBOOTH_LAYOUT;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.img.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class Photobooth3FiltersViewModel {
	PhotoboothState _photoboothState;
	PhotoboothFilterScreeManager _filterScreenManager;
	ProcessImageWithPkkFilters _processImageWithPkkFilters;
	/**
	 * The one filter job in flight; kept so that a newer selection can cancel it.
	 */
	Subscription _filterSubscription;

	// ==================
	// region interfaces

	public interface PhotoboothFilterScreeManager {

		void loadPreview(PHOTOBOOTH_LAYOUT layoutChoice);

		void moveToCaptioningScreen();
	}

	// endregion

	@Inject
	public Photobooth3FiltersViewModel(PhotoboothState photoboothState, ProcessImageWithPkkFilters processImageWithPkkFilters) {
		_photoboothState = photoboothState;
		_processImageWithPkkFilters = processImageWithPkkFilters;
	}

	public void setPhotoboothFilterManager(PhotoboothFilterScreeManager filterScreenManager) {
		_filterScreenManager = filterScreenManager;
	}

	public void onEnteringFiltersScreen() {
		_photoboothState.filterScreenReached = true;
		_filterScreenManager.loadPreview(_photoboothState.layoutChosen);
	}

	public void onImageFilterSelected(final Context context,final CompositeSubscription subscriptions, final int pkkImageFilterType) {
		// The selection is stored before any work starts, so tapping the same filter again while
		// it is processing does nothing.
		if (_photoboothState.pkkImageFilterType != pkkImageFilterType) {
			_photoboothState.pkkImageFilterType = pkkImageFilterType;
			// Cancelling the previous job stops its onNext from overwriting state with another
			// filter's files.
			if (_filterSubscription != null) {
				_filterSubscription.unsubscribe();
				subscriptions.remove(_filterSubscription);
				_filterSubscription = null;
			}

			// Type 0 means no filter, so the state is reset and the preview reloaded without
			// touching any files.
			if (pkkImageFilterType == 0) {
				_photoboothState.resetFilter();
				_filterScreenManager.loadPreview(_photoboothState.layoutChosen);
			} else {

				_filterSubscription =
						Observable.from(_photoboothState.getOrgPhotoboothPaths())
						.map(new Func1<String, File>() {
							@Override
							public File call(String filePath) {
								File f = new File(filePath);
								// An empty path or a missing file throws, so the stream goes to
								// onError, which clears the filter and reloads the preview.
								if (CoreNullnessUtils.isNullOrEmpty(filePath) || !f.exists()) {
									String error = String.format("File at %s could not be found", filePath);
									throw new RuntimeException(error, new FileNotFoundException(error));
								} else {
									return f;
								}
							}})
						.flatMap(new Func1<File, Observable<File>>() {
							@Override
							public Observable<File> call(File imgFile) {
								// The filter this selection was made for, also stored with the
								// results below.
								PkkImageFilter pkkImageFilter = new PkkImageFilter(pkkImageFilterType);
								// The filtered file path depends on both the source image and the
								// filter, so an existing file there can be reused.
								String pathToFilteredFile = _processImageWithPkkFilters.getFilteredFilePath(imgFile, pkkImageFilter);
								File filteredImgFile = new File(pathToFilteredFile);
								if (filteredImgFile.exists()) {
									Timber.d("using cached version of filtered image");
									return Observable.just(filteredImgFile);
								} else {
									try {
										Timber.d("need to generate a filtered image");
										// Runs off the main thread because of the subscribeOn
										// below.
										pkkImageFilter.applyToImage(context, imgFile, pathToFilteredFile);
										return Observable.just(filteredImgFile);
									} catch (IOException e) {
										Timber.e(e, "Unable to apply filter on image");
										// Wrapped so the IOException reaches the subscriber's
										// onError.
										throw new RuntimeException(e);
									}
								}
							}})
						.toList()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<List<File>>() {
							@Override
							public void onCompleted() {
								// toList emits once before completing, so by this point onNext has
								// already stored the filtered files.
								_filterScreenManager.loadPreview(_photoboothState.layoutChosen);
							}

							@Override
							public void onError(Throwable e) {
								Timber.e(e, "Something went wrong when trying to apply the filters");
								// Clearing the stored type lets the user pick the same filter
								// again and retry it, which the check at the top would otherwise
								// skip.
								_photoboothState.pkkImageFilterType = 0;
								_photoboothState.resetFilter();
								_filterScreenManager.loadPreview(_photoboothState.layoutChosen);
							}

							@Override
							public void onNext(List<File> files) {
								// Receives every filtered file at once, because of toList.
								_photoboothState.applyFilter(files, pkkImageFilterType);
							}
						});
				subscriptions.add(_filterSubscription);
			}
		}
	}

	public void onForwardButtonClicked(final View viewToSaveAsImg, CompositeSubscription subscription) {
		// we need to combine all the pictures into one
		final String newFilePath_ForCameraPic = FileUtils.getNewFilePath_ForCameraPic(FileUtils.getPathToPkkPhotoDir(), "wp_pb", FileUtils.NO_SUFFIX);

		// Depending on the layout, we either joined up the images, either only selecting the first one
		if (_photoboothState.layoutChosen != PHOTOBOOTH_LAYOUT.SLIDESHOW) {
			// With no subscribeOn, the save runs on the caller's thread; a failure is only logged
			// and the screen does not move on.
			subscription.add(
					Observable.just(newFilePath_ForCameraPic)
							.map(new Func1<String, String>() {
								@Override
								public String call(String photoName) {
									try {
										ImageUtils.saveViewAsJpeg(viewToSaveAsImg, photoName);
									} catch (IOException e) {
										throw new RuntimeException("IOException : Unable to save view as image", e);
									}

									// Set only after the JPEG has been written, so a failed save
									// leaves the previous final path in place.
									_photoboothState.finalImgPath = newFilePath_ForCameraPic;
									return newFilePath_ForCameraPic;
								}
							})
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Action1<String>() {
								@Override
								public void call(String s) {
									Timber.d("Image was saved at %s", s);
									_filterScreenManager.moveToCaptioningScreen();
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									Timber.e(throwable, "Issue when trying to save the view as an image");
								}
							})
			);
		} else {
			// Requires at least one effective path; a slideshow uses the first photo as the final
			// image.
			_photoboothState.finalImgPath = _photoboothState.getEffectivePaths().get(0);
			_filterScreenManager.moveToCaptioningScreen();
		}
	}

	/**
	 * Undoes the screen-reached flag and the applied filter in the shared state.
	 */
	public void clearFilterState() {
		_photoboothState.filterScreenReached = false;
		_photoboothState.resetFilter();
	}
}
