/*
 * Drives the caption screen after a photobooth capture. It shows the final image, tracks the
 * chosen album and the Instagram share flag, and on submit stores a post and queues its upload.
 * The screen must call setPostCaptionPreviewHandler before onAlbumSelected or
 * onCreatePostButtonClicked, since both use the handler. Post creation runs on an io thread, and
 * the result comes back on the main thread. There the handler is told to return to the timeline
 * with the new post's ident code.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.support.v4.app.FragmentActivity;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.task.PhotoPostsUploadTask;
import com.selsatix.pkk.pojos.PhotoboothState;
import com.selsatix.pkk.pojos.PhotoboothState.PHOTOBOOTH_LAYOUT;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.utils.img.ImageUtils;

import javax.inject.Inject;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PhotoPostCaptionViewModel {

    /**
     * Shared capture state that supplies the final image path, the chosen layout and the slideshow
     * image paths.
     */
    final PhotoboothState _photoboothState;
    final UserSession _session;
    final TapeTaskQueue _queue;

    /**
     * Set by the screen and null until setPostCaptionPreviewHandler is called.
     */
    PhotoPostCaptionPreviewHandler _previewHandler;

    /**
     * Is 0 until an album is picked; the value goes unchanged into the post factories.
     */
    int _selectedAlbumId = 0;
    boolean _shouldShareOnInstagram = false;

    @Inject
    public PhotoPostCaptionViewModel(PhotoboothState photoboothState, UserSession session, TapeTaskQueue queue)
    {
        _photoboothState = photoboothState;
        _session = session;
        _queue = queue;
    }

    public void setPostCaptionPreviewHandler(PhotoPostCaptionPreviewHandler handler) {
        this._previewHandler = handler;
        ImageDataSource ids = ImageDataSource.createFromFile(_photoboothState.finalImgPath,
                System.nanoTime());
        // Shows the preview at once and offers the Instagram option only when the handler reports
        // the app as installed.
        _previewHandler.updatethumbnailPic(ids);
        _previewHandler.showOptionToShareInstagram(_previewHandler.isInstagramInstalled());
    }

    public void onAlbumSelected(int albumId)
    {
        // The id is kept even when no album matches; only the label update is skipped.
        _selectedAlbumId = albumId;
        Album a = Album.findById(albumId);
        if (a != null) {
            _previewHandler.updateSelectedAlbumText(a.getName());
        }
    }

    public void shareOnInstagram(boolean shouldShareOnInstagram)
    {
        this._shouldShareOnInstagram = shouldShareOnInstagram;
    }

    public boolean shouldShareOnInstagram() {
        return _shouldShareOnInstagram;
    }

    /**
     * Returns the Subscription so the caller can cancel it. The album id and share flag are read
     * when the map runs on the io thread, not at the moment of the click.
     */
    public Subscription onCreatePostButtonClicked(final String caption, final FragmentActivity activity) {

        return Observable.just(1)
                .map(new Func1<Integer, Post>() {
                    @Override
                    public Post call(Integer i) {
                        Post p;
                        // The slideshow layout builds a post from all effective image paths and
                        // the shutter speed label. Any other layout builds a single photo post
                        // from the final image and its measured size.
                        if (PHOTOBOOTH_LAYOUT.SLIDESHOW == _photoboothState.layoutChosen) {
                        p = Post.newSlideshowPost(_session, _selectedAlbumId, caption,
                                _photoboothState.getEffectivePaths(),
                                _photoboothState.getShutterSpeedLabel());
                    }
                    else {
                        p = Post.newPhotoPost(_session,
                                ImageDataSource.createFromFile(_photoboothState.finalImgPath,
                                        DateTime.now().getMillis()),
                                ImageUtils.getImageWidthAndHeight(_photoboothState.finalImgPath),
                                _selectedAlbumId,
                                _photoboothState.getLayoutName(),
                                caption);
                    }
                        // The upload task gets only the ident code, a time and the share flag, so
                        // the post must be stored before the task is queued.
                        p.saveInDatabase();
                        // Encoded as 1 to share on Instagram and -1 not to.
                        int shareOnInstagram = _shouldShareOnInstagram ? 1 : -1;
                        PhotoPostsUploadTask t = new PhotoPostsUploadTask(p.getIdentCode(), DateTime.now().getMillis(), shareOnInstagram);
                        _queue.add(t);
                        return p;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Post>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while building, saving or queuing ends here; onNext is not
                        // called, so the screen does not move back to the timeline.
                        Timber.e(e, "error when uploading Post");
                        Crouton.showAlert(activity, R.string.photobooth_frag_error);
                    }

                    @Override
                    public void onNext(Post p) {
                        _previewHandler.moveBackToTimeline(p.getIdentCode());
                    }
                });

    }

    /**
     * Callbacks the screen implements; the view model reaches the views only through these.
     */
    public interface PhotoPostCaptionPreviewHandler {
        void updatethumbnailPic(ImageDataSource ids);
        void updateSelectedAlbumText(String albumName);
        boolean isInstagramInstalled();
        void showOptionToShareInstagram(boolean shouldShow);
        void moveBackToTimeline(String postIdentCode);

    }
}
