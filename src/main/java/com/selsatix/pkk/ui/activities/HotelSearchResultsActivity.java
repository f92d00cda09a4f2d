/*
 * Builds a Google Places text search from the hotel and locationName extras and runs it through
 * PkkLocationUtils, which drives this screen's progress bar. The results are parsed and listed
 * with HotelSearchResultAdapter, or the empty view shows when there are none. The search runs once
 * per onCreate. When a hotel opened from the list reports a save, the same result code goes back
 * to this screen's caller and this screen closes, so the user lands back where the search started.
 */
package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.location.Location;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.HotelSearchResult;
import com.selsatix.pkk.ui.adapters.HotelSearchResultAdapter;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.PkkJsonUtils;
import com.selsatix.pkk.utils.PkkLocationUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Places text search for the hotel name (or any hotel) in the location typed, or near the current
 * location. A result row opens HotelDetailsActivity; when it saves (100310) this screen passes the
 * code on and closes.
 */
public class HotelSearchResultsActivity extends PkkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_search_results);
        setAnimations(R.anim.left_in, R.anim.right_out);
        searchHotels(getIntent().getStringExtra("hotel"), getIntent().getStringExtra("locationName"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a back press from the details screen, leaves the list
        // open for another choice.
        if (resultCode == IntentUtils.RES_CODE_HOTEL_MODIFY_SUCCESS) {
            setResult(IntentUtils.RES_CODE_HOTEL_MODIFY_SUCCESS);
            finish();
        }
    }

    private void searchHotels(String hotel, String locationName) {
        // The shared base parameters for a Places call come first; query, optional location and
        // radius, and type are added below.
        ArrayList<NameValuePair> params = PkkLocationUtils.getBasicParamsForPlacesCall();
        // With no hotel name, the query falls back to the plain word hotels.
        String query = CoreNullnessUtils.isNotNullOrEmpty(hotel) ? hotel : "hotels";
        // The location field holds the current_location string when the user picked their own
        // position; the match ignores case.
        if (getString(R.string.current_location).equalsIgnoreCase(locationName)) {
            // This is the last location kept by PkkLocationUtils. When it is null, no location or
            // radius is sent, and the search runs on the query text alone.
            Location location = PkkLocationUtils.mCurrentLocation;
            if (location != null) {
                // The value is "latitude,longitude", for example "52.1,4.3"; the radius of 5000 is
                // in metres.
                params.add(new BasicNameValuePair("location", location.getLatitude() + "," + location.getLongitude()));
                params.add(new BasicNameValuePair("radius", "5000"));
            }
        } else if (CoreNullnessUtils.isNotNullOrEmpty(locationName)) {
            // A typed place becomes part of the text: a hotel of "Hilton" and a location of
            // "Paris" give the query "Hilton in Paris".
            query = query + " in " + locationName;
        }
        params.add(new BasicNameValuePair("query", query));
        // Limits the results to places of the lodging type.
        params.add(new BasicNameValuePair("type", "lodging"));
        PkkLocationUtils.doGooglePlacesCall("https://maps.googleapis.com/maps/api/place/textsearch/json", params,
                new PkkLocationUtils.PlacesSearchCompletedListener() {
                    @Override
                    public void onPlacesSearchComplete(String jsonResult) {
                        showResults(jsonResult);
                    }
                }, (ProgressBar) findViewById(R.id.hotel_search_results_progress), null);
    }

    /**
     * Each element of the results array maps to one HotelSearchResult, but only when
     * isGooglePlacesResultsValid accepts the parsed root. A rejected or failed response leaves the
     * list empty, so the user sees the empty view rather than an error.
     */
    private void showResults(String jsonResult) {
        List<HotelSearchResult> results = new ArrayList<>();
        JsonObject root = PkkJsonUtils.convertToJsonObject(jsonResult);
        if (PkkLocationUtils.isGooglePlacesResultsValid(root)) {
            for (JsonElement element : root.getAsJsonArray("results")) {
                results.add(HotelSearchResult.fromJson(element.getAsJsonObject()));
            }
        }
        ListView listView = (ListView) findViewById(R.id.hotel_search_results_list);
        // With no rows, the ListView hides itself and shows hotel_search_results_empty in its
        // place.
        listView.setEmptyView(findViewById(R.id.hotel_search_results_empty));
        listView.setAdapter(new HotelSearchResultAdapter(this, results));
    }
}
