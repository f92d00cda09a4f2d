/*
 * Maps one event row of the "events" table through ORMLite and carries it to and from the server.
 * Static finders query the Event DAO by one column and return the first match or null, and
 * findWithInfo picks which finder to use from a Bundle. Instance methods read rows linked to this
 * event (memberships, event details, albums, registries, hotels, conversations) by its id or ident
 * code. The fiance-admin updates change the in-memory fields first and then hand a URL and form
 * parameters to updateServerAndDatabase from PkkEntity. newInstanceFromJson builds an instance
 * from server JSON and re-parses wedding_date separately.
 */
package com.selsatix.pkk.model.db.data;

import android.os.Bundle;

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
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkDateUtils;
import com.selsatix.pkk.utils.PkkExceptionUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

@DatabaseTable(tableName = Event.tableName, daoClass = PkkDaoImpl.class)
public class Event extends PkkEntity {

    public static final String tableName = "events";

    /**
     * Primary key taken as given (id = true, not generated), so the server-supplied id must be set
     * before the row is stored.
     */
    @DatabaseField(columnName = "_id", id = true)
    private Integer id;

    @DatabaseField(columnName = "ident_code")
    private String ident_code;

    /**
     * Stored as a long (DATE_LONG), so the column holds a millisecond value rather than a date
     * string.
     */
    @DatabaseField(columnName = "wedding_date", dataType = DataType.DATE_LONG)
    private Date wedding_date;

    @DatabaseField(columnName = "additional_info")
    private String additional_info;

    @DatabaseField(columnName = "fiance_email")
    private String fiance_email;

    @DatabaseField(columnName = "creator_id")
    private int creator_id;

    @DatabaseField(columnName = "fiance_id")
    private int fiance_id;

    /**
     * Defaults to 0 on new instances, but the column may be null and the setter accepts null.
     */
    @DatabaseField(canBeNull = true, columnName = "version_num")
    private Integer version_num = 0;

    @DatabaseField(columnName = "mobile_sms_short_code")
    private String mobile_sms_short_code;

    @DatabaseField(columnName = "mobile_email_short_code")
    private String mobile_email_short_code;

    @DatabaseField(columnName = "invite_code")
    private String invite_code;

    @DatabaseField(columnName = "mobile_facebook_short_code")
    private String mobile_facebook_short_code;

    private String error;

    @DatabaseField(columnName = "creator_role")
    private String creator_role;

    @DatabaseField(columnName = "fiance_role")
    private String fiance_role;

    // used when viewing an event to display the number of guests joined to that event
    @DatabaseField(columnName = "number_of_guests")
    private int number_of_guests;

    @DatabaseField(columnName = "sms_invites_count")
    private int sms_invites_count;

    @DatabaseField(columnName = "email_invites_count")
    private int email_invites_count;

    @DatabaseField(columnName = "is_mywedding_branded")
    Boolean is_mywedding_branded;

    @DatabaseField(columnName = "url_code")
    String url_code;

    @DatabaseField(columnName = "num_completed_registration_steps")
    private int num_completed_registration_steps;

    @DatabaseField(columnName = "event_image_mobile_url")
    private String event_image_mobile_url;

    @DatabaseField(columnName = "fiance_first_name")
    private String fiance_first_name;

    @DatabaseField(columnName = "fiance_last_name")
    private String fiance_last_name;

    @DatabaseField(columnName = "creator_first_name")
    private String creator_first_name;

    @DatabaseField(columnName = "creator_last_name")
    private String creator_last_name;

    @DatabaseField(columnName = "thisuser_is_admin")
    private Boolean thisuser_is_admin;

    /**
     * Defaults the wedding date to now.
     */
    public Event() {
        // Gson also goes through this no-argument constructor, so a parsed event starts dated now
        // until the JSON value replaces it.
        setWeddingDate(new Date());
    }

    public static Event findEventByIdentCode(String eventIdentCode) {
        return findEventWithAttribute("ident_code", eventIdentCode);
    }

    public static Event findEventById(int eventId) {
        return findEventWithAttribute("_id", eventId);
    }

    public static Event findEventByCreatorId(int creatorId) {
        return findEventWithAttribute("creator_id", creatorId);
    }

    public static Event findEventByFianceId(int fianceId) {
        return findEventWithAttribute("fiance_id", fianceId);
    }

    /**
     * Returns the first stored event whose thisuser_is_admin column is true, or null if none is.
     */
    public static Event getEvent_FromThisUserIsAdminOfColumn() {
        return findEventWithAttribute("thisuser_is_admin", true);
    }

    /**
     * Shared by all the static finders: queries the Event DAO for every row whose column equals
     * value and keeps only the first, so with duplicates the DAO's order decides which one is
     * returned; an empty result gives null.
     */
    public static <T> Event findEventWithAttribute(String columnName, T value) {
        Event event = null;
        List<Event> eventList = Globals.getDbHelper2().getPkkDao(Event.class).getAllRecordsForColumn(columnName, value);
        if (eventList.size() > 0) {
            event = eventList.get(0);
        }
        return event;
    }

    public static List<Event> getAll() {
        List<Event> events = null;
        try {
            // Sorted by wedding_date ascending; on SQLException the trace is printed and null is
            // returned instead of a list.
            events = Globals.getDbHelper2().getPkkDao(Event.class).queryBuilder().orderBy("wedding_date", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return events;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////   INSTANCE METHODS   //////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // This method checks the bundle to see if it has either event_id, event_ident_code or nothing

    /**
     * Looks up an event by the bundle's event_ident_code, or else by its event_id (given as an int or a string).
     * Returns null if the bundle is null or holds neither.
     */
    public Event findWithInfo(Bundle eventArgs) {
        // event_ident_code takes priority: event_id is read only when the ident code is null or
        // empty.
        Event event = null;
        if (eventArgs != null) {
            String identCode = eventArgs.getString("event_ident_code");
            if (CoreNullnessUtils.isNotNullOrEmpty(identCode)) {
                event = Event.findEventByIdentCode(identCode);
            } else {
                Object eventIdParam = eventArgs.get("event_id");
                // event_id may arrive as an Integer or as a String; any other type, such as a
                // Long, matches neither branch and gives null.
                if (eventIdParam instanceof Integer) {
                    int eventId = eventArgs.getInt("event_id", -1);
                    event = Event.findEventById(eventId);
                } else if (eventIdParam instanceof String) {
                    String eventIdString = eventArgs.getString("event_id");
                    if (CoreNullnessUtils.isNotNullOrEmpty(eventIdString)) {
                        // A numeric string like "42" looks up id 42; a non-numeric string throws
                        // NumberFormatException, while an empty one gives null.
                        int eventId = Integer.parseInt(eventIdString);
                        event = Event.findEventById(eventId);
                    }
                }
            }
        }
        return event;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdentCode() {
        return ident_code;
    }

    public void setIdentCode(String identCode) {
        this.ident_code = identCode;
    }

    public Integer getVersionNum() {
        return version_num;
    }

    public void setVersionNum(Integer version_num) {
        this.version_num = version_num;
    }

    public String getCreatorFullName() {
        // The last name is added only when non-empty: "Ann" and "Lee" give "Ann Lee", "Ann" and ""
        // give "Ann".
        String myName = creator_first_name;
        if (creator_last_name != null && !creator_last_name.equals("")) {
            myName += " " + creator_last_name;
        }
        return myName;
    }

    public String getCreatorFirstName() {
        return creator_first_name;
    }

    public void setCreatorFirstName(String creator_first_name) {
        this.creator_first_name = creator_first_name;
    }

    public String getCreatorLastName() {
        return this.creator_last_name;
    }

    public String getFianceFullName() {
        String theirName = fiance_first_name;
        if (fiance_last_name != null && !fiance_last_name.equals("")) {
            theirName += " " + fiance_last_name;
        }
        return theirName;
    }

    public String getFianceFirstName() {
        return fiance_first_name;
    }

    public void setFianceFirstName(String fianceFirstName) {
        this.fiance_first_name = fianceFirstName;
    }

    public String getFianceLastName() {
        return this.fiance_last_name;
    }

    public String getEventImageMobileUrl() {
        return event_image_mobile_url;
    }

    public void setEventImageMobileUrl(String event_image_mobile_url) {
        this.event_image_mobile_url = event_image_mobile_url;
    }

    public Boolean getThisUserIsAdmin() {
        return thisuser_is_admin;
    }

    public void setThisUserIsAdmin(Boolean thisUserIsAdmin) {
        this.thisuser_is_admin = thisUserIsAdmin;
    }

    public String getInviteCode() {
        return this.invite_code;
    }

    public void setInviteCode(String invite_code) {
        this.invite_code = invite_code;
    }

    public Date getWeddingDate() {
        return wedding_date;
    }

    public void setWeddingDate(Date wedding_date) {
        this.wedding_date = wedding_date;
    }

    public String getAdditionalInfo() {
        // Never returns null, so getEntityNameValuePairs always sends a string for
        // additional_info.
        if (additional_info == null) {
            return "";
        } else {
            return additional_info;
        }
    }

    public void setAdditionalInfo(String additional_info) {
        this.additional_info = additional_info;
    }

    public String getUrlCode() {
        return this.url_code;
    }

    public String getFianceEmail() {
        return this.fiance_email;
    }

    public void setFianceEmail(String fianceEmail) {
        this.fiance_email = fianceEmail;
    }

    public int getFianceId() {
        return fiance_id;
    }

    public void setFianceId(int fianceId) {
        this.fiance_id = fianceId;
    }

    public int getCreatorId() {
        return creator_id;
    }

    public void setCreatorId(int creatorId) {
        this.creator_id = creatorId;
    }

    public String getInviteShortCodeForSms() {
        return mobile_sms_short_code;
    }

    public String getInviteShortCodeForEmail() {
        return mobile_email_short_code;
    }

    public String getError_FromServer() {
        return this.error;
    }

    public int getNumberOfGuestsJoined() {
        return number_of_guests;
    }

    public int getTotalInviteCount() {
        // Sums both channels, for example 3 SMS invites and 5 email invites give 8.
        return sms_invites_count + email_invites_count;
    }

    public boolean serverErrorShown(PkkBaseActivity activity) {
        // Returns true only when a non-empty server error was present and an alert was raised on
        // the given activity, so callers can stop their normal flow.
        boolean errorShown = false;
        if (CoreNullnessUtils.isNotNullOrEmpty(getError_FromServer())) {
            PkkExceptionUtils.alertGenericError(activity, getError_FromServer());
            errorShown = true;
        }
        return errorShown;
    }

    public void saveFianceAdminEmailToServerAndDatabase(String newEmail, OnServerTaskCompleted onServerTaskCompleted) {
        // The field is set before params are built, so the request carries the new email; with id
        // 17 the URL is "e/17/update_fiance_admin".
        this.setFianceEmail(newEmail);
        String updateUrl = "e/" + this.getId() + "/update_fiance_admin";
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fiance_email", this.getFianceEmail()));
        updateServerAndDatabase(updateUrl, params, onServerTaskCompleted);
    }

    public void detachFianceAdminFromServerAndDatabase(OnServerTaskCompleted onServerTaskCompleted) {
        // The email is cleared and the fiance id set to 0 locally before the request, which
        // carries no parameters.
        this.setFianceEmail(null);
        this.setFianceId(0);
        String updateUrl = "e/" + this.getId() + "/detach_fiance";
        updateServerAndDatabase(updateUrl, null, onServerTaskCompleted);
    }

    public Observable<List<Membership>> findGuestMemberships(final int excludeUserId, final boolean excludeMainAdmins) {
        // The query runs inside map, so it executes only when the Observable is subscribed, on
        // whatever scheduler the subscriber uses.
        return Observable.just(this.getId()).map(new Func1<Integer, List<Membership>>() {

            @Override
            public List<Membership> call(Integer eventId) {
                List<Membership> memberships = new ArrayList<>();
                QueryBuilder query = Globals.getDbHelper2().getPkkDao(Membership.class).queryBuilder();
                try {
                    Where where = query.where();
                    where.eq("event_id", getId());

                    // Removes the creator's and fiance's own memberships; -1 is used where either
                    // id would otherwise be missing.
                    if (excludeMainAdmins) {
                        where.and().notIn("user_id",
                                CoreNullnessUtils.firstNonNull(getCreatorId(), -1),
                                CoreNullnessUtils.firstNonNull(getFianceId(), -1));
                    }
                    // -1 means no extra user is excluded.
                    if (excludeUserId != -1) {
                        where.and().notIn("user_id", excludeUserId);
                    }
                    where.and().ne("is_deleted", true);
                    // Every condition is joined with and, and rows flagged is_deleted are always
                    // left out.
                    memberships = where.query();
                } catch (SQLException e) {
                    // On failure the empty list created above is returned, so subscribers never
                    // receive null.
                    Timber.e(e, "Error when trying to retrieve memberships from userid");
                }
                return memberships;
            }

        });
    }

    // Returns a sorted list
    public List<EventDetail> getEventDetails() {
        List<EventDetail> eventDetails = null;
        try {
            // Ordered by happens_at_timezoneless first, with happens_at only breaking ties; an
            // SQLException is logged and an empty list returned.
            eventDetails = Globals.getDbHelper2().getPkkDao(EventDetail.class).
                    queryBuilder()
                    .orderBy("happens_at_timezoneless", true)
                    .orderBy("happens_at", true)
                    .where().eq("event_id", this.getId()).query();
        } catch (SQLException e) {
            Timber.e(e, "A crash happened when getEventDetails was called for event id %d.", this.getId());
        }
        return CoreNullnessUtils.firstNonNull(eventDetails, new ArrayList<EventDetail>());
    }

    public List<Post> getPostsFor(int albumId) {
        return Post.getPostsForAlbum(this.getId(), albumId);
    }

    public List<Album> getAlbums() {
        List<Album> albums = CoreNullnessUtils.firstNonNull(
                getAllRecordsForEventId(Album.class), new ArrayList<Album>());
        // The all-posts album is put at index 0, so it always heads the list; the fallback new
        // ArrayList keeps this insert working when the DAO gives null.
        albums.add(0, Album.getAllPostsAlbum());
        return albums;
    }

    public List<Registry> getRegistries() {
        return CoreNullnessUtils.firstNonNull(getAllRecordsForEventId(Registry.class), new ArrayList<Registry>());
    }

    public List<Hotel> getHotels() {
        return CoreNullnessUtils.firstNonNull(getAllRecordsForEventId(Hotel.class), new ArrayList<Hotel>());
    }

    public List<Conversation> getConversations() {
        // Conversations are linked by the event's ident code, unlike albums, registries and
        // hotels, which use the numeric id.
        return CoreNullnessUtils.firstNonNull(getAllRecordsForEventIdentCode(Conversation.class), new ArrayList<Conversation>());
    }

    public String getCreatorRole() {
        return creator_role;
    }

    public String getFianceRole() {
        return fiance_role;
    }

    public int getNumCompletedRegistrationSteps() {
        return num_completed_registration_steps;
    }

    public void setNumCompletedRegistrationSteps(int num) {
        this.num_completed_registration_steps = num;
    }

    public boolean hasWeddingDatePassed() {
        // Compares the stored instant against the current time, so the result turns true once that
        // exact moment has gone by.
        DateTime weddingDateInJodaTime = new DateTime(this.getWeddingDate());
        return new DateTime().isAfter(weddingDateInJodaTime);
    }

    @Override
    public Event newInstanceFromJson(JSONObject json) {
        // Gson parses dates as "yyyy-MM-dd" here; wedding_date is then re-read below as the start
        // of that day in UTC.
        Gson readFromServerGson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        Event tempEvent = readFromServerGson.fromJson(json.toString(), Event.class);
        try {
            // A missing wedding_date key throws JSONException, which is printed, and the value
            // Gson set (or the constructor's now) is kept.
            String weddingDateString = json.getString("wedding_date");
            if (weddingDateString != null) {
                tempEvent.setWeddingDate(PkkDateUtils.getUtcDateAtStartOfDayFromYmdDateString(weddingDateString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempEvent;
    }

    @Override
    PkkDao<Event, Integer> getDao() {
        return Globals.getDbHelper2().getPkkDao(Event.class);
    }

    @Override
    boolean doesThisEntityExistInTheDatabase() {
        // Counts rows whose primary key equals this.id; an SQLException is printed and reported as
        // not existing.
        boolean doesAlbumExist = false;
        try {
            QueryBuilder countQuery = this.getDao().queryBuilder();
            Where where = countQuery.where();
            where.idEq(this.id);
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
        // Only additional_info is sent, under the nested form key "event[additional_info]".
        nvpList.add(new BasicNameValuePair("event[additional_info]", getAdditionalInfo()));
        return nvpList;
    }

    /**
     * Shared by albums, registries and hotels: all records of the given table whose event_id
     * column equals this event's id.
     */
    private <E extends PkkEntity> List<E> getAllRecordsForEventId(Class<E> tableClass) {
        return Globals.getDbHelper2().getPkkDao(tableClass).getAllRecordsForColumn("event_id", this.getId());
    }

    private <E extends PkkEntity> List<E> getAllRecordsForEventIdentCode(Class<E> tableClass) {
        return Globals.getDbHelper2().getPkkDao(tableClass).getAllRecordsForColumn("event_ident_code", this.getIdentCode());
    }

}
