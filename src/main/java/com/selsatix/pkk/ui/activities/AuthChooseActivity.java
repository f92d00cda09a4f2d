package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.Session;
import com.facebook.SessionState;
import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.entities.PkkAuthentication;
import com.selsatix.pkk.ui.fragments.ScrollingBackgroundFragment;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

/**
 * Register by e-mail, log in, or sign in with Facebook. The "userType" extra (bride, groom or
 * guest) travels on to the next screens and decides where the user lands after signing in.
 */
public class AuthChooseActivity extends PkkBaseActivity {

    PkkAuthentication _authentication;
    String _userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_choose);
        _userType = getIntent().getStringExtra("userType");
        _authentication = new PkkAuthentication(this);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.auth_background, new ScrollingBackgroundFragment())
                    .commit();
        }
    }

    public void onRegisterClick(View v) {
        openWithUserType(AuthRegisterActivity.class);
    }

    public void onLoginClick(View v) {
        openWithUserType(AuthLoginActivity.class);
    }

    /**
     * Uses the open Facebook session, or opens one through Facebook's login first.
     */
    public void onFacebookClick(View v) {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            authenticateFacebook(session);
        } else {
            session = new Session.Builder(this).setApplicationId(getString(R.string.facebook_app_id)).build();
            Session.setActiveSession(session);
            session.openForRead(new Session.OpenRequest(this).setCallback(new Session.StatusCallback() {
                @Override
                public void call(Session openedSession, SessionState state, Exception exception) {
                    if (state == SessionState.OPENED) {
                        authenticateFacebook(openedSession);
                    }
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * PkkUserApi sends the first argument as fb_access_token: the server finds, links or creates
     * the user from the session's token. No e-mail is known without a Graph call, so none is sent.
     */
    void authenticateFacebook(Session session) {
        _authentication.authenticateFacebook(session.getAccessToken(), _userType, null, null);
    }

    private void openWithUserType(Class target) {
        Bundle extras = new Bundle();
        extras.putString("userType", _userType);
        new IntentNavigatorBuilder(this, target).withBundleExtras(extras).startActivity();
    }
}
