package com.selsatix.pkk.ui.activities;

import android.os.Bundle;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.flow.SplashPageNavigator;
import com.selsatix.pkk.services.YozioIntentService;
import com.selsatix.pkk.ui.fragments.ChooseBrideGroomOrGuestFragment;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * First screen of a new user: bride, groom or guest. The splash navigator is told that the user
 * got here.
 */
public class ChooseBrideGroomOrGuestActivity extends PkkBaseActivity {

    @Inject SplashPageNavigator _splashPageNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_container);
        _splashPageNavigator.setMovedToChooseBrideGroomPage(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.onboarding_container, new ChooseBrideGroomOrGuestFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scopedBus.register(this);
    }

    @Override
    protected void onPause() {
        scopedBus.unregister(this);
        super.onPause();
    }

    /**
     * An invitation that arrives late still moves the user on to the join screens, as long as no
     * choice was made here (the navigator decides).
     */
    @Subscribe
    public void onYozioDataReceived(YozioIntentService.YozioDataReceivedEvent event) {
        _splashPageNavigator.moveOnFromSplash(this);
    }
}
