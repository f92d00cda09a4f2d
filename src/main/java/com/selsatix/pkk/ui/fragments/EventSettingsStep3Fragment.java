/*
 * Shows the session's current event once it is created: the couple's name as EventViewModel
 * formats it and the invite code, both filled in a single time in onActivityCreated.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;

import javax.inject.Inject;

/**
 * The wedding is created: the couple and the invite code its guests join with.
 */
public class EventSettingsStep3Fragment extends PkkBaseFragment {

    @Inject UserSession _session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_settings_step_3, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onCreateView because getView() returns the inflated layout only
        // after onCreateView; the texts are not refreshed afterwards.
        Event event = _session.getCurrentEvent();
        ((TextView) getView().findViewById(R.id.event_settings_couple)).setText(new EventViewModel(event).getCouplesName());
        ((TextView) getView().findViewById(R.id.event_settings_invite_code)).setText(event.getInviteCode());
    }
}
