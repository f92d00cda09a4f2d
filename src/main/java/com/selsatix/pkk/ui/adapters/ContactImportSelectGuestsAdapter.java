/*
 * Holds the contacts that a search found and shows each as a selectable row through a view holder.
 * The email-or-phone mode fixed at construction goes to every holder. Callers replace the whole
 * list through setContacts, which redraws the list.
 */
package com.selsatix.pkk.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.selsatix.pkk.models.Contact;
import com.selsatix.pkk.ui.adapters.viewholders.ContactImportSelectGuestViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts a search found, one selectable row each. The row's second line is the e-mail
 * address or the phone number, by the mode given to the constructor.
 */
public class ContactImportSelectGuestsAdapter extends BaseAdapter {
    private final boolean _searchingEmailContacts;
    /**
     * Starts empty, so getCount is 0 before the first search.
     */
    private List<Contact> _contacts = new ArrayList<Contact>();

    public ContactImportSelectGuestsAdapter(boolean searchingEmailContacts) {
        _searchingEmailContacts = searchingEmailContacts;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show on the next redraw.
     */
    public void setContacts(List<Contact> contacts) {
        _contacts = contacts;
        notifyDataSetChanged();
    }

    public Contact getGuest(int position) {
        return _contacts.get(position);
    }

    @Override
    public int getCount() {
        return _contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getGuest(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setContacts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactImportSelectGuestViewHolder holder;
        // The holder lives in the row's tag and is made only once per inflated row. It is built
        // with the mode, which never changes, so a recycled holder only needs bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(2130903190, parent, false);
            holder = new ContactImportSelectGuestViewHolder((RelativeLayout) convertView, _searchingEmailContacts);
            convertView.setTag(holder);
        } else {
            holder = (ContactImportSelectGuestViewHolder) convertView.getTag();
        }
        holder.bind(getGuest(position));
        return convertView;
    }
}
