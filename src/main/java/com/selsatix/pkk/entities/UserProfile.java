package com.selsatix.pkk.entities;

import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;

/**
 * A user's profile within one event (the resource a profile link or push opens).
 */
public class UserProfile {
    private final Event _event;
    private final User _user;

    public UserProfile(Event event, User user) {
        _event = event;
        _user = user;
    }

    /** True when both are known locally and the user has a membership in the event. */
    public boolean isGuestEventMember() {
        return Membership.findByEventAndGuest(_event, _user) != null;
    }
}
