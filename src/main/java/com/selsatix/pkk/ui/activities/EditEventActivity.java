/*
 * Hosts the event settings form for one existing event and listens for its save. The form is built
 * once with the current user and the event, and it is added to edit_event_container. The save and
 * close buttons hand their work to the form. A finished save ends the screen with RESULT_OK. When
 * a save starts or fails nothing changes here, so the screen stays open for another try.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.ui.fragments.EventSettingsStep1Fragment;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import javax.inject.Inject;

/**
 * Edits the wedding this user administers (names, roles, date, invite code, cover) in the event
 * settings form. RESULT_OK once the server has saved it; closing asks before dropping changes.
 */
public class EditEventActivity extends PkkBaseActivity implements EventSettingsStep1Fragment.SaveEventListener {

    @Inject UserSession _session;

    private EventSettingsStep1Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event);
        setAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        // After a configuration change the fragment manager restores the form in
        // edit_event_container, so it is looked up first. Making a new one only when none is found
        // keeps one form, with the user's edits still in it.
        mFragment = (EventSettingsStep1Fragment) getSupportFragmentManager().findFragmentById(R.id.edit_event_container);
        if (mFragment == null) {
            // The event this user administers comes first; the session's current event is used
            // only when that lookup gives null.
            Event event = CoreNullnessUtils.firstNonNull(Event.getEvent_FromThisUserIsAdminOfColumn(), _session.getCurrentEvent());
            // The two flags are the reverse of what the creation wizard passes (false, true) for a
            // new event.
            mFragment = EventSettingsStep1Fragment.newInstance(_session.getCurrentUser(), event, true, false);
            getSupportFragmentManager().beginTransaction().add(R.id.edit_event_container, mFragment).commit();
        }
    }

    public void onSaveEventClicked(View view) {
        mFragment.saveEvent(this);
    }

    @Override
    public void onSaveStarted() {
    }

    @Override
    public void onSaveFinished() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveFailed() {
    }

    @Override
    public void onCloseClick(View view) {
        mFragment.leaveOrDiscard();
    }
}
