/*
 * Answers display questions for one timeline post from its sync state, its media fields and the
 * user's role, and builds the upload error text. Most answers read the sync state, which counts as
 * done only when it equals "syncStateUploadDone", ignoring case.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.utils.CoreNullnessUtils;

public class PostPresentationModel {

    private final Post _post;
    private final UserSession _session;

    //====================================================
    // Constructor
    //====================================================
    public PostPresentationModel(Post post, UserSession session) {
        _post = post;
        _session = session;
    }

    //====================================================
    // API
    //====================================================
    public boolean shouldNotShowMoreOptions() {
        // True only when the user is neither event admin nor owner and the post is not a photo, so
        // photo posts always keep their options.
        return !(
            _session.isUserAdminOfCurrentEvent()
            || _post.isOwnedByThisUser()
            || _post.isPhotoPost()
        );
    }

    public boolean shouldDisablePostOptions() {
        // The photo term adds one case beyond the other two: a photo marked done that has no
        // server filename.
        return shouldShowUploadErrorIndicator() || (_post.isPhotoPost() && shouldShowProgressIndicatorForPhoto()) || _isUploadNotDone();
    }

    public boolean shouldShowProgressIndicatorForPhoto() {
        return (CoreNullnessUtils.isNullOrEmpty(_post.getMediaFilenameOnServer()) || _isUploadNotDone()) && !shouldShowUploadErrorIndicator();
    }

    public boolean shouldShowProgressIndicatorForVideo() {
        return (CoreNullnessUtils.isNullOrEmpty(_post.getMediaFilenameOnServer()) || _isUploadNotDone()) && !shouldShowUploadErrorIndicator();
    }

    public boolean shouldShowUploadErrorIndicator() {
        // A non-photo post with empty words also counts as an error, whatever its sync state.
        return "syncStateUploadHadError".equalsIgnoreCase(_post.getSyncState())
            || (
            !_post.isPhotoPost()
            && CoreNullnessUtils.isNullOrEmpty(_post.getWords())
        );
    }

    public boolean canRecoverFromPostUploadError() {
        return _session.isUserAdminOfCurrentEvent() || _post.isOwnedByThisUser();
    }

    public String getErrorTextForUploadErrorIndicator(Context context) {
        String errorTextForPostUnderProcess = context.getString(R.string.timeline_tile_error_for_upload_step_uploading);
        String recoveryHintForError_ifUserCanRecover = context.getString(R.string.timeline_tile_error_recovery_hint);

        // Example: a user who can recover sees the two strings joined by a single space.
        return canRecoverFromPostUploadError()
            ? String.format("%s %s", errorTextForPostUnderProcess, recoveryHintForError_ifUserCanRecover)
            : errorTextForPostUnderProcess;
    }

    //====================================================
    // Utils
    //====================================================
    private boolean _isUploadNotDone() {
        // A null sync state counts as not done.
        return !"syncStateUploadDone".equalsIgnoreCase(_post.getSyncState());
    }
}
