/*
 * Fills one hotel search result row and opens the hotel's details screen when the row is tapped.
 * The constructor looks up the name, location and thumbnail views once. bind writes the name and
 * vicinity, loads the first photo through Picasso, and sets an OpenHotelDetailsListener carrying
 * the result and the event id. That listener starts HotelDetailsActivity for a result from the
 * row's hosting activity.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatix.pkk.entities.HotelSearchResult;
import com.squareup.picasso.Picasso;
import android.content.Intent;
import com.selsatix.pkk.ui.activities.HotelDetailsActivity;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.utils.IntentUtils;

public class HotelSearchResultViewHolder
{
    TextView mHotelName;
    TextView mHotelLocation;
    ImageView mHotelThumbnail;
    View mRow;

    public HotelSearchResultViewHolder(View row)
    {
        mRow = row;
        mHotelName = (TextView)row.findViewById(2131296350);
        mHotelLocation = (TextView)row.findViewById(2131296849);
        mHotelThumbnail = (ImageView)row.findViewById(2131296848);
    }

    public void bind(Picasso picasso, HotelSearchResult result, int eventId)
    {
        mHotelName.setText(result.getHotelName());
        mHotelLocation.setText(result.getHotelVicinityLocation());
        String s = result.getPhotoUrl(0);
        // An empty URL cancels any pending load and clears the thumbnail; a null URL throws here.
        if (s.length() > 0)
        {
            // Resizing to 400 by 400 with centerCrop always yields a square crop, whatever the
            // photo's shape.
            picasso.load(s).resize(400, 400).centerCrop().into(mHotelThumbnail);
        }
        else
        {
            picasso.cancelRequest(mHotelThumbnail);
            mHotelThumbnail.setImageDrawable(null);
        }
        // A new listener replaces the old one on each bind, so a recycled row opens the hotel it
        // currently shows.
        mRow.setOnClickListener(new OpenHotelDetailsListener(this, result, eventId));
    }

    /**
     * Keeps the holder only to reach the row's context at click time; the hotel and event id are
     * captured when bind runs.
     */
    static class OpenHotelDetailsListener
        implements android.view.View.OnClickListener
    {

        final HotelSearchResultViewHolder holder;
        final HotelSearchResult hotel;
        final int eventId;

        /**
         * The row's context must be a PkkBaseActivity; the details screen reports back under request
         * code REQ_CODE_HOTEL_ADD_WITH_SEARCH.
         */
        @Override
        public void onClick(View view)
        {
            PkkBaseActivity context = (PkkBaseActivity)holder.mRow.getContext();
            Intent intent = new Intent(context, HotelDetailsActivity.class);
            // The details screen receives the result's Google place reference as providerId, plus
            // the event id passed to bind.
            intent.putExtra("providerId", hotel.getGooglePlaceReference());
            intent.putExtra("eventId", eventId);
            context.startActivityForResult(intent, IntentUtils.REQ_CODE_HOTEL_ADD_WITH_SEARCH);
            context.overridePendingTransition(2130968586, 2130968592);
        }

        OpenHotelDetailsListener(HotelSearchResultViewHolder holder, HotelSearchResult hotel, int eventId)
        {
            this.holder = holder;
            this.hotel = hotel;
            this.eventId = eventId;
        }
    }
}
