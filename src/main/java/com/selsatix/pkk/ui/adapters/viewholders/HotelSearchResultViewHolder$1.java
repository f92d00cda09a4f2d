package com.selsatix.pkk.ui.adapters.viewholders;

import android.content.Intent;
import android.view.View;

import com.selsatix.pkk.entities.HotelSearchResult;
import com.selsatix.pkk.ui.activities.HotelDetailsActivity;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;

class HotelSearchResultViewHolder$1
    implements android.view.View.OnClickListener
{

    final HotelSearchResultViewHolder this$0;
    final HotelSearchResult val$hotel;
    final int val$eventId;

    /**
     * The row's context must be a PkkBaseActivity; the details screen reports back under request
     * code 10031.
     */
    @Override
    public void onClick(View view)
    {
        PkkBaseActivity context = (PkkBaseActivity)this$0.mRow.getContext();
        Intent intent = new Intent(context, HotelDetailsActivity.class);
        // The details screen receives the Google place reference under the key providerId.
        intent.putExtra("providerId", val$hotel.getGooglePlaceReference());
        intent.putExtra("eventId", val$eventId);
        context.startActivityForResult(intent, 10031);
        context.overridePendingTransition(2130968586, 2130968592);
    }

    HotelSearchResultViewHolder$1(HotelSearchResultViewHolder holder, HotelSearchResult hotel, int eventId)
    {
        this$0 = holder;
        val$hotel = hotel;
        val$eventId = eventId;
    }
}
