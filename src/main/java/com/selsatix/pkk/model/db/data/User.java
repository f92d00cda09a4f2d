/*
 * Maps a row of the "users" table through ORMLite and adds lookups that load a user by id, by
 * ident code or by an id carried in an Android Bundle. The static lookups reach the same DAO that
 * getDao() returns, through Globals.getDbHelper2(). The Bundle lookups turn an Integer or numeric
 * String extra into an id and then call findUserById. The fields error and num_events, and the
 * nested most_recent_event values, carry no DatabaseField annotation, so they hold server replies
 * only and are never written to the table. Query methods log a SQLException and return null, false
 * or an empty list instead of throwing.
 */
package com.selsatix.pkk.model.db.data;

import android.os.Bundle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.PkkExceptionUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import timber.log.Timber;

/**
 * A user, stored in the "users" table.
 */
@DatabaseTable(tableName = "users", daoClass = PkkDaoImpl.class)
public class User extends PkkEntity {

    public static final String tableName = "users";

    /**
     * Valid USER ROLES
     */
    public enum USER_ROLE {
        BRIDE, GROOM, PARTNER
    }

    /**
     * Ten colors cycled by getProfileColor; changing the count changes which color each index maps
     * to.
     */
    static String[] backgroundColors = {"#4E4E4E", "#EAD76A", "#8FD1BE", "#F97B77", "#5C5C5C", "#C8C8C8", "#D6C14B", "#A7DECE", "#F89592", "#ABABAB"};

    /**
     * DO NOT SAVE THIS TO DATABASE.
     * <p>
     * Additional information about the most recent event, as returned by the server.
     */
    static class most_recent_event {
        /**
         * Static, so one value is shared by every User instance rather than held per user.
         */
        public static int id;
        public static boolean thisuser_is_admin;
    }

    /**
     * Error message returned by the server, not saved to the database.
     */
    String error;

    @DatabaseField(id = true, columnName = "_id")
    int id;

    @DatabaseField(columnName = "name")
    String name;

    @DatabaseField(canBeNull = true, columnName = "user_info")
    String user_info;

    @DatabaseField(columnName = "usercode")
    String usercode;

    @DatabaseField(columnName = "ident_code")
    public String ident_code;

    @DatabaseField(canBeNull = true, columnName = "profile_image_url")
    String profile_image_url;

    @DatabaseField(canBeNull = true, columnName = "version_num")
    int version_num;

    int num_events; // not saved to db

    public User(int uid, String name, String profile_image_url) {
        id = uid;
        this.name = name;
        this.profile_image_url = profile_image_url;
    }

    public User(int uid) {
        id = uid;
    }

    /**
     * ORMLite needs a no-argument constructor to build instances from query rows.
     */
    public User() {

    }

    public static User findUserById(int userId) {
        User u = null;

        try {
            // Matches on the "_id" primary-key column; a User is returned only when exactly one
            // row matches, so no match gives null.
            List<User> users = Globals.getDbHelper2().getPkkDao(User.class).queryForEq("_id", userId);
            if (users.size() == 1)
                u = users.get(0);
        } catch (SQLException e) {
            Timber.e(e, "Error while trying to find User by Id %d", userId);
        }

        return u;
    }

    public static String getProfileColor(int i) {
        // i must be non-negative, because a negative remainder is an invalid array index. Example:
        // i = 13 gives 13 % 10 = 3, the fourth color.
        return backgroundColors[i % backgroundColors.length];
    }

    public User findUserByIdentCode(String identCode) {
        User u = null;
        try {
            // queryForFirst gives the first row whose ident_code equals identCode, or null when
            // none matches; a SQLException is logged and also yields null.
            u = getDao().queryBuilder().where().eq("ident_code", identCode).queryForFirst();
        } catch (SQLException e) {
            Timber.e(e, "Error while retrieving a user");
        }
        return u;
    }

    public User findWithInfo(Bundle bundle) {
        // The "user_id" extra may be an Integer or a String, so its runtime type picks the branch;
        // any other type, or a missing key, falls through to null.
        Object user = bundle.get("user_id");
        if (user instanceof Integer) {
            int userId = bundle.getInt("user_id", -1);
            // Only ids of 0 or more are looked up: an Integer 42 leads to findUserById(42), while
            // -1 ends at null.
            if (userId > -1) {
                return findUserById(userId);
            }
        }
        if (user instanceof String) {
            String userId = bundle.getString("user_id");
            if (CoreNullnessUtils.isNotNullOrEmpty(userId)) {
                // "42" is parsed to 42; a non-numeric string makes Integer.parseInt throw
                // NumberFormatException, which is not caught here.
                return findUserById(Integer.parseInt(userId));
            }
        }
        return null;
    }

    public String getIdentCode() {
        return ident_code;
    }

    public int getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        if (name == null) return "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserInfo() {
        if (user_info == null) return "";
        return user_info;
    }

    public ImageDataSource getProfileImageDataSource() {
        // Starts from the bundled account-circle drawable, so a user without an image URL still
        // gets a placeholder.
        ImageDataSource ids = ImageDataSource.createFromResource(R.drawable.ic_account_circle_white_36dp);

        if (CoreNullnessUtils.isNotNullOrEmpty(profile_image_url)) {
            // A URL beginning with the app photo directory path is read as a local file; any other
            // non-empty value goes through createFromPath. Both receive the current time in
            // milliseconds.
            if (profile_image_url.startsWith(FileUtils.getPathToPkkPhotoDir() + "")) {
                ids = ImageDataSource.createFromFile(profile_image_url, System.currentTimeMillis());
            } else {
                ids = ImageDataSource.createFromPath(profile_image_url, System.currentTimeMillis());
            }
        }

        return ids;
    }

    public boolean hasProfilePic() {
        return CoreNullnessUtils.isNotNullOrEmpty(profile_image_url);
    }

    public String getProfileImageUrl() {
        if (profile_image_url == null) return "";
        return profile_image_url;
    }

    public void setProfileImageUrl(String url) {
        profile_image_url = url;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public boolean isAFiance(int eid) {
        // True only when the event with id eid exists and its fiance id equals this user's id; an
        // unknown eid gives false.
        Event e = Event.findEventById(eid);
        return (e != null && e.getFianceId() == this.getId());
    }

    public boolean serverErrorShown(PkkBaseActivity a) {
        // Only a non-empty server error shows an alert; null or empty leaves the screen alone and
        // returns false.
        if (CoreNullnessUtils.isNotNullOrEmpty(getAdditionalServerInfo_error())) {
            PkkExceptionUtils.alertGenericError(a, getAdditionalServerInfo_error());
            return true;
        }

        return false;
    }

    /**
     * NOT A PERSISTED VALUE, ONLY A POSSIBLE OUTPUT FROM SERVER.
     */
    public String getAdditionalServerInfo_error() {
        return error;
    }

    /**
     * NOT A PERSISTED VALUE, ONLY A POSSIBLE OUTPUT FROM SERVER.
     */
    public boolean hasEvents() {
        // num_events is not a table column, so a User read from the database keeps the default 0
        // and reports false.
        return num_events > 0;
    }

    public int getMostRecentEventId_FromServer() {
        return most_recent_event.id;
    }

    public boolean isThisUserAnAdmin_FromServer() {
        return most_recent_event.thisuser_is_admin;
    }


    public List<ImageDataSource> getImagesPosted(int eid) {
        List<ImageDataSource> a = new ArrayList<ImageDataSource>();

        try {
            // Narrows the Post query for event eid to posts whose user_id is this user and whose
            // media_filename is set, so posts without media are left out.
            List<Post> posts = Post.getPkkPostsQueryBuilder(eid, false)
                    .and().eq("user_id", this.getId())
                    .and().isNotNull("media_filename")
                    .query();
            if (posts.size() >= 1) {
                for (Post p : posts) {
                    ImageDataSource ids = p.getImageDataSource();
                    // Posts whose image source is null are skipped; on a SQLException the list
                    // stays empty.
                    if (ids != null)
                        a.add(ids);
                }
            }

        } catch (SQLException se) {
            Timber.e(se, "Error while query db for images posted by User");
        }
        return a;
    }

    @Override
    public boolean doesThisEntityExistInTheDatabase() {
        try {
            // Counts matching rows instead of loading them; a SQLException is printed and reported
            // as false.
            return getDao().queryBuilder().where().idEq(this.id).countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    PkkDao<User, Integer> getDao() {
        return Globals.getDbHelper2().getPkkDao(User.class);
    }

    @Override
    ArrayList<NameValuePair> getEntityNameValuePairs() {
        return new ArrayList<>();
    }

    /**
     * Finds guests the way findWithInfo finds users, with the same type and range rules, but from
     * the "guest_id" extra; the result is still a User from findUserById.
     */
    public static class Guest {

        public User findGuestWithInfo(Bundle bundle) {
            Object guest = bundle.get("guest_id");
            if (guest instanceof Integer) {
                int userId = bundle.getInt("guest_id", -1);
                if (userId > -1) {
                    return findUserById(userId);
                }
            }
            if (guest instanceof String) {
                String userId = bundle.getString("guest_id");
                if (CoreNullnessUtils.isNotNullOrEmpty(userId)) {
                    return findUserById(Integer.parseInt(userId));
                }
            }
            return null;
        }
    }

}
