package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.selsatix.pkk.Globals;
import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.fragments.ThanksFragment;
import com.selsatix.pkk.ui.fragments.TourFragment;

/**
 * A short tour of the app. Its result is Globals.TOUR_SCREEN_FINISHED when the user went through
 * to the thanks page, or Globals.TOUR_SCREEN_CLOSED when it was closed before.
 */
public class TourActivity extends PkkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.onboarding_container, new TourFragment())
                    .commit();
        }
    }

    public void showThanks() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.onboarding_container, new ThanksFragment())
                .commit();
    }

    public void closeTour(boolean finished) {
        setResult(finished ? Globals.TOUR_SCREEN_FINISHED : Globals.TOUR_SCREEN_CLOSED);
        finish();
    }

    @Override
    public void onCloseClick(View v) {
        closeTour(false);
    }
}
