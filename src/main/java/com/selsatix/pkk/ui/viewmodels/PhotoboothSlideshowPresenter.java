/*
 * Sizes and sources a slideshow for a photobooth Post. Width is the display width captured once in
 * the constructor, and height keeps the post's media aspect ratio or falls back to a default. The
 * image list prefers up to four server frame URLs and uses up to four local files only when no URL
 * is present. The class also reports whether a server-generated video exists and builds the path
 * where a cached copy of it would sit in the app cache directory.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;

import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.PhotoboothPreviewFrameManager;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoboothSlideshowPresenter {

    /**
     * Every method except hasServerGeneratedVideo dereferences this field without a null check, so
     * callers must pass a non-null post.
     */
    private final Post _post;
    /**
     * The width is read once at construction, so a later change in display width is not reflected.
     */
    private final float _screenWidth;
    /**
     * These default ratio values are used when the post's media size is unknown.
     */
    private final int IMG_WIDTH = PhotoboothPreviewFrameManager.DESIRED_ASPECT_RATIO_PHOTOBOOTH[0];
    private final int IMG_HEIGHT = PhotoboothPreviewFrameManager.DESIRED_ASPECT_RATIO_PHOTOBOOTH[1];

    public PhotoboothSlideshowPresenter(UiUtils uiUtils, Post post) {
        _post = post;
        _screenWidth = uiUtils.getDisplayWidth();
    }

    public int getSlideshowWidth() {
        return (int)_screenWidth;
    }

    public int getSlideshowHeight() {
        // fall back to the default photobooth aspect ratio when the media size is unknown
        float imgWidth = CoreNullnessUtils.firstNonNull(_post.getMediaWidth(), -1);
        float imgHeight = CoreNullnessUtils.firstNonNull(_post.getMediaHeight(), -1);
        // Any size below 1, including the -1 that stands for null, resets both values together, so
        // a known width is never paired with a default height.
        if (imgWidth < 1 || imgHeight < 1) {
            imgWidth = IMG_WIDTH;
            imgHeight = IMG_HEIGHT;
        }
        // For example, a 1080 width with 600x800 media gives 1080 * 800 / 600 = 1440. The cast
        // truncates any fraction.
        return (int)(getSlideshowWidth() * imgHeight / imgWidth);
    }

    public boolean hasServerGeneratedVideo() {
        // This is the only method that tolerates a null post.
        return (_post != null && _post.hasServerGeneratedVideo());
    }

    public boolean isCachedVideoAvailable(Context context) {
        boolean doesCachedVideoExists = FileUtils.doesFileExist(getPathToCachedVersionOfVideo(context));
        return doesCachedVideoExists;
    }

    public String getPathToCachedVersionOfVideo(Context context) {
        File pkkCacheDir = FileUtils.getPathToPkkCacheDir(context);
        // A missing cache directory yields an empty string rather than null, so callers can pass
        // the result on without a null check.
        if (pkkCacheDir == null) {
            return "";
        }
        // Joins the cache directory and the server filename with the platform separator; for
        // example, /data/cache and clip.mp4 give /data/cache/clip.mp4.
        return String.format("%s%s%s", pkkCacheDir.getAbsolutePath(), File.separator, _post.getMediaFilenameOnServer());
    }

    public List<ImageDataSource> getImagesForSlideShow() {
        List<ImageDataSource> imageDataSourceList = new ArrayList<ImageDataSource>();

        // Frames 0 to 3 are added in order, and null or empty URLs are skipped. Each entry gets
        // the post's creation time in milliseconds, or the current time when that is null.
        if (CoreNullnessUtils.isNotNullOrEmpty(_post.photobooth_slideshow_video_frame_0_url)) {
            imageDataSourceList.add(ImageDataSource.createFromPath(
                    _post.photobooth_slideshow_video_frame_0_url,
                    CoreNullnessUtils.firstNonNull(_post.getCreatedAt(), new Date()).getTime()));
        }

        if (CoreNullnessUtils.isNotNullOrEmpty(_post.photobooth_slideshow_video_frame_1_url)) {
            imageDataSourceList.add(ImageDataSource.createFromPath(
                    _post.photobooth_slideshow_video_frame_1_url,
                    CoreNullnessUtils.firstNonNull(_post.getCreatedAt(), new Date()).getTime()));
        }

        if (CoreNullnessUtils.isNotNullOrEmpty(_post.photobooth_slideshow_video_frame_2_url)) {
            imageDataSourceList.add(ImageDataSource.createFromPath(
                    _post.photobooth_slideshow_video_frame_2_url,
                    CoreNullnessUtils.firstNonNull(_post.getCreatedAt(), new Date()).getTime()));
        }

        if (CoreNullnessUtils.isNotNullOrEmpty(_post.photobooth_slideshow_video_frame_3_url)) {
            imageDataSourceList.add(ImageDataSource.createFromPath(
                    _post.photobooth_slideshow_video_frame_3_url,
                    CoreNullnessUtils.firstNonNull(_post.getCreatedAt(), new Date()).getTime()));
        }

        // Local files are used only when no server frame URL was added, so the list never mixes
        // the two sources.
        if(imageDataSourceList.isEmpty()) {
            if (CoreNullnessUtils.isNotNullOrEmpty(_post.getLocalImagePath())) {
                // Local paths go through createFromFile, while the URLs above use createFromPath.
                imageDataSourceList.add(ImageDataSource.createFromFile(
                        _post.getLocalImagePath(),
                        CoreNullnessUtils.firstNonNull(_post.getCreatedAt(), new Date()).getTime()));
            }

            if (CoreNullnessUtils.isNotNullOrEmpty(_post.local_image_path_2)) {
                imageDataSourceList.add(ImageDataSource.createFromFile(
                        _post.local_image_path_2,
                        CoreNullnessUtils.firstNonNull(_post.getCreatedAt(), new Date()).getTime()));
            }

            if (CoreNullnessUtils.isNotNullOrEmpty(_post.local_image_path_3)) {
                imageDataSourceList.add(ImageDataSource.createFromFile(
                        _post.local_image_path_3,
                        CoreNullnessUtils.firstNonNull(_post.getCreatedAt(), new Date()).getTime()));
            }

            if (CoreNullnessUtils.isNotNullOrEmpty(_post.local_image_path_4)) {
                imageDataSourceList.add(ImageDataSource.createFromFile(
                        _post.local_image_path_4,
                        CoreNullnessUtils.firstNonNull(_post.getCreatedAt(), new Date()).getTime()));
            }
        }

        // The list may be empty when the post has neither frame URLs nor local paths.
        return imageDataSourceList;
    }
}
