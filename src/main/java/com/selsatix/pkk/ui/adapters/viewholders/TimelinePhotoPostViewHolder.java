/*
 * Shows a post that has a picture. Binding sizes a strip's image, stops any slideshow still
 * running from the row's last post, and then shows the first frame. When there is more than one
 * frame, a Runnable posted on the image shows each next frame after the post's frame rate and
 * schedules the one after it. Long-pressing the image shares the post, and the menu button opens
 * the post menu.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.TimelineAdapterClickListener;
import com.selsatix.pkk.ui.viewmodels.PhotoboothSlideshowPresenter;
import com.selsatix.pkk.ui.viewmodels.PhotoboothStripPresenter;
import com.selsatix.pkk.ui.viewmodels.PostPresentationModel;
import com.selsatix.pkk.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A post row with a picture: a photo, a photobooth grid or strip (one composed picture), or a
 * photobooth slideshow whose frames take turns at the post's frame rate.
 */
public class TimelinePhotoPostViewHolder extends TimelineBasePostViewHolder {

    final ImageView _image;
    final ProgressBar _progress;
    final TextView _likeCount;
    /**
     * The pending next-frame step, kept so that a new bind can cancel it.
     */
    private Runnable _nextFrame;

    public TimelinePhotoPostViewHolder(View view) {
        super(view);
        _image = (ImageView) view.findViewById(R.id.photo_post_image);
        _progress = (ProgressBar) view.findViewById(R.id.photo_post_progress);
        _likeCount = (TextView) view.findViewById(R.id.txt_like_count);
    }

    @Override
    public void bind(Object... parameters) {
        super.bind(parameters);
        // Arguments arrive as albumId, listener, post, comments, uiUtils.
        Post post = (Post) parameters[2];
        PostPresentationModel presentationModel = new PostPresentationModel(post, session);
        // The presentation model decides from the post and session whether the upload progress
        // shows.
        _progress.setVisibility(presentationModel.shouldShowProgressIndicatorForPhoto() ? View.VISIBLE : View.GONE);

        UiUtils uiUtils = (UiUtils) parameters[4];
        // A strip's image gets the presenter's width and height before loading.
        if (post.isStrip()) {
            PhotoboothStripPresenter strip = new PhotoboothStripPresenter(uiUtils);
            uiUtils.setViewDimensions(_image, strip.getStripWidth(), strip.getStripHeight(_image.getContext()));
        }

        // The recycled row may still be cycling the previous post's frames, and without this they
        // would keep replacing the new picture.
        _image.removeCallbacks(_nextFrame);
        List<ImageDataSource> frames = getFrames(post, uiUtils);
        // With no frames at all, the placeholder drawable shows.
        if (frames.isEmpty()) {
            _image.setImageResource(R.drawable.drawable_bg_placeholder);
        } else {
            // Starts at frame 0 and uses the post's frame rate as the delay in milliseconds.
            showFrame(frames, 0, post.getSlideShowFrameRate());
        }
    }

    @Override
    protected void bindLikeText(Post post, UiUtils _uiUtils) {
        // Posts not yet on the server count as 0 likes, and 0 shows as blank.
        long likes = post.isAvailableOnServer() ? post.getLikeCount() : 0;
        _likeCount.setText(likes > 0 ? String.valueOf(likes) : "");
    }

    @Override
    protected void bindClickListeners(final Post post, final TimelineAdapterClickListener clickListener) {
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onPostMenuClicked(v, post);
            }
        });
        // Returning true consumes the long press, so no normal click follows it.
        _image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.onPostShareClicked(v, post);
                return true;
            }
        });
    }

    /**
     * Loads one frame and, when there are several, schedules the next one on the image view's
     * handler.
     */
    private void showFrame(final List<ImageDataSource> frames, final int index, final int frameRateMillis) {
        frames.get(index).createRequest(picasso)
                .placeholder(R.drawable.drawable_bg_placeholder)
                .into(_image);
        // A single frame is shown once, and no Runnable is posted.
        if (frames.size() > 1) {
            _nextFrame = new Runnable() {
                @Override
                public void run() {
                    // The index wraps around, so 3 frames show 0, 1, 2, 0, and so on until
                    // removeCallbacks stops the cycle.
                    showFrame(frames, (index + 1) % frames.size(), frameRateMillis);
                }
            };
            _image.postDelayed(_nextFrame, frameRateMillis);
        }
    }

    // A slideshow's frames are the frame URLs from the server, or else its local pictures.
    private List<ImageDataSource> getFrames(Post post, UiUtils uiUtils) {
        // Always returns a list, never null, so bind can test isEmpty.
        List<ImageDataSource> frames = new ArrayList<ImageDataSource>();
        if (post.isSlideshow()) {
            frames.addAll(new PhotoboothSlideshowPresenter(uiUtils, post).getImagesForSlideShow());
        }
        // Falls back to the single image when the post is not a slideshow or its presenter gave no
        // frames.
        if (frames.isEmpty() && post.getImageDataSource() != null) {
            frames.add(post.getImageDataSource());
        }
        return frames;
    }
}
