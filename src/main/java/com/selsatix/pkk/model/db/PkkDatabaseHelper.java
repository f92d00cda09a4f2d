/*
 * Owns the app's SQLite database through ORMLite. getInstance hands out one shared helper per
 * application context. onCreate builds the entity tables and post indexes, and onUpgrade runs
 * migrations, then marks events for resync and requests a sync. Static helpers bulk-delete rows,
 * reset version numbers and probe whether a column exists. Instance helpers run raw SQL, upsert
 * ContentValues, count or query rows through a cursor and wipe app data. getPkkDao caches one DAO
 * per entity class on the helper instance, so DAOs are shared only through the same helper.
 */
package com.selsatix.pkk.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.ConversationMember;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.EventDetail;
import com.selsatix.pkk.model.db.data.EventEmailInvite;
import com.selsatix.pkk.model.db.data.Hotel;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.model.db.data.PostLike;
import com.selsatix.pkk.model.db.data.PushNotification;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.sync.SyncServiceHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class PkkDatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DB_NAME = "weddingparty.db";
    /**
     * Raising this makes the framework call onUpgrade on existing installs with their stored
     * version; fresh installs only go through onCreate.
     */
    public static final int DB_VERSION = 42;

    //DataBase Singleton
    private static PkkDatabaseHelper sInstance;

    //PkkDao Map
    private Map<Class, PkkDao> mPkkDaoCacheMap = new HashMap<Class, PkkDao>();

    /**
     * Synchronized so concurrent first calls share one helper. Only the application context is
     * kept, and a different application context replaces the helper, which drops the old DAO
     * cache.
     */
    public static synchronized PkkDatabaseHelper getInstance(Context pContext){
        // One per application object (a test host may make a new one for every test).
        if(sInstance == null || sInstance._appContext != pContext.getApplicationContext())
            sInstance = new PkkDatabaseHelper(pContext.getApplicationContext());
        return sInstance;
    }

    /**
     * Compared by identity in getInstance to decide whether the helper must be rebuilt.
     */
    private final Context _appContext;

    private PkkDatabaseHelper(Context context){
        // A null cursor factory uses SQLite's default; the name and version select the file and
        // decide whether onCreate or onUpgrade runs.
        super(context, DB_NAME, null, DB_VERSION);
        _appContext = context;
    }

    /**
     * With no id list, every row of the table is deleted.
     */
    public static void deleteAllInTable(String table){
        deleteAllInTable(table, null);
    }

    /**
     * A non-empty idList deletes only rows whose _id is listed, each id bound as an argument. For
     * example, "(4, 7)" becomes _id IN (?,?) with "4" and "7". A null or empty idList falls
     * through to deleting every row.
     */
    public static void deleteAllInTable(String table, String idList){
        PkkDatabaseHelper helper = PkkDatabaseHelper.getInstance(PkkApplication.get());
        if(idList != null && idList.length() > 0){
            List<String> ids = splitIdList(idList);
            // A list holding only separators, such as "()" or ",", deletes nothing instead of
            // falling through to the whole-table delete.
            if(ids.isEmpty())
                return;
            StringBuilder placeholders = new StringBuilder();
            for(int i = 0; i < ids.size(); i++){
                if(i > 0)
                    placeholders.append(',');
                placeholders.append('?');
            }
            helper.getWritableDatabase().delete(table, "_id IN (" + placeholders + ")",
                    ids.toArray(new String[ids.size()]));
            return;
        }
        // The table name is concatenated directly, so it must be an exact table name.
        String sql = "delete from " + table;
        helper.executeSQLInDatabase(sql);
    }

    private static List<String> splitIdList(String idList){
        List<String> ids = new ArrayList<String>();
        // Strips all parentheses, splits on commas, trims and drops blank parts; for example,
        // "(3,,5 )" gives [3, 5].
        for(String part : idList.replace("(", "").replace(")", "").split(",")){
            String id = part.trim();
            if(id.length() > 0)
                ids.add(id);
        }
        return ids;
    }

    /**
     * Sets version_num to -1 on every row of tableName; "posts", in any case, is routed to the
     * post-only variant instead.
     */
    static void resetAllVersionNumbersInTableToZero_ToForceResync(SQLiteDatabase db, String tableName){
        if("posts".equalsIgnoreCase(tableName)){
            resetAllPostVersionNumbersToZero_ToForceResync(db);
        }else{
            String updateSql = "UPDATE %s SET version_num = -1";
            db.execSQL(String.format(updateSql, tableName));
        }
    }

    static void resetAllPostVersionNumbersToZero_ToForceResync(SQLiteDatabase db){
        // Only rows with parent_id 0 are marked; other posts keep their version_num.
        String singlePostUpdateSql = "UPDATE posts SET version_num = -1 Where parent_id = 0";
        db.execSQL(singlePostUpdateSql);
    }

    static void resetAllEventVersionNumbersToZero_ToForceResync(SQLiteDatabase db){
        // Goes through the generic reset, so every event row gets version_num -1.
        resetAllVersionNumbersInTableToZero_ToForceResync(db, "events");
    }

    /**
     * Guarded by beginning and ending parentheses.
     */
    private static String normalizeIdList(String idList)
    {
        // Adds "(" when none appears anywhere and ")" likewise, then removes an empty first or
        // last element. For example, "1,2" becomes "(1,2)" and "(,3,)" becomes "(3)".
        String normalizedList = idList;
        if (idList.contains("(") == false)
            normalizedList = "(" + normalizedList;
        if (normalizedList.contains(")") == false)
            normalizedList += ")";

        return normalizedList.replace("(,", "(").replace(",)", ")");
    }

    /**
     * Returns false both when the column is absent and when the query throws, for example on a
     * missing table.
     */
    public static boolean ifColumnExists(SQLiteDatabase db, String table, String columnToCheck)
    {
        Cursor cursor = null;
        try {
            // query no rows, only the column layout is needed
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);

            // getColumnIndex() will return the index number of the column  or -1 if it does not exist
            if (cursor.getColumnIndex(columnToCheck) != -1)
                return true;
            else
                return false;
        } catch (Exception exception) {
            Timber.e(exception, "When checking whether a column exists in the table, an error occurred");
        } finally
        {
            // Runs on every path, including the early returns inside try, so the cursor is always
            // closed.
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Timber.i("Creating new database with version %d", DB_VERSION);
        try {
            TableUtils.createTable(connectionSource, Event.class);
            TableUtils.createTable(connectionSource, Post.class);
            // Index statements run after posts is created, since they need that table to exist.
            database.execSQL("CREATE INDEX idx_posts_eventid_parentid ON posts(event_id,parent_id)");
            database.execSQL("CREATE INDEX idx_posts_parentid ON posts(parent_id)");
            TableUtils.createTable(connectionSource, User.class);
            database.execSQL("CREATE INDEX idx_posts_userid ON posts(user_id)");
            TableUtils.createTable(connectionSource, Membership.class);
            TableUtils.createTable(connectionSource, EventDetail.class);
            TableUtils.createTable(connectionSource, PostLike.class);
            TableUtils.createTable(connectionSource, Album.class);
            TableUtils.createTable(connectionSource, Registry.class);
            TableUtils.createTable(connectionSource, Hotel.class);
            TableUtils.createTable(connectionSource, EventEmailInvite.class);
            TableUtils.createTable(connectionSource, Conversation.class);
            TableUtils.createTable(connectionSource, ConversationMember.class);
            TableUtils.createTable(connectionSource, Message.class);
            TableUtils.createTable(connectionSource, PushNotification.class);
        }catch(SQLException e){
            // The exception is rethrown so creation is rolled back and not stamped with DB_VERSION.
            Timber.e(e, "Unable to create databases");
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Migrations run first, so the schema matches the new version before events are marked and
        // a sync is requested.
        PkkDatabaseMigrationHelper.runMigrations(database, connectionSource, oldVersion, newVersion);

        // Every upgrade marks all events with version_num -1, whatever the old and new versions
        // are.
        resetAllEventVersionNumbersToZero_ToForceResync(database);
        // Uses the application object, not the helper's stored context, to start the sync.
        SyncServiceHelper syncServiceHelper = new SyncServiceHelper(PkkApplication.get());
        syncServiceHelper.requestSync(false, null);
    }

    public void closeDatabaseIfOpen()
    {
        // getWritableDatabase returns the helper's shared database, so closing it affects every
        // caller using this helper.
        if(getWritableDatabase() != null && getWritableDatabase().isOpen())
            getWritableDatabase().close();
    }

    public void clearDatabase(){
        try {
            // posts and events are emptied row by row and kept, so their indexes remain; the later
            // tables are dropped and recreated from their entity classes.
            getWritableDatabase().delete("posts", null, null);
            getWritableDatabase().delete("events", null, null);

            // The true flag makes dropTable ignore errors, so a table that is already missing is
            // still recreated.
            ConnectionSource connectionSource = getConnectionSource();

            //clear album
            TableUtils.dropTable(connectionSource, Album.class, true);
            TableUtils.createTable(connectionSource, Album.class);

            //clear eventDetail
            TableUtils.dropTable(connectionSource, EventDetail.class, true);
            TableUtils.createTable(connectionSource, EventDetail.class);

            //clear membership
            TableUtils.dropTable(connectionSource, Membership.class, true);
            TableUtils.createTable(connectionSource, Membership.class);

            //clear postlike
            TableUtils.dropTable(connectionSource, PostLike.class, true);
            TableUtils.createTable(connectionSource, PostLike.class);

            //clear user
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.createTable(connectionSource, User.class);

            //clear registry
            TableUtils.dropTable(connectionSource, Registry.class, true);
            TableUtils.createTable(connectionSource, Registry.class);

            //clear hotelInfo
            TableUtils.dropTable(connectionSource, Hotel.class, true);
            TableUtils.createTable(connectionSource, Hotel.class);

            //clear eventEmailInvite
            TableUtils.dropTable(connectionSource, EventEmailInvite.class, true);
            TableUtils.createTable(connectionSource, EventEmailInvite.class);

            //clear conversation
            TableUtils.dropTable(connectionSource, Conversation.class, true);
            TableUtils.createTable(connectionSource, Conversation.class);

            //clear ConversationMember
            TableUtils.dropTable(connectionSource, ConversationMember.class, true);
            TableUtils.createTable(connectionSource, ConversationMember.class);

            //clear Message
            TableUtils.dropTable(connectionSource, Message.class, true);
            TableUtils.createTable(connectionSource, Message.class);

            //clear PushNotification
            TableUtils.dropTable(connectionSource, PushNotification.class, true);
            TableUtils.createTable(connectionSource, PushNotification.class);

        }catch(Exception e){
            // Any failure skips the remaining steps and is only logged, so tables after the
            // failing one keep their rows.
            Timber.e(e, "Error when trying to clear the database");
        }
    }

    /********************************************************
     * Queries and Operations on the Database Tables
     ********************************************************/

    public void executeSQLInDatabase(String sql){
        // Raw SQL with no bind arguments; errors from execSQL are not caught here.
        getWritableDatabase().execSQL(sql);
    }

    public void insertOrUpdateValuesForTable(ContentValues valuesToInsert, String tableToInsert){
        try{
            // CONFLICT_REPLACE deletes any row clashing on a unique or primary key before
            // inserting, giving insert-or-update by key; failures are logged and ignored.
            getWritableDatabase().insertWithOnConflict(tableToInsert, "null", valuesToInsert, SQLiteDatabase.CONFLICT_REPLACE);
        }catch(Exception e){
            Timber.e(e, "DB couldn't be opened");
        }
    }

    public Integer queryCountForType(String tableToSearch){
        // Counts by fetching every row of the table through a cursor; null means the query failed,
        // while 0 means an empty table.
        Cursor eventCountCursor = cursorForTableAndWhereConditionAndSortingCriteria(tableToSearch, null, null);
        if(eventCountCursor!=null){
            try{
                return eventCountCursor.getCount();
            }finally{
                eventCountCursor.close();
            }
        }
        return null;
    }

    public Cursor cursorForTableAndWhereConditionAndSortingCriteria(String tableToSearch, String whereCondition, String sortCriteria){
        Cursor cursorReturn = null;
        try{
            // All columns are returned, and whereCondition is raw SQL without bind arguments. The
            // caller must close the returned cursor, which is null if the query threw.
            cursorReturn = getWritableDatabase().query(tableToSearch, null, whereCondition, null, null, null, sortCriteria);
        }catch (Exception e){
            Timber.e(e, "Error in "+"cursorForTableAndWhereConditionAndSortingCriteria");
        }
        return cursorReturn;
    }

    /*****************************************
     * PkkDao
     *****************************************/

    public <D extends PkkDao<T, ID>, T, ID> D getPkkDao(Class<T> clazz) {
        PkkDao<T, ?> dao = null;
        try {
            // The cache is keyed by entity class and lives on this helper instance, so a helper
            // replaced by getInstance starts with an empty cache.
            dao = mPkkDaoCacheMap.get(clazz); //Check if we have a DAO Object Cached.
            if (dao == null){ //If we don't have a DAO object Instantiated for this class, Instantiate the DAO and add it to our Map.
                // DaoManager builds the DAO configured for the entity; it must implement PkkDao,
                // or the assignment throws ClassCastException.
                dao = DaoManager.createDao(getConnectionSource(), clazz);
                mPkkDaoCacheMap.put(clazz, dao);
            }
        }catch(SQLException e){
            Timber.e(e, "Exception while retrieving DAO Object for entity %s", clazz.toString());
        }
        // Returns null when DAO creation failed; the cast to D is unchecked, so a mismatched D
        // only fails where the caller uses it.
        return (D) dao;
    }

}
