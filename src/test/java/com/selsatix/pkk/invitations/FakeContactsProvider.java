/*
 * Serves contact e-mail and phone rows from an in-memory SQLite table to the app's content queries
 * in Robolectric tests. install registers the provider under the contacts authority, add fills
 * rows through row, and query limits results to one mimetype chosen from the query URI before
 * applying the caller's projection, selection, arguments and sort order. The database is created
 * in onCreate and closed in shutdown, so add and query need onCreate to have run first.
 */
package com.selsatix.pkk.invitations;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * The phone's contacts, standing in for the device's contacts provider: a data table of e-mail
 * and phone rows that answers the app's own queries (selection and sort order included).
 */
public class FakeContactsProvider extends ContentProvider {
    /**
     * In-memory database with one table named data whose columns match the contact data columns
     * the app reads: display_name, data1 and mimetype.
     */
    private SQLiteDatabase db;

    /** Registers a provider for the contacts authority and returns it to be filled. */
    public static FakeContactsProvider install() {
        return Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, mimetype TEXT)");
        return true;
    }

    /**
     * Adds up to two rows for one contact: an e-mail row and a phone row, each skipped when its
     * value is null, so add(name, null, null) inserts nothing; returning this lets calls be
     * chained.
     */
    public FakeContactsProvider add(String name, String email, String phone) {
        if (email != null) row(name, email, Email.CONTENT_ITEM_TYPE);
        if (phone != null) row(name, phone, Phone.CONTENT_ITEM_TYPE);
        return this;
    }

    private void row(String name, String data, String mimetype) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("data1", data);
        values.put("mimetype", mimetype);
        db.insert("data", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        query.setTables("data");
        // Any URI beginning with the e-mail content URI selects e-mail rows; every other URI falls
        // through to phone rows.
        boolean emails = uri.toString().startsWith(Email.CONTENT_URI.toString());
        query.appendWhere("mimetype = '" + (emails ? Email.CONTENT_ITEM_TYPE : Phone.CONTENT_ITEM_TYPE) + "'");
        // SQLiteQueryBuilder ANDs the appended mimetype condition with the caller's selection;
        // grouping and having are not used.
        return query.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public void shutdown() {
        db.close();
    }

    /**
     * The remaining provider operations do nothing: the type is null and writes change no rows, so
     * rows come only through add.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
