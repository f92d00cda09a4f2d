/*
 * Maps one dated item of an event to the "event_details" table, keyed by its ident_code string
 * rather than the numeric _id, and linked to its event through the indexed event_id column.
 * Instances come from server JSON through newInstanceFromJson, or from the two-argument
 * constructor, which assigns a fresh ident code. Saving and deleting go through PkkEntity helpers
 * with "event_details" URLs, while delete queues a DELETE request itself and then removes the
 * local row. compareTo and getEntityNameValuePairs use the same two date fields,
 * happens_at_timezoneless and happens_at.
 */
package com.selsatix.pkk.model.db.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.network.NetworkClient;
import com.selsatix.pkk.network.tape.url.URLRequestTask;
import com.selsatix.pkk.network.tape.url.URLRequestTaskQueue;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkDateUtils;
import com.selsatix.pkk.utils.RandomUtils;

import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = EventDetail.tableName, daoClass = PkkDaoImpl.class)
public class EventDetail extends PkkEntity implements Comparable<EventDetail> {

    /**
     * Fixed results compareTo returns when one side has no date, so that undated details sort
     * after dated ones.
     */
    public static final int AFTER = 1;
    public static final int BEFORE = -1;

    public static final String tableName = "event_details";

    /**
     * The string ident code is the primary key, so two details with the same code share one row.
     */
    @DatabaseField(columnName = "ident_code", id = true)
    private String ident_code = "";

    @DatabaseField(columnName = "happens_at")
    private Date happens_at;
    @DatabaseField(columnName = "happens_at_timezoneless", dataType = DataType.DATE_LONG)
    private Date happens_at_timezoneless;

    private Time date;
    private Time time;

    /**
     * New details start titled "TBD" unless a title is given.
     */
    @DatabaseField(columnName = "title")
    private String title = "TBD";

    @DatabaseField(columnName = "additional_info")
    private String additional_info = "";

    @DatabaseField(columnName = "location_name")
    private String location_name = "";

    @DatabaseField(columnName = "location_street_address")
    private String location_street_address = "";

    @DatabaseField(columnName = "location_city")
    private String location_city = "";

    @DatabaseField(columnName = "location_state")
    private String location_state = "";

    @DatabaseField(columnName = "location_country")
    private String location_country = "";

    @DatabaseField(canBeNull=true, columnName = "is_deleted")
    boolean is_deleted;

    /**
     * Stored but not the key; it may stay 0 while the detail exists only locally.
     */
    @DatabaseField(canBeNull=true, columnName = "_id")
    int id;

    @DatabaseField(canBeNull=true, columnName = "version_num")
    int version_num;

    @DatabaseField(columnName = "event_id", index = true)
    private int event_id;

    @DatabaseField(columnName = "created_at")
    Date created_at;

    @DatabaseField(columnName = "updated_at")
    Date updated_at;

    public EventDetail() {
        // Empty constructor needed by OrmLite
    }

    public EventDetail(int eventId, String title) {
        this.event_id = eventId;
        this.title = title;
        // A fresh ident code gives a locally created detail its key before the server knows about
        // it.
        this.ident_code = RandomUtils.getNewIdentCode();
    }

    private static Date getDateOnlyIfDateStringValid(JSONObject json, String dateKey) {
        Date parsedDate = null;
        try {
            String dateString = json.getString(dateKey);
            // A missing key (JSONException, printed) and the literal text "null" in any case both
            // give a null date rather than a parse failure.
            if (dateString != null && !dateString.equalsIgnoreCase("null")) {
                parsedDate = PkkDateUtils.getDateFromDateStringInServerFormatWithOffset(dateString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int mId) {
        this.id = mId;
    }

    public int getEventId() {
        return this.event_id;
    }

    public void setEventId(int event_id) {
        this.event_id = event_id;
    }

    public String getIdentCode() {
        return this.ident_code;
    }

    public void setIdentCode(String identCode) {
        this.ident_code = identCode;
    }

    public String getTitle() {
        // Titles always come back upper-cased, and null or empty gives "".
        return CoreNullnessUtils.isNotNullOrEmpty(title) ? title.toUpperCase() : "";
    }

    public void setTitle(String title) {
        // Upper-cases on the way in; a null title throws NullPointerException here.
        this.title = title.toUpperCase();
    }

    public Date getHappensAt() {
        return happens_at;
    }

    public void setHappensAt(Date mHappensAt) {
        this.happens_at = mHappensAt;
    }

    public Date getHappensAtTimezoneless() {
        return happens_at_timezoneless;
    }

    public void setHappensAtTimezoneless(Date mHappensAtTimezoneless) {
        this.happens_at_timezoneless = mHappensAtTimezoneless;
    }

    public Time getDate() {
        return date;
    }

    public void setDate(Time date) {
        this.date = date;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public boolean isHappensAtEmpty() {
        return CoreNullnessUtils.isNull(this.getHappensAt());
    }

    public boolean isHappensAtTimezonelessEmpty() {
        return CoreNullnessUtils.isNull(this.getHappensAtTimezoneless());
    }

    public String getAdditionalInfo() {
        return this.additional_info;
    }

    public void setAdditionalInfo(String additional_info) {
        this.additional_info = additional_info;

    }

    public String getLocationName() {
        return this.location_name;
    }

    public void setLocationName(String location_name) {
        this.location_name = location_name;
    }

    public String getLocationStreetAddress() {
        return this.location_street_address;
    }

    public void setLocationStreetAddress(String location_street_address) {
        this.location_street_address = location_street_address;
    }

    public String getLocationCity() {
        return this.location_city;
    }

    public void setLocationCity(String location_city) {
        this.location_city = location_city;
    }

    public String getLocationState() {
        return this.location_state;
    }

    public void setLocationState(String location_state) {
        this.location_state = location_state;
    }

    public String getLocationCountry() {
        return this.location_country;
    }

    public void setLocationCountry(String location_country) {
        this.location_country = location_country;
    }

    public void deleteFromDatabaseAndServer() {
        deleteFromDatabaseAndServer("event_details/" + ident_code);
    }

    public void saveToServerAndDatabase(OnServerTaskCompleted onServerTaskCompleted) {
        saveToServerAndDatabase(
                "event_details/create_or_update",
                onServerTaskCompleted,
                false
        );
    }

    public boolean delete(URLRequestTaskQueue requestQueue) {
        // The DELETE request is queued before the local row is removed; the return value reflects
        // only the local delete, not the request.
        String fullDeleteUrl = NetworkClient.buildApiUrl("event_details/" + ident_code);
        URLRequestTask deleteRequestTask = new URLRequestTask("DELETE", fullDeleteUrl, null);
        requestQueue.add(deleteRequestTask);
        return deleteInDatabase();
    }

    public boolean deleteInDatabase() {
        boolean succeeded = false;
        try {
            // Deletes by the primary key, which is ident_code; false is returned when an
            // SQLException is thrown.
            this.getDao().delete(this);
            succeeded = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return succeeded;
    }

    @Override
    public int compareTo(EventDetail other) {
        // Each side uses happens_at_timezoneless if set, otherwise happens_at, otherwise null.
        Date thisDate = this.happens_at_timezoneless != null ? this.happens_at_timezoneless : this.happens_at != null ? this.happens_at : null;
        Date otherDate = other.getHappensAtTimezoneless() != null ? other.getHappensAtTimezoneless() : other.getHappensAt() != null ? other.getHappensAt() : null;
        // Two undated details compare equal, and an undated one sorts after a dated one. Example:
        // if this has only happens_at at 10:00 and other has happens_at_timezoneless at 09:00,
        // then 10:00 is compared with 09:00 and the result is positive, so this sorts after.
        return thisDate == null ? (otherDate == null ? 0 : AFTER) : otherDate == null ? BEFORE : thisDate.compareTo(otherDate);
    }

    @Override
    public EventDetail newInstanceFromJson(JSONObject json) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        EventDetail tempEventDetail = gson.fromJson(json.toString(), EventDetail.class);
        // Both dates are re-read with the server format and offset, replacing what Gson's
        // "yyyy-MM-dd" parsing produced; missing or "null" values become null.
        tempEventDetail.setHappensAt(getDateOnlyIfDateStringValid(json, "happens_at"));
        tempEventDetail.setHappensAtTimezoneless(getDateOnlyIfDateStringValid(json, "happens_at_timezoneless"));
        return tempEventDetail;
    }

    @Override
    PkkDao getDao() {
        return Globals.getDbHelper2().getPkkDao(EventDetail.class);
    }

    @Override
    boolean doesThisEntityExistInTheDatabase() {
        // Checks by ident_code, the primary key, not by the numeric id; an SQLException is printed
        // and treated as not existing.
        boolean doesAlbumExist = false;
        try {
            QueryBuilder countQuery = this.getDao().queryBuilder();
            Where where = countQuery.where();
            where.eq("ident_code", this.ident_code);
            if (where.countOf() > 0)
                doesAlbumExist = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return doesAlbumExist;
    }

    @Override
    ArrayList<NameValuePair> getEntityNameValuePairs() {
        ArrayList<NameValuePair> nvpList = new ArrayList<>();
        nvpList.add(new BasicNameValuePair("event_detail[event_id]", String.valueOf(this.event_id)));
        nvpList.add(new BasicNameValuePair("event_detail[event_id]", String.valueOf(this.event_id)));
        nvpList.add(new BasicNameValuePair("event_detail[ident_code]", this.ident_code));
        nvpList.add(new BasicNameValuePair("event_detail[title]", this.title));
        // Each date is sent only when set, as a UTC string with a zero offset, so an unset date is
        // left out of the form instead of being sent empty.
        if (!this.isHappensAtEmpty()) {
            nvpList.add(new BasicNameValuePair("event_detail[happens_at]", PkkDateUtils.getUtcDateStringInDefaultDateFormatWithZeroTimezoneOffset(happens_at)));
        }
        if (!this.isHappensAtTimezonelessEmpty()) {
            nvpList.add(new BasicNameValuePair("event_detail[happens_at_timezoneless]", PkkDateUtils.getUtcDateStringInDefaultDateFormatWithZeroTimezoneOffset(happens_at_timezoneless)));
        }
        // Location and info fields default to "" rather than null, so each is always sent with a
        // value unless a setter stored null.
        nvpList.add(new BasicNameValuePair("event_detail[location_name]", this.location_name));
        nvpList.add(new BasicNameValuePair("event_detail[location_street_address]", this.location_street_address));
        nvpList.add(new BasicNameValuePair("event_detail[location_city]", this.location_city));
        nvpList.add(new BasicNameValuePair("event_detail[location_state]", this.location_state));
        nvpList.add(new BasicNameValuePair("event_detail[location_country]", this.location_country));
        nvpList.add(new BasicNameValuePair("event_detail[additional_info]", this.additional_info));
        return nvpList;
    }

}
