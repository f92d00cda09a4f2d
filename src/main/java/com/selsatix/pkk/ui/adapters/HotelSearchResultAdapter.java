/*
 * Shows hotel search results in a list, using ArrayAdapter's own storage of the given items. Each
 * row is inflated from the carousel row layout once, holds a HotelSearchResultViewHolder in its
 * tag, and is bound with the injected Picasso, the result at that position and the event id from
 * the hosting activity's intent.
 */
package com.selsatix.pkk.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.HotelSearchResult;
import com.selsatix.pkk.ui.adapters.viewholders.HotelSearchResultViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class HotelSearchResultAdapter extends ArrayAdapter<HotelSearchResult> {

    @Inject
    Picasso _picasso;

    public HotelSearchResultAdapter(Context context, List<HotelSearchResult> hotels)
    {
        super(context, R.layout.list_hotel_carousel_row, R.id.hotelCarouselTitle, hotels);
        // Injection fills _picasso, which getView passes to every row bind.
        PkkApplication.get(context).inject(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelSearchResultViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_hotel_carousel_row, null);
            viewHolder = new HotelSearchResultViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotelSearchResultViewHolder) convertView.getTag();
        }
        // The event id is read from the hosting activity's intent on each bind and is -1 when the
        // extra is missing; the cast requires the context to be an Activity.
        viewHolder.bind(_picasso, getItem(position), ((Activity)getContext()).getIntent().getIntExtra("eventId", -1));
        return convertView;
    }
}
