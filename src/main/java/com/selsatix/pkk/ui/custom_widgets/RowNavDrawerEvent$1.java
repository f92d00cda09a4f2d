package com.selsatix.pkk.ui.custom_widgets;

import android.view.View;

import com.selsatix.pkk.model.db.data.Event;

/**
 * Click handler for a drawer event row.
 */
class RowNavDrawerEvent$1 implements View.OnClickListener {
    final RowNavDrawerEvent row;
    final RowNavDrawerEvent$NavDrawerSelectEventListener listener;
    final Event event;

    RowNavDrawerEvent$1(RowNavDrawerEvent row, RowNavDrawerEvent$NavDrawerSelectEventListener listener, Event event) {
        this.row = row;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        // Only the ident code is sent, not the Event itself.
        listener.onEventSelected(event.getIdentCode());
    }
}
