package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.flow.SplashPageNavigator;
import com.selsatix.pkk.ui.fragments.BespokeCoupleFragment;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

import javax.inject.Inject;

/**
 * The join path of an invited guest: the couple's invitation, register or log in, then the
 * invite code of the wedding (JoinWeddingData) is entered on the invite code screen.
 */
public class BespokeActivity extends PkkBaseActivity {

    @Inject SplashPageNavigator _splashPageNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_container);
        _splashPageNavigator.setMovedToBespokePage(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.onboarding_container, new BespokeCoupleFragment())
                    .commit();
        }
    }

    /**
     * Shows the next step; Back returns to the previous one.
     */
    public void showStep(Fragment step) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.onboarding_container, step)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCloseClick(View v) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onCloseClick(v);
        }
    }

    /**
     * After signing in, the guest joins the wedding with its invite code.
     */
    public void onAuthenticated() {
        Bundle extras = new Bundle();
        extras.putString("usageMode", "fromAuthentication");
        extras.putString("inviteCode", _splashPageNavigator.getJoinWeddingData().getEventShortCode());
        new IntentNavigatorBuilder(this, InviteCodeActivity.class)
                .withBundleExtras(extras)
                .clearFromBackStack()
                .finishThisScreenWhenDone()
                .startActivity();
    }
}
