/*
 * Holds timeline state for one app-wide instance and decides which bars and buttons the timeline
 * shows. The album id and item count are set from outside. Together with the session's admin flag
 * and the event's wedding date, they drive the three show checks; the remaining methods build
 * choice lists keyed by the class constants.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ParcelableSparseArray;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

@Singleton
public class TimelinePresentationModel {

    public static final int PHOTO_UPLOAD_WITH_CAMERA = 0;
    public static final int PHOTO_UPLOAD_FROM_GALLERY = 1;
    public static final int UPLOAD_RECOVER_RETRY = 0;
    public static final int UPLOAD_RECOVER_DELETE = 1;
    public static final String NO_TITLE = null;
    private UserSession _session;
    /**
     * Only an album id of 0 lets the call-to-action bar show.
     */
    private int _albumId = 0;
    /**
     * Starts at 3, so the Facebook button stays hidden until setItemCount is given a larger count.
     */
    private int _itemCount = 3;

    //====================================================
    // Constructor
    //====================================================
    @Inject
    public TimelinePresentationModel(
        final UserSession session
    ) {
        // Goes through the setter, so injection and later session swaps store the session the same
        // way.
        this.updateUserSession(session);
    }

    //====================================================
    // API
    //====================================================
    public void setCurrentAlbumId(int albumId) {
        _albumId = albumId;
    }

    public void setItemCount(int itemCount) {
        _itemCount = itemCount;
    }

    public void updateUserSession(UserSession session) {
        _session = session;
    }

    public boolean shouldShowCallToActionBar() {
        return _session.isUserAdminOfCurrentEvent() && _albumId == 0;
    }

    public boolean shouldShowFacebookButton() {
        // Needs more than three items and a passed wedding date; the invitation bar needs the date
        // not to have passed, so the two never show together.
        return _itemCount > 3 && shouldShowCallToActionBar() && _hasWeddingDatePassed();
    }

    public boolean shouldShowInvitationBar() {
        return shouldShowCallToActionBar() && !_hasWeddingDatePassed();
    }

    public String getFacebookButtonText(Context context) {
        return PkkSharedPreferencesUtils.hasCreatedFacebookAlbum()
            ? context.getString(R.string.timeline_view_fab_text_link_fb_slideshow)
            : context.getString(R.string.timeline_view_fab_text_create_fb_slideshow);
    }

    public ParcelableSparseArray getChoicesForUploadRecovery(Context context) {
        ParcelableSparseArray choices = new ParcelableSparseArray();
        // RETRY and DELETE are 0 and 1, the same keys as the camera and gallery choices, but each
        // list is its own ParcelableSparseArray, so they never clash.
        choices.put(UPLOAD_RECOVER_RETRY, context.getString(R.string.alert_for_post_error_on_upload_try_again));
        choices.put(UPLOAD_RECOVER_DELETE, context.getString(R.string.alert_for_post_error_on_upload_delete));

        return choices;
    }
        
    public ParcelableSparseArray getChoicesForPhotoPostUpload(Context context) {
        ParcelableSparseArray choices = new ParcelableSparseArray();
        choices.put(PHOTO_UPLOAD_WITH_CAMERA, context.getString(R.string.alert_to_decide_about_camera_upload_use_camera));
        choices.put(PHOTO_UPLOAD_FROM_GALLERY, context.getString(R.string.alert_to_decide_about_camera_upload_use_gallery));

        return choices;
    }

    //====================================================
    // Utils
    //====================================================
    private boolean _hasWeddingDatePassed() {
        // isAfter is strict, so at the exact wedding instant the date has not yet passed.
        return new DateTime().isAfter(new DateTime(_session.getCurrentEvent().getWeddingDate()));
    }
}
