package com.selsatix.pkk.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.ui.fragments.EventSettingsStep1Fragment;
import com.selsatix.pkk.ui.fragments.EventSettingsStep2Fragment;
import com.selsatix.pkk.ui.fragments.EventSettingsStep3Fragment;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

import javax.inject.Inject;

/**
 * The couple creates its wedding in three steps: the basics (names, roles, date, invite code),
 * saved to the server; the cover photo; and the result with the invite code to share.
 */
public class EventSettingsTabActivity extends PkkBaseActivity implements EventSettingsStep1Fragment.SaveEventListener {

    @Inject UserSession _session;

    EventSettingsStep1Fragment _step1;
    Button _nextButton;
    int _step = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_settings_tab);
        _nextButton = (Button) findViewById(R.id.event_settings_next);

        if (savedInstanceState != null) {
            _step = savedInstanceState.getInt("step", 1);
            if (_step == 1) {
                _step1 = (EventSettingsStep1Fragment) getSupportFragmentManager().findFragmentById(R.id.onboarding_container);
            } else if (_step == 3) {
                _nextButton.setText(R.string.onboarding_done);
            }
        } else {
            // A new event: the cover photo needs its server id, so it comes in step 2.
            _step1 = EventSettingsStep1Fragment.newInstance(_session.getCurrentUser(), new Event(), false, true);
            showStep(_step1, 1);
        }

        if (getIntent().getBooleanExtra("showWelcomeDialog", false)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.onboarding_welcome)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("step", _step);
    }

    public void onNextClick(View v) {
        if (_step == 1) {
            _step1.saveEvent(this);
        } else if (_step == 2) {
            showStep(new EventSettingsStep3Fragment(), 3);
            _nextButton.setText(R.string.onboarding_done);
        } else {
            finishWizard();
        }
    }

    @Override
    public void onSaveStarted() {
        _nextButton.setEnabled(false);
    }

    @Override
    public void onSaveFinished() {
        _nextButton.setEnabled(true);
        showStep(new EventSettingsStep2Fragment(), 2);
    }

    @Override
    public void onSaveFailed() {
        _nextButton.setEnabled(true);
    }

    /**
     * On the first step, unsaved edits are confirmed before leaving.
     */
    @Override
    public void onCloseClick(View v) {
        if (_step == 1) {
            _step1.leaveOrDiscard();
        } else {
            super.onCloseClick(v);
        }
    }

    /**
     * A caller waiting for a result (the timeline) gets RESULT_OK; otherwise the new wedding's
     * timeline opens.
     */
    void finishWizard() {
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
            finish();
        } else {
            new IntentNavigatorBuilder(this, TimelineActivity.class)
                    .clearFromBackStack()
                    .finishThisScreenWhenDone()
                    .startActivity();
        }
    }

    private void showStep(Fragment step, int number) {
        _step = number;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.onboarding_container, step)
                .commit();
    }
}
