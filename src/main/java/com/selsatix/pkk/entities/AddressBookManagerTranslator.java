/*
 * Loads contacts into the AddressBookManager from two sources: a JSON array parsed by Gson, or the
 * device contacts provider queried for phone numbers or email addresses. Each provider query turns
 * rows into Contact objects through Contact.ContactBuilder, records the row count through
 * PkkTracker and returns the list. The import methods hand that list to
 * AddressBookManager.addContacts. The two queries share the same ordering and differ only in data
 * table and value column.
 */
package com.selsatix.pkk.entities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selsatix.pkk.models.AddressBookManager;
import com.selsatix.pkk.models.Contact;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

import timber.log.Timber;

@Singleton
public class AddressBookManagerTranslator {
    private AddressBookManager _abm;
    private Gson _gson;

    @Inject
    public AddressBookManagerTranslator(Gson gson, AddressBookManager abm) {
        _gson = gson;
        _abm = abm;
    }

    /**
     * Returns how many contacts were parsed and added. A Gson syntax error or a null parse result
     * returns 0 and adds nothing; input that sanitizes to "" parses to null, e.g. "  \n   ". A
     * JSON array of three objects adds three contacts and returns 3.
     */
    public int importContactsJson(String json) {
        List<Contact> contacts;
        try {
            contacts = _gson.fromJson(sanitizeJson(json), new TypeToken<List<Contact>>() {}.getType());
        } catch (JsonSyntaxException jsex) {
            Timber.e("Json parsing exception when importing contacts from a provider");
            return 0;
        }
        if (contacts == null) {
            return 0;
        }
        _abm.addContacts(contacts);
        return contacts.size();
    }

    /**
     * Queries the provider synchronously on the calling thread and adds every email row, including
     * the tracking call made in getEmailContacts.
     */
    public void importEmailContacts(Context context) {
        _abm.addContacts(getEmailContacts(context));
    }

    public void importPhoneContacts(Context context) {
        _abm.addContacts(getPhoneContacts(context));
    }

    /**
     * Observable.just receives an already built list, so the provider query runs when this method
     * is called, on the caller's thread, not when a subscriber subscribes.
     */
    public Observable<List<Contact>> getPhoneContactsObservable(Context context) {
        return Observable.just(getPhoneContacts(context));
    }

    public List<Contact> getPhoneContacts(Context context) {
        List<Contact> contacts = new ArrayList<Contact>();

        // Column order matters: the loop reads the name at index 1 and the number at index 2;
        // index 0 is fetched but never read.
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        ContentResolver cr = context.getContentResolver();

        Cursor contactsCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " NOT LIKE ''",
                null,
                "CASE WHEN " + ContactsContract.Contacts.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, " + ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE, " + ContactsContract.CommonDataKinds.Phone.NUMBER + " COLLATE NOCASE");
        // moveToFirst returns false for an empty result, leaving the list empty. The cursor is
        // still closed and a count of 0 is tracked.
        if (contactsCur.moveToFirst()) {
            do {
                contacts.add(new Contact.ContactBuilder()
                        .name(contactsCur.getString(1)) // name
                        .phoneNumber(contactsCur.getString(2)) // phone
                        .build()
                );
            } while (contactsCur.moveToNext());
        }
        contactsCur.close();

        PkkTracker.trackAppData("select_guests_address_book_contacts", "phone_number", null, null, contacts.size(), "xcf_invites");
        return contacts;
    }

    private List<Contact> getEmailContacts(Context context) {
        List<Contact> contacts = new ArrayList<Contact>();

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.ADDRESS};
        ContentResolver cr = context.getContentResolver();

        // Same filter and ordering as the phone query, applied to the email data column.
        Cursor contactsCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection,
                ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''",
                null,
                "CASE WHEN " + ContactsContract.Contacts.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, " + ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE, " + ContactsContract.CommonDataKinds.Email.DATA + " COLLATE NOCASE");
        if (contactsCur.moveToFirst()) {
            do {
                contacts.add(new Contact.ContactBuilder()
                        .name(contactsCur.getString(1)) // name
                        .email(contactsCur.getString(2)) // email
                        .build()
                );
            } while (contactsCur.moveToNext());
        }
        contactsCur.close();

        PkkTracker.trackAppData("select_guests_address_book_contacts", "email", null, null, contacts.size(), "xcf_invites");
        return contacts;
    }

    /**
     * Deletes every newline, then every run of five or more whitespace characters; shorter runs
     * stay. For "[\n        {" the newline goes, then the eight-space run, giving "[{", while "a
     * b" keeps its two spaces.
     */
    private String sanitizeJson(String json) {
        return json.replace("\n", "").replaceAll("\\s{5,}", "");
    }

}
