/*
 * Shows one contact as a row with a name, one line of contact data and a checkbox. The constructor
 * fills the view fields through ButterKnife. bind then writes a Contact into them, showing the
 * email or the phone number according to the flag given at construction.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.models.Contact;

public class ContactImportSelectGuestViewHolder extends ViewHolder<RelativeLayout> {
    private boolean _searchingEmailContacts = true;
    TextView _name;
    TextView _contactData;
    CheckBox _selected;

    public ContactImportSelectGuestViewHolder(RelativeLayout root, boolean searchingEmailContacts) {
        super(root);
        ButterKnife.inject(this, root);

        _searchingEmailContacts = searchingEmailContacts;
    }

    @Override
    public void bind(Object... params) {
        // params[0] must be a Contact: another type throws ClassCastException, and an empty array
        // throws ArrayIndexOutOfBoundsException.
        Contact contact = (Contact) params[0];
        _name.setText(contact.getName());

        // The mode is fixed for the holder's lifetime, since only the constructor sets it.
        if (_searchingEmailContacts)
            _contactData.setText(contact.getEmail());
        else
            _contactData.setText(contact.getPhoneNumber());

        _selected.setChecked(contact.isSelected());
    }
}
