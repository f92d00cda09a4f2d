package com.selsatix.pkk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.network.NetworkClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Google Places calls. The Places host is replaced by the app's server address, whose server
 * answers the same paths (maps/api/place/...) from the hotels it holds.
 */
public class PkkLocationUtils {

    private static final String PLACES_HOST = "https://maps.googleapis.com/";
    private static final String PLACES_KEY = "places-key";

    /** The last known location, or null; it biases hotel searches when set. */
    public static Location mCurrentLocation;

    public interface PlacesSearchCompletedListener {
        void onPlacesSearchComplete(String jsonResult);
    }

    /** Takes the device's last known location (coarse, from the network provider), or null when none is known or allowed. */
    public static void updateCurrentLocation(Context context) {
        try {
            mCurrentLocation = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException notAllowed) {
            mCurrentLocation = null;
        }
    }

    public static ArrayList<NameValuePair> getBasicParamsForPlacesCall() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", PLACES_KEY));
        params.add(new BasicNameValuePair("sensor", "true"));
        return params;
    }

    public static String getGooglePlacesImageUrlFromPhotoReference(String photoReference, String maxWidth) {
        return toServerUrl(PLACES_HOST + "maps/api/place/photo") + "?maxwidth=" + maxWidth
                + "&photoreference=" + photoReference + "&key=" + PLACES_KEY;
    }

    public static boolean isGooglePlacesResultsValid(JsonObject rootObject) {
        return rootObject != null && rootObject.has("status") && "OK".equals(rootObject.get("status").getAsString());
    }

    /**
     * Runs the GET off the main thread; the listener gets the response text on the main thread,
     * after the spinner is hidden and the dialog dismissed. A failed call gives no callback.
     */
    public static void doGooglePlacesCall(final String url, final ArrayList<NameValuePair> params,
                                          final PlacesSearchCompletedListener listener,
                                          final ProgressBar progressBar, final ProgressDialog progressDialog) {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if (progressDialog != null) progressDialog.show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return NetworkClient.sendGetRequest(toServerUrl(url), params);
            }

            @Override
            protected void onPostExecute(String result) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (progressDialog != null) progressDialog.dismiss();
                if (result != null) listener.onPlacesSearchComplete(result);
            }
        }.execute();
    }

    private static String toServerUrl(String placesUrl) {
        return placesUrl.replace(PLACES_HOST, LocalSettings.LOCLSET_SERVER_URL);
    }
}
