/*
 * Loads one Hotel from the local store by the identCode extra and fills the read-only guest layout
 * from it, once, in onCreate; nothing is edited or saved.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Hotel;
import com.selsatix.pkk.ui.viewmodels.HotelViewModel;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.CoreTextUtils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * A saved hotel (identCode extra), read-only, for guests: photo, name, price, address, phone,
 * website, discount code and the couple's notes.
 */
public class HotelDetailsForGuestsActivity extends PkkBaseActivity {

    @Inject Picasso _picasso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details_for_guests);
        setAnimations(R.anim.left_in, R.anim.right_out);

        // The result is used without a null check, so the caller must pass the identCode of a
        // hotel that is stored locally.
        Hotel hotel = Hotel.findByIdentCode(getIntent().getStringExtra("identCode"));
        // For a null or empty URL the photo request is skipped, and the image view keeps what the
        // layout gives it.
        if (CoreNullnessUtils.isNotNullOrEmpty(hotel.getImageUrl())) {
            _picasso.load(hotel.getImageUrl()).into((ImageView) findViewById(R.id.hotel_guest_image));
        }
        setText(R.id.hotel_guest_name, hotel.getName());
        setText(R.id.hotel_guest_price, new HotelViewModel(hotel).getPriceWithSymbol());
        // The street address goes on the first line, then city and state joined by a comma; "1
        // Main St", "Austin" and "TX" give "1 Main St\nAustin, TX".
        setText(R.id.hotel_guest_address, CoreTextUtils.join("\n", hotel.getLocationAddress(),
                CoreTextUtils.join(", ", hotel.getLocationCity(), hotel.getLocationState())));
        setText(R.id.hotel_guest_phone, hotel.getPhoneNumber());
        setText(R.id.hotel_guest_website, hotel.getWebsite());
        setText(R.id.hotel_guest_discount, hotel.getDiscountCode());
        setText(R.id.hotel_guest_info, hotel.getAdditionalInfo());
    }

    /**
     * Every id passed here must belong to a TextView in activity_hotel_details_for_guests, or the
     * cast fails.
     */
    private void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }
}
