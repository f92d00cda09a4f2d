package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.flow.SplashPageNavigator;
import com.selsatix.pkk.services.SendbridgeIntentService;
import com.selsatix.pkk.services.YozioIntentService;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * The launcher. A returning user (skipSplash) goes straight on to the timeline. On a first run it
 * asks YozioIntentService for the wedding the install link carries and, once the hang time is
 * out, moves on to BespokeActivity when there is one, else to ChooseBrideGroomOrGuestActivity;
 * without an answer it moves on to the choose page after TIME_UNTIL_WE_MOVE_TO_CHOOSE_BRIDEGROOM.
 */
public class SplashPageActivity extends PkkBaseActivity {

    @Inject SplashPageNavigator _splashPageNavigator;

    private final Handler _handler = new Handler();
    private final Runnable _moveOnWithoutAnswer = new Runnable() {
        @Override
        public void run() {
            moveOn();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_page);

        if (_splashPageNavigator.shouldHoldSplash()) {
            _splashPageNavigator.moveOnFromSplash(this);
            return;
        }
        // A new first-run pass: forget the pages reached by an earlier one in this process.
        _splashPageNavigator.reset();
        _splashPageNavigator.setTimeStampForYozioCall(DateTime.now().getMillis());
        startService(new Intent(this, YozioIntentService.class));
        startService(new Intent(this, SendbridgeIntentService.class)
                .putExtra(SendbridgeIntentService.EXTRA_LAUNCH_TYPE, "install").putExtra(SendbridgeIntentService.EXTRA_TRIGGER_TYPE, "splash"));
        _handler.postDelayed(_moveOnWithoutAnswer, _splashPageNavigator.TIME_UNTIL_WE_MOVE_TO_CHOOSE_BRIDEGROOM);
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

    @Override
    protected void onDestroy() {
        _handler.removeCallbacks(_moveOnWithoutAnswer);
        super.onDestroy();
    }

    @Subscribe
    public void onYozioDataReceived(YozioIntentService.YozioDataReceivedEvent event) {
        _handler.removeCallbacks(_moveOnWithoutAnswer);
        moveOn();
    }

    private void moveOn() {
        if (!isFinishing())
            _splashPageNavigator.moveOnFromSplash(this);
    }
}
