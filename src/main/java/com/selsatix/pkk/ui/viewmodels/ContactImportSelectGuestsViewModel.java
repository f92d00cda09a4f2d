/*
 * Backs the guest picker that imports contacts from the phone's address book. Each add method
 * imports contacts through the translator and sets the mode, e-mail or phone. The selection list,
 * its count, the next-button state and the not-found check all read the AddressBookManager's
 * contacts for that mode, which is e-mail before any add call. The two search methods take their
 * mode from their own name, not from the field. Selection is stored on the Contact objects
 * themselves, so it is recomputed on every call.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.app.Application;
import android.content.Context;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.AddressBookManagerTranslator;
import com.selsatix.pkk.models.AddressBookManager;
import com.selsatix.pkk.models.Contact;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Contacts of the guest picker, in e-mail or phone mode (set by the add method called): loading
 * them from the phone, searching by name or contact data, and the selection.
 */
public class ContactImportSelectGuestsViewModel {
    private final Application _app;
    private final AddressBookManagerTranslator _translator;
    private final AddressBookManager _abm;
    /**
     * Mode read by the selection and not-found checks; true until addPhoneContacts_FromPhone is
     * called.
     */
    private boolean _email = true;

    @Inject
    public ContactImportSelectGuestsViewModel(Application app, AddressBookManagerTranslator translator, AddressBookManager abm) {
        _app = app;
        _translator = translator;
        _abm = abm;
    }

    public void addEmailContacts_FromPhone(Context context) {
        _email = true;
        _translator.importEmailContacts(context);
    }

    public void addPhoneContacts_FromPhone(Context context) {
        _email = false;
        _translator.importPhoneContacts(context);
    }

    /** Null or empty text gives every contact with an e-mail address. */
    public List<Contact> searchForEmailContacts(String text) {
        return search(true, text);
    }

    public List<Contact> searchForPhoneContacts(String text) {
        return search(false, text);
    }

    public boolean shouldShowContactsNotFoundCrouton() {
        // An empty contact list for the current mode tells the screen to show its not-found
        // notice.
        return _abm.getContacts(_email).isEmpty();
    }

    public boolean shouldEnableNextButton() {
        return getNumberOfGuestsSelected() > 0;
    }

    public int getNumberOfGuestsSelected() {
        return getSelectedGuests().size();
    }

    public List<Contact> getSelectedGuests() {
        // Built fresh on each call by scanning every contact, so the count and the next-button
        // check repeat the whole scan.
        List<Contact> selected = new ArrayList<Contact>();
        for (Contact c : _abm.getContacts(_email)) {
            if (c.isSelected()) selected.add(c);
        }
        return selected;
    }

    public String getNumberOfGuestsSelectedString() {
        int n = getNumberOfGuestsSelected();
        // n is passed twice: once to choose the plural form, once as the format argument.
        return _app.getResources().getQuantityString(R.plurals.contact_import_guests_selected, n, n);
    }

    /**
     * These three heights are dimension resources converted to whole pixels for the screen's
     * density.
     */
    public int getFooterMsgHgt() {
        return _app.getResources().getDimensionPixelSize(R.dimen.contact_import_footer_height);
    }

    public int getVisblFooterHgt() {
        return _app.getResources().getDimensionPixelSize(R.dimen.contact_import_footer_visible_height);
    }

    public int getSrchBarHgt() {
        return _app.getResources().getDimensionPixelSize(R.dimen.contact_import_search_bar_height);
    }

    private List<Contact> search(boolean email, String text) {
        List<Contact> contacts = _abm.getContacts(email);
        // Null or empty text returns the manager's own list, not a filtered copy.
        if (CoreNullnessUtils.isNullOrEmpty(text)) return contacts;

        // The match is a case-insensitive substring test on the name or, by mode, the e-mail or
        // phone number; e.g. "ann" matches a contact named "Joanna".
        String wanted = text.toLowerCase();
        List<Contact> found = new ArrayList<Contact>();
        for (Contact c : contacts) {
            String data = email ? c.getEmail() : c.getPhoneNumber();
            // String.valueOf keeps a null name from throwing; it becomes the text "null".
            if (String.valueOf(c.getName()).toLowerCase().contains(wanted) || data.toLowerCase().contains(wanted)) found.add(c);
        }
        return found;
    }
}
