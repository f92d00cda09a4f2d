package com.selsatix.pkk.model.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.ConversationMember;
import com.selsatix.pkk.model.db.data.EventDetail;
import com.selsatix.pkk.model.db.data.EventEmailInvite;
import com.selsatix.pkk.model.db.data.Hotel;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.model.db.data.PostLike;
import com.selsatix.pkk.model.db.data.PushNotification;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.model.db.data.User;

import java.sql.SQLException;

import timber.log.Timber;

public class PkkDatabaseMigrationHelper
{
    /*** STATIC METHODS  ***********************************************************************/

    static void runMigrations(SQLiteDatabase db, ConnectionSource connectionSource, int prevVersion, int newVersion)
    {
        Timber.i("(runMigrations) Upgrading db from version %d to %d", prevVersion, newVersion);

        // --------------------------------------------------------------------------
        if(prevVersion < 2)
        {
            // Drop the two relevant tables, create them again, and then resume the handling of
            // new upgrades with the int key.

            db.execSQL("DROP TABLE IF EXISTS events");
            db.execSQL("DROP TABLE IF EXISTS posts");

            try {
                // The users table is dropped here so that step 15, which always runs after this
                // reset, can create it from the User class without finding an existing table.
                TableUtils.dropTable(connectionSource, User.class, true);
            }
            catch( SQLException e){
                e.printStackTrace();
            }

            // Events is built with raw SQL rather than from an annotated class. Every later events
            // column comes from an ALTER step.
            db.execSQL("CREATE TABLE events(" +
                    "_id int primary key, " +
                    "wedding_date date, " +
                    "version_num int, " +
                    "url_code text, " +
                    "user_names_json text, " +
                    "deleted_post_ids text, " +
                    "event_image_mobile_url text, " +
                    "creator_first_name text, " +
                    "is_mywedding_branded int, " +
                    "fiance_first_name text, " +
                    "thisuser_is_admin int " +
                    ")");

            // The primary key is the text ident_code; _id is only unique. Later ALTER steps add
            // their columns on top of this hand-written schema.
            db.execSQL("CREATE TABLE posts(" +
                    "_id integer unique, " +
                    "words text, " +
                    "parent_id int," +
                    "event_id int," +
                            "font_num int, " +
                            "style_num int, " +
                    "created_at date, " +
                    "user_id int," +
                    "user_info text, " +
                    "image_filename text, " +
                    "image_width int, " +
                    "image_height int, " +

                    "num_likes int, " +
                    "thisuser_is_liked_by int, " +
                    "thisuser_is_owned_by int, " +
                    "ident_code text primary key,  " +
                    "version_num int, " +
                    "sync_state text" +
                    ")");

            db.execSQL("CREATE INDEX idx_posts_eventid_parentid ON posts(event_id,parent_id)");

            db.execSQL("CREATE INDEX idx_posts_parentid ON posts(parent_id)");

            // Now, set old db vers to what we'd expect on a migrated app:
            prevVersion = 14; // Upgrades are handled from vers 15 going forward.
        }

        // Steps run once each in ascending order from prevVersion + 1 through newVersion. Numbers
        // with no case, such as 21, 23 or anything above 42, fall to the default and change
        // nothing. When prevVersion is already at or above newVersion, no step runs. Later steps
        // alter tables made by earlier ones, so the order must stay as it is.
        for(int i = prevVersion + 1; i <= newVersion; i++)
        {
            switch(i)
            {
            // The case numbers are the stored database versions. Renumbering or reusing one would
            // skip a step or run it twice on installed apps.
            case 15: migrateToUsersTable(db, connectionSource); break;

            case 16: createMembershipsTable(db, connectionSource); break;

            case 17: addMembershipIsDeletedColumn(db, connectionSource); break;

            case 18: addEventInviteCodeColumn(db, connectionSource); break;

            case 19: createEventDetailsTable(db, connectionSource); break;

            case 20: addEventAdditionalInfoColumn(db, connectionSource); break;

            case 22: addPostLocalImagePathColumn(db, connectionSource); break;

            case 24: createPostLikeTable(db, connectionSource); break;

            case 25: addEventCreatorAndFianceRoleColumns(db, connectionSource); break;

            case 26: addEventCompletedRegistrationStepsColumn(db, connectionSource); break;

            case 27:
                addPostAlbumIdColumn(db, connectionSource);
                // Existing posts get album_id 0 from the column default, so their version numbers
                // are zeroed to pull the real values from sync.
                PkkDatabaseHelper.resetAllPostVersionNumbersToZero_ToForceResync(db); break;

            case 28: createAlbumTable(db, connectionSource); break;

            case 29: addEventDetailHappensAtColumn(db, connectionSource); break;

            case 30: createRegistryTable(connectionSource); break;

            case 31: createHotelTable(connectionSource); break;

            case 32: addEventFianceAndInviteColumns(db); break;

            case 33: addMembershipAnswerColumns(db); break;

            case 34: addUserUsercodeColumn(db); break;

            case 35: addEventShortCodeColumns(db); break;

            case 36:
                // The ident_code columns added here are empty on existing rows. Zeroing version
                // numbers for posts, users and memberships makes sync fetch those rows again.
                migrateToEventEmailInvites(db, connectionSource);
                // Force a resync of posts, users and memberships.
                PkkDatabaseHelper.resetAllPostVersionNumbersToZero_ToForceResync(db);
                // Only the table name changes between these calls, so each table named must have a
                // version_num column.
                PkkDatabaseHelper.resetAllVersionNumbersInTableToZero_ToForceResync(db, "users");
                PkkDatabaseHelper.resetAllVersionNumbersInTableToZero_ToForceResync(db, "memberships");
                break;

            case 37: createMessagingTables(connectionSource); break;

            case 38: createPushNotificationTable(connectionSource); break;

            case 39:
                rebuildPostsTableV39(db);
                // Rows copied across keep their old version numbers, so zeroing them makes the
                // sync process download every post again.
                PkkDatabaseHelper.resetAllPostVersionNumbersToZero_ToForceResync(db);
                break;

            case 40: addPhotoboothSlideshowColumns(db); break;

            case 41: addMessageImageColumn(db); break;
            case 42: addMessageLocalImagePathColumn(db); break;

            default: break;
            }
        }
    }

    /**
     * New Version 15 migration, to make the users table and an index on the posts' user id.
     */
    private static void migrateToUsersTable(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        try {
            // A java.sql.SQLException from table creation is only logged, and the upgrade carries
            // on with later steps. Those later steps assume the table exists.
            TableUtils.createTable(connectionSource, User.class);
            // This index depends on the posts table made in the version-2 reset or earlier.
            db.execSQL("CREATE INDEX idx_posts_userid ON posts(user_id)");
            Timber.i("migration15CreateUsers");
        }
        catch (SQLException e) {
            e.printStackTrace();
            Timber.e("Unable to create Users table.");
        }
    }

    /**
     * New version 16 migration, to make the memberships table.
     */
    private static void createMembershipsTable(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        try {
            TableUtils.createTable(connectionSource, Membership.class);
            Timber.i("migration16CreateMemberships");
        }
        catch( SQLException e){
            e.printStackTrace();
            Timber.e("Unable to create Membership table.");
        }
    }

    /**
     * New version 17 migration, to add column for boolean of is_deleted to the memberships table.
     *
     */
    private static void addMembershipIsDeletedColumn(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        try {
            TableInfo<Membership, ?> tableInfo = new TableInfo<>(connectionSource, null, Membership.class);
            // The check reads the columns of the memberships table as it exists in the database.
            boolean checkColumnExist = PkkDatabaseHelper.ifColumnExists(db, "memberships", "is_deleted");

            if(!checkColumnExist) {
                db.execSQL("ALTER TABLE `memberships` ADD COLUMN is_deleted TINYINT DEFAULT 0;");
            }
            Timber.i("migration17createColumnIsDeleted");
        }
        catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * New version 18 migration, to add column for invite code.
     *
     */
    private static void addEventInviteCodeColumn(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        // Unlike steps 17, 41 and 42, this ALTER has no existence check. execSQL throws an
        // unchecked exception on a duplicate column, which ends the whole upgrade.
        db.execSQL("ALTER TABLE `events` ADD COLUMN invite_code TEXT DEFAULT '' ;");

        Timber.i("migration18createColumnInviteCodeInEvent");
    }

    /**
     * New version 19 migration, to add event detail table.
     *
     */
    private static void createEventDetailsTable(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        try {
            TableUtils.createTable(connectionSource, EventDetail.class);
            Timber.i("migration19CreateEventDetails");
        }
        catch(SQLException e){
            e.printStackTrace();
            Timber.e("Unable to create Event Detail table.");
        }
    }

    /**
     * New version 20 migration, to add column for event additional info.
     *
     */
    private static void addEventAdditionalInfoColumn(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        db.execSQL("ALTER TABLE `events` ADD COLUMN additional_info TEXT DEFAULT '' ;");

        Timber.i("migration20CreateColumnAdditionalInfo");
    }

    /**
     * New version 22 migration, to add column for posts storing a local_image_path
     *
     */
    private static void addPostLocalImagePathColumn(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        db.execSQL("ALTER TABLE `posts` ADD COLUMN local_image_path TEXT DEFAULT '' ;");

        Timber.i("migration22CreateColumnLocalPath");
    }

    /**
     * New version 24 migration, to add the post like table.
     *
     */
    private static void createPostLikeTable(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        try {
            TableUtils.createTable(connectionSource, PostLike.class);
            Timber.i("migration24CreatePostLike");
        }
        catch(SQLException e) {
            e.printStackTrace();
            Timber.e("Unable to create Post Like table.");
        }
        // All posts and events are set to a low vers num, so the sync process downloads them all fresh.
        db.execSQL("UPDATE posts  SET version_num = 0");
        db.execSQL("UPDATE events  SET version_num = 0");
    }

    /**
     * New version 25 migration, to add columns for event so as to keep track of the creator's and
     * fiance's last names as well as their roles in the wedding.
     */
    private static void addEventCreatorAndFianceRoleColumns(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        db.execSQL("ALTER TABLE `events` ADD COLUMN creator_last_name TEXT DEFAULT '' ;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN fiance_last_name TEXT DEFAULT '' ;");

        db.execSQL("ALTER TABLE `events` ADD COLUMN creator_role TEXT DEFAULT '' ;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN fiance_role TEXT DEFAULT '' ;");

        // The four new columns start as empty strings on existing events. Resetting version_num
        // makes sync download them fresh.
        db.execSQL("UPDATE events  SET version_num = 0");

        Timber.i("migration25createColumnsCreatorRoleAndFianceRoleInEvent");
    }

    /**
     * New version 26 migration, to add columns for event so as to keep track the number of registration
     * steps completed
     */
    private static void addEventCompletedRegistrationStepsColumn(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        db.execSQL("ALTER TABLE `events` ADD COLUMN num_completed_registration_steps INT DEFAULT 0 ;");

        Timber.i("migration26createColumnNumCompletedRegistrationStepsInEvent");
    }

    /**
     * New version 27 migration, to add albumId column to the posts table
     */
    private static void addPostAlbumIdColumn(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        // Existing posts get 0 here, not NULL, because a default is given.
        db.execSQL("ALTER TABLE `posts` ADD COLUMN album_id INT NULL DEFAULT 0 ;");

        Timber.i("migration27CreateColumnAlbumIdInPost");
    }

    /**
     * New version 28 migration, add Album table.
     */
    private static void createAlbumTable(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        try {
            TableUtils.createTable(connectionSource, Album.class);
            Timber.i("migration28CreateAlbumTable");
        }
        catch(SQLException e){
            e.printStackTrace();
            Timber.e("Unable to create Album table.");
        }
    }

    /**
     * New version 29 migration, to add the timezoneless happens-at column to the event details table
     */
    private static void addEventDetailHappensAtColumn(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        // Existing event details get NULL here, since no default is given.
        addColumnIfMissing(db, "event_details", "happens_at_timezoneless", "DATETIME");

        Timber.i("migration29AddColumnHappensAtTimezonelessToEventDetail");
    }

    /**
     * New version 30 migration, add Registry table.
     */
    private static void createRegistryTable(ConnectionSource connectionSource)
    {
        try {
            TableUtils.createTable(connectionSource, Registry.class);
            Timber.i("migration30CreateRegistryTable");
        }
        catch(SQLException e){
            Timber.e("Unable to create Registry table.");
            e.printStackTrace();
        }
    }

    /**
     * New version 31 migration, add Hotel table.
     */
    private static void createHotelTable(ConnectionSource connectionSource)
    {
        try {
            TableUtils.createTable(connectionSource, Hotel.class);
            Timber.i("migration31CreateHotelTable");
        }
        catch(SQLException e){
            Timber.e("Unable to create Hotels table.");
            e.printStackTrace();
        }
    }

    /**
     * New version 32 migration, adding fiance and invite columns to the events table
     */
    private static void addEventFianceAndInviteColumns(SQLiteDatabase db)
    {
        // Only the two invite counts have a default of 0. The other new columns are NULL on
        // existing events.
        db.execSQL("ALTER TABLE `events` ADD COLUMN fiance_id INT;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN fiance_email TEXT;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN creator_id INT;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN number_of_guests INT;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN email_invites_count INT DEFAULT 0;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN sms_invites_count INT DEFAULT 0;");

        Timber.i("migration32_AddColumnsToEventForFianceAdminAndInvitesFeature");
    }

    /**
     * New version 33 migration, add memberships answer columns to memberships
     */
    private static void addMembershipAnswerColumns(SQLiteDatabase db)
    {
        addColumnIfMissing(db, "memberships", "guest_has_been_emailed_completion", "BOOLEAN");

        // Existing memberships get -1 in each answer column. guest_has_been_emailed_completion has
        // no default, so it stays NULL on them.
        addColumnIfMissing(db, "memberships", "answer_side", "INT DEFAULT -1");
        addColumnIfMissing(db, "memberships", "answer_time", "INT DEFAULT -1");
        addColumnIfMissing(db, "memberships", "answer_relation", "INT DEFAULT -1");
        addColumnIfMissing(db, "memberships", "answer_bridal_party", "INT DEFAULT -1");
    }

    /**
     * New version 34 migration, add usercode field to users
     */
    private static void addUserUsercodeColumn(SQLiteDatabase db)
    {
        addColumnIfMissing(db, "users", "usercode", "TEXT");
    }

    /**
     * New version 35 migration, add ident code and short code fields to events
     */
    private static void addEventShortCodeColumns(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE `events` ADD COLUMN ident_code TEXT;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN mobile_sms_short_code TEXT;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN mobile_email_short_code TEXT;");
        db.execSQL("ALTER TABLE `events` ADD COLUMN mobile_facebook_short_code TEXT;");
    }

    /**
     * New version 36 migration, add Event Email Invite table
     */
    private static void migrateToEventEmailInvites(SQLiteDatabase db, ConnectionSource connectionSource)
    {
        // STEP 1: Creating the event table email invite
        try {
            TableUtils.createTable(connectionSource, EventEmailInvite.class);

            Timber.i("Migration 36: Creating Event Email Invite Table");
        }
        catch(SQLException e){
            e.printStackTrace();
            Timber.e("Unable to run Migration 36: Creating Event Email Invite Table");
        }

        // STEP 2: Adding friendship and Facebook image columns to the posts table
        db.execSQL("ALTER TABLE `posts` ADD COLUMN is_friendship_post BOOLEAN;");
        db.execSQL("ALTER TABLE `posts` ADD COLUMN facebook_image_url TEXT;");

        Timber.i("Migration 36: Updating Post table to start taking in Friendship posts data");

        // STEP3: Add Identcode column to the Membership and User tables
        addColumnIfMissing(db, "memberships", "ident_code", "TEXT");
        addColumnIfMissing(db, "users", "ident_code", "TEXT");
        Timber.i("Migration 36: Adding IdentCode to Membership and User tables");

    }

    /**
     * New version 37 migration, add Messaging related tables
     */
    private static void createMessagingTables(ConnectionSource connectionSource)
    {
        try {
            // The three tables are created in this order. A failure stops the ones after it, and
            // whatever was already created stays in place.
            TableUtils.createTable(connectionSource, Conversation.class);
            TableUtils.createTable(connectionSource, ConversationMember.class);
            TableUtils.createTable(connectionSource, Message.class);
            Timber.i("Migration 37: Creating Messaging related Table");
        }
        catch(SQLException e){
            e.printStackTrace();
            Timber.e("Unable to run Migration 36: Creating Messaging related Tables");
        }
    }

    /**
     * New version 38 migration, add Push Notification Table for handling push notifications
     */
    private static void createPushNotificationTable(ConnectionSource connectionSource)
    {
        try {
            TableUtils.createTable(connectionSource, PushNotification.class);
            Timber.i("Migration 38: Creating Table for handling push notifications");
        }
        catch( SQLException e){
            e.printStackTrace();
            Timber.e("Migration 38: Creating Table for handling push notifications");
        }
    }

    /**
     * New version 39 migration:
     *  rename some post columns by copying through a backup table,
     *  add some post columns.
     */
    private static void rebuildPostsTableV39(SQLiteDatabase db)
    {
        Timber.i("about to start migration to db vers 39" );

        // INSERT ... SELECT copies by position, so the backup column list, both SELECT lists and
        // the new table's list must stay in the same order. Posts columns left out of these lists,
        // such as user_info, num_likes or is_friendship_post, do not survive the rebuild.
        db.execSQL("CREATE TEMPORARY TABLE posts_backup(event_id, version_num, created_at, parent_id, "
                + "font_num, style_num, image_filename, ident_code, sync_state, thisuser_is_owned_by, "
                + "user_id, facebook_image_url, _id, album_id, image_width, image_height, local_image_path, "
                + "words"
                + ");");
        db.execSQL("INSERT INTO posts_backup SELECT event_id, version_num, created_at, parent_id, "
                + "font_num, style_num, image_filename, ident_code, sync_state, thisuser_is_owned_by, "
                + "user_id, facebook_image_url, _id, album_id, image_width, image_height, local_image_path, "
                + "words "
                + "FROM posts;");
        // Dropping posts also removes every index on it, including those made for versions below 2
        // and in step 15. No index is recreated in this method.
        db.execSQL("DROP TABLE posts;");
        // image_filename, image_width and image_height come back as media_filename, media_width
        // and media_height purely through their matching positions in the INSERT below. The
        // columns are declared without types.
        db.execSQL("CREATE TABLE posts(event_id, version_num, created_at, parent_id, "
                + "font_num, style_num, media_filename, ident_code, sync_state, thisuser_is_owned_by, "
                + "user_id, facebook_image_url, _id, album_id, media_width, media_height, local_image_path, "
                + "words"
                + ");");
        db.execSQL("INSERT INTO posts SELECT event_id, version_num, created_at, parent_id, "
                + "font_num, style_num, image_filename, ident_code, sync_state, thisuser_is_owned_by, "
                + "user_id, facebook_image_url, _id, album_id, image_width, image_height, local_image_path, "
                + "words "
                + "FROM posts_backup;");
        db.execSQL("DROP TABLE posts_backup;");

        // These columns are added after the rebuild so that the copy lists above do not need to
        // include them.
        db.execSQL("ALTER TABLE `posts` ADD COLUMN post_type TEXT;");
        db.execSQL("ALTER TABLE `posts` ADD COLUMN slideshow_framerate TEXT;");
        db.execSQL("ALTER TABLE `posts` ADD COLUMN local_image_path_2 TEXT;");
        db.execSQL("ALTER TABLE `posts` ADD COLUMN local_image_path_3 TEXT;");
        db.execSQL("ALTER TABLE `posts` ADD COLUMN local_image_path_4 TEXT;");

        Timber.i("finished migrating to db vers 39" );
    }

    /**
     * New version 40 migration:
     * Add some columns relating to photobooth slideshows to the posts table
     */
    private static void addPhotoboothSlideshowColumns(SQLiteDatabase db)
    {
        Timber.i("about to start migration to db vers 40" );

        db.execSQL("ALTER TABLE `posts` ADD COLUMN photobooth_slideshow_video_frame_0_url TEXT;");
        db.execSQL("ALTER TABLE `posts` ADD COLUMN photobooth_slideshow_video_frame_1_url TEXT;");
        db.execSQL("ALTER TABLE `posts` ADD COLUMN photobooth_slideshow_video_frame_2_url TEXT;");
        db.execSQL("ALTER TABLE `posts` ADD COLUMN photobooth_slideshow_video_frame_3_url TEXT;");
        db.execSQL("ALTER TABLE `posts` ADD COLUMN photobooth_slideshow_framerate_milliseconds INT;");

        Timber.i("finished migration to db vers 40" );
    }

    /**
     * Tables that earlier steps create from the current entity classes already have the columns
     * that later steps add, so those steps add a column only when it is missing.
     */
    private static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String definition)
    {
        if(!PkkDatabaseHelper.ifColumnExists(db, table, column)){
            db.execSQL("ALTER TABLE `" + table + "` ADD COLUMN " + column + " " + definition + ";");
        }
    }

    /**
     * Migration to add image column to messages table
     */
    private static void addMessageImageColumn(SQLiteDatabase db)
    {
        Timber.i("about to start migration to db vers 41" );

        // The guard keeps the ALTER from throwing when the column already exists. This can happen
        // when step 37 builds messages from a Message class that already declares it.
        if(!PkkDatabaseHelper.ifColumnExists(db, "messages", "image")){
            db.execSQL("ALTER TABLE `messages` ADD COLUMN image TEXT;");
        }

        Timber.i("finished migration to db vers 41" );
    }

    /**
     * Migration to add local image path column to messages table
     */
    private static void addMessageLocalImagePathColumn(SQLiteDatabase db)
    {
        Timber.i("about to start migration to db vers 42" );

        if(!PkkDatabaseHelper.ifColumnExists(db, "messages", "local_image_path")){
            db.execSQL("ALTER TABLE `messages` ADD COLUMN local_image_path TEXT;");
        }

        Timber.i("finished migration to db vers 42" );
    }

}
