/*
 * Wraps one Message and the user session to give a message row its display values, looking up the
 * author lazily and keeping it. A static Rx flow handles the user's choice after a failed upload.
 * It reads the message ident code from the dialog event's args and finds the stored message. It
 * then deletes the message or hands it back to the fragment to send again, and emits true or
 * false. getChoicesForUploadRecovery builds the option list keyed by the same constants that
 * recoverFromErrorMessage compares against, so the two must stay in step.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.ParcelableSparseArray;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.ui.fragments.MessagesFragment;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceBusDialogFragment.MultiSelectChoiceMadeEvent;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkDateUtils;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresentationModel {

    /**
     * These are the keys in the recovery-choice array and the values compared against
     * event.whichChoice: retry is 0 and delete is 1.
     */
    public static final int UPLOAD_RECOVER_RETRY = 0;
    public static final int UPLOAD_RECOVER_DELETE = 1;

    private Message _message;
    private UserSession _userSession;
    private User _author;

    /**
     * These sync states count as an upload still under way; isUploadInProgress does an exact,
     * case-sensitive match against these strings.
     */
    private static final List<String> UPLOAD_WIP_STATE = Arrays.asList(
            "syncStateNeedsToBeUploaded",
            "syncStateUploadInProgress",
            "syncStateUploadStarted"
    );

    public MessagePresentationModel (Message message, UserSession session)
    {
        this._message = message;
        this._userSession = session;
    }

    /**
     * Emits false when the event carries no ident code or no stored message matches it, and true
     * once the chosen branch has run. A choice that matches neither constant still emits true with
     * nothing done. The lookup, the delete and the sendMessage call all run on a new thread, and
     * the result is delivered on the Android main thread.
     */
    public static Observable<Boolean> recoverFromErrorMessage(
            final MultiSelectChoiceMadeEvent event,
            final MessagesFragment fragment)
    {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String identCode = event.args.getString("messageIdentCode");
                // Each exit pairs onNext with onCompleted and returns, so a subscriber gets
                // exactly one value.
                if (CoreNullnessUtils.isNullOrEmpty(identCode)) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                // identCode is known to be non-empty here, so the "" fallback is never used.
                Message m = new Message().findByIdentCode(
                        CoreNullnessUtils.firstNonNull(identCode, ""));
                if (m == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                if (event.whichChoice == UPLOAD_RECOVER_DELETE) {
                    PkkTracker.trackUiEvent("error_message_recover",
                            "delete", identCode,
                            -1, "xcf_messaging");
                    m.deleteFromDatabase();

                } else if (event.whichChoice == UPLOAD_RECOVER_RETRY) {
                    PkkTracker.trackUiEvent("error_message_recover",
                            "retry_upload", identCode,
                            -1, "xcf_messaging");
                    fragment.sendMessage(m);
                }

                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public String getWords()
    {
        return _message.getWords();
    }

    public ImageDataSource getPictureMessage()
    {
        return _message.getImageDataSource();
    }

    public String getAuthorName()
    {
        // FYI messages and messages whose author can't be found show a blank name rather than
        // reading a null author.
        return _message.isFyiMessage() || getAuthor() == null
                ? ""
                : getAuthor().getName();
    }

    public String getMessageTimestamp()
    {
        return PkkDateUtils.getSensibleDateString(_message.getCreatedAt());
    }

    /**
     * The author is looked up once and kept; a null result is not stored, so a missing author is
     * looked up again on every call.
     */
    public User getAuthor() {
        if (_author == null) {
            _author = _message.findAuthor();
        }
        return _author;
    }

    public String getIdentCodeForMessageToBeRetried() {
        return _message.ident_code;
    }

    public boolean isThisUserAuthor()
    {
        // FYI messages never count as written by the current user; the session must have a current
        // user or this call fails.
        return !_message.isFyiMessage()
                && getAuthor() != null
                && getAuthor().getId() == _userSession.getCurrentUser().getId();
    }

    public boolean didMessageUploadFail() {
        return _message.didUploadFail();
    }

    public boolean isUploadInProgress() {
        // A null or empty sync state is treated as not uploading before the list is checked.
        return CoreNullnessUtils.isNotNullOrEmpty(_message.getSyncState()) &&
                UPLOAD_WIP_STATE.contains(_message.getSyncState());
    }

    public int getMessageId() {
        // A message not yet given an id yields -1.
        return CoreNullnessUtils.firstNonNull(_message.id, -1);
    }

    /**
     * The keys are the UPLOAD_RECOVER_ constants, so a choice reported back with one of these keys
     * selects the matching branch in recoverFromErrorMessage.
     */
    public ParcelableSparseArray getChoicesForUploadRecovery(Context context)
    {
        ParcelableSparseArray options = new ParcelableSparseArray();
        options.put(UPLOAD_RECOVER_RETRY, context.getString(R.string.retry_sending));
        options.put(UPLOAD_RECOVER_DELETE, context.getString(R.string.delete));
        return options;
    }
}
