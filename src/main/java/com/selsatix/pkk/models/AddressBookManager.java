package com.selsatix.pkk.models;

import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the contacts read from the phone's address book and from mail providers
 * (AddressBookManagerTranslator fills it). A contact already held is not added twice.
 */
@Singleton
public class AddressBookManager {
    private final List<Contact> _contacts = new ArrayList<Contact>();

    @Inject
    public AddressBookManager() {
    }

    public synchronized void addContacts(List<Contact> contacts) {
        for (Contact c : contacts) {
            if (find(c) == null) _contacts.add(c);
        }
    }

    /** The held contacts that have an e-mail address (email true) or a phone number. */
    public synchronized List<Contact> getContacts(boolean email) {
        List<Contact> found = new ArrayList<Contact>();
        for (Contact c : _contacts) {
            if (CoreNullnessUtils.isNotNullOrEmpty(email ? c.getEmail() : c.getPhoneNumber())) found.add(c);
        }
        return found;
    }

    private Contact find(Contact contact) {
        for (Contact c : _contacts) {
            if (same(c.getName(), contact.getName()) && same(c.getEmail(), contact.getEmail())
                    && same(c.getPhoneNumber(), contact.getPhoneNumber())) return c;
        }
        return null;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
