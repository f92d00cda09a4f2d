/*
 * Turns camera captures and gallery selections into photo posts and prepares them for upload. Each
 * new post is saved to the database at once. processPhotoPosts_AndAddItToCollector then writes a
 * download-resolution copy of each image, records its path and size on the stored row, and pushes
 * the post into processedPhotoPostsCollector. When an album is chosen, onAlbumSelected stamps the
 * upload start time and sets the album id on every stored post; once that is done, it takes this
 * batch's posts from the collector and queues an upload task for each. Both write phases run on
 * the single _postWriter thread, so work scheduled first finishes first.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.entities.GalleryPickerManager;
import com.selsatix.pkk.entities.GalleryPhotoTranslator.GalleryPhotoItem;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.task.PhotoPostsUploadTask;
import com.selsatix.pkk.ui.activities.PkkBaseActivity.ActionBarType;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.img.ImageCompressor;
import com.selsatix.pkk.utils.img.ImageUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

import timber.log.Timber;

@Singleton
public class PostCreateViewModel {

    public static final String KEY_POST_TYPE = "postType";
    public static final String VALUE_POST_TYPE_NOTE = "postTypeNote";
    public static final String VALUE_POST_TYPE_GALLERY = "postTypeFromGallery";
    public static final String VALUE_POST_TYPE_CAMERA = "postTypeUsingCamera";

    private final GalleryPickerManager _galleryManager;
    private String _postType;

    /**
     * Set on the caller's thread in onAlbumSelected, but read only when each upload task is built
     * later, so a second album selection before a batch is queued gives that batch the newer time.
     */
    long firstUploadStartTime;

    /**
     * Never completed here, so it keeps every processed post for the life of this singleton and
     * replays all of them to each new subscriber; an entry can be null when the post was no longer
     * in the database.
     */
    public final ReplaySubject<Post> processedPhotoPostsCollector = ReplaySubject.create();

    /**
     * Processing and album assignment both reload a post, change a field and save the whole row,
     * so they run one after the other on this thread, in the order they were called.
     */
    private final Scheduler _postWriter = Schedulers.from(Executors.newSingleThreadExecutor());
    UserSession _session;
    TapeTaskQueue _queue;

    //====================================================
    // Constructor
    //====================================================
    @Inject
    public PostCreateViewModel(
        UserSession session,
        TapeTaskQueue queue,
        GalleryPickerManager galleryManager
    ) {
        _session = session;
        _queue = queue;
        _galleryManager = galleryManager;
    }

    //====================================================
    // API
    //====================================================
    public void setupForPostType(String postType) {
        // Stored as given. Only isBulkUpload reads it, comparing it to the gallery value without
        // regard to case, so null or any other string means not bulk.
        _postType = postType;
    }

    public ActionBarType getActionBar() {
        return isBulkUpload() ? ActionBarType.TITLE_BTN_BAR : null;
    }

    public boolean isBulkUpload() {
        return VALUE_POST_TYPE_GALLERY.equalsIgnoreCase(_postType);
    }

    public Observable<Post> createPhotoPostForImageCapturedFromCamera(final String fullPathToCameraCaptureImage) {
        // Cold: nothing is created until subscription, and each subscription makes and saves
        // another post from the same file, timestamped with the time the map runs.
        return Observable.just(fullPathToCameraCaptureImage)
            .map(new Func1<String, Post>() {
                @Override
                public Post call(String path) {
                    ImageDataSource source = ImageDataSource.createFromFile(path, new Date().getTime());
                    final Post photoPost = Post.newPhotoPost(
                        _session, source, ImageUtils.getImageWidthAndHeight(fullPathToCameraCaptureImage),
                        0, "photo", null
                    );

                    // Saved before it is emitted, so the row exists whether or not the subscriber
                    // goes on to process it.
                    photoPost.saveToDatabase();

                    return photoPost;
                }
            });
    }

    public Observable<List<Post>> createListOfPhotoPostsForSelectedPhotos() {

        // getSelectedItems is called when this method runs, but the items are turned into posts
        // only on subscription; an empty selection yields one empty list.
        return Observable.from(_galleryManager.getSelectedItems())
            .map(new Func1<GalleryPhotoItem, Post>() {
                @Override
                public Post call(GalleryPhotoItem galleryPhotoItem) {
                    final Post photoPost = Post.newPhotoPost(
                        _session, galleryPhotoItem.getSource(), galleryPhotoItem.finalDisplayDimensions,
                        0, "photo", null
                    );

                    photoPost.saveToDatabase();

                    Timber.d("creation of photo post - (%s) %d", photoPost.getIdentCode(), photoPost.getAlbumId());

                    return photoPost;
                }
            }).toList()
            .map(new Func1<List<Post>, List<Post>>() {
                @Override
                public List<Post> call(List<Post> posts) {

                    // ===========================================================================
                    // sort posts by their natural order
                    // ===========================================================================
                    java.util.Collections.sort(posts);

                    return posts;
                }
            });
    }

    public void processPhotoPosts_AndAddItToCollector(List<Post> listOfPhotoPosts) {
        // Each post is handled only for its side effects: the flatMap returns an empty observable,
        // so nothing flows downstream.
        Observable.from(listOfPhotoPosts)
            .flatMap(new Func1<Post, Observable<?>>() {
                @Override
                public Observable<?> call(Post post) {

                    String tmpFilePathForDownloadResImage = FileUtils.getTmpFilePathForDownloadResImage(post);

                    // A post whose compressed file already exists is skipped and pushes nothing to
                    // the collector in this call.
                    if (!FileUtils.doesFileExist(tmpFilePathForDownloadResImage)) {
                        try {
                            // Passed to the compressor; afterwards its first and second entries
                            // are stored as the post's width and height.
                            int[] dimensions = new int[2];
                            ImageCompressor.createDownloadResolutionJpeg(
                                post.getImageDataSource().getPath(),
                                tmpFilePathForDownloadResImage,
                                dimensions
                            );

                            // ===========================================================================
                            // fetch the latest version of the post
                            // ===========================================================================
                            final Post latestVersionOfPost = Post.getPostByIdentCode(post.getIdentCode());

                            // ===========================================================================
                            // after compression update the latest version with the compressed image
                            // ===========================================================================
                            if (FileUtils.doesFileExist(tmpFilePathForDownloadResImage)) {
                                // Null when the row was removed after creation; the collector then
                                // receives null, which the upload step filters out.
                                if (latestVersionOfPost != null) {
                                    latestVersionOfPost.setLocalImagePath(tmpFilePathForDownloadResImage);
                                    latestVersionOfPost.setMediaWidth(dimensions[0]);
                                    latestVersionOfPost.setMediaHeight(dimensions[1]);

                                    // The reloaded row is saved, so fields written since creation,
                                    // such as the album id, are kept rather than overwritten by
                                    // the older in-memory copy.
                                    latestVersionOfPost.saveToDatabase();

                                    Timber.d("after processing of photo latestVersionOfPost - (%s) %d", latestVersionOfPost.getIdentCode(), latestVersionOfPost.getAlbumId());
                                }
                            }

                            // Runs even when no compressed file appeared, in which case the
                            // reloaded post is pushed unchanged.
                            processedPhotoPostsCollector.onNext(latestVersionOfPost);

                        } catch (IOException e) {
                            // When compression fails, the post is still pushed without a
                            // compressed copy, so this flow queues it for upload.
                            Timber.e(e, "Error while trying to prepare photo post for upload");
                            // The original in-memory copy is pushed here, not a reloaded one.
                            processedPhotoPostsCollector.onNext(post);
                        }
                    }

                    return Observable.empty();
                }
            })
            .subscribeOn(_postWriter)
            .subscribe();
    }

    public void onAlbumSelected(
        final OnAlbumSelectedForNewPostCreated callback,
        final List<Post> listOfPhotoPosts,
        final int albumId
    ) {
        this.firstUploadStartTime = DateTime.now().getMillis();

        // This only schedules work and returns, so the callback below runs before the album ids
        // are saved or any task is queued.
        updateAlbumIdForAllPosts_ThenStartUploadingProcessedPhotoPosts(albumId, listOfPhotoPosts);

        final String identCodeToScrollTo = _getPostIdentCodeToScrollTo(listOfPhotoPosts);
        callback.finishAfterAlbumSelection(identCodeToScrollTo);
    }

    public void updateAlbumIdForAllPosts_ThenStartUploadingProcessedPhotoPosts(final int albumId, List<Post> listOfPhotoPosts) {
        // Built on the caller's thread before anything is scheduled. Repeated posts collapse into
        // one entry, so the take below counts distinct ident codes.
        final Set<String> identCodesOfThisBatch = new HashSet<>();
        for (Post post : listOfPhotoPosts)
            identCodesOfThisBatch.add(post.getIdentCode());

        Observable.from(listOfPhotoPosts)
            .flatMap(new Func1<Post, Observable<Post>>() {
                @Override
                public Observable<Post> call(Post post) {
                    Timber.d("replay subject post - updating album id - (%s) %d", post.getIdentCode(), post.getAlbumId());

                    // Reloaded so that the saved row keeps the compressed image path and size
                    // written by processing.
                    Post latestVersionOfPost = Post.getPostByIdentCode(post.getIdentCode());

                    if (latestVersionOfPost != null) {
                        Timber.d("latest version of post - before updating album id - (%s) %d", latestVersionOfPost.getIdentCode(), latestVersionOfPost.getAlbumId());

                        latestVersionOfPost.setAlbumId(albumId);
                        latestVersionOfPost.saveToDatabase();

                        Timber.d("latest version of post - after updating album id - (%s) %d", latestVersionOfPost.getIdentCode(), latestVersionOfPost.getAlbumId());
                    }

                    // Emits null when the post is gone. The collected list is never read; toList
                    // only delays doOnCompleted until every post has been updated.
                    return Observable.just(latestVersionOfPost);
                }
            })
            .toList()
            .doOnCompleted(new Action0() {
                // Runs on the writer thread once every album update is saved, so this batch's rows
                // already hold the new album id. Replayed posts are queued on an io thread; posts
                // pushed later are queued on the writer thread that pushes them.
                @Override
                public void call() {
                    // ===========================================================================
                    // queue each processed photo post for upload
                    // ===========================================================================
                    // The collector replays every post processed so far, earlier batches too:
                    // only this batch's posts are queued, each once.
                    processedPhotoPostsCollector.asObservable()
                        .filter(new Func1<Post, Boolean>() {
                            @Override
                            public Boolean call(Post post) {
                                // Drops nulls and posts from other batches. Example: with two
                                // earlier posts and three of this batch in the collector, three
                                // pass, and the take ends the subscription after the third. If
                                // fewer than the batch size ever arrive, for instance because
                                // processing skipped a post, the subscription stays open.
                                return post != null && identCodesOfThisBatch.contains(post.getIdentCode());
                            }
                        })
                        .take(identCodesOfThisBatch.size())
                        .flatMap(new Func1<Post, Observable<?>>() {

                            @Override
                            public Observable<?> call(Post post) {

                                Timber.d("after photo processing, before uploading to tape queue - (%s) %d", post.getIdentCode(), post.getAlbumId());
                                // The task carries the ident code and the start time read from the
                                // field at this moment.
                                _queue.add(
                                    new PhotoPostsUploadTask(post.getIdentCode(), firstUploadStartTime, -1)
                                );

                                return Observable.empty();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe();
                }
            })
            .subscribeOn(_postWriter)
            .subscribe();
    }

    //====================================================
    // End Of API
    //====================================================

    //====================================================
    // Utils
    //====================================================


    private String _getPostIdentCodeToScrollTo(List<Post> listOfPhotoPosts) {
        // Picks from the first post's ident code; a null or empty list gives the empty string.
        return (listOfPhotoPosts != null && !listOfPhotoPosts.isEmpty())
            ? CoreNullnessUtils.firstNonNull(new String[] { listOfPhotoPosts.get(0).getIdentCode(), "" })
            : "";
    }

    //====================================================
    // End of Utils
    //====================================================

    //====================================================
    // Constants
    //====================================================
    public static final int DURATION_UPLOADING_NOTIFICATION = 10000;

    //====================================================
    // Interfaces
    //====================================================
    public interface OnAlbumSelectedForNewPostCreated {
        /**
         * Called synchronously from onAlbumSelected, before the batch has been uploaded.
         */
        void finishAfterAlbumSelection(String identCodeOfPostToScrollTo);
    }
}
