/*
 * ORMLite entity for the post_likes table, where each row records one user's like state for one
 * post. Rows are keyed by a random ident code. The static finders query by post and user, or by
 * ident code, and return a row only when exactly one matches. saveToDatabase replaces the base
 * logic: if a row exists for the post and user pair, it updates the like flag and version;
 * otherwise it inserts a new row with a fresh ident code. Liking and unliking on the server are
 * direct POST calls that return the reply, not the base class's background task.
 */
package com.selsatix.pkk.model.db.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.network.NetworkClient;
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

/**
 * Rows are read and written through PkkDaoImpl, obtained via Globals.getDbHelper2().
 */
@DatabaseTable(tableName = PostLike.tableName, daoClass = PkkDaoImpl.class)
public class PostLike extends PkkEntity {

    public static final String tableName = "post_likes";
    private static final String TAG = "PostLike";

    @DatabaseField(canBeNull = true, columnName = "_id") Integer id;
    @DatabaseField(columnName = "post_id") Integer post_id;
    @DatabaseField(columnName = "user_id") Integer user_id;
    @DatabaseField(columnName = "sync_state") String sync_state;
    @DatabaseField(canBeNull = true, columnName = "version_num") int version_num;
    @DatabaseField(columnName = "is_liked") private boolean is_liked = true;
    @DatabaseField(columnName = "created_at", dataType = DataType.DATE_LONG) private Date created_at;

    // ident code fields
    @DatabaseField(id = true, columnName = "ident_code") private String ident_code = "";


    public PostLike() {
        // ormlite requires default constructor
    }

    /**
     * ident_code stays empty and is_liked stays true until changed.
     */
    public PostLike(Post post, User user) {
        this.post_id = post.getId();
        this.user_id = user.getId();
    }

    public static PostLike getByPostAndUser(Integer postId, Integer userId) {
        PostLike postLike = null;
        PkkDao dao = Globals.getDbHelper2().getPkkDao(PostLike.class);
        QueryBuilder<PostLike, Integer> queryBuilder = dao.queryBuilder();

        try {
            List<PostLike> results = queryBuilder.where().eq("post_id", postId).and().eq("user_id", userId).query();
            // Both no match and more than one match return null. A SQLException also returns null
            // after printing.
            if (results.size() == 1) {
                postLike = results.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return postLike;
    }



    public static PostLike getByIdentCode(String identCode) {
        PostLike postLike = null;
        PkkDao dao = Globals.getDbHelper2().getPkkDao(PostLike.class);
        QueryBuilder<PostLike, Integer> queryBuilder = dao.queryBuilder();

        try {
            List<PostLike> results = queryBuilder.where().eq("ident_code", identCode).query();
            if (results.size() == 1) {
                postLike = results.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return postLike;
    }


    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreatedAt() {
        return this.created_at;
    }

    public void setCreatedAt(Date createdAt) {
        this.created_at = createdAt;
    }

    public JSONObject likeInServer() {
        // Runs the network call on the calling thread and returns its reply, unlike the base
        // class's AsyncTask path.
        return saveToServer(true);
    }

    public JSONObject unlikeInServer() {
        return saveToServer(false);
    }

    public boolean isLiked() {
        return is_liked;
    }

    public void setIsLiked(boolean val) {
        this.is_liked = val;
    }



    @Override
    public PostLike newInstanceFromJson(JSONObject jsonObject) {
        PostLike postLike = null;

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        postLike = gson.fromJson((String)jsonObject.toString(), PostLike.class);

        // special handling for dates: the created date is taken from "updated_at"
        String createdAtString;
        try {
            // A missing key throws JSONException; it is logged, and the Gson-built object is still
            // returned. A JSON null comes back from org.json as the text "null", which the check
            // below skips.
            createdAtString = jsonObject.getString("updated_at");
            if(createdAtString != null && !createdAtString.equalsIgnoreCase("null")) {
                Date createdAt = PkkDateUtils.getDateFromDateStringInServerFormatWithOffset(createdAtString);
                postLike.setCreatedAt(createdAt);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error getFromJson: " + jsonObject.toString());
            e.printStackTrace();
        }

        return postLike;
    }

    @Override
    public boolean saveToDatabase() {
        boolean saveSuccess = true;

        // a like for this post and user already exists, so update it in the db
        if(PostLike.getByPostAndUser(this.post_id, this.user_id) != null) {
            UpdateBuilder<PostLike, Integer> updateBuilder = (UpdateBuilder<PostLike, Integer>) getDao().updateBuilder();
            try {
                updateBuilder.where().eq("post_id", this.post_id).and().eq("user_id", this.user_id);
                // Only is_liked and version_num change. The stored ident_code and created_at keep
                // their values, and every row matching the pair is updated.
                updateBuilder.updateColumnValue("is_liked", this.is_liked);
                updateBuilder.updateColumnValue("version_num", this.version_num);
                updateBuilder.update();
            } catch (SQLException e) {
                saveSuccess = false;
                e.printStackTrace();
            }
        }
        else { // this user has not yet liked this post
            try {
                // ensure that each row in table has a random ident code
                if(this.ident_code == null || this.ident_code.equals("")) {
                    // Uses the raw ORMLite create. A clash with an existing ident_code primary key
                    // throws SQLException, which gives false.
                    this.ident_code = RandomUtils.getNewIdentCode();
                }

                getDao().create(this);
            } catch (SQLException e) {
                saveSuccess = false;
                e.printStackTrace();
            }
        }

        return saveSuccess;
    }


    @Override
    PkkDao<PostLike, Integer> getDao() {
        return Globals.getDbHelper2().getPkkDao(PostLike.class);
    }

    @Override
    boolean doesThisEntityExistInTheDatabase() {
        boolean exists = false;
        try {
            QueryBuilder<PostLike, Integer> queryBuilder = (QueryBuilder<PostLike, Integer>) getDao().queryBuilder();
            long count = queryBuilder.where().eq("ident_code", ident_code).countOf();
            if(count > 0) {
                exists = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return exists;
    }

    @Override
    ArrayList<NameValuePair> getEntityNameValuePairs() {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Only the ident code is sent; the post and the like state travel in the path.
        nameValuePairs.add(new BasicNameValuePair("ident_code", ident_code));
        return nameValuePairs;
    }

    JSONObject saveToServer(boolean isLiked) {
        JSONObject returnJson;
        String path;
        String likedOrUnlikedString = isLiked ? "like" : "unlike";
        // For example, post_id 12 with isLiked false gives "posts/12/unlike"; a null post_id
        // yields "posts/null/like" or "posts/null/unlike".
        path = "posts/" + post_id + "/" + likedOrUnlikedString;
        returnJson = NetworkClient.postForJsonObject(path, getEntityNameValuePairs());

        return returnJson;
    }

}
