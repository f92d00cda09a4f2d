/*
 * Maps one emailed event invitation onto the event_email_invites table through ORMLite. Each
 * instance is keyed by a random ident_code that is assigned when the object is constructed.
 * Instances can be assembled through the nested builder, either directly or via from(), which
 * takes the event and user ids from the session and the name and email from the contact. The
 * inherited persistence hooks get the DAO from the global database helper and decide whether the
 * row exists by counting rows with the same ident_code.
 */
package com.selsatix.pkk.model.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.models.Contact;
import com.selsatix.pkk.utils.RandomUtils;

import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

@SuppressWarnings("serial")
@DatabaseTable(daoClass = PkkDaoImpl.class, tableName = EventEmailInvite.tableName)
public class EventEmailInvite extends PkkEntity {
    public static final String tableName = "event_email_invites";

    @DatabaseField(canBeNull = true, columnName = "_id")
    int id;

    /**
     * This is the primary key (id = true), not _id. Every constructed object starts with a fresh
     * code. ORMLite builds loaded rows through the no-arg constructor and then sets the stored
     * code over it.
     */
    @DatabaseField(columnName = "ident_code", id = true)
    public String ident_code = RandomUtils.getNewIdentCode();

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "email")
    public String email;

    @DatabaseField(canBeNull = true, columnName = "version_num")
    private int version_num;

    public String error = "";

    @DatabaseField(columnName = "user_id", index = true)
    public int user_id;

    @DatabaseField(columnName = "event_id")
    public int event_id;

    @DatabaseField(columnName = "custom_message")
    public String custom_message;

    @DatabaseField(columnName = "invite_sent_from")
    public String invite_sent_from;

    @DatabaseField(columnName = "num_reminders_sent")
    private int num_reminders_sent;

    /**
     * Whether a membership was created for this particular invite.
     */
    @DatabaseField(columnName = "membership_was_created")
    private boolean membership_was_created;

    @DatabaseField(columnName = "is_hidden")
    private boolean is_hidden;

    @DatabaseField(columnName = "num_times_sent_by_user")
    private int num_times_sent_by_user;

    public EventEmailInvite() {
    }

    //-----------------------------------------------------------------------------------------------------
    //------------------------------------ builder for EventEmailInvite ---------------------------
    public static EventEmailInvite from (Contact contact, String custom_message, UserSession session, String invite_sent_from ) {
        // The session must have a current event and a current user, otherwise this chain throws
        // NullPointerException. The contact's email becomes the mandatory builder argument.
        return new EventEmailInviteBuilder(session.getCurrentEvent().getId(),contact.getEmail())
                .withName(contact.getName())
                .withUserId(session.getCurrentUser().getId())
                .withInviteSentFrom(invite_sent_from)
                .withCustomMessage(custom_message)
                .get();
    }

    public void setEmail(String mEmail) {
        this.email = mEmail;
    }

    public void setUser_id(int mUser_id) {
        this.user_id = mUser_id;
    }

    public void setEvent_id(int mEvent_id){
        this.event_id=mEvent_id;

    }

    //-----------------------------------------------------------------------------------------------------
    //------------------------------------ abstract functions implementation
    @Override
    PkkDao getDao() {
        return Globals.getDbHelper2().getPkkDao(EventEmailInvite.class);
    }

    @Override
    boolean doesThisEntityExistInTheDatabase() {
        PkkDao dao = getDao();
        // Because c starts at 0 and a SQLException only prints a stack trace, a failed count is
        // reported as "does not exist".
        long c=0;

        try {
            c =  dao.queryBuilder().where().eq("ident_code", this.ident_code).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(  c <=0)
            return  false;
        else
            return  true;

    }

    @Override
    ArrayList<NameValuePair> getEntityNameValuePairs() {
        // This returns null rather than an empty list, so nothing is supplied as form parameters
        // for this entity.
        return null;
    }

    /**
     * The constructor requires the event id and email. All other values are set through chained
     * with* calls that each return the same builder.
     */
    public static class EventEmailInviteBuilder {

        /**
         * Both of these are mandatory fields and will be final because of that
         */
        private final int _eventId;
        private final String _email;

        /**
         * Optional values follow
         */
        private int _id;
        private String _name;
        private String _customMessage;
        private String _inviteSentFrom;
        /**
         * These values have no with* setter and are not read by get(), so they stay at 0 or false.
         */
        private int _numRemindersSent;
        private boolean _membershipWasCreated;
        private boolean _isHidden;
        private int _versionNum;
        private int _userId;
        private int _numTimesSentByUser;

        public EventEmailInviteBuilder(int event_id, String email) {
            this._eventId = event_id;
            this._email = email;
        }

        public EventEmailInviteBuilder withName(String name) {
            this._name = name;
            return this;
        }

        public EventEmailInviteBuilder withCustomMessage(String customMessage) {
            this._customMessage = customMessage;
            return this;
        }

        public EventEmailInviteBuilder withUserId(int user_id) {
            this._userId = user_id;
            return this;
        }

        public EventEmailInviteBuilder withId(int id) {
            this._id = id;
            return this;
        }

        public EventEmailInviteBuilder withInviteSentFrom(String inviteSentFrom) {
            this._inviteSentFrom = inviteSentFrom;
            return this;
        }

        /**
         * Each call creates a new EventEmailInvite and therefore a new random ident_code. Calling
         * get() twice on one builder yields two invites with different keys.
         */
        public EventEmailInvite get() {


            EventEmailInvite eventEmailInvite = new EventEmailInvite();
            eventEmailInvite.user_id = _userId;
            eventEmailInvite.event_id = _eventId;
            eventEmailInvite.email = _email;

            // Only user id, event id, email, id, name, custom message and sender are copied.
            // Version, reminder count, send count and both flags keep their field defaults of 0 or
            // false.
            eventEmailInvite.id = _id;
            eventEmailInvite.name = _name;
            eventEmailInvite.custom_message = _customMessage;
            eventEmailInvite.invite_sent_from = _inviteSentFrom;


            return eventEmailInvite;
        }

    }
}
