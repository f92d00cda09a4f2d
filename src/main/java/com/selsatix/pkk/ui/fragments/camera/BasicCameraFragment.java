/*
 * Shows the camera screen: a preview that one of two child camera fragments fills (front or rear),
 * a shutter button, gallery and photobooth buttons, and action-bar controls for close, camera flip
 * and flash. Setup waits for the preview's first global layout. At that point the measured sizes
 * go both to the child camera fragment and to the action-bar setup. Shutter clicks go to
 * BasicCameraViewModel, which calls back through the BasicCameraHandler methods to snap, disable
 * the shutter, show progress, pick an album or finish. Camera and album events arrive on
 * scopedBus, which is registered only between onResume and onPause.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.app.ActionBar;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.GalleryPickerManager;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.activities.PkkBaseGraphActivity;
import com.selsatix.pkk.ui.activities.PkkCameraActivity;
import com.selsatix.pkk.ui.activities.PostCreateActivity;
import com.selsatix.pkk.ui.animation.FlashScreenAnimation;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment;
import com.selsatix.pkk.ui.viewmodels.BasicCameraViewModel;
import com.selsatix.pkk.utils.ApiCompatibilityHelper;
import com.selsatix.pkk.utils.Bundler;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.FragmentNavigatorBuilder;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.RxUtils;
import com.selsatix.pkk.utils.img.ImageCompressor;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class BasicCameraFragment extends PkkBaseGraphFragment implements BasicCameraViewModel.BasicCameraHandler {
    /**
     * FRAG_TAG also serves as the prefix for both bundle keys below.
     */
    public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.camera.BasicCameraFragment";
    /**
     * Bundle key so we know if we should start using front-facing camera.
     * Expects a boolean.
     */
    public static final String KEY_USE_FFC = FRAG_TAG + "$USE_FFC";
    /**
     * Bundle key so we know if only the camera option should be shown.
     * Expects a boolean.
     */
    public static final String KEY_SHOW_ONLY_CAMERA_OPTION = FRAG_TAG + "$SHOW_ONLY_CAMERA_OPTION";

    /**
     * Read from KEY_USE_FFC and toggled by flipCamera. startCameraFragment writes it back into the
     * arguments, so a recreated fragment reopens the same camera.
     */
    boolean _usingFrontCamera = false;
    /**
     * Null until the first layout pass starts a camera. isCameraReady, takeCameraPicture,
     * turnOffFlash and the preview-ready handler all dereference it.
     */
    CwacCameraFragment _currentCwacCamFragment;
    /**
     * Each instance is created once, on first use, and reused on later flips. Each keeps the image
     * callback built from the dimensions it was created with.
     */
    private CwacCameraFragment _cwacCamFragmentFront, _cwacCamFragmentStandard;
    private ImageView _btnCameraSwitcher;
    private boolean _cameraPictureOptionOnly = false;
    @InjectView(R.id.cameraBtn)
    ImageView _btnShutterClick;
    @InjectView(R.id.cameraUploadProgress)
    ProgressBar _cameraProcessProgress;
    @InjectView(R.id.libraryPreviewBtn)
    ImageView _btnGalleryPick;
    @InjectView(R.id.photoboothBtn)
    ImageView _btnPhotobooth;
    @InjectView(R.id.cameraPreview)
    FrameLayout _cameraPreview;
    @InjectView(R.id.cameraSettings_bottomShell)
    FrameLayout _cameraBottomShell;
    /**
     * Looked up in the action bar's custom view by setupActionBarControls. It is set only when the
     * activity has an action bar.
     */
    ImageView _btnCameraFlashSwitcher;


    @Inject
    BasicCameraViewModel _cameraVM;
    @Inject
    GalleryPickerManager _galleryPickerManager;
    @Inject
    Picasso _picasso;

    /**
     * Shared with the view model through setCameraHandler and unsubscribed in onDestroy.
     */
    private CompositeSubscription _subscriptions = new CompositeSubscription();

//======  METHODS ======

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_base_camera, container, false);
        // Binds the view fields and the @OnClick handlers to the inflated layout before it is
        // returned.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar_transparent));
        }

        // Loads gallery items here because onResume, which runs later in the lifecycle, reads the
        // first gallery photo for the preview button.
        _galleryPickerManager.loadItems(getActivity());

        // With no arguments, both flags keep their default of false: rear camera, all options
        // shown.
        if (getArguments() != null) {
            _usingFrontCamera = getArguments().getBoolean(KEY_USE_FFC, false);
            _cameraPictureOptionOnly = getArguments().getBoolean(KEY_SHOW_ONLY_CAMERA_OPTION, false);
        }

        // The rest of the init is handled when the camera preview layout has been processed.
        setupPreviewLayoutListener();

        // Passing _subscriptions lets the view model's subscriptions end along with this
        // fragment's in onDestroy.
        _cameraVM.setCameraHandler(this, _subscriptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The @Subscribe handlers receive events only while the fragment is resumed. onPause
        // unregisters them.
        scopedBus.register(this);

        // In camera-only mode the gallery and photobooth buttons are hidden, and the gallery
        // thumbnail is never loaded.
        if (_cameraPictureOptionOnly) {
            _btnGalleryPick.setVisibility(View.GONE);
            _btnPhotobooth.setVisibility(View.GONE);
        } else {
            updateGalleryPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scopedBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(_subscriptions);
    }

    @OnClick(R.id.libraryPreviewBtn)
    public void createPhotoPostsFromGallery() {
        PkkTracker.trackClick("create_photo_post", "gallery", null, 0, "xcf_post_upload");
        // The "postType" extra tells the post screen that the photos come from the gallery. The
        // request code routes the result back to the hosting activity.
        Bundle postUploadInfo = new Bundler().with("postType", "postTypeFromGallery").build();
        new IntentNavigatorBuilder(getActivity(), PostCreateActivity.class)
                .withAnimations(R.anim.slide_in_right, R.anim.alpha_out)
                .withRequestCode(IntentUtils.REQ_CODE_CREATE_PHOTO_POSTS_FROM_GALLERY)
                .withBundleExtras(postUploadInfo).startActivity();
        // PkkCameraActivity passes the post screen's result on and finishes.
    }

    /** Handles photobooth button click. */
    @OnClick(R.id.photoboothBtn)
    public void onPhotoboothClicked() {
        ((PkkCameraActivity) getActivity()).launchPhotobooth();
        PkkTracker.trackUiEvent("user_clicked_photobooth_button", null, null, -1, "xcf_photobooth");
    }

    @Subscribe
    public void onCameraPreviewReady(PkkCameraHost.CameraPreviewReadyEvent event) {
        Timber.d("Camera preview is ready");
        // Flash modes can only be set up once the preview exists. The flash and shutter buttons
        // become clickable here, and turnOffFlash or onCameraFailed make them unclickable again.
        _currentCwacCamFragment.initFlashModes();
        _btnCameraFlashSwitcher.setClickable(true);
        _btnCameraFlashSwitcher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view model records the new mode, and later passes it back to
                // takeCameraPicture. The icon and tracking label follow the same mode string.
                String newMode = _currentCwacCamFragment.nextFlashMode();
                _cameraVM.onFlashModeChanged(newMode);
                _btnCameraFlashSwitcher.setImageResource(PkkFlashMode.getDrawableResId(newMode));
                PkkTracker.trackUiEvent("user_toggled_flash", PkkFlashMode.getFlashModeStringName(newMode), null, -1, "xcf_photobooth");
            }
        });
        _btnShutterClick.setClickable(true);
    }

    @Subscribe
    public void onCameraFailed(PkkCameraHost.CameraFailedEvent event) {
        Crouton.showText(getPkkActivity(), R.string.toast_camera_failed);
        // Removing the preview's child views and blocking the shutter leaves the screen with no
        // usable camera until it is set up again.
        _cameraPreview.removeAllViews();
        _btnShutterClick.setClickable(false);
    }

    /** Handles shutter button click on bottom bar. */
    @OnClick(R.id.cameraBtn)
    public void onShutterClick() {
        _cameraVM.onCameraShutterClicked();
        PkkTracker.trackUiEvent("user_snapped_single_picture", null, null, -1, "xcf_photobooth");
    }

    @Subscribe
    public void onCameraImageSavedToDisk(PkkCameraHost.CameraImageProcessedAndReadyEvent event) {
        // The path of the saved image goes to the view model, which decides the next step, for
        // example the album selector.
        _cameraVM.onCameraImageSavedToDisk(event.cameraImageFilePath);
    }

    @Subscribe
    public void onAlbumSelectedEvent(SelectAlbumDialogFragment.AlbumSelectedEvent event) {
        _cameraVM.onAlbumSelected(event.selectedAlbumId);
    }

    @Subscribe
    public void OnAlbumSelectDismissed(SelectAlbumDialogFragment.SelectAlbumDialogCancelledEvent event) {
        // Closing the album dialog without a choice is reported to the view model as a cancelled
        // capture.
        _cameraVM.onCameraCanceled();
    }

    @Override
    public boolean isCameraReady() {
        return _currentCwacCamFragment.isCameraReady();
    }

    @Override
    public void disableCameraShutter() {
        // Gray and disabled while a picture is being handled. onPhotoPostFailed restores the white
        // filter and re-enables the button.
        _btnShutterClick.setColorFilter(ColorFilterCache.getGray1ColorFilter());
        _btnShutterClick.setEnabled(false);
    }

    @Override
    public void takeCameraPicture(String viewModelFlashState) {
        // The flash mode is applied from the view model's state just before the snap. The
        // screen-flash animation is only a visual cue on the preview.
        _currentCwacCamFragment.setFlashMode(viewModelFlashState);
        _currentCwacCamFragment.snapPicture();
        FlashScreenAnimation.flash(_cameraPreview);
    }

    @Override
    public void launchAlbumSelector() {
        SelectAlbumDialogFragment.launch(getPkkActivity());
    }

    @Override
    public void finishAfterAlbumSelection(String albumName) {
        ((PkkCameraActivity) getPkkActivity()).finishWithAlbum(albumName);
    }

    @Override
    public void showProgressBar() {
        // In the code shown, the progress bar is hidden again only by onPhotoPostFailed.
        _cameraProcessProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhotoPostFailed() {
        _cameraProcessProgress.setVisibility(View.GONE);
        _btnShutterClick.setColorFilter(ColorFilterCache.getWhiteColorFilter());
        _btnShutterClick.setEnabled(true);
        Crouton.showText(getPkkActivity(), R.string.toast_camera_failed);
    }

    // =========   CAMERA METHODS  ==========

    private void setupPreviewLayoutListener() {
        // Sizes are only known after layout. The listener removes itself on its first call, so the
        // camera starts once; without that, every later layout pass would restart the camera
        // fragment.
        ViewTreeObserver vto = _cameraPreview.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    ApiCompatibilityHelper.removeGlobalLayoutListener(_cameraPreview.getViewTreeObserver(), this);
                    // Example: a 1080×1920 preview with a 300-pixel bottom shell gives {1080,
                    // 1920} and {1080, 1620}.
                    final int[] dimensions = new int[]{_cameraPreview.getWidth(), _cameraPreview.getHeight()};
                    final int[] dimensionsMinusBottomBar = new int[]{_cameraPreview.getWidth(),
                            _cameraPreview.getHeight() - _cameraBottomShell.getHeight()};
                    startCameraFragment(_usingFrontCamera, dimensions, dimensionsMinusBottomBar);
                    setupActionBarControls(dimensions, dimensionsMinusBottomBar);
                }
            });

        }
    }

    final void startCameraFragment(boolean isFront, int[] dimensionsOfPreview, int[] dimensionsMinusBottomBar) {
        // Saves the chosen side so KEY_USE_FFC matches the camera currently shown.
        getArguments().putBoolean(KEY_USE_FFC, isFront); // save setting for cam type.

        _currentCwacCamFragment = selectCameraFragment(isFront, dimensionsOfPreview, dimensionsMinusBottomBar);
        String fragTag = isFront ? "com.selsatix.pkk.ui.fragments.CameraFragmentWithFrontFacingCamera"
                : "com.selsatix.pkk.ui.fragments.CameraFragmentWithDefaultCamera";

        // The chosen camera fragment is placed inside the preview container. Its tag depends on
        // which side is in use.
        new FragmentNavigatorBuilder(getChildFragmentManager(), _currentCwacCamFragment)
                .withTag(fragTag)
                .insideContainer(_cameraPreview.getId())
                .startFragment();
    }

    final void setupActionBarControls(final int[] dimensionsOfPreview, final int[] dimensionsMinusBottomBar) {
        // Nothing is set up if the fragment has no hosting activity by the time layout finishes.
        if (getPkkActivity() == null)
            return;

        _btnShutterClick.setColorFilter(ColorFilterCache.getWhiteColorFilter());

        ActionBar actionBar = getPkkActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_filter_close);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // The switcher, flash and close buttons all come from the custom action-bar layout set
            // just above.
            _btnCameraSwitcher = (ImageView) ButterKnife.findById(actionBar.getCustomView(), R.id.cameraSwitcherBtn);
            _btnCameraFlashSwitcher = (ImageView) ButterKnife.findById(actionBar.getCustomView(), R.id.cameraFlashBtn);

            ImageView btnClose = (ImageView) ButterKnife.findById(actionBar.getCustomView(), R.id.closeButtonActionBtn);
            btnClose.setColorFilter(ColorFilterCache.getWhiteColorFilter());
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PkkBaseGraphActivity) getActivity()).onCloseClick(v);
                }
            });

            _btnCameraSwitcher.setColorFilter(ColorFilterCache.getWhiteColorFilter());
            // A flip reuses the dimensions captured at the first layout pass.
            _btnCameraSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { flipCamera(dimensionsOfPreview, dimensionsMinusBottomBar); }
            });

            //Flashbulb button
            final PackageManager packageManager = getActivity().getPackageManager();
            // Without the camera-flash system feature, the flash button is hidden, though it was
            // still looked up.
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                // no camera or no flash
                _btnCameraFlashSwitcher.setVisibility(View.GONE);
            } else {
                _btnCameraFlashSwitcher.setVisibility(View.VISIBLE);
                _btnCameraFlashSwitcher.setColorFilter(ColorFilterCache.getWhiteColorFilter());
            }
        }
    }

    private CwacCameraFragment selectCameraFragment(boolean isFront, int[] dimensionsOfPreview,
                                                    int[] dimensionsMinusBottomBar) {
        // Lazily creates and caches one fragment per side. Only the first call for each side
        // builds its CameraImageProcessorCallback.
        if (isFront) {
            if (_cwacCamFragmentFront == null) {
                ProcessCameraImgCallback camCallback =
                        new CameraImageProcessorCallback(dimensionsOfPreview, dimensionsMinusBottomBar);
                _cwacCamFragmentFront = CwacCameraFragment.newInstance(true,
                        getActivity(), scopedBus, camCallback);
            }
            _currentCwacCamFragment = _cwacCamFragmentFront;
            return _cwacCamFragmentFront;
        } else {
            if (_cwacCamFragmentStandard == null) {
                ProcessCameraImgCallback camCallback =
                        new CameraImageProcessorCallback(dimensionsOfPreview, dimensionsMinusBottomBar);
                _cwacCamFragmentStandard = CwacCameraFragment.newInstance(false,
                        getActivity(), scopedBus, camCallback);
            }
            _currentCwacCamFragment = _cwacCamFragmentStandard;

            return _cwacCamFragmentStandard;
        }
    }

    final void flipCamera(int[] dimensionsOfPreview, int[] dimensionsMinusBottomBar) {
        // The flash is turned off before switching, so the outgoing camera's flash is off and the
        // view model's mode is reset. The flash button stays unclickable until the new camera
        // sends its preview-ready event.
        turnOffFlash();
        _usingFrontCamera = !_usingFrontCamera;
        startCameraFragment(_usingFrontCamera, dimensionsOfPreview, dimensionsMinusBottomBar);
        // The icon shows the camera a tap would switch to: the rear icon while the front camera is
        // in use, and the front icon otherwise.
        _btnCameraSwitcher.setImageResource(_usingFrontCamera ?
                R.drawable.ic_action_camera_rear_white_rdd :
                R.drawable.ic_action_camera_front_white_rdd);
        PkkTracker.trackUiEvent("user_flipped_camera",
                String.format("front_cam: %b", _usingFrontCamera), null, -1, "xcf_photobooth");
    }

    /** Turns off the flash for the camera and updates the UI accordingly. */
    private void turnOffFlash() {
        _currentCwacCamFragment.applyFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        _cameraVM.onFlashModeChanged(Camera.Parameters.FLASH_MODE_OFF);
        _btnCameraFlashSwitcher.setImageResource(R.drawable.ic_action_flash_off_rdd);
        _btnCameraFlashSwitcher.setClickable(false);
    }

    private void updateGalleryPreview() {
        // With no gallery photo, the button keeps its own image with a white tint. Otherwise
        // Picasso loads a gallery item into it, with a placeholder, fitted and center-cropped.
        if (_galleryPickerManager.getFirstGalleryPhoto() == null) {
            _btnGalleryPick.setColorFilter(ColorFilterCache.getWhiteColorFilter());
        } else {
            _galleryPickerManager.getItemAt(1).getSource().createRequest(_picasso).placeholder(R.drawable.backdrop_cam_photoboothgallerybg)
                    .fit().centerCrop().into(_btnGalleryPick);
        }
    }

    /**
     * Runs the image compression for captured pictures. The dimensions it is built with go to
     * ProcessCameraImgCallback.
     */
    static class CameraImageProcessorCallback extends ProcessCameraImgCallback {
        public static final int X_SCREEN_LEFT_EDGE = 0;
        public static final int Y_SCREEN_TOP_EDGE = 0;

        public CameraImageProcessorCallback(int[] dimensions, int[] dimensionsMinusBottomBar) {
            super(dimensions, dimensionsMinusBottomBar);
        }

        @Override
        public void processImageAt(String filepath, int[] bounds) {
            // The JPEG is compressed in place: the same path is given as both input and output,
            // along with the origin {0, 0} held in enclosedBounds.
            int[] enclosedBounds = {X_SCREEN_LEFT_EDGE, Y_SCREEN_TOP_EDGE};
            try {
                ImageCompressor.createDownloadResolutionJpeg(filepath, filepath, enclosedBounds);
            } catch (IOException e) {
                // An IOException is only logged here and does not reach any caller.
                Timber.e(e, "Error when trying to compress camera image");
            }
        }

    }
}
