/*
 * Runs the photobooth capture screen against a shared PhotoboothState. A shutter click hides the
 * controls, and initialization clears the stored paths and the thumbnail counter. takePicture
 * builds a lazy Rx chain: a 3, 2, 1 countdown is shown on the main thread, then after a further
 * pause the shutter animates and the capturer shoots into a new cache file whose path is recorded.
 * setPhotoboothCapturer must be called first, because every other method except
 * getThumbnailPositionToShow calls into _capturer.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.pojos.PhotoboothState;
import com.selsatix.pkk.utils.FileUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class Photobooth1CaptureViewModel {
	public static final int PHOTOBOOTH_COUNTDOWN = 3;
	public static final int PHOTOBOOTH_COUNT_INTERVAL = 610; //ms
	public static final int DELAY_BEFORE_MOVING_TO_LAYOUT = 2200;

	PhotoboothState _photoboothState;
	PhotoboothCapturer _capturer;

	// ==================
	// region interfaces

	public interface PhotoboothCapturer {
		void hidePhotoboothShutter();
		void hidePhotoboothCameraSwitcher();
		void showPhotoboothShutter();
		void animateCountdownNumber(String nextNumberToTake);
		void animateShutterClick();
		void takePictureWithCamera(String filePath);
	}

	// endregion

	@Inject
	public Photobooth1CaptureViewModel(PhotoboothState photoboothState) {
		_photoboothState = photoboothState;
	}

	public void setPhotoboothCapturer(PhotoboothCapturer capturer) {
		_capturer = capturer;
	}

	public void onPhotoboothShutterClicked() {
		_photoboothState.photoboothShutterClicked = true;
		_capturer.hidePhotoboothShutter();
		_capturer.hidePhotoboothCameraSwitcher();
	}

	public void onPhotoboothCaptureInitialized() {
		_photoboothState.photoboothShutterClicked = false;
		_photoboothState.clearPaths();
		_photoboothState.lastThumbnailPosition = 0;
		_capturer.showPhotoboothShutter();
	}

	public int getThumbnailPositionToShow() {
		// Pre-increment, so after initialization resets the counter to 0, successive calls return
		// 1, 2, 3 and so on.
		return ++_photoboothState.lastThumbnailPosition;
	}

	public Observable<Void> takePicture() {
		// Nothing runs until subscription; the countdown emits a single list after its third tick,
		// which is then delayed another 610 ms.
		return _showCountdownObservable()
				.delay(610, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<List<Integer>, Void>() {
					@Override
					public Void call(List<Integer> integers) {
						_capturer.animateShutterClick();
						return null;
					}
				})
				.map(new Func1<Void, Void>() {
					@Override
					public Void call(Void aVoid) {
						// save the photo
						String photoboothDir = FileUtils.getNewFilePath_ForCameraPic(
								FileUtils.getPathToPkkCacheDir(PkkApplication.get()),
								"wp_pb",
								String.valueOf(_photoboothState.getEffectivePaths().size() + 1));
						// The file suffix is one more than the number of effective paths, so with
						// two photos already taken the new name ends in "3".
						_capturer.takePictureWithCamera(photoboothDir);
						// Recorded right after the capture request, so the next call's suffix
						// moves on by one.
						_photoboothState.addOrgPath(photoboothDir);
						return null;
					}
				});
	}

	private Observable<List<Integer>> _showCountdownObservable() {
		return Observable.interval(610, TimeUnit.MILLISECONDS)
				.map(new Func1<Long, Integer>() {
					@Override
					public Integer call(Long aLong) {
						// interval emits 0, 1, 2, which maps to 3, 2, 1; take stops the otherwise
						// endless timer after three ticks.
						return (int) (PHOTOBOOTH_COUNTDOWN - aLong);
					}
				})
				.take(PHOTOBOOTH_COUNTDOWN)
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<Integer, Integer>() {
					@Override
					public Integer call(Integer count) {
						// Runs on the main thread because of the preceding observeOn, as UI
						// animation requires.
						_capturer.animateCountdownNumber(String.valueOf(count));
						return count;
					}
				}).toList();
	}
}
