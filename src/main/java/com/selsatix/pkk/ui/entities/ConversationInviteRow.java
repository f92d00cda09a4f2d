/*
 * Holds one invite-list row of one of three kinds, fixed by the constructor used: a header string,
 * a membership or a contact. The view type tells an adapter which of these is set.
 */
package com.selsatix.pkk.ui.entities;

import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.models.Contact;

/**
 * One row of the invite-people list: a section header (view type 0), an event member (1) or a
 * phone contact (2).
 */
public class ConversationInviteRow {

    public boolean isSelected = false;
    public boolean isMember = false;
    public String header;

    private final int _viewType;
    private Membership _membership;
    private Contact _contact;

    public ConversationInviteRow(String header) {
        this.header = header;
        _viewType = 0;
    }

    public ConversationInviteRow(Membership membership) {
        _membership = membership;
        isMember = true;
        _viewType = 1;
    }

    public ConversationInviteRow(Contact contact) {
        _contact = contact;
        // A contact row starts with the contact's own selection state; the other kinds start
        // unselected.
        isSelected = contact.isSelected();
        _viewType = 2;
    }

    public int getViewType() {
        return _viewType;
    }

    /**
     * Call only on member rows (view type 1); the other kinds have no membership.
     */
    public User getUser() {
        return _membership.getUser();
    }

    public Contact getContact() {
        return _contact;
    }
}
