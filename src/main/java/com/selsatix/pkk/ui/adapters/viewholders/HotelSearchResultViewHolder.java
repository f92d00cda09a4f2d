package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatix.pkk.entities.HotelSearchResult;
import com.squareup.picasso.Picasso;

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
            picasso.load(s).resize(400, 400).centerCrop().into(mHotelThumbnail);
        }
        else
        {
            picasso.cancelRequest(mHotelThumbnail);
            mHotelThumbnail.setImageDrawable(null);
        }
        // A new listener per bind, so a click uses this bind's hotel and event id.
        mRow.setOnClickListener(new HotelSearchResultViewHolder$1(this, result, eventId));
    }

}
