/*
 * Maps a conversation row in the conversations table, keyed by ident code, and provides the
 * queries and Rx pipelines built on it. getVisibleConversations joins conversation members to list
 * the conversations a user belongs to within an event, newest activity first. Instance methods
 * read this conversation's messages from the local message table, and getBadgeCount combines them
 * with the user's last seen message into an unread count. New conversations come from
 * ConversationBuilder and reach storage through saveToServerAndDatabase, which sends them through
 * PkkMessagingApi and saves the server's returned copy locally.
 */
package com.selsatix.pkk.model.db.data;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.PkkServerResponse;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.CoreTextUtils;
import com.selsatix.pkk.utils.PkkTextUtils;
import com.selsatix.pkk.utils.RandomUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

import rx.Observable;

import timber.log.Timber;

@DatabaseTable(daoClass = PkkDaoImpl.class, tableName = Conversation.tableName)
public class Conversation extends PkkEntity {

    /**
     * The database work runs inside map, so nothing is queried until the Observable is subscribed,
     * and it runs on the subscribing thread unless a scheduler is applied. A query failure is
     * logged and emits an empty list rather than an error.
     */
    public static Observable<List<Conversation>> getVisibleConversations(final
                                                                         User currentUser, Event currentEvent) {
        return Observable.just(currentEvent).map(event -> {
            List<Conversation> authenticatedConversations = new ArrayList<>();
            try {
                Dao conversationDao = PkkApplication.get()
                                                    .getDbHelper()
                                                    .getDao(Conversation.class);
                // The first pass selects the ident codes of non-deleted conversations in this
                // event for which the user has a non-deleted membership row.
                GenericRawResults<String[]> authenticatedConversationIdentCodes = conversationDao
                        .queryRaw("select c.ident_code from " +
                                "conversations c, " +
                                "conversation_members cm where cm" +
                                ".conversation_ident_code = c" +
                                ".ident_code " +
                                "and c" +
                                ".event_ident_code = ? " +
                                "and cm.user_ident_code = ? " +
                                "and cm.is_deleted = 0 " + "and c" +
                                ".is_deleted = 0",
                                event.getIdentCode(),
                                currentUser.getIdentCode());

            /*
            * strip the brackets from the raw ident codes, leaving only the ident codes themselves
            * */

                List<String[]> rawResults = authenticatedConversationIdentCodes.getResults();

                // Only the first column of each raw row is read, since the select returns a single
                // column.
                List<String> conversationIdentCodes = new ArrayList<>();
                for (String[] strings : rawResults) {
                    String conversationIdentCode = strings[0];
                    conversationIdentCode = PkkTextUtils.replaceAllTextInString(conversationIdentCode, "[", "");
                    conversationIdentCode = PkkTextUtils.replaceAllTextInString(conversationIdentCode, "]", "");
                    conversationIdentCodes.add(conversationIdentCode);
                }
                // The second pass loads the full entities for those codes, sorted by
                // most_recent_message_added_at descending, since false means descending.
                authenticatedConversations = conversationDao.queryBuilder()
                                                            .orderBy("most_recent_message_added_at", false)
                                                            .where()
                                                            .in("ident_code", conversationIdentCodes)
                                                            .query();
            } catch (SQLException throwable) {
                Timber.e(throwable, "could not get conversation list");
                authenticatedConversations = new ArrayList<>();
            }
            return authenticatedConversations;
        });
    }

    public static final String tableName = "conversations";

    /**
     * Server id; the table's primary key is ident_code, so this may be null for a local row.
     */
    @DatabaseField(canBeNull = true, columnName = "_id")
    public Integer id;

    @DatabaseField(id = true, columnName = "ident_code")
    String ident_code;

    /**
     * A second random code generated by the builder and sent to the server along with the ident
     * code.
     */
    @DatabaseField(columnName = "refcode")
    String refcode;

    @DatabaseField(columnName = "event_ident_code")
    public String event_ident_code;

    @DatabaseField(columnName = "title")
    String title;

    @DatabaseField(columnName = "creator_ident_code")
    private String creator_ident_code;

    @DatabaseField(columnName = "created_at", dataType = DataType.DATE_LONG)
    private Date created_at;

    @DatabaseField(columnName = "updated_at", dataType = DataType.DATE_LONG)
    private Date updated_at;

    @DatabaseField(columnName = "most_recent_message_added_at", dataType = DataType.DATE_LONG)
    private Date most_recent_message_added_at;

    @DatabaseField(columnName = "is_public")
    private boolean is_public = false;

    @DatabaseField(columnName = "is_deleted")
    private boolean is_deleted = false;

    @DatabaseField(canBeNull = false, columnName = "version_num")
    public int version_num = 0;

    public boolean isPublic() {
        return is_public;
    }

    public String getTitle() {
        return title;
    }

    public String getIdentCode() {
        return ident_code;
    }

    public Date getCreatedAt() {
        return created_at;
    }

    public String getRefCode() {
        return refcode;
    }

    /**
     * Never returns null: a missing creator becomes an empty string.
     */
    public String getCreatorIdentCode() {
        return CoreNullnessUtils.firstNonNull(creator_ident_code, "");
    }

    /**
     * Returns the non-deleted messages of this conversation, oldest first; an empty result, a null
     * result and a query error each yield a new empty list, so callers never get null.
     */
    public List<Message> findAllMessagesAsList() {
        try {
            List<Message> listOfCommentsForPost = Globals.getDbHelper2().getPkkDao(Message.class)
                                                         .queryBuilder().orderBy
                            ("created_at", true)
                                                         .where().eq
                            ("conversation_ident_code", getIdentCode())
                                                         .and().eq("is_deleted", false)
                                                         .query();

            return CoreNullnessUtils.isNotNullOrEmpty(listOfCommentsForPost)
                    ? listOfCommentsForPost : new ArrayList<>();

        } catch (SQLException e) {
            Timber.e(e, "Error while retrieving list of messages for conversation");
        }

        return new ArrayList<>();
    }

    /**
     * The query runs as soon as this is called, not on subscription, and the list is then emitted
     * one message at a time.
     */
    public Observable<Message> findAllMessages() {
        return Observable.from(findAllMessagesAsList());
    }

    /**
     * Instance method that uses only the DAO; returns the first non-deleted match, or null when
     * none matches or the query fails.
     */
    public Conversation findByIdentCode(String identCode) {
        Conversation returnValue = null;
        try {
            returnValue = (Conversation) getDao()
                    .queryBuilder()
                    .where().eq("ident_code", identCode)
                    .and().eq("is_deleted", false)
                    .queryForFirst();
        } catch (SQLException e) {
            Timber.e(e, "Error while retrieving a conversation");
        }
        return returnValue;
    }

    /**
     * Works like findByIdentCode but matches the server id in _id.
     */
    public Conversation findById(int id) {
        Conversation returnValue = null;
        try {
            returnValue = (Conversation) getDao()
                    .queryBuilder()
                    .where().eq("_id", id)
                    .and().eq("is_deleted", false)
                    .queryForFirst();
        } catch (SQLException e) {
            Timber.e(e, "Error finding album by _id");
        }
        return returnValue;
    }

    /**
     * Collects the event and an optional title, then creates an unsaved conversation with fresh
     * random ident and ref codes.
     */
    public static class ConversationBuilder {
        private String _conversationTitle = "";
        private boolean _isSuggested = false;
        private final String _eventIdentCode;

        public ConversationBuilder(String eventIdentCode) {
            this._eventIdentCode = eventIdentCode;
        }

        public ConversationBuilder makeSuggested() {
            _isSuggested = true;
            return this;
        }

        /**
         * A null or empty title keeps the previous one, but the stored title is still trimmed and
         * capitalized; for example, withTitle("  team chat ") stores what
         * CoreTextUtils.initCapitalize makes of "team chat".
         */
        public ConversationBuilder withTitle(String title) {
            if (CoreNullnessUtils.isNotNullOrEmpty(title)) {
                _conversationTitle = title;
            }

            _conversationTitle = CoreTextUtils.initCapitalize(_conversationTitle.trim());
            return this;
        }

        /**
         * Each call generates new codes, so building twice gives two distinct conversations; id
         * stays null and is_public keeps its false default.
         */
        public Conversation build() {
            Conversation c = new Conversation();
            c.ident_code = RandomUtils.getNewIdentCode();
            c.refcode = RandomUtils.getNewIdentCode();
            c.title = _conversationTitle;
            c.event_ident_code = _eventIdentCode;
            c.isSuggested = _isSuggested;
            return c;
        }
    }

    /**
     * True when there are no messages or when every message is FYI; an empty list skips the loop
     * and stays true.
     */
    public boolean isEmpty() {
        boolean isEmpty = true;

        List<Message> listOfCommentsForPost = this.findAllMessagesAsList();

        if (listOfCommentsForPost.isEmpty() == false) {
            for (Iterator<Message> iterator = listOfCommentsForPost.iterator();
                 iterator.hasNext() && isEmpty;  /* stop at the first non-FYI message */ ) {
                Message message = iterator.next();
                isEmpty = isEmpty && message.isFyiMessage();
            }
        }

        return isEmpty;
    }

    /**
     * Not a DatabaseField, so it lives only in memory and is lost when the row is reloaded.
     */
    public boolean isSuggested = false;

    @Override
    PkkDao getDao() {
        return Globals.getDbHelper2().getPkkDao(Conversation.class);
    }

    @Override
    ArrayList<NameValuePair> getEntityNameValuePairs() {
        return null;
    }


    @Override
    boolean doesThisEntityExistInTheDatabase() {
        boolean doesThisExist = false;

        long conversationCount = 0;

        try {
            Dao<Conversation, String> dao = getDao();

            conversationCount = dao.queryBuilder()
                                   .where()
                                   .eq("ident_code", ident_code)
                                   .countOf();

        } catch (SQLException e) {
            e.printStackTrace();
            Timber.e("Error at doesThisEntityExistInTheDatabase");
        }

        doesThisExist = conversationCount > 0;

        return doesThisExist;
    }

    /**
     * The local save happens only after the server responds with success; a server error or a
     * failed save reaches the subscriber as onError of the returned Observable.
     */
    public Observable<Conversation> saveToServerAndDatabase(PkkMessagingApi messagingApi) {
        Observable<Conversation> conversationObservable = saveOnServer(messagingApi);
        return conversationObservable.flatMap(this::saveLocally);
    }

    /**
     * Sends the current fields and maps the response to the server's copy of the conversation
     * through unwrapServerData.
     */
    public Observable<Conversation> saveOnServer(PkkMessagingApi messagingApi) {
        return messagingApi
                .createOrUpdateConversation(
                        getIdentCode(),
                        refcode,
                        this.event_ident_code,
                        this.isPublic(),
                        this.getTitle())
                .map(this::unwrapServerData);
    }

    /**
     * Throwing inside map turns an unsuccessful response into a stream error carrying the server's
     * message.
     */
    Conversation unwrapServerData(PkkServerResponse<Conversation> serverResponse) {
        if (serverResponse.isSuccess()) {
            return serverResponse.data;
        } else {
            throw new RuntimeException(serverResponse.getErrorMessage());
        }
    }

    /**
     * Saves the object returned by the server, not this instance, so this object's own fields are
     * not updated.
     */
    Observable<Conversation> saveLocally(Conversation newlyServerSavedConversation) {
        if (newlyServerSavedConversation.saveToDatabase()) {
            return Observable.just(newlyServerSavedConversation);
        } else {
            throw new RuntimeException("Could not save conversation to database");
        }
    }

    /**
     * cache lets both combineLatest stages share one subscription to the last seen message and one
     * to the message list, so the lookups are not repeated for each stage.
     */
    public Observable<Integer> getBadgeCount(User user) {
        Observable<Message> sLastSeenMessage = _getLastSeenMessage(user).cache();
        Observable<List<Message>> messagesListObservable = this.findAllMessages()
                                                               .filter(message -> {
                                                                   return !message.isFyiMessage();
                                                               }).toList().cache();

        // With no last seen message, every non-FYI message counts as new; otherwise only messages
        // created strictly after it count, and messages without a creation date are ignored. For
        // example, four non-FYI messages at 10:00, 10:05, 10:10 and 10:15 with the last seen
        // message at 10:05 give 2.
        Observable<Integer> newMessageCountObservable = Observable.combineLatest(sLastSeenMessage,
                messagesListObservable,
                (lastSeenMessage, messageList) -> {
                    return lastSeenMessage == null ? messageList.size() : (int) messageList.stream()
                                                                          .filter
                                                                                  (message -> {
                                                                                      return !(message.getCreatedAt() == null || !message.getCreatedAt()
                                                                                                                                         .after(lastSeenMessage.getCreatedAt()));
                                                                                  })
                                                                          .count();
                });

        // When the non-FYI list is empty, the count becomes 1 unless the last seen message is an
        // FYI message, so a conversation with no regular messages and no last seen message shows
        // 1; every other case keeps the new-message count.
        Observable<Integer> badgeCountObservable = Observable.combineLatest(
                newMessageCountObservable,
                sLastSeenMessage,
                messagesListObservable,
                (newMessageCount, lastSeenMessage, messageList) -> {
                    int badgeCount = newMessageCount;

                    // With no unread messages, show a badge unless the last seen message is an FYI message
                    if (messageList.size() <= 0 && newMessageCount <= 0) {
                        if (lastSeenMessage != null && lastSeenMessage.isFyiMessage()) {
                            badgeCount = 0;
                        } else {
                            badgeCount = 1;

                        }
                    }

                    return badgeCount;
                }
        );

        return badgeCountObservable;
    }

    /**
     * Emits the user's last seen message in this conversation as found by
     * ConversationMember.sFindLastSeenMessage; a null result is handled downstream by
     * getBadgeCount, and a member lookup error is logged without ending the stream.
     */
    private Observable<Message> _getLastSeenMessage(User user) {
        Observable<String> identCodeObservable = Observable.just(user.getIdentCode());
        return identCodeObservable.map(userIdentCode -> {
            ConversationMember member = null;
            try {
                ConversationMember m = new ConversationMember();
                member = m.findByUserAndConversation(userIdentCode, this.getIdentCode());
            } catch (SQLException throwable) {
                Timber.e(throwable, "Error when retrieving Conversation Members from database");
            }
            return member;

        }).map(member -> {
            return (new ConversationMember()).sFindLastSeenMessage(user, this);
        });
    }


    /**
     * A response holder whose flag defaults to false when it is not set;
     * WasJoinedToConversationResponseObject below does the same for the joined flag.
     */
    public static class WasConversationUpdatedServerResponseObject {
        public boolean conversation_updated = false;
    }

    public static class WasJoinedToConversationResponseObject {
        public boolean conversation_joined = false;
    }
}
