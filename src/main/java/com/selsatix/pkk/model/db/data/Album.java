/*
 * Maps an album row in the albums table, keyed by a locally generated ident code, and carries the
 * server's numeric id in _id once the server has assigned one. Lookups by ident code or id return
 * a synthetic All Posts album for the reserved value 0 instead of querying, so that album is never
 * read from the table. saveToServerAndDatabase posts the fields from getEntityNameValuePairs,
 * copies the returned id into the entity and then stores it locally. delete moves the album's
 * posts to All Posts, queues a server DELETE and removes the local row, and newInstanceFromJson
 * builds an album from a server JSON object.
 */
package com.selsatix.pkk.model.db.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@DatabaseTable(daoClass = PkkDaoImpl.class, tableName = Album.tableName)
public class Album extends PkkEntity {
    public static final String tableName = "albums";

    @DatabaseField(columnName = "name")
    private String name = "";

    /**
     * Reserved id and ident code of the All Posts album, which exists only in memory; posts moved
     * out of a deleted album are given this id as their album id.
     */
    public static final int ID_ALL_POSTS = 0;
    public static final String IDENT_CODE_ALL_POSTS = "0";

    @DatabaseField(columnName = "position")
    private int position = 0;

    @DatabaseField(canBeNull = true, columnName = "album_date", dataType = DataType.DATE_LONG)
    private Date album_date;

    @DatabaseField(columnName = "event_id")
    private Integer event_id;

    /**
     * Primary key of the table, so every local lookup, existence check and delete goes by this
     * value; it starts empty and is filled by the named constructor or on the first save to the
     * server.
     */
    @DatabaseField(columnName = "ident_code", id = true)
    private String ident_code = "";

    /**
     * Server-assigned id; it stays null until saveToServerAndDatabase parses a response, and while
     * it is null delete moves no posts.
     */
    @DatabaseField(canBeNull = true, columnName = "_id")
    private Integer id;

    @DatabaseField(canBeNull = true, columnName = "version_num")
    int version_num;

    @DatabaseField(columnName = "is_deleted")
    private boolean is_deleted = false;

    @DatabaseField(columnName = "created_at", dataType = DataType.DATE_LONG)
    private Date created_at;

    /**
     * Not annotated, so ORMLite neither stores nor reads it.
     */
    private String totalPostsText;

    /**
     * Returns a fresh, unsaved instance on each call with an empty name, so getName yields All
     * Posts through the id check.
     */
    public static Album getAllPostsAlbum() {
        Album album = new Album();
        album.id = ID_ALL_POSTS;
        album.ident_code = IDENT_CODE_ALL_POSTS;
        return album;
    }

    /**
     * Returns null when no row matches, when more than one row has the code, or when the query
     * fails, in which case the error is logged.
     */
    public static Album findByIdentCode(String identCode) {
        Album album = null;

        if (IDENT_CODE_ALL_POSTS.equals(identCode)) {
            album = Album.getAllPostsAlbum();
        } else {
            try {
                List<Album> albumList = Globals.getDbHelper2().getPkkDao(Album.class).queryForEq("ident_code", identCode);

                if (albumList != null && albumList.size() == 1) {
                    album = albumList.get(0);
                }
            } catch (SQLException e) {
                Timber.e(e, "Error finding album by ident code");
            }
        }

        return album;
    }

    /**
     * Follows the same rules as findByIdentCode, matched on the server id column; 0 always
     * short-circuits to All Posts without a query.
     */
    public static Album findById(int id) {
        Album album = null;

        if (id == ID_ALL_POSTS) {
            album = Album.getAllPostsAlbum();
        } else {
            try {
                List<Album> albumList = Globals.getDbHelper2().getPkkDao(Album.class).queryForEq("_id", id);

                if (albumList != null && albumList.size() == 1) {
                    album = albumList.get(0);
                }
            } catch (SQLException e) {
                Timber.e(e, "Error finding album by _id");
            }
        }

        return album;
    }

    /**
     * No-argument constructor that ORMLite and Gson need in order to create rows and parsed
     * objects; it leaves ident_code empty.
     */
    public Album() {
    }

    public Date getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(Date d) {
        created_at = d;
    }

    /**
     * Returns the display name, so any album shown through toString reads as getName does.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Gives the album a new ident code so it can be saved before the server has assigned an id.
     */
    public Album(String name) {
        this.name = name;
        this.ident_code = RandomUtils.getNewIdentCode();
    }

    /**
     * Falls back to All Posts only when the stored name is null or empty and id equals 0; any
     * other unnamed album yields an empty string.
     */
    public String getName() {
        return CoreNullnessUtils.isNotNullOrEmpty(this.name) ? this.name
                : this.id != null && this.id == ID_ALL_POSTS ? "All Posts" : "";
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    PkkDao<Album, String> getDao() {
        return Globals.getDbHelper2().getPkkDao(Album.class);
    }

    @Override
    ArrayList<NameValuePair> getEntityNameValuePairs() {
        ArrayList<NameValuePair> entityNvps = new ArrayList<NameValuePair>();

        NameValuePair identCodeNvp = new BasicNameValuePair("album[ident_code]", ident_code);
        entityNvps.add(identCodeNvp);

        NameValuePair eventIdNvp = new BasicNameValuePair("album[event_id]", String.valueOf(this.event_id));
        entityNvps.add(eventIdNvp);
        entityNvps.add(new BasicNameValuePair("album[ident_code]", ident_code));
        entityNvps.add(new BasicNameValuePair("album[name]", name));

        // The date is sent only when it is set, formatted as a UTC string with a zero offset.
        if (album_date != null) {
            entityNvps.add(new BasicNameValuePair("album[album_date]",
                    PkkDateUtils.getUtcDateStringInDefaultDateFormatWithZeroTimezoneOffset(album_date)));
        }

        entityNvps.add(new BasicNameValuePair("album[position]", String.valueOf(getPosition())));
        return entityNvps;
    }

    @Override
    boolean doesThisEntityExistInTheDatabase() {
        boolean doesThisExist = false;

        try {
            long albumCount = getDao()
                    .queryBuilder()
                    .where()
                    .eq("ident_code", ident_code)
                    .countOf();
            doesThisExist = albumCount > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return doesThisExist;
    }

    /**
     * Sends the album to the server synchronously and stores the returned id and saves the row
     * through saveToDatabase only when the reply parses; a JSON error leaves the local table
     * untouched.
     */
    public void saveToServerAndDatabase() {
        //If this album doesn't have an ident_code, then create one.
        if (ident_code == null || ident_code.equals("")) {
            ident_code = RandomUtils.getNewIdentCode();
        }

        String responseForAlbumCreationEndpoint = NetworkClient
                .sendPostRequest("albums/create_or_update", getEntityNameValuePairs());
        // No response (server unreachable): nothing is stored, as for a bad response.
        if (responseForAlbumCreationEndpoint == null) return;

        try {
            //Extract the album id from the response body.
            JSONObject rootJsonObject = new JSONObject(responseForAlbumCreationEndpoint);
            // Expects a body shaped like {"album": {"id": 42}}; a missing album object or id
            // throws JSONException, and the local save is skipped.
            JSONObject albumJsonObject = rootJsonObject.getJSONObject("album");
            id = albumJsonObject.getInt("id");

            //Save changes to database.
            saveToDatabase();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Moves the posts first, while id and event_id still identify them, then queues the server
     * DELETE on q and returns only whether the local row was removed; the queued request's outcome
     * does not affect the result.
     */
    public boolean delete(URLRequestTaskQueue q) {
        _moveAllPostsInThisAlbumToAllPosts();

        String urlString = NetworkClient.buildApiUrl("albums/" + ident_code);
        URLRequestTask requestTask = new URLRequestTask("DELETE", urlString, null);
        q.add(requestTask);

        return deleteInDatabase();
    }

    /**
     * ORMLite deletes by the primary key, ident_code; returns false and prints the trace if it
     * throws.
     */
    public boolean deleteInDatabase() {
        boolean success = false;

        try {
            getDao().delete(this);
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Date getAlbumDate() {
        return album_date;
    }

    public void setAlbumDate(Date albumDate) {
        this.album_date = albumDate;
    }

    public Integer getEventId() {
        return event_id;
    }

    public void setEventId(Integer eventId) {
        this.event_id = eventId;
    }

    public String getIdentCode() {
        return ident_code;
    }

    public void setIdentCode(String identCode) {
        this.ident_code = identCode;
    }

    /**
     * Reassigns each post found for this event and album to ID_ALL_POSTS and saves it locally one
     * by one; nothing is sent to the server here.
     */
    private void _moveAllPostsInThisAlbumToAllPosts() {
        if (id != null) {
            List<Post> postList = Post.getPostsForAlbum(event_id, id);

            for (Post p : postList) {
                p.setAlbumId(Album.ID_ALL_POSTS);
                p.saveInDatabase();
            }
        }
    }

    @Override
    public Album newInstanceFromJson(JSONObject json) {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd");
        Gson gson = builder.create();

        Album album = gson.fromJson(json.toString(), Album.class);

        try {
            String s = json.getString("album_date");

            // org.json returns a JSON null as the text null, which is skipped here; a missing key
            // throws, is printed, and leaves Gson's value in place.
            if (s != null && !s.equalsIgnoreCase("null")) {
                album.setAlbumDate(PkkDateUtils.getUtcDateAtStartOfDayFromYmdDateString(s));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return album;
    }
}
