/*
 * Exercises the ORMLite database helper in three situations. A fresh install creates every entity
 * table and three indexes on posts at DB_VERSION. A hand-built version-1 file is upgraded to the
 * current schema. Logout deletes the data but keeps the permanent client token. The shared check
 * opens a DAO per entity, reads all rows so that a missing mapped column fails, then writes and
 * reads back one event.
 */
package com.selsatix.pkk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.PkkDatabaseHelper;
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
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Fourteen mapped classes; an entity left out of this list gets no table or column check.
     */
    private static final Class<?>[] ENTITIES = {Event.class, Post.class, User.class, Membership.class,
            EventDetail.class, PostLike.class, Album.class, Registry.class, Hotel.class, EventEmailInvite.class,
            Conversation.class, ConversationMember.class, Message.class, PushNotification.class};

    /** Every entity's table exists and holds every column that its class maps. */
    private static void assertEveryEntityReadsAndWrites(PkkDatabaseHelper helper) throws Exception {
        for (Class<?> entity : ENTITIES) {
            Dao<?, ?> dao = helper.getDao(entity);
            // The message is the class's simple name, so a failure names the entity without a
            // table.
            assertTrue(entity.getSimpleName(), dao.isTableExists());
            // queryForAll selects every mapped column, so it throws on a missing column even when
            // the table is empty.
            dao.queryForAll();
        }
        Event event = new Event();
        event.setId(7);
        event.setIdentCode("ev7");
        // An event with id 7 and ident code ev7 is written through the DAO, then read back through
        // the model's own finder.
        helper.getDao(Event.class).create(event);
        assertEquals("ev7", Event.findEventById(7).getIdentCode());
    }

    @Test
    public void freshInstallCreatesTheWholeSchema() throws Exception {
        PkkDatabaseHelper helper = PkkApplication.get().getDbHelper();
        // Opening for writing is what creates the schema, or upgrades it, to DB_VERSION.
        SQLiteDatabase db = helper.getWritableDatabase();

        assertEquals(PkkDatabaseHelper.DB_VERSION, db.getVersion());
        assertEveryEntityReadsAndWrites(helper);
        // The three index names are looked up in sqlite_master for the posts table; a count of 3
        // means none is missing.
        Cursor indexes = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = 'posts' AND name IN "
                + "('idx_posts_eventid_parentid', 'idx_posts_parentid', 'idx_posts_userid')", null);
        assertEquals(3, indexes.getCount());
        indexes.close();
    }

    @Test
    public void databaseOfTheFirstVersionIsMigratedToTheCurrentSchema() throws Exception {
        PkkApplication app = PkkApplication.get();
        // The old file is written at the exact path the helper opens, so the helper finds an
        // existing version-1 database.
        File file = app.getDatabasePath(PkkDatabaseHelper.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A version-1 layout: events with only two columns, and posts with _id and words.
        old.execSQL("CREATE TABLE events(_id int primary key, wedding_date date)");
        old.execSQL("CREATE TABLE posts(_id integer, words text)");
        old.execSQL("INSERT INTO posts VALUES (1, 'old')");
        // Version 1 makes the helper run its upgrade from 1 to DB_VERSION, rather than its create.
        old.setVersion(1);
        old.close();

        PkkDatabaseHelper helper = app.getDbHelper();
        SQLiteDatabase db = helper.getWritableDatabase();

        assertEquals(PkkDatabaseHelper.DB_VERSION, db.getVersion());
        // After the upgrade, posts has media_filename and not image_filename.
        assertTrue(PkkDatabaseHelper.ifColumnExists(db, "posts", "media_filename"));
        assertFalse(PkkDatabaseHelper.ifColumnExists(db, "posts", "image_filename"));
        assertEveryEntityReadsAndWrites(helper);
    }

    @Test
    public void logoutClearsTheDataButKeepsTheDeviceToken() throws Exception {
        PkkApplication app = PkkApplication.get();
        UserSession session = app.getObjectGraph().get(UserSession.class);
        // Read before logout, so the comparison below shows logout left it unchanged.
        String clientToken = PkkSharedPreferencesUtils.getPermanentStringPref("client_token");
        User user = new User(3, "Ann", null);
        user.setUsercode("u3");
        app.getDbHelper().getDao(User.class).create(user);
        Event event = new Event();
        event.setId(7);
        app.getDbHelper().getDao(Event.class).create(event);
        // With a current user and event set, the session counts as signed in.
        session.setCurrentUser(user);
        session.setCurrentEvent(event);
        assertTrue(session.hasSession());

        session.logout(app);

        // Logout deleted the event and the user, ended the session and cleared the stored
        // usercode, while the permanent client token stayed the same.
        assertTrue(Event.getAll().isEmpty());
        assertNull(User.findUserById(3));
        assertFalse(session.hasSession());
        assertNull(PkkSharedPreferencesUtils.getStringPref("usercode"));
        assertEquals(clientToken, PkkSharedPreferencesUtils.getPermanentStringPref("client_token"));
    }
}
