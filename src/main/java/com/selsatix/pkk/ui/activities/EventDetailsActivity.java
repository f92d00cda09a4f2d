package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.adapters.EventDetailsAdapter;

/**
 * The current event's details (venue, date and time, notes, additional info) with the countdown
 * to the day. Admins add, edit and delete details through the adapter's rows.
 */
public class EventDetailsActivity extends PkkBaseActivity {

    private EventDetailsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        setAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        // The adapter's ViewMode looks up view_mode, so it comes after setContentView.
        mAdapter = new EventDetailsAdapter(this);
        ((ListView) findViewById(R.id.event_details_list)).setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter.countDownToBigDayTimer != null) {
            mAdapter.countDownToBigDayTimer.cancel();
        }
    }
}
