/*
 * Obtains a Facebook access token with publish_actions for the host activity, which then finishes
 * with result code RESULT_FACEBOOK_PERMISSION. onActivityCreated reuses an open active session and
 * asks for the permission only if it is missing; otherwise it builds, activates and opens a new
 * session for publishing. The SDK's screens report back through onActivityResult, and the status
 * callback ends the flow with either the token or an error message id. Both outcomes go through
 * finishWith, which does nothing once the activity is gone or finishing.
 */
package com.selsatix.pkk.ui.fragments.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.SessionState;
import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;

/**
 * Gets a Facebook access token that may publish, and hands it back to the screen that asked
 * (result 10040 with the token, or with an error message id). Facebook's SDK asks the user: an
 * open session gets the permission added, otherwise a new session opens for publishing.
 */
public class FacebookPublishPermissionFragment extends PkkBaseGraphFragment {

    public static final String PUBLISH_PERMISSION = "publish_actions";
    public static final int RESULT_FACEBOOK_PERMISSION = 10040;
    /**
     * Extras are keyed with this prefix plus FacebookAccessToken or ErrorMessageResourceId, so
     * readers must build the same strings.
     */
    static final String EXTRA_PREFIX = "com.selsatix.pkk.ui.activities.FacebookPublishPermissionRequestActivity:";

    /**
     * Called on each session state change. States that are neither open with the permission,
     * closed nor failed, such as opening, are ignored and the flow keeps waiting.
     */
    private final Session.StatusCallback _callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            // An open session without the permission and with no exception matches neither branch,
            // so nothing happens until a later state change.
            if (state.isOpened() && session.isPermissionGranted(PUBLISH_PERMISSION)) {
                finishWithToken(session.getAccessToken());
            } else if (state.isClosed() || exception != null) {
                finishWithError(R.string.facebook_publish_permission_error);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facebook_publish_permission, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            // A permission already granted finishes at once, with no prompt shown.
            if (session.isPermissionGranted(PUBLISH_PERMISSION)) finishWithToken(session.getAccessToken());
            else session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PUBLISH_PERMISSION).setCallback(_callback));
            // The return keeps the open session from being replaced by the new one built below.
            return;
        }
        // The app id comes from resources. The new session becomes the active one so that
        // onActivityResult can reach it through getActiveSession.
        session = new Session.Builder(getActivity()).setApplicationId(getString(R.string.facebook_app_id)).build();
        Session.setActiveSession(session);
        session.openForPublish(new Session.OpenRequest(this).setPermissions(PUBLISH_PERMISSION).setCallback(_callback));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the SDK complete the login or permission request started from this
        // fragment, which in turn fires the status callback.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    private void finishWithToken(String accessToken) {
        finishWith(new Intent().putExtra(EXTRA_PREFIX + "FacebookAccessToken", accessToken));
    }

    private void finishWithError(int messageResId) {
        finishWith(new Intent().putExtra(EXTRA_PREFIX + "ErrorMessageResourceId", messageResId));
    }

    private void finishWith(Intent data) {
        Activity activity = getActivity();
        // Stops a second finish, or a finish after the host is gone, for example when a callback
        // arrives after the user has already left.
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(RESULT_FACEBOOK_PERMISSION, data);
            activity.finish();
        }
    }
}
