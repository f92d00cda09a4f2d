package com.selsatix.pkk.ui.viewmodels;

import android.hardware.Camera;

import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * The single-photo camera: the shutter takes a picture with the chosen flash mode; the saved
 * picture waits for an album, and only then becomes a photo post, prepared and queued for upload
 * through PostCreateViewModel. A cancelled album choice posts nothing.
 */
public class BasicCameraViewModel {

    /**
     * finishAfterAlbumSelection receives the new post's ident code.
     */
    public interface BasicCameraHandler extends PostCreateViewModel.OnAlbumSelectedForNewPostCreated {
        boolean isCameraReady();

        void disableCameraShutter();

        void takeCameraPicture(String flashMode);

        void launchAlbumSelector();

        void showProgressBar();

        /** The picture could not become a post: the camera is ready for another one. */
        void onPhotoPostFailed();
    }

    private final PostCreateViewModel _postCreateVM;
    private BasicCameraHandler _handler;
    private CompositeSubscription _subscriptions;
    private String _flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private String _cameraImagePath;

    @Inject
    public BasicCameraViewModel(PostCreateViewModel postCreateVM) {
        _postCreateVM = postCreateVM;
    }

    public void setCameraHandler(BasicCameraHandler handler, CompositeSubscription subscriptions) {
        _handler = handler;
        _subscriptions = subscriptions;
    }

    public void onFlashModeChanged(String flashMode) {
        _flashMode = flashMode;
    }

    public void onCameraShutterClicked() {
        if (_handler.isCameraReady()) {
            _handler.disableCameraShutter();
            _handler.takeCameraPicture(_flashMode);
        }
    }

    public void onCameraImageSavedToDisk(String cameraImageFilePath) {
        _cameraImagePath = cameraImageFilePath;
        _handler.launchAlbumSelector();
    }

    public void onAlbumSelected(final int albumId) {
        if (CoreNullnessUtils.isNullOrEmpty(_cameraImagePath))
            return;
        _handler.showProgressBar();
        _subscriptions.add(_postCreateVM.createPhotoPostForImageCapturedFromCamera(_cameraImagePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        List<Post> posts = Collections.singletonList(post);
                        _postCreateVM.processPhotoPosts_AndAddItToCollector(posts);
                        _postCreateVM.onAlbumSelected(_handler, posts, albumId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Unable to create the photo post");
                        _handler.onPhotoPostFailed();
                    }
                }));
        _cameraImagePath = null;
    }

    /** The album choice was cancelled: the picture is dropped. */
    public void onCameraCanceled() {
        _cameraImagePath = null;
    }
}
