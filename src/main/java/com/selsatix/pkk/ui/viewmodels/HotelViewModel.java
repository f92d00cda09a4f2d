package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;
import android.content.Intent;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Hotel;
import com.selsatix.pkk.ui.adapters.CurrencySpinnerAdapter.CURRENCY;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.CoreTextUtils;

import java.util.Collections;
import java.util.List;

public class HotelViewModel
{
    private Hotel mHotel;
    private CURRENCY mCurrency;

    public HotelViewModel(Hotel hotel)
    {
        mHotel = hotel;
        // A null currency means USD. A stored code must equal a CURRENCY constant name, since
        // valueOf throws otherwise.
        mCurrency = CURRENCY.valueOf(CoreNullnessUtils.firstNonNull(mHotel.getCurrency(), "USD"));
    }

    public static void updateHotelInformationFromIntent(Hotel hotel, Context context, Intent data)
    {
        hotel.setName(data.getStringExtra("hotel"));

        //calculate what to do with location
        //if it equals the key string for "use current locaiton" then ignore the value
        //if it doesn't have a comma, store it in the locationAddress
        //if it does, parse the location appropriately from the tokens and store it in the appropriate properties.
        String locationName = data.getStringExtra("locationName");
        // The "use current location" value is matched case-insensitively and leaves the location
        // untouched.
        if(!CoreNullnessUtils.isNullOrEmpty(locationName) &&
           !context.getString(R.string.hotel_pick_locaiton_value_use_current_location).equalsIgnoreCase(locationName)
                )
        {
            if(!locationName.contains(","))
            {
                hotel.setLocationAddress(locationName);
            }
            else
            {
                //xplode it into tokens and add to appropriate property
                List<String> locationTokens = CoreTextUtils.split(",", locationName);

                // After reversing, index 0 is the last comma part. For example, "Main St, Austin,
                // TX, USA" gives state "TX" and city "Austin". The address and the last part are
                // not stored on this path.
                Collections.reverse(locationTokens);
                int locationTokenCount = locationTokens.size();

                if(locationTokenCount > 1)
                {
                    hotel.setLocationState(CoreNullnessUtils.firstNonNull(locationTokens.get(1),""));
                }

                if(locationTokenCount > 2)
                {
                    hotel.setLocationCity(CoreNullnessUtils.firstNonNull(locationTokens.get(2),""));
                }
            }
        }
    }

    /**
     * Code, price and "/night" are joined with no separators. The result is empty when there is no
     * price.
     */
    public String getPrice_ForLandingPage ()
    {
        return (CoreNullnessUtils.isNullOrEmpty(getPriceWithSymbol())) ? "" : mCurrency.getCurrencyCode() + mHotel.getPrice() + "/night";
    }

    public String getPriceWithSymbol()
    {
        return (CoreNullnessUtils.isNullOrEmpty(mHotel.getPrice())) ? "" : mCurrency.getCurrencyCode() + mHotel.getPrice();
    }

    public String getLocationAddress_Line2()
    {
        StringBuilder stringBuilder = new StringBuilder();
        String city = mHotel.getLocationCity();

        // The city and comma are added only when a city is present. The state is always appended.
        if(CoreNullnessUtils.isNotNullOrEmpty(city))
        {
            stringBuilder.append(city).append(", ");
        }

        stringBuilder.append(CoreNullnessUtils.firstNonNull(mHotel.getLocationState(), ""));

        return stringBuilder.toString();
    }

}
