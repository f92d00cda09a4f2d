/*
 * Reads one place search result from Places API JSON and keeps its reference, name, vicinity and
 * any photo references; getPhotoUrl turns a stored photo reference into an image URL.
 */
package com.selsatix.pkk.entities;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsatix.pkk.utils.PkkLocationUtils;

import java.util.ArrayList;

public class HotelSearchResult {
    private String mGooglePlaceReference;
    private String mHotelName;
    private ArrayList<String> mGooglePlaceImgReference;
    private String mHotelVicinityLocation;

    private HotelSearchResult() {
    }

    public static HotelSearchResult fromJson(JsonObject rootSearchResultObj) {
        HotelSearchResult result = new HotelSearchResult();

        // The reference, name and vicinity keys must be present, because Gson's get returns null
        // for a missing key and getAsString is then called on that null.
        result.mGooglePlaceReference = rootSearchResultObj.get("reference").getAsString();
        result.mHotelName = rootSearchResultObj.get("name").getAsString();
        result.mHotelVicinityLocation = rootSearchResultObj.get("vicinity").getAsString();

        // The photos array is optional; without it the reference list stays null and getPhotoUrl
        // returns an empty string.
        if (rootSearchResultObj.get("photos") != null) {
            result.mGooglePlaceImgReference = parsePhotoReferences(rootSearchResultObj.get("photos").getAsJsonArray());
        }

        return result;
    }

    private static ArrayList<String> parsePhotoReferences(JsonArray rootPhotosArray) {
        ArrayList<String> refs = new ArrayList<>();
        // for each one get the photo ref
        for (JsonElement photo : rootPhotosArray) {
            // Each array element must be an object with a photo_reference string, or the
            // conversion throws.
            JsonObject rootphotoObject = photo.getAsJsonObject();
            // get the photo_reference value
            refs.add(rootphotoObject.get("photo_reference").getAsString());
        }

        return refs;
    }

    public String getHotelName() {
        return mHotelName;
    }

    public String getGooglePlaceReference() {
        return mGooglePlaceReference;
    }

    public String getHotelVicinityLocation() {
        return mHotelVicinityLocation;
    }

    public String getPhotoUrl(int position) {
        if (mGooglePlaceImgReference == null) {
            return "";
        }

        // position must be within the parsed list; the size argument "400" is passed to the URL
        // builder.
        return PkkLocationUtils.getGooglePlacesImageUrlFromPhotoReference(mGooglePlaceImgReference.get(position), "400");
    }
}
