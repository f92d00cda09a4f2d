/*
 * Holds and fills the views of one chat row for a message sent by the current user, shown as
 * either a text bubble or a picture, with upload progress and failure state. The constructor
 * injects the views, records whether the row is a picture row and styles the bubble. bind builds a
 * MessagePresentationModel that onRetryClick and openPictureMessage read later, so bind must come
 * before either handler runs. After a failed upload the error view shows, and tapping it or the
 * text bubble opens a dialog of recovery choices.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.ui.activities.ImageViewerActivity;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceBusDialogFragment;
import com.selsatix.pkk.ui.viewmodels.MessagePresentationModel;
import com.selsatix.pkk.utils.Bundler;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

public class MessageThisUserViewHolder {
    /**
     * Fragment tag under which onRetryClick shows the recovery dialog.
     */
    public static final String FRAGTAG_UPLOAD_RECOVERY_OPTIONS = "MessagingUploadRecoveryOptions";
    /**
     * Bundle key for the ident code of the message to retry, handed to the dialog.
     */
    public static final String KEY_MESSAGE_IDENT_CODE = "messageIdentCode";
    /**
     * Passed as the dialog's title, so the dialog gets a null title.
     */
    private static final String NO_TITLE = null;

    private View _container;
    TextView _words;
    ImageView _image;
    ProgressBar _uploadSpinner;
    TextView _timestamp;
    ImageView _arrow;
    View _error;
    /**
     * Set once in the constructor from whether a text view was found. bind and styleBubble branch
     * on it rather than on the message.
     */
    private boolean _isImage = false;

    private MessagePresentationModel _mpm;

    // CONSTRUCTOR

    public MessageThisUserViewHolder(View container, UiUtils uiUtils) {
        ButterKnife.inject(this, container);
        _container = container;

        // A layout with no text view is taken as a picture row, which then relies on _image and
        // _uploadSpinner being present.
        if (_words == null) {
            _isImage = true;
        }
        styleBubble(uiUtils);
    }

    // GETTERS/SETTERS

    public View getContainer() {
        return _container;
    }

    public void bind(final Message message, final UserSession userSession, final Picasso picasso) {
        _mpm = new MessagePresentationModel(message, userSession);

        _timestamp.setText(_mpm.getMessageTimestamp());

        if (_isImage) {
            // noPlaceholder opts out of setting any placeholder drawable while the picture loads.
            _mpm.getPictureMessage().createRequest(picasso).noPlaceholder().fit().centerCrop().into(_image);

            // If the message is marked as in-progress, show the upload spinner
            if (_mpm.isUploadInProgress()) {
                _uploadSpinner.setVisibility(View.VISIBLE);
            } else {
                _uploadSpinner.setVisibility(View.GONE);
            }
        } else {
            _words.setText(_mpm.getWords());
        }

        // INVISIBLE rather than GONE keeps the error view's space, so failed and normal rows lay
        // out the same.
        if (_mpm.didMessageUploadFail()) {
            _error.setVisibility(View.VISIBLE);
        } else {
            _error.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing unless the upload failed, so taps on a normal text bubble are ignored. The
     * view's context is cast to MessagingActivity, so the row must be inflated with that activity.
     * The dialog gets the recovery choices from the model, plus a bundle holding
     * getIdentCodeForMessageToBeRetried under KEY_MESSAGE_IDENT_CODE.
     */
    public void onRetryClick(View view) {
        if (_mpm.didMessageUploadFail()) {
            MessagingActivity activity = (MessagingActivity) view.getContext();
            if (activity != null) {
                Bundle bundle = new Bundler(KEY_MESSAGE_IDENT_CODE, _mpm.getIdentCodeForMessageToBeRetried()).build();
                MultiSelectChoiceBusDialogFragment.show(activity.getSupportFragmentManager()
                        , FRAGTAG_UPLOAD_RECOVERY_OPTIONS
                        , _mpm.getChoicesForUploadRecovery(activity)
                        , NO_TITLE
                        , bundle);
            }
        }
    }

    /**
     * The tap is logged in every case. If the upload failed, the error view is set visible again
     * (bind has already shown it) and no viewer opens. Otherwise ImageViewerActivity opens with
     * the picture source and message id, unless the source is null.
     */
    public void openPictureMessage() {
        PkkTracker.trackUiEvent("photo_message_click","this_user","messages_screen", -1, "xcf_messaging");

        if (_mpm.didMessageUploadFail()) {
            _error.setVisibility(View.VISIBLE);
        } else {
            ImageDataSource imageDataSource = _mpm.getPictureMessage();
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

    /**
     * Called once from the constructor, after _isImage is set. Picture and text bubbles get
     * different corner resources. Only text rows tint the arrow blue and cap the width at 80% of
     * the display, for example Math.round(720 * 0.8f) = 576 pixels on a 720-pixel display.
     */
    private void styleBubble(UiUtils uiUtils) {
        // Round the corners of the message bubble
        if (_isImage) {
            uiUtils.roundCorners(_image, 2131230781);
        } else {
            uiUtils.roundCorners(_words, 2131230778);
            _arrow.getBackground().setColorFilter(ColorFilterCache.getBlueColorFilter());
            _words.setMaxWidth(Math.round(uiUtils.getDisplayWidth() * 0.8f));
        }
        // The error view may have no background, so the red tint is applied only when one exists.
        if (_error.getBackground() != null) {
            _error.getBackground().setColorFilter(ColorFilterCache.getRedErrorColorFilter());
        }
    }
}
