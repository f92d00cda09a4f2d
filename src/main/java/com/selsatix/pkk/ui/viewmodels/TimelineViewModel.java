package com.selsatix.pkk.ui.viewmodels;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.network.api.PkkMediaDownloaderApi;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.task.PhotoPostsUploadTask;
import com.selsatix.pkk.services.DownloadMediaService;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.FileUtils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * View model for our timeline view pager that spawns photo post upload tasks and interprets its results.
 */
@Singleton
public class TimelineViewModel {
    /** Constants */
    public static final int DURATION_SAVING_TO_INSTAGRAM_NOTIFICATION = 4000;

    /** Members */
    private String                  _errorPostIdentCode;
    private TapeTaskQueue           _queue;
    final PkkMediaDownloaderApi     _downloaderApi;

    /**
     * Constructor. Inject the things.
     *
     * @param queue
     */
    @Inject
    public TimelineViewModel(
            TapeTaskQueue queue,
            PkkMediaDownloaderApi downloaderApi) {
        // Set members
        this._queue = queue;
        this._downloaderApi = downloaderApi;
    }

    /**
     * Set the ident code of the post that's currently errored
     *
     * @param postIdentCode
     */
    public void setErrorPostIdentCode(String postIdentCode) {
        // This is the only slot for an errored post, and the class is a singleton, so a later call
        // replaces the code that recoverFromUploadError acts on.
        _errorPostIdentCode = postIdentCode;
    }

    /**
     * Recover from the upload error.
     *
     * @param action    The action the user wants to take, retry (0) or delete (1) the post.
     *
     * @return
     */
    public boolean recoverFromUploadError(int action) {
        // Returns false when no post matches the stored ident code, or when a retry is asked for
        // on a post that is not a photo post; a delete or any other action value returns true.
        boolean success = false;
        Post post = Post.getPostByIdentCode(_errorPostIdentCode);
        if (post != null) {
            switch (action) {
                case 0:
                    if (post.isPhotoPost()) {
                        // Reset the sync state
                        post.setSyncState("syncStateUploadInProgress");
                        post.saveToDatabase();
                        // Retry the upload task
                        _queue.add(
                                new PhotoPostsUploadTask(
                                        _errorPostIdentCode,
                                        DateTime.now().getMillis(),
                                        -1));
                        // Track that the user tapped to retry upload
                        PkkTracker.trackClick(
                                "error_post_recover",
                                "retry_upload",
                                _errorPostIdentCode,
                                0,
                                "xcf_post_upload");
                        success = true;
                    }
                    break;
                case 1:
                    // Delete applies to any kind of post, unlike retry, which only re-queues photo
                    // posts.
                    post.delete();
                    // Track that the user tapped to delete the post
                    PkkTracker.trackClick(
                            "error_post_recover",
                            "delete",
                            _errorPostIdentCode,
                            0,
                            "xcf_post_upload");
                    success = true;
                    break;
                default:
                    // Unknown action values change nothing but still count as handled.
                    success = true;
                    break;
            }
        }
        return success;
    }

    /**
     * Start our media sharing process by showing an alert
     *
     * @param activity              The parent activity
     * @param sourceId              The source id of the media we were dragged in from
     * @param postId                The id of the post we want to download for sharing
     */
    public Observable<Boolean> startSharingProcessPossibly(
            final FragmentActivity activity,
            final int sourceId,
            final int postId) {

        // Decide if we should download
        return Observable.just(sourceId)
            .observeOn(Schedulers.io())
            .flatMap(new Func1<Integer, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Integer source) {
                    // sourceId only gates the decision; the post itself is always looked up by
                    // postId.
                    return shouldDownloadVideoForInstagram(source, postId);
                }
            })
            .filter(new Func1<Boolean, Boolean>() {
                @Override
                public Boolean call(Boolean shouldDownload) {
                    return shouldDownload;
                }
            })
            .flatMap(new Func1<Boolean, Observable<Post>>() {
                @Override
                public Observable<Post> call(Boolean shouldDownload) {
                    // The decision emits only a Boolean, so the post is fetched again by postId.
                    return Post.findPostById(postId);
                }
            })
            .filter(new Func1<Post, Boolean>() {
                @Override
                public Boolean call(Post post) {
                    return post != null;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Func1<Post, Post>() {
                @Override
                public Post call(Post post) {
                    // Show the crouton
                    Crouton.showAlert(activity, R.string.croutonInstagramDownloadNotice,
                            DURATION_SAVING_TO_INSTAGRAM_NOTIFICATION);
                    // Return the post
                    return post;
                }
            })
            .observeOn(Schedulers.newThread())
            .flatMap(new Func1<Post, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Post postForDownload) {
                    // The file name comes from _getMediaSourceFor, the same name downloadPost
                    // requests from the server, so the cached copy and the server file share a
                    // name.
                    String destinationFilePath = _getDestinationForSavingShareableMedia(postForDownload);
                    return downloadPost(postForDownload, destinationFilePath);
                }
            });
    }

    /**
     * Download the post
     *
     * @param post
     */
    public Observable<Boolean> downloadPost(Post post, final String destinationFilePath) {
        return Observable.just(post)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Post, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Post post) {
                        Observable<Boolean> toReturn = null;
                        // Any file already at the path counts as a finished download; its size and
                        // content are not checked.
                        if (FileUtils.doesFileExist(destinationFilePath)) {
                            // Return an Observable that will return successful download
                            toReturn = Observable.just(true);
                            Timber.d("media requested to be downloaded already present");
                        } else {
                            // Launch the service
                            toReturn = (new DownloadMediaService(_downloaderApi))
                                    .downloadMedia(post.getId(), _getMediaSourceFor(post), destinationFilePath);
                        }
                        // Return
                        return toReturn;
                    }
                });
    }

    /**
     * Show the croutons for opening the instagram app.
     *
     * @param activity  The parent activity for our instagram sharing options view model
     * @param sourceId  The id used to look up the post to share
     */
    public Subscription showCroutonForOpeningInstagram(final FragmentActivity activity, final int sourceId) {
        // Subscribe to retrieve post
        return Observable.just(sourceId)
            .observeOn(Schedulers.io())
            .flatMap(new Func1<Integer, Observable<Post>>() {
                @Override
                public Observable<Post> call(Integer ignored) {
                    // Return the post
                    return Post.findPostById(sourceId);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Func1<Post, Void>() {
                @Override
                public Void call(Post post) {
                    // With no post there is no notice, and null is returned as the required Void.
                    if (post != null) {
                        // Uses the same isSlideshow test as _getMediaSourceFor, so the file opened
                        // here has the same name as the one downloaded.
                        final boolean forVideo = post.isSlideshow();
                        // Configure properties based off whether video or not video
                        final Intent intent = _getOpenInstagramIntent(post, forVideo, activity);
                        Crouton.showWithAction(
                                activity,
                                activity.getString(R.string.croutonInstagtamOpenable,
                                        forVideo
                                                ? activity.getString(R.string.settingsVideo)
                                                : activity.getString(R.string.settingsPhoto)),
                                activity.getString(R.string.goExclamation),
                                -1,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Go open
                                        activity.startActivity(intent);
                                    }
                                });
                    }
                    // All done
                    return null;
                }
            })
            .subscribe();
    }

    /**
     * Determines where we want to download shareable media to on the app's local
     * storage. Returns an empty string if there is no cache directory.
     */
    final String _getDestinationForSavingShareableMedia(Post post) {
        String postShareableFilenameOnServer    = _getMediaSourceFor(post);
        File cacheDir = FileUtils.getPathToPkkCacheDir(PkkApplication.get());
        // With no cache directory the path is empty; otherwise a cache dir "/c" and server name
        // "v.mp4" give "/c/v.mp4".
        return cacheDir == null
                ? ""
                : String.format(
                    "%s%s%s", cacheDir.getAbsolutePath(), File.separator, postShareableFilenameOnServer);
    }

    /**
     * Return whether the media associated with this post ID should
     * be downloaded or not. It should be downloaded if the post exists and either
     * has a server generated video or a media filename on the server.
     *
     * @param source The source id; -1 means nothing should be downloaded
     * @param postId The post containing the information about what we want to download
     *               or not
     */
    final Observable<Boolean> shouldDownloadVideoForInstagram(
            int source,
            final int postId) {
        return Observable.just(source)
            .map(new Func1<Integer, Integer>() {
                @Override
                public Integer call(Integer source) {
                    return -1 == source.intValue() ? Integer.valueOf(-1) : source;
                }
            })
            .flatMap(new Func1<Integer, Observable<Post>>() {
                @Override
                public Observable<Post> call(Integer source) {
                    return source.intValue() == -1 ? null : Post.findPostById(postId);
                }
            })
            .map(new Func1<Post, Boolean>() {
                @Override
                public Boolean call(Post post) {
                    return post != null
                            && (post.hasServerGeneratedVideo()
                                || CoreNullnessUtils.isNotNullOrEmpty(post.getMediaFilenameOnServer()));
                }
            });
    }

    /**
     * Returns the proper intent for opening instagram based off whether or not
     * we have a video or a photo.
     *
     * @param post      The post we're working with.
     * @param forVideo  Whether we're opening the video or a photo
     */
    final Intent _getOpenInstagramIntent(
            Post post,
            boolean forVideo,
            FragmentActivity activity) {
        // Slideshows share the shareable file and everything else shares the plain media file;
        // this choice must stay in step with _getMediaSourceFor.
        String postFilenameToBeOpenedOnFilesystem = forVideo
                ? post.getShareableMediaFilenameOnServer()
                : post.getMediaFilenameOnServer();
        String typeToOpen = forVideo
                ? "video/*"
                : "image/*";
        String filePath         = FileUtils.getPathToPkkCacheDir(activity)
                + File.separator
                + postFilenameToBeOpenedOnFilesystem;
        Uri uriOfFileToShare    = Uri.fromFile(new File(filePath));
        // Construct our intent for activation when we want to open
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(typeToOpen);
        // The stream is a file Uri for the cached copy, sent with a caption taken from the post's
        // words.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriOfFileToShare);
        // Add the caption
        shareIntent.putExtra(Intent.EXTRA_TEXT, post.getWords());
        return shareIntent;
    }

    /**
     * Return the proper media source whether we have a slideshow or not.
     *
     * @param post  The post we're working with to download everything we need
     *              to share to instagram
     */
    final String _getMediaSourceFor(Post post) {
        // This name serves both as the server source and as the local cache file name, so changing
        // it moves where shared files land.
        return post.isSlideshow()
                ? post.getShareableMediaFilenameOnServer()
                : post.getMediaFilenameOnServer();
    }
}
