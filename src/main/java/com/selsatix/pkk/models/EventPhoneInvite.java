/*
 * Holds one SMS invitation as plain fields that the nested builder fills and the getters read
 * back; InvitationPhoneTask passes each getter's value to the invitations API. The ident code is
 * set from RandomUtils.getNewIdentCode when the object is constructed, and the builder has no
 * method for it.
 */
package com.selsatix.pkk.models;

import com.selsatix.pkk.utils.RandomUtils;

/**
 * An SMS invitation to the event, sent to the server by InvitationPhoneTask
 * (event_phone_invites/create_or_update). The fields carry the server's names.
 */
public class EventPhoneInvite {
    /**
     * Stored in the queue file with the task, so a retried send carries the same code.
     */
    String ident_code = RandomUtils.getNewIdentCode();
    int user_id;
    int event_id;
    String name;
    String phone_number;
    String invite_sent_from;

    public String getIdentCode() {
        return ident_code;
    }

    public int getUserId() {
        return user_id;
    }

    public int getEventId() {
        return event_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public String getInviteSentFrom() {
        return invite_sent_from;
    }

    public static class EventPhoneInviteBuilder {
        /**
         * Every setter writes into this single instance, and build() returns it without copying,
         * so calling a setter after build() still changes the invite already returned.
         */
        private final EventPhoneInvite _invite = new EventPhoneInvite();

        public EventPhoneInviteBuilder userId(int userId) {
            _invite.user_id = userId;
            return this;
        }

        public EventPhoneInviteBuilder eventId(int eventId) {
            _invite.event_id = eventId;
            return this;
        }

        public EventPhoneInviteBuilder name(String name) {
            _invite.name = name;
            return this;
        }

        public EventPhoneInviteBuilder phoneNumber(String phoneNumber) {
            _invite.phone_number = phoneNumber;
            return this;
        }

        public EventPhoneInviteBuilder inviteSentFrom(String inviteSentFrom) {
            _invite.invite_sent_from = inviteSentFrom;
            return this;
        }

        public EventPhoneInvite build() {
            return _invite;
        }
    }
}
