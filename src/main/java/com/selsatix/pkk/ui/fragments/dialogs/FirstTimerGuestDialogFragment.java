/*
 * Welcomes a guest who opens an event they don't administer, naming the couple in the text.
 * Tapping continue sets one app-wide preference, and after that no event shows the dialog again.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

/**
 * Welcome card for a guest opening a couple's timeline, naming the couple; shown once.
 */
public class FirstTimerGuestDialogFragment extends PkkBaseDialogFragment {

    public static final String FRAGTAG = "firstTimerGuestDialogFragment";

    /**
     * Unlike the admin dialog, this is an instance method: the caller creates the fragment, and
     * this sets its arguments and shows it. It only does so when the event and user are present,
     * the user is not admin (a null flag counts as not admin) and the preference is unset.
     */
    public void showIfNeeded(FragmentManager fm, Event event, User user) {
        if (event != null && user != null && !Boolean.TRUE.equals(event.getThisUserIsAdmin())
                && !PkkSharedPreferencesUtils.getBooleanPref(PkkSharedPreferencesUtils.KEY_DONT_DO_FIRST_TIMER_GUEST_FLOW)) {
            Bundle args = new Bundle();
            args.putInt("event_id", event.getId());
            setArguments(args);
            show(fm, FRAGTAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_first_timer_guest, container, false);
        // The event is looked up again by the id in the arguments, so the couple's names can be
        // rebuilt after the fragment is recreated.
        Event event = Event.findEventById(getArguments().getInt("event_id"));
        ((TextView) v.findViewById(R.id.first_timer_guest_txt)).setText(
                getString(R.string.first_timer_guest_text, new EventViewModel(event).getCouplesName()));
        v.findViewById(R.id.first_timer_guest_btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is a single global key, not a per-event one, so continuing once suppresses
                // the dialog for every event.
                PkkSharedPreferencesUtils.setBooleanPref(PkkSharedPreferencesUtils.KEY_DONT_DO_FIRST_TIMER_GUEST_FLOW, true);
                PkkTracker.trackUiAction("first_timer_guest_dialog_seen");
                dismiss();
            }
        });
        return v;
    }
}
