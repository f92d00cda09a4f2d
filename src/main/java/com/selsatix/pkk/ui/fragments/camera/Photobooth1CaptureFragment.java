/*
 * Android fragment that runs a four-picture photobooth session over a camera preview shown in a
 * child fragment. Its view model decides the flow and calls back through the PhotoboothCapturer
 * methods to hide or show controls, animate the countdown and the shutter flash, and take
 * pictures. The shutter click requests the first picture. Each camera-image event from the scoped
 * bus pops the next thumbnail and requests another picture, until the fourth. After the fourth,
 * the activity closes after a delay. Preview-ready events size the preview frame and install an
 * image processor once per shown camera.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PhotoboothPreviewFrameManager;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.ui.activities.PkkCameraActivity;
import com.selsatix.pkk.ui.animation.FlashScreenAnimation;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.Photobooth1CaptureViewModel;
import com.selsatix.pkk.utils.ApiCompatibilityHelper;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.FragmentNavigatorBuilder;
import com.selsatix.pkk.utils.RxUtils;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class Photobooth1CaptureFragment extends PkkBaseGraphFragment implements Photobooth1CaptureViewModel.PhotoboothCapturer {

    public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.camera."+Photobooth1CaptureFragment.class.getSimpleName();
    /**
     * Holds subscriptions that must stop when the fragment pauses. An unsubscribed
     * CompositeSubscription unsubscribes anything added to it later, so onResume gets a usable one
     * from RxUtils.getNewCompositeSubIfUnsubscribed.
     */
    private CompositeSubscription _subscriptions = new CompositeSubscription();
    /**
     * Passed to animateThumbnail; only the fourth thumbnail uses LAST_PIC, whose animation end
     * schedules the activity close.
     */
    public static final boolean LAST_PIC = true;
    public static final boolean NOT_LAST_PIC = false;
    public static final ProcessCameraImgCallback NO_IMAGE_PROCESSOR_CALLBACK_FOR_NOW = null; //Note: PkkCameraHost already hold one for now
    /**
     * A new front camera fragment replaces this one on every showCameraFragment call while the
     * front camera is selected.
     */
    private CwacCameraFragment _cwacCamFragmentFront;
    /**
     * Guards onCameraPreviewReady; showCameraFragment clears it after each camera swap so the new
     * camera's first preview event redoes the layout.
     */
    private boolean _uiSetupOnce_WhenCameraReady = false;

    //CwacCamera
    private CwacCameraFragment _cwacCamFragmentStandard;
    /**
     * Starts true, so the first camera shown is the front one; onSwitchCamera toggles it before
     * showing the other camera.
     */
    private boolean _usingFrontCamera = true;
    /**
     * The camera fragment in the preview container; null until the first layout pass calls
     * showCameraFragment.
     */
    private CwacCameraFragment _currentCwacCamFragment;

    @Inject Photobooth1CaptureViewModel _vm;
    @Inject PhotoboothPreviewFrameManager _prevFrameManager;
    @Inject UiUtils _uiUtils;
    @InjectView(R.id.photo_booth_shutter) TextView _photoboothShutter;
    @InjectView(R.id.photo_booth_count_down) TextView _photoboothCountdown;
    @InjectView(R.id.camera_preview) FrameLayout _cameraPreview;
    @InjectView(R.id.photo_booth_switch_camera) ImageView _photoboothSwitchCamera;
    @InjectView(R.id.photo_booth_preview_shell_left) View _photoboothPreviewShellLeft;
    @InjectView(R.id.photo_booth_preview_shell_right) View _photoboothPreviewShellRight;
    @InjectView(R.id.photo_booth_thumbnail_1) TextView _photoboothThumbnail1;
    @InjectView(R.id.photo_booth_thumbnail_2) TextView _photoboothThumbnail2;
    @InjectView(R.id.photo_booth_thumbnail_3) TextView _photoboothThumbnail3;
    @InjectView(R.id.photo_booth_thumbnail_4) TextView _photoboothThumbnail4;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching because the fragment manager adds the returned view;
        // ButterKnife then fills the @InjectView fields from it.
        View rootView = inflater.inflate(R.layout.fragment_photobooth_1_capture, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar();

        // The camera fragment is shown from the first global layout callback, once the preview
        // container has been measured.
        ViewTreeObserver vto = _cameraPreview.getViewTreeObserver();
        // If the observer is no longer alive, no listener is added and the camera is not shown
        // from here.
        if(vto.isAlive())
        {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    //Important - even though the logic lill be run only once, the listener is not auto-removed, which gives us a warning from android for memory leak
                    ApiCompatibilityHelper.removeGlobalLayoutListener(_cameraPreview.getViewTreeObserver(), this);

                    showCameraFragment();
                }
            });
        }

        // Set here so the capturer is in place before onStart calls
        // onPhotoboothCaptureInitialized.
        _vm.setPhotoboothCapturer(this);

        _uiUtils.roundCorners(_photoboothShutter, R.color.material_blue_500, 2131361873, true);
        _photoboothSwitchCamera.setColorFilter(ColorFilterCache.getWhiteColorFilter());
    }

    @Override public void onStart() {
        super.onStart();
        // Runs on every start, so the view model restarts its flow whenever the fragment becomes
        // visible again.
        _vm.onPhotoboothCaptureInitialized();
    }

    @Override public void onResume() {
        super.onResume();
        // Camera events are delivered only between onResume and onPause; while unregistered, bus
        // events are not delivered to this fragment.
        scopedBus.register(this);
        _subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(_subscriptions);
    }

    @Override public void onPause() {
        scopedBus.unregister(this);
        // Cancels any pending takePicture work and any scheduled activity close along with the
        // rest.
        RxUtils.unsubscribeIfNotNull(_subscriptions);

        // Null before the first layout pass has shown a camera.
        if (_currentCwacCamFragment != null) {
            _currentCwacCamFragment.clearFlashMode();
        }

        super.onPause();
    }

    //region Events
    @OnClick(R.id.photo_booth_shutter) public void onPhotoboothShutterClicked() {
        // The view model learns of the click before the first picture is requested; the
        // subscription goes into _subscriptions so onPause can cancel it.
        _vm.onPhotoboothShutterClicked();
        _subscriptions.add(_vm.takePicture().subscribe(RxUtils.getStandardObserver()));

        PkkTracker.trackUiEvent("photobooth_start_button_pressed", null, null, -1, "xcf_photobooth");
    }

    @OnClick(R.id.photo_booth_switch_camera) public void onSwitchCamera() {
        // Flipping the flag and calling showCameraFragment swaps the child camera; the tracking
        // event records the new front-camera state.
        _usingFrontCamera = !_usingFrontCamera;
        showCameraFragment();

        PkkTracker.trackUiEvent("photobooth_flip_pressed", String.format("front_cam: %b", _usingFrontCamera), null, -1, "xcf_photobooth");
    }

    @Subscribe public void onCameraPreviewReady(PkkCameraHost.CameraPreviewReadyEvent event) {
        if(!_uiSetupOnce_WhenCameraReady) { //The preview frame is set up only once per camera fragment
            int[] cameraImageSize = event.cameraImageSize;
            int[] cameraSupportedPreviewSize = event.cameraSupportedPreviewSize;

            // The frame manager combines the camera's image size, its preview size and the
            // container to produce the shell, countdown and thumbnail layouts read below.
            _prevFrameManager.updatePreviewSize(cameraImageSize, cameraSupportedPreviewSize, _cameraPreview);
            _uiUtils.setViewDimensions(_photoboothPreviewShellLeft, _prevFrameManager.getShellBorderSize(), _prevFrameManager.getPreviewSectionHeight());
            _uiUtils.setViewDimensions(_photoboothPreviewShellRight, _prevFrameManager.getShellBorderSize(), _prevFrameManager.getPreviewSectionHeight());
            _photoboothCountdown.setLayoutParams(_prevFrameManager.createCountdownLayoutParams());
            _photoboothThumbnail1.setLayoutParams(_prevFrameManager.createThumbnailLayoutParams(1));
            _photoboothThumbnail2.setLayoutParams(_prevFrameManager.createThumbnailLayoutParams(2));
            _photoboothThumbnail3.setLayoutParams(_prevFrameManager.createThumbnailLayoutParams(3));
            _photoboothThumbnail4.setLayoutParams(_prevFrameManager.createThumbnailLayoutParams(4));

            //Image processor
            ((PkkCameraHost)_currentCwacCamFragment.getCameraHost()).setImageProcessor(new Photobooth1CaptureFragment$CameraImageProcessorCallback(
                    _prevFrameManager.getCameraPreviewScreenSize(),
                    _prevFrameManager.getPreviewBounds(_photoboothPreviewShellLeft),
                    _prevFrameManager.getPreviewTopMargin(), _prevFrameManager.getPreviewScreenY(_photoboothPreviewShellLeft)
            ));

            // Set last, so a later preview event for the same camera fragment skips all of the
            // above.
            _uiSetupOnce_WhenCameraReady = true;
        }
    }

    /**
     * Advances the sequence by the view model's thumbnail position: positions 1 to 3 pop their
     * thumbnail and request the next picture at once. Position 4 requests nothing more, and its
     * animation end closes the activity. Any other position does nothing.
     */
    @Subscribe public void onCameraImageReadyButNotProcessed(PkkCameraHost.CameraImageReadyButNotProcessedEvent event) {
        //Todo: visual indicator (countdown?)

        switch (_vm.getThumbnailPositionToShow()) {
            case 1:
                animateThumbnail(_photoboothThumbnail1, NOT_LAST_PIC);
                _subscriptions.add(_vm.takePicture().subscribe(RxUtils.getStandardObserver()));
                break;
            case 2:
                animateThumbnail(_photoboothThumbnail2, NOT_LAST_PIC);
                _subscriptions.add(_vm.takePicture().subscribe(RxUtils.getStandardObserver()));
                break;
            case 3:
                animateThumbnail(_photoboothThumbnail3, NOT_LAST_PIC);
                _subscriptions.add(_vm.takePicture().subscribe(RxUtils.getStandardObserver()));
                break;
            case 4:
                animateThumbnail(_photoboothThumbnail4, LAST_PIC);

                break;
        }

    }
    //endregion

    //region Photobooth ui animations
    @Override public void hidePhotoboothShutter() {
        _photoboothShutter.setVisibility(View.GONE);
    }

    @Override public void hidePhotoboothCameraSwitcher() {
        _photoboothSwitchCamera.setVisibility(View.GONE);
    }

    @Override public void showPhotoboothShutter() {
        _photoboothShutter.setVisibility(View.VISIBLE);
    }

    @Override public void animateShutterClick() {
        FlashScreenAnimation.flash(_cameraPreview);
    }

    /**
     * Scale and alpha are reset first because the previous number's animation leaves the view
     * shrunk and transparent. Each number then shrinks from 1.0 to 0.3 and fades from 1 to 0 over
     * 610 ms.
     */
    @Override public void animateCountdownNumber(String number) {
        _photoboothCountdown.setText(number);
        _photoboothCountdown.setVisibility(View.VISIBLE);
        _photoboothCountdown.setScaleX(1.0f);
        _photoboothCountdown.setScaleY(1.0f);
        _photoboothCountdown.setAlpha(1.0f);

        ViewCompat.animate(_photoboothCountdown)
            .scaleXBy(-0.7f).scaleYBy(-0.7f)
            .alphaBy(-1.0f).setDuration(610L);
    }
    //endregion

    //region CwacCamera

    @Override public void takePictureWithCamera(String filePath) {
        // The picture is written where the view model keeps it in the PhotoboothState.
        _currentCwacCamFragment.setPhotoPath(filePath);
        // Requires showCameraFragment to have run, since _currentCwacCamFragment is only set
        // there.
        _currentCwacCamFragment.takePicture();
    }

    //endregion

    //region Internal
    private void setupActionBar() {
        // Nothing is customised when there is no PkkActivity or the activity has no action bar.
        if(getPkkActivity() != null)
        {
            ActionBar ab = getPkkActivity().getActionBar();
            if(ab != null)
            {
                ab.setCustomView(R.layout.cam_action_bar);
                ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                ab.getCustomView().setBackgroundColor(getResources().getColor(R.color.material_blue_grey_900));

                //Tree thumbs close
                ImageView closeButton = (ImageView)ButterKnife.findById(ab.getCustomView(), R.id.cam_close_indicator);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Closing goes through the activity's onCloseClick with a null view.
                        getPkkActivity().onCloseClick(null);
                    }
                });

                //Customize the logo
                ((ImageView)ButterKnife.findById(ab.getCustomView(), R.id.cam_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_ab_logo));
            }
        }
    }

    /**
     * Picks the camera fragment for the current flag and starts it inside the preview container
     * under a camera-specific tag. Then it clears the setup flag, so the new camera's
     * preview-ready event resizes the frame and installs an image processor on that camera's host.
     */
    final void showCameraFragment() {
        String tag;
        if(_usingFrontCamera) {
            _cwacCamFragmentFront = CwacCameraFragment.newInstance(true, getActivity(), scopedBus, NO_IMAGE_PROCESSOR_CALLBACK_FOR_NOW); //Always a new, important!
            tag = "com.selsatix.pkk.ui.fragments.CameraFragmentWithFrontFacingCamera";
            _currentCwacCamFragment = _cwacCamFragmentFront;
        } else {
            // The standard camera fragment is built on first use and reused on later switches.
            if (_cwacCamFragmentStandard == null) {
                _cwacCamFragmentStandard = CwacCameraFragment.newInstance(false, getActivity(), scopedBus, NO_IMAGE_PROCESSOR_CALLBACK_FOR_NOW);
            }
            tag = "com.selsatix.pkk.ui.fragments.CameraFragmentWithDefaultCamera";
            _currentCwacCamFragment = _cwacCamFragmentStandard;
        }

        FragmentNavigatorBuilder fnBuilder = new FragmentNavigatorBuilder(getChildFragmentManager(), _currentCwacCamFragment);
        fnBuilder.withTag(tag)
            .insideContainer(_cameraPreview.getId())
            .startFragment();

        // Cleared after the swap so the preview event from the camera just started runs the setup
        // again.
        _uiSetupOnce_WhenCameraReady = false;
    }

    /**
     * Pops the thumbnail from scale 0 to 1, since scaleXBy(1) starting at 0 ends at 1, with an
     * overshoot. The activity close is scheduled only when isLastPictureTaken is true.
     */
    private void animateThumbnail(TextView thumbnail, final boolean isLastPictureTaken) {
        thumbnail.setVisibility(View.VISIBLE);
        thumbnail.setScaleX(0);
        thumbnail.setScaleY(0);

        ViewCompat.animate(thumbnail)
            .scaleXBy(1f)
            .scaleYBy(1f)
            .setInterpolator(new OvershootInterpolator())
            .setListener(new ViewPropertyAnimatorListener() {
                @Override public void onAnimationStart(View view) {

                }

                @Override public void onAnimationEnd(View view) {
                    if(isLastPictureTaken)
                        scheduleActivityClose();
                }

                @Override public void onAnimationCancel(View view) {

                }
            });
    }

    /**
     * Closes the camera activity 2200 ms later. The delay runs off the main thread, so observeOn
     * brings the close back to it. The Observable is kept in _subscriptions, so a pause before
     * then cancels the close. The cast assumes the host is a PkkCameraActivity.
     */
    final void scheduleActivityClose() {
        long delay = 2200;

        _subscriptions.add(Observable.just(1)
            .delay(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Func1<Integer, Void>() {
                @Override public Void call(Integer value) {
                    ((PkkCameraActivity)getPkkActivity()).closeActivity();
                    // map must return a value; null is returned because only the close matters.
                    return null;
                }
            })
            .subscribe(RxUtils.getStandardObserver()));
    }
    //endregion
}
