/*
 * Base holder for one timeline post row; subclasses supply the like text and extra click handlers.
 * Construction binds the child views, uses the Activity from the view's context to inject Picasso
 * and the user session, and tags the root view with this holder. bind unpacks five positional
 * arguments and builds a PostPresentationModel from the post and session. It then fills the
 * header, like text, caption, upload error bar, comments and likes, and action buttons in that
 * order.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.ui.adapters.TimelineAdapterClickListener;
import com.selsatix.pkk.ui.viewmodels.PostPresentationModel;
import com.selsatix.pkk.utils.ApiCompatibilityHelper;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.inject.Inject;

public abstract class TimelineBasePostViewHolder extends ViewHolder{
    private final static Integer NO_COLOR = null;

    /**
     * Set from the root view in the constructor, which casts it to TimelineActivity, so a holder
     * can only be built from a view belonging to that activity.
     */
    public Context context;
    @Inject public Picasso picasso;
    @InjectView(R.id.btn_post_options) protected ImageButton btnMore;
    @InjectView(R.id.post_owner_profile_image_view) ImageView postOwnerProfileImageView;

    @InjectView(R.id.from_text_view) TextView fromTextView;
    @InjectView(R.id.txt_album_name)
    TextView txtAlbumName;
    @InjectView(R.id.time_text_view) TextView timeTextView;
    @InjectView(R.id.ll_likes) LinearLayout llLikes;
    @InjectView(R.id.txt_users_who_liked) TextView txtUsersWhoLiked;
    @InjectView(R.id.ll_comments) LinearLayout llComments;
    @InjectView(R.id.comments_text_view) TextView commentsTextView;

    @InjectView(R.id.btn_comment) ImageButton btnComment;
    @InjectView(R.id.btn_like) ImageButton btnLike;
    @InjectView(R.id.post_buttons_section) LinearLayout postBtnOptions;

    @InjectView(R.id.upload_error_notification) LinearLayout _uploadErrorNotification;
    @InjectView(R.id.upload_error_notification_text) TextView _uploadErrorNotificationText;
    @InjectView(R.id.photo_post_image_caption) TextView _photoPostImageCaption;

    @Inject public UserSession session;

    /**
     * Order matters: view fields are bound before injection, and the cast throws
     * ClassCastException unless the view's context is a TimelineActivity. The holder and the view
     * type 4 are stored as tags on the root view.
     */
    protected TimelineBasePostViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
        context = view.getContext();
        ((TimelineActivity) context).inject(this);
        view.setTag(R.id.tag_view_holder, this);
        view.setTag(R.id.tag_view_type, 4);
    }

    /**
     * parameters must hold, in order: an Integer position, a TimelineAdapterClickListener, a Post,
     * a HashMap from the post id as a String to that post's comment HTML, and a UiUtils. Fewer
     * than five elements throw ArrayIndexOutOfBoundsException, and wrong types throw
     * ClassCastException.
     */
    @Override
    public void bind(Object ...parameters) {
        Integer position = (Integer) parameters[0];
        final TimelineAdapterClickListener clickListener = (TimelineAdapterClickListener) parameters[1];
        final Post post = (Post) parameters[2];
        HashMap postComments = (HashMap) parameters[3];
        UiUtils _uiUtils = (UiUtils) parameters[4];
        PostPresentationModel presentationModel = new PostPresentationModel(post, session);

        _uploadErrorNotification.setTag(post.getIdentCode());

        this.bindHeader(post, position, clickListener);
        this.bindLikeText(post, _uiUtils);
        this.bindImageCaption(post);
        this.bindUploadError(presentationModel);
        this.bindCommentsAndLikes(post, postComments, _uiUtils);
        this.bindButtons(post, clickListener, presentationModel);
    }

    protected abstract void bindLikeText(Post post, UiUtils _uiUtils);

    private void bindHeader(final Post post, int position, final TimelineAdapterClickListener clickListener) {
        fromTextView.setText(post.getUserName());

        // The album name shows only at position 0 and only for a post that has an album (albumId
        // not 0). Otherwise it is INVISIBLE, which keeps its layout space, unlike the GONE used
        // elsewhere.
        if (position == 0 && post.getAlbumId() != 0) {
            txtAlbumName.setVisibility(View.VISIBLE);
            txtAlbumName.setText(post.getAlbumName());
            txtAlbumName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onAlbumSelected(post.getAlbum());
                }
            });
        } else {
            txtAlbumName.setVisibility(View.INVISIBLE);
        }

        // Gives the full month name and the day, then a line break, then 12-hour time with AM/PM
        // in the default locale; 14:30 on day 5 gives "<month> 5" and then " 02:30PM".
        String formatedDate = new SimpleDateFormat("MMMMMMMMM d\n hh:mma").format(post.getCreatedAt());
        timeTextView.setText(formatedDate);

        // The avatar is requested only when the post has a user, and a failed load shows the
        // platform's error icon.
        if (post.getUser() != null) {
            post.getUser().getProfileImageDataSource()
            .createRequest(picasso)
            .error(android.R.drawable.stat_notify_error)
            .into(postOwnerProfileImageView);
        }
    }

    private void bindImageCaption(Post post) {
        if (post.hasImageCaption()) {
            _photoPostImageCaption.setVisibility(View.VISIBLE);
            _photoPostImageCaption.setText(post.getWords());
        }
        else {
            _photoPostImageCaption.setVisibility(View.GONE);
        }
    }

    private void bindUploadError(PostPresentationModel presentationModel) {
        if (presentationModel.shouldShowUploadErrorIndicator()) {
            _uploadErrorNotification.setVisibility(View.VISIBLE);
            _uploadErrorNotificationText.setText(
                presentationModel.getErrorTextForUploadErrorIndicator(context)
            );
        }
        else {
            _uploadErrorNotification.setVisibility(View.GONE);
        }
    }

    private void bindCommentsAndLikes(Post post, HashMap postComments, UiUtils _uiUtils) {
        // Posts not yet on the server hide the comments row, the likes row and the like text
        // together.
        if (!post.isAvailableOnServer()) {
            llComments.setVisibility(View.GONE);
            llLikes.setVisibility(View.GONE);
            txtUsersWhoLiked.setVisibility(View.GONE);
        }
        else {
            // Comment HTML is found by the post id converted to a String. The text is cleared
            // first, and a missing or empty entry hides the comments row.
            String comments = (String)postComments.get(String.valueOf(post.getId()));
            Integer maxLength = 0;
            commentsTextView.setText("");
            if (comments != null && !comments.equals("")) {
                llComments.setVisibility(View.VISIBLE);
                commentsTextView.setText(Html.fromHtml(comments));
            }
            else {
                llComments.setVisibility(View.GONE);
            }

            if (maxLength == 0) {

                int width = _uiUtils.getDisplayWidth();
                // twice the number of "n" characters that fit across the display
                float char_width = txtUsersWhoLiked.getPaint().measureText("n");
                // Example: on a 1080-pixel display where "n" measures 20 pixels, this gives 54
                // characters and a maxLength of 108. The int cast drops any fraction.
                int max_chars = (int)(width/char_width);
                int max_chars_with_padding = max_chars * 2;
                maxLength = max_chars_with_padding;
            }

            // A null or empty like text hides both like views. When the text is not clickable, the
            // listener is set to null so a recycled row does not keep an earlier post's handler.
            String userWhoLiked = post.getLikeText(maxLength);
            txtUsersWhoLiked.setText("");
            if (userWhoLiked != null && !userWhoLiked.equals("")) {
                txtUsersWhoLiked.setText(userWhoLiked);
                llLikes.setVisibility(View.VISIBLE);
                txtUsersWhoLiked.setVisibility(View.VISIBLE);
                if (post.isLikeTextClickable()) {
                    txtUsersWhoLiked.setOnClickListener(new OnUsersWhoLikedClickListener(post, context));
                }
                else {
                    txtUsersWhoLiked.setOnClickListener(null);
                }
            }
            else {
                llLikes.setVisibility(View.GONE);
                txtUsersWhoLiked.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the model disables options, the three buttons are dimmed, lose their listeners, and
     * bindClickListeners is not called. Otherwise the buttons are fully opaque, the comment button
     * calls onPostClicked, the like button shows the liked or unliked icon and calls
     * onPostCommentClicked, and then the subclass adds its own handlers.
     */
    private void bindButtons(final Post post, final TimelineAdapterClickListener clickListener, PostPresentationModel presentationModel) {
        btnMore.setVisibility(presentationModel.shouldNotShowMoreOptions() ? View.GONE : View.VISIBLE);
        if (presentationModel.shouldDisablePostOptions()) {
            disableActions();
            btnComment.setOnClickListener(null);
            btnLike.setOnClickListener(null);
            btnMore.setOnClickListener(null);
        }
        else {
            enableActions();
            btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onPostClicked(v, post);
                }
            });
            if (post.getIsLiked()) {
                btnLike.setImageDrawable(btnLike.getResources().getDrawable(R.drawable.ic_action_like));
            } else {
                btnLike.setImageDrawable(btnLike.getResources().getDrawable(R.drawable.ic_action_dislike));
            }

            btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onPostCommentClicked(v, post);
                }
            });
            this.bindClickListeners(post, clickListener);

        }
    }

    private void enableActions() {
        // 0xFF is 255, fully opaque, which undoes the dimming that disableActions may have left on
        // a recycled row.
        ApiCompatibilityHelper.setImageAlpha(btnLike, 0xFF);
        ApiCompatibilityHelper.setImageAlpha(btnMore, 0xFF);
        ApiCompatibilityHelper.setImageAlpha(btnComment, 0xFF);
    }

    private void disableActions() {
        // An alpha of 100 out of 255 leaves the icons at about 39% opacity.
        ApiCompatibilityHelper.setImageAlpha(btnLike, 100);
        ApiCompatibilityHelper.setImageAlpha(btnMore, 100);
        ApiCompatibilityHelper.setImageAlpha(btnComment, 100);
    }
    /**
     * Called only from the enabled branch of bindButtons, after the comment and like listeners are
     * set.
     */
    protected abstract void bindClickListeners(Post post, TimelineAdapterClickListener clickListener);
}
