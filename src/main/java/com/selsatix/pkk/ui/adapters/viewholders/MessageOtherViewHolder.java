/*
 * Holds and fills the views of one chat row for a message written by another user, shown as either
 * a text bubble or a picture. The constructor injects the views and styles whichever bubble
 * exists. bind then builds a MessagePresentationModel and copies its timestamp, author name, body
 * or picture and the author's avatar into the views. openPictureMessage is wired as the picture's
 * click handler and reads that same model to open the full-size viewer, so bind must run before
 * the picture can be tapped.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.ui.activities.ImageViewerActivity;
import com.selsatix.pkk.ui.custom_widgets.core.CircleImageView;
import com.selsatix.pkk.ui.viewmodels.MessagePresentationModel;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class MessageOtherViewHolder {
    private View _container;
    TextView _words;
    ImageView _image;
    TextView _authorName;
    TextView _timestamp;
    CircleImageView _profilePicture;
    /**
     * Model built by the latest bind. The avatar callbacks and openPictureMessage read this field
     * when they run, not when bind started, so a later bind changes what they see.
     */
    MessagePresentationModel _mpm;

    // CONSTRUCTOR

    public MessageOtherViewHolder(View container, UiUtils uiUtils) {
        // Fills the five view fields from container. Text and picture are optional, so whichever
        // one is null below tells the row kind.
        ButterKnife.inject(this, container);
        _container = container;

        // A null _words marks a picture row. In the text branch, the 80% limit on a
        // 1080-pixel-wide display works out to Math.round(864.0f) = 864 pixels.
        if (_words != null) {
            // Response message

            // Set the max width of the message to 80% of the screen width.
            _words.setMaxWidth(Math.round(uiUtils.getDisplayWidth() * 0.8f));

            // Round the corners of the message bubble
            uiUtils.roundCorners(_words, 2131230781);
        } else {
            // Picture message
            uiUtils.roundCorners(_image, 2131230781);
        }
    }

    // GETTERS/SETTERS

    public View getContainer() {
        return _container;
    }

    // PUBLIC METHODS - DATA BINDING

    public void bind(final Message message, final UserSession userSession, final Picasso picasso) {
        // Each call builds a new model that replaces the one from any earlier bind.
        _mpm = new MessagePresentationModel(message, userSession);

        _timestamp.setText(_mpm.getMessageTimestamp());
        _authorName.setText(_mpm.getAuthorName());

        // The row kind was fixed at construction by which optional view was found, while this
        // branch follows the message. An image message needs a holder whose _image exists, and a
        // text message needs one whose _words exists.
        if (message.isImage()) {
            // fit().centerCrop() scales the picture to fill the view's measured size and crops the
            // overflow.
            _mpm.getPictureMessage().createRequest(picasso).fit().centerCrop().into(_image);
        } else {
            _words.setText(_mpm.getWords());
        }

        // With no author, no avatar request is made, so the profile view keeps what it showed
        // before; only an error naming the message's ident_code is logged.
        if (_mpm.getAuthor() != null) {
            ImageDataSource profilePicDS = _mpm.getAuthor().getProfileImageDataSource();
            // The blank avatar stays shown until the load ends; a callback then sets or clears the
            // tint.
            profilePicDS.createRequest(picasso)
                    .placeholder(R.drawable.avatar_blank)
                    .into(_profilePicture, new Callback() {

                        // A successful load is still tinted when hasProfilePic is false, using the
                        // same per-author-id filter as the error case.
                        @Override
                        public void onSuccess() {
                            // Remove filter if user has a profile pic, else use the author's color filter
                            if (_mpm.getAuthor().hasProfilePic()) {
                                _profilePicture.setColorFilter(null);
                            } else {
                                _profilePicture.setColorFilter(ColorFilterCache.getColorFilterForProfilePicture(_mpm.getAuthor().getId()));
                            }
                        }

                        @Override
                        public void onError() {
                            // Use the author's color filter
                            _profilePicture.setColorFilter(ColorFilterCache.getColorFilterForProfilePicture(_mpm.getAuthor().getId()));
                        }
                    });
        } else {
            Timber.e("Message author was null for a non-fyi message. This should not have happened Message ident_code [%s]",
                    message.ident_code);
        }
    }

    /**
     * Runs when the picture is tapped. The tap is logged before anything else, even when there is
     * no picture to open. The image source and message id then go to ImageViewerActivity under
     * "image_datasource" and "message_id".
     */
    public void openPictureMessage() {
        PkkTracker.trackUiEvent("photo_message_click","other_user","messages_screen", -1, "xcf_messaging");

        ImageDataSource imageDataSource = _mpm.getPictureMessage();
        // A null picture source ends the call without navigation.
        if (imageDataSource != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("image_datasource", imageDataSource);
            bundle.putInt("message_id", _mpm.getMessageId());

            new IntentNavigatorBuilder(_image.getContext(), ImageViewerActivity.class)
                    .withBundleExtras(bundle)
                    .startActivity();
        }
    }
}
