/*
 * Shows a welcome dialog to an event's admin. Tapping continue records a per-event preference, so
 * later calls for that event skip the dialog.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

/**
 * Welcome card for a couple opening their own wedding's timeline, shown once per event.
 */
public class FirstTimerAdminDialogFragment extends PkkBaseDialogFragment {

    public static final String FRAGTAG = "firstTimerAdminDialogFragment";
    /**
     * Prefix of the preference key, with the event id appended: event 42 gives
     * dontDoFirstTimerAdminWorkflow42, so each event is tracked separately.
     */
    static final String KEY_SEEN_PREFIX = "dontDoFirstTimerAdminWorkflow";

    public static void showIfNeeded(FragmentManager fm, int eventId) {
        Event event = Event.findEventById(eventId);
        // Shows only when the event exists locally, the user is its admin and the per-event
        // preference is unset. A null admin flag counts as not admin.
        if (event != null && Boolean.TRUE.equals(event.getThisUserIsAdmin())
                && !PkkSharedPreferencesUtils.getBooleanPref(KEY_SEEN_PREFIX + eventId)) {
            FirstTimerAdminDialogFragment dialog = new FirstTimerAdminDialogFragment();
            Bundle args = new Bundle();
            // The id goes into the arguments so the click handler can rebuild the same key, even
            // after the fragment is recreated.
            args.putInt("event_id", eventId);
            dialog.setArguments(args);
            dialog.show(fm, FRAGTAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_first_timer_admin, container, false);
        v.findViewById(R.id.first_timer_admin_btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set only on continue. Closing the dialog any other way, such as with
                // back, leaves it unset, so the dialog can show again.
                PkkSharedPreferencesUtils.setBooleanPref(KEY_SEEN_PREFIX + getArguments().getInt("event_id"), true);
                PkkTracker.trackUiAction("first_timer_admin_dialog_seen");
                dismiss();
            }
        });
        return v;
    }
}
