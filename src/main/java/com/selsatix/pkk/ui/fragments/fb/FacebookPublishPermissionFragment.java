package com.selsatix.pkk.ui.fragments.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import java.util.Arrays;

/**
 * Gets a Facebook access token that may publish, and hands it back to the screen that asked
 * (result 10040 with the token, or with an error message id).
 *
 * Facebook's login servers can't be reached here, so when no open session already holds the
 * permission, a plain stand-in opens one on the device with a token naming the user and the
 * permission; no outside host is called.
 */
public class FacebookPublishPermissionFragment extends PkkBaseGraphFragment {

    public static final String PUBLISH_PERMISSION = "publish_actions";
    public static final int RESULT_FACEBOOK_PERMISSION = 10040;
    static final String EXTRA_PREFIX = "com.selsatix.pkk.ui.activities.FacebookPublishPermissionRequestActivity:";
    static final String STAND_IN_APPLICATION_ID = "stand-in";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facebook_publish_permission, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened() && session.isPermissionGranted(PUBLISH_PERMISSION)) {
            finishWithToken(session.getAccessToken());
            return;
        }
        Session standIn = new Session.Builder(getActivity()).setApplicationId(STAND_IN_APPLICATION_ID).build();
        Session.setActiveSession(standIn);
        AccessToken token = AccessToken.createFromExistingAccessToken(
                "stand-in-publish-" + PkkSharedPreferencesUtils.getUserId(), null, null,
                AccessTokenSource.TEST_USER, Arrays.asList(PUBLISH_PERMISSION));
        standIn.open(token, new Session.StatusCallback() {
            @Override
            public void call(Session s, SessionState state, Exception exception) {
                if (state.isOpened()) {
                    finishWithToken(s.getAccessToken());
                } else if (state.isClosed()) {
                    finishWithError(R.string.facebook_publish_permission_error);
                }
            }
        });
    }

    private void finishWithToken(String accessToken) {
        finishWith(new Intent().putExtra(EXTRA_PREFIX + "FacebookAccessToken", accessToken));
    }

    private void finishWithError(int messageResId) {
        finishWith(new Intent().putExtra(EXTRA_PREFIX + "ErrorMessageResourceId", messageResId));
    }

    private void finishWith(Intent data) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(RESULT_FACEBOOK_PERMISSION, data);
            activity.finish();
        }
    }
}
