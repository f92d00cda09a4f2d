/*
 * Tape task keyed by a post's ident code. execute reloads the Post from the database and uploads
 * it through one of two PkkPostApi calls: the slideshow call with four images or the single-image
 * call. It then stores upload-done with the server's data, or upload-error. Because the task
 * always calls done, a failed upload leaves the queue, and the error is kept only on the post.
 */
package com.selsatix.pkk.network.tape.task;

import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.api.PkkPostApi;
import com.selsatix.pkk.network.tape.TapeTask;
import com.selsatix.pkk.ui.activities.PostUploadEvent;
import com.selsatix.pkk.utils.PkkDateUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;
import timber.log.Timber;

/**
 * Uploads one stored photo post (a photo, grid, strip or the four frames of a slideshow). Success
 * stores the server's id and media info with the upload-done state; failure stores the error
 * state, which the timeline offers to retry or delete. Either way a PostUploadEvent is posted.
 */
public class PhotoPostsUploadTask extends TapeTask {
    private static final long serialVersionUID = 1L;

    @Inject transient PkkPostApi postApi;
    @Inject transient ScopedBus bus;

    final String identCode;
    final long startMs;
    /**
     * Not sent to the server; it only travels back to listeners in the PostUploadEvent.
     */
    final int shareOption;

    public PhotoPostsUploadTask(String identCode, long startMs, int shareOption) {
        this.identCode = identCode;
        this.startMs = startMs;
        this.shareOption = shareOption;
    }

    @Override
    public void execute(Callback callback) {
        // A post deleted before its turn is skipped with no event, but done is still called.
        Post post = Post.getPostByIdentCode(identCode);
        if (post != null) {
            Post fromServer = null;
            try {
                // A RetrofitError is logged and leaves fromServer null, which falls into the error
                // branch below.
                fromServer = upload(post);
            } catch (RetrofitError e) {
                Timber.e(e, "Upload of post %s failed", identCode);
            }
            if (fromServer == null || fromServer.doesNotHaveAnIdYet()) {
                // No answer, or the server refused the post (its answer carries only an error).
                post.setSyncState(Post.SYNC_STATE_UPLOAD_ERROR);
                post.saveToDatabase();
            } else {
                post.setSyncState(Post.SYNC_STATE_UPLOAD_DONE);
                post.updateWithNewInfoFromServer(fromServer);
                PkkTracker.trackAppData("post_upload_finished", identCode, post.getPostType(), null,
                        (int) (System.currentTimeMillis() - startMs), "xcf_post_upload");
            }
            // Posted for both outcomes, with the share option and ident code given at
            // construction.
            bus.post(new PostUploadEvent(shareOption, identCode));
        }
        // Reached on every path, so this task is never retried by the queue.
        callback.done();
    }

    private Post upload(Post post) {
        // The post's own creation time, sent as a UTC date string, the same for both upload calls.
        TypedString createdAt = new TypedString(PkkDateUtils.getUtcDateStringInDefaultDateFormatWithZeroTimezoneOffset(post.getCreatedAt()));
        if (post.isSlideshow()) {
            // A slideshow always sends four files: the main image path, then the three extra frame
            // paths.
            String[] paths = {post.getLocalImagePath(), post.local_image_path_2, post.local_image_path_3, post.local_image_path_4};
            // LinkedHashMap keeps the keys in the order post[images][0] to post[images][3], so the
            // parts are added in frame order.
            Map<String, TypedFile> pictures = new LinkedHashMap<>();
            for (int i = 0; i < paths.length; i++) {
                pictures.put("post[images][" + i + "]", jpeg(paths[i]));
            }
            // Only the slideshow call also sends the frame rate and the media width and height.
            return postApi.createPostWithSlideshow(text(post.getEventId()), text(post.getParentId()), text(post.getAlbumId()),
                    text(identCode), text(post.getPostType()), text(post.getWords()), text(post.slideshow_framerate), pictures,
                    createdAt, text(post.getMediaWidth()), text(post.getMediaHeight()));
        }
        return postApi.createPost(text(post.getEventId()), text(post.getParentId()), text(post.getAlbumId()), text(identCode),
                text(post.getPostType()), text(post.getWords()), jpeg(post.getLocalImagePath()), createdAt);
    }

    /**
     * String.valueOf writes numbers in decimal and turns a null into the word null; for example,
     * album id 0 is sent as "0".
     */
    private static TypedString text(Object value) {
        return new TypedString(String.valueOf(value));
    }

    /**
     * Every upload file is labelled image/jpeg, whatever the path.
     */
    private static TypedFile jpeg(String path) {
        return new TypedFile("image/jpeg", new File(path));
    }
}
