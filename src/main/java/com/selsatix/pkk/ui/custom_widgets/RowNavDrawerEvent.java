/*
 * Navigation drawer row for one event. It inflates its layout into itself, shows the event date
 * and the couple's names through an EventViewModel, and reports the event's ident code to the
 * listener when tapped.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;
import android.view.View;

public class RowNavDrawerEvent extends LinearLayout {

    public RowNavDrawerEvent(Context context, Event event, final RowNavDrawerEvent$NavDrawerSelectEventListener listener) {
        super(context);


        LayoutInflater inf = LayoutInflater.from(context);
        // Inflating with this row as root attaches the layout's views to it, so the findViewById
        // calls below can find them.
        inf.inflate(R.layout.layout_nav_drawer_item, this);

        TextView mTvEventDate = (TextView) findViewById(R.id.tv_layout_nav_drawer_item_date);
        TextView mTvEventNames = (TextView) findViewById(R.id.tv_layout_nav_drawer_item_title);

        EventViewModel eventViewModel = new EventViewModel(event);
        mTvEventDate.setText(eventViewModel.getWeddingDateStringForStreamHeader());
        mTvEventNames.setText(eventViewModel.getCouplesName_InTwoLines());

        // The whole row is the click target.
        setOnClickListener(new EventRowClickListener(this, listener, event));
    }

    /**
     * Holds the event, so the listener gets that event's ident code, read at click time.
     */
    static class EventRowClickListener implements View.OnClickListener {
        final RowNavDrawerEvent row;
        final RowNavDrawerEvent$NavDrawerSelectEventListener listener;
        final Event event;

        EventRowClickListener(RowNavDrawerEvent row, RowNavDrawerEvent$NavDrawerSelectEventListener listener, Event event) {
            this.row = row;
            this.listener = listener;
            this.event = event;
        }

        @Override
        public void onClick(View v) {
            listener.onEventSelected(event.getIdentCode());
        }
    }
}
