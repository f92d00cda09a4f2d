/*
 * Shows an introduction to inviting people to messaging until the user taps continue. Continue
 * sets a preference, closes the dialog and records a tracking event.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

/**
 * Intro card of the invite-people screen, shown until its continue button has been tapped once.
 */
public class FirstTimerMessagingInvitePeopleDialogFragment extends PkkBaseDialogFragment {

    public final static String FRAGTAG_FIRST_TIMER_MESSAGING_INVITE_PEOPLE = "FirstTimerMessagingInvitePeopleDialogFragment";
    /**
     * Global key; once it is true, showDialog no longer shows the dialog.
     */
    private final static String PREF_SEEN = "dontDoFirstTimerMessagingInvitePeople";

    public void showDialog(FragmentManager fm) {
        // The tag lookup stops a second copy being added while one is already in the manager, for
        // example when this is called twice in a row.
        if (!PkkSharedPreferencesUtils.getBooleanPref(PREF_SEEN)
                && fm.findFragmentByTag(FRAGTAG_FIRST_TIMER_MESSAGING_INVITE_PEOPLE) == null)
            show(fm, FRAGTAG_FIRST_TIMER_MESSAGING_INVITE_PEOPLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bizgen_first_timer_messaging_invite_people, container, false);
        v.findViewById(R.id.first_timer_messaging_invite_people_dialog_btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                PkkSharedPreferencesUtils.setBooleanPref(PREF_SEEN, true);
                // The preference is already saved before dismissing, so whether the dialog comes
                // back does not depend on the tracking call that follows.
                dismiss();
                PkkTracker.trackUiEvent("first_timer_messaging_invite_people_dialog_seen", null, null, -1, "xcf_messaging");
            }
        });
        return v;
    }
}
