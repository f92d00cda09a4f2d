/*
 * Holds a hotel attached to an event, stored in the hotels table and sent to the server through
 * the inherited saveToServerAndDatabase with the "hotels/create_or_update" path. A Hotel can be
 * created empty, for an event with a new ident code, or from a Google Places details JSON
 * response. The JSON route fills name, website, phone, coordinates, photo references and address.
 * Address parsing first tries the structured address_components and falls back to splitting
 * formatted_address. getEntityNameValuePairs sends the fields as hotel[...] form parameters, and
 * the local background image path is uploaded as the multipart file hotel[image].
 */
package com.selsatix.pkk.model.db.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.ui.adapters.CurrencySpinnerAdapter;
import com.selsatix.pkk.utils.CoreListUtils;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.CoreTextUtils;
import com.selsatix.pkk.utils.PkkJsonUtils;
import com.selsatix.pkk.utils.PkkLocationUtils;
import com.selsatix.pkk.utils.RandomUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import timber.log.Timber;

@SuppressWarnings("serial")
@DatabaseTable(daoClass = PkkDaoImpl.class, tableName = Hotel.tableName)
public class Hotel extends PkkEntity {
    public static final String tableName = "hotels";

    //------------------ cols
    @DatabaseField(columnName = "ident_code", id = true)
    private String ident_code = "";

    @DatabaseField(canBeNull = true, columnName = "_id")
    private Integer id = 0;

    @DatabaseField(canBeNull = false, columnName = "position")
    private Integer position = 0;

    @DatabaseField(canBeNull = false, columnName = "version_num")
    private Integer version_num = 0;

    @DatabaseField(canBeNull = false, columnName = "event_id")
    private Integer event_id;

    //--- data
    @DatabaseField(columnName = "provider_id")
    private String provider_id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "discount_code")
    private String discount_code;

    @DatabaseField(columnName = "price")
    private String price;

    @DatabaseField(columnName = "currency")
    private String currency;

    @DatabaseField(columnName = "phone_number")
    private String phone_number;

    @DatabaseField(columnName = "location_address")
    private String location_address;

    @DatabaseField(columnName = "location_country")
    private String location_country;

    @DatabaseField(columnName = "location_state")
    private String location_state;

    @DatabaseField(columnName = "location_city")
    private String location_city;

    @DatabaseField(columnName = "location_lat")
    private Float location_lat;

    @DatabaseField(columnName = "location_lng")
    private Float location_lng;

    @DatabaseField(columnName = "location_postal_code")
    private String location_postal_code;

    @DatabaseField(columnName = "image_url")
    private String image_url;

    @DatabaseField(columnName = "website")
    private String website;

    @DatabaseField(columnName = "additional_info")
    private String additional_info;

    /**
     * This list is not a database column. It is filled only from the Places JSON and stays null
     * until populateImgReferenceList reaches the photos array.
     */
    private List<String> mImgReferenceList;

    /**
     * Represents the local path to refer to for the background image uploading
     */
    public String mLocalFilePathForBackgroundImage;

    public Hotel() {
    }

    public Hotel(int event_id) {
        this.ident_code = RandomUtils.getNewIdentCode();
        this.event_id = event_id;
    }

    /**
     * event_id, provider_id and ident_code are set before the JSON is validated. Invalid JSON
     * therefore still yields a Hotel with those three values and no place data.
     */
    public Hotel(String jsonResults, int event_id, String googlePlacesId){
        //--- Set meta values
        this.event_id = event_id;
        this.provider_id = googlePlacesId;
        // ident_code still holds its empty initializer at this point, so a new code is generated
        // here.
        if(CoreNullnessUtils.isNullOrEmpty(this.ident_code))
            this.ident_code = RandomUtils.getNewIdentCode();

        //--- Get root object
        JsonObject rootObject = PkkJsonUtils.convertToJsonObject(jsonResults);
        if(!PkkLocationUtils.isGooglePlacesResultsValid(rootObject))
            return;

        // The validity check runs first so that the "result" object can be read without further
        // null checks.
        JsonObject placeObject = rootObject.get("result").getAsJsonObject();
        populateImgReferenceList(placeObject);

        if(placeObject.get("name") != null)
            this.name = placeObject.get("name").getAsString();

        if(placeObject.get("website") != null)
            this.website = placeObject.get("website").getAsString();

        if(placeObject.get("formatted_phone_number") != null)
            this.phone_number = placeObject.get("formatted_phone_number").getAsString();

        // Coordinates are read only when geometry.location exists. A location that lacks lat or
        // lng throws NullPointerException, and nothing in this constructor catches it.
        if(placeObject.get("geometry") != null){
            if(placeObject.get("geometry").getAsJsonObject().get("location") != null){
                this.location_lat = placeObject.get("geometry").getAsJsonObject().get("location").getAsJsonObject().get("lat").getAsFloat();
                this.location_lng = placeObject.get("geometry").getAsJsonObject().get("location").getAsJsonObject().get("lng").getAsFloat();
            }
        }

        //--- Set values
        boolean isAddressValid = parseAddressUsingStrategy1(placeObject);

        if(!isAddressValid)
            parseAddressUsingStrategy2(placeObject);
    }

    /**
     * Return one result
     */
    @SuppressWarnings("unchecked")
    public static Hotel findByIdentCode(String identCode) {
        try {
            PkkDao pkkDao = Globals.getDbHelper2().getPkkDao(Hotel.class);
            List rows = pkkDao.queryForEq("ident_code", identCode);
            if(!rows.isEmpty())
                return (Hotel) rows.get(0);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    //------------------------------------- webservice stuff
    public void saveToServerAndDatabase(OnServerTaskCompleted afterSaveCompleted){
        String subPath = "hotels/create_or_update";
        super.saveToServerAndDatabase(subPath, afterSaveCompleted, true);
    }

    //---------------------------------- other methods
    public void populateImgReferenceList(JsonObject resultsObject){
        try {
            //--- Search for images
            JsonArray images = resultsObject.get("photos").getAsJsonArray();

            mImgReferenceList = new ArrayList<>();
            for(JsonElement el : images){
                JsonObject photoObj = el.getAsJsonObject();
                String imgReference = photoObj.get("photo_reference").getAsString();
                mImgReferenceList.add(imgReference);
            }
        } catch(NullPointerException ex){
            Timber.e("Couldn't get any images from GooglePlaces");
        }
    }

    //---------------------------------- Getters/setters for the db ---------------------------------
    public String getIdentCode() {
        return ident_code;
    }

    public List<String> getImgReferenceList() {
        // Never returns null. The empty list returned here is not stored, so adding to it does not
        // change the hotel.
        if(mImgReferenceList == null)
            return new ArrayList<>();

        return mImgReferenceList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phone_number = phoneNumber;
    }

    public String getCurrency() {
        if(this.currency != null){
            // Keeps the text before the first comma. For example, a stored "USD,US Dollar" returns
            // "USD".
            String currencyCodeOnly = (String) CoreTextUtils.split(",", this.currency).get(0);
            return currencyCodeOnly;
        }

        return null;
    }

    public void setCurrency(String currencyCode) {
        // valueOf throws IllegalArgumentException for a name that is not an enum constant, and
        // NullPointerException for null. The argument must therefore be an exact constant name.
        CurrencySpinnerAdapter.CURRENCY currency = CurrencySpinnerAdapter.CURRENCY.valueOf(currencyCode);

        if(currency != null){
            // Turns an enum toString of the form "X (Y)" into "X,Y". getCurrency then splits that
            // value back on the comma.
            this.currency = currency.toString().replace(")", "").replace(" (", ",");
        }else{
            this.currency = "";
        }
    }

    public String getDiscountCode() {
        return discount_code;
    }

    public void setDiscountCode(String discountCode) {
        this.discount_code = discountCode;
    }

    public String getLocationAddress() {
        return location_address;
    }

    public void setLocationAddress(String locationAddress) {
        this.location_address = locationAddress;
    }

    public String getLocationState() {
        return location_state;
    }

    public void setLocationState(String locationAddress2) {
        this.location_state = locationAddress2;
    }

    public String getLocationCity() {
        return location_city;
    }

    public void setLocationCity(String locationCity) {
        this.location_city = locationCity;
    }

    public String getImageUrl() {
        return image_url;
    }

    public void setImageUrl(String imageUrl) {
        this.image_url = imageUrl;
    }

    public int getEventId() {
        return event_id;
    }

    public String getProviderId() {
        return provider_id;
    }

    public void setProviderId(String providerId) {
        this.provider_id = providerId;
    }

    public String getAdditionalInfo() {
        return additional_info;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additional_info = additionalInfo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Float getLocation_lat() {
        return location_lat;
    }

    public Float getLocation_lng() {
        return location_lng;
    }
    
    //------------------------------------- private helpers for this class ------------------------------------

    /**
     * Parses Google Places object using an address as structured in US formats.
     * Returns whether any address part was found.
     */
    private boolean parseAddressUsingStrategy1(JsonObject resultObject){

        // Each component is classified by the first entry of its types array, using contains
        // checks in the order below. Because contains is used, a type such as "sublocality" also
        // matches "locality" and sets the city; a later match overwrites an earlier one.
        boolean isAddressValid = false;

        try {
            JsonArray results = null;

            // A missing address_components key causes NullPointerException here. It is caught
            // below and the method returns false, which triggers strategy 2.
            results = resultObject.get("address_components").getAsJsonArray();

            if(results != null){
                for(JsonElement el : results){
                    JsonObject obj = el.getAsJsonObject();
                    if(!obj.has("types")  ||  obj.get("types").getAsJsonArray().size() <= 0)
                        continue;

                    String primaryType = obj.get("types").getAsJsonArray().get(0).getAsString();

                    if(primaryType.contains("street_number")  ||  primaryType.contains("route")){
                        // Street number and route are appended to location_address in the order
                        // the components appear, separated by a space.
                        this.location_address = CoreTextUtils.join(" ", location_address, obj.get("long_name").getAsString());
                        isAddressValid = true;
                    } else if(primaryType.contains("locality")){
                        this.location_city = obj.get("long_name").getAsString();
                        isAddressValid = true;
                    } else if(primaryType.contains("administrative_area_level_1")){
                        this.location_state = obj.get("long_name").getAsString();
                        isAddressValid = true;
                    } else if (primaryType.contains("postal_code")){
                        this.location_postal_code = obj.get("long_name").getAsString();
                        isAddressValid = true;
                    } else if(primaryType.contains("country")){
                        this.location_country = obj.get("long_name").getAsString();
                        isAddressValid = true;
                    }
                }
            }
        } catch(NullPointerException ex){
            ex.printStackTrace();
        }

        return isAddressValid;
    }

    
    /**
     * Used as a fallback when strategy 1 finds no address parts.
     *
     * Splits the formatted_address component from Google places using commas. Then loops through the first parts of this formatted_address component,
     * assuming the first two are the address and the third and fourth the city.
     */
    private void parseAddressUsingStrategy2(JsonObject resultObject){
        try {
            if(resultObject.has("formatted_address")){
                // formatted_address is split on commas, and at most the first five parts are kept.
                List<String> addressSet = CoreTextUtils.split(",", resultObject.get("formatted_address").getAsString(), true);
                addressSet = CoreListUtils.limit(addressSet, 5);

                // count is 1-based. Parts 1 and 2 go to the address, each followed by a space.
                // Parts 3 and 4 go to the city, separated by a space. Part 5 stops the loop. For
                // example, parts [A,B,C,D,E] give address "A B " and city "C D", and E is ignored.
                int count = 1;
                for(String addressPart : addressSet){
                    if(count < 3){
                        // On the first part, a null address is replaced by "" so that the += below
                        // does not produce "null".
                        this.location_address = (count != 1) ? this.location_address : CoreNullnessUtils.firstNonNull(this.location_address, "");
                        this.location_address += addressPart + " ";
                    } else if(count < 5){
                        // The third part starts the city from the existing value, or "" if there
                        // is none. The fourth part adds a separating space first.
                        this.location_city = (count != 3) ? this.location_city + " " : CoreNullnessUtils.firstNonNull(this.location_city, "");
                        this.location_city += addressPart;
                    } else{
                        break;
                    }

                    count++;
                }
            }
        } catch(NullPointerException ex){
            ex.printStackTrace();
        }
    }
    
    //---------------------------------- Abstract functions --------------------------------------------------------------
    @Override
    protected String getMultipartFilePath() {
        // This is the path set by callers in mLocalFilePathForBackgroundImage. It is uploaded
        // under the parameter name returned below.
        return mLocalFilePathForBackgroundImage;
    }

    @Override
    protected String getParamNameForMultipartFile(){
        return "hotel[image]";
    }

    @Override
    PkkDao getDao() {
        return Globals.getDbHelper2().getPkkDao(Hotel.class);
    }

    @Override
    boolean doesThisEntityExistInTheDatabase() {
        PkkDao dao = getDao();
        long c=0;
        try {
            // A SQLException leaves c at 0, so a failed query is treated as "not in the database".
            c =  dao.queryBuilder().where().eq("ident_code", this.ident_code).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            Timber.e("Error at doesThisEntityExistInTheDatabase");
        }


        if(  c <=0)
            return  false;
        else
            return  true;
    }

    @Override
    ArrayList<NameValuePair> getEntityNameValuePairs() {
        // Null string fields are passed through as null values. Null Integer or Float fields
        // become the text "null" through String.valueOf, for example an unset location_lat.
        ArrayList<NameValuePair> results = new ArrayList<>();
        results.add(new BasicNameValuePair("hotel[ident_code]", this.ident_code));
        results.add(new BasicNameValuePair("hotel[event_id]", String.valueOf(this.event_id)));
        results.add(new BasicNameValuePair("hotel[position]", String.valueOf(this.position)));
        results.add(new BasicNameValuePair("hotel[name]", this.name));
        results.add(new BasicNameValuePair("hotel[discount_code]", this.discount_code));
        results.add(new BasicNameValuePair("hotel[price]", this.price));
        results.add(new BasicNameValuePair("hotel[currency]", this.currency));
        results.add(new BasicNameValuePair("hotel[phone_number]", this.phone_number));
        results.add(new BasicNameValuePair("hotel[location_address]", this.location_address));
        results.add(new BasicNameValuePair("hotel[location_city]", this.location_city));
        results.add(new BasicNameValuePair("hotel[location_country]", this.location_country));
        results.add(new BasicNameValuePair("hotel[location_state]", this.location_state));
        results.add(new BasicNameValuePair("hotel[location_postal_code]", this.location_postal_code));
        results.add(new BasicNameValuePair("hotel[website]", this.website));
        results.add(new BasicNameValuePair("hotel[additional_info]", this.additional_info));
        results.add(new BasicNameValuePair("hotel[provider_id]", this.provider_id));
        results.add(new BasicNameValuePair("hotel[location_lat]", String.valueOf(this.location_lat)));
        results.add(new BasicNameValuePair("hotel[location_lng]", String.valueOf(this.location_lng)));

        return results;
    }
}
