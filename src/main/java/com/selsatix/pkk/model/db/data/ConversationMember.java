/*
 * Maps one user's membership in one conversation to the "conversation_members" table through
 * ORMLite, and wraps its lookups and server calls in RxJava 1 observables. Rows are soft-deleted
 * with is_deleted, and the finder and count queries skip deleted rows. markLastMessageSeen records
 * the conversation's newest message on the member row before sending it to the server. toggleMute
 * flips the flag first and restores it when the server call fails. findMembers goes from a
 * member's ident code to its conversation, and from each live member of that conversation to a
 * Membership in the conversation's event.
 */
package com.selsatix.pkk.model.db.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.entities.PkkServerResponseGeneric;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.utils.CoreListUtils;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * daoClass makes ORMLite build a PkkDaoImpl for this table, which getDao below fetches from the
 * global helper.
 */
@DatabaseTable(daoClass= PkkDaoImpl.class, tableName = ConversationMember.tableName)
public class ConversationMember extends PkkEntity{
    public static final String tableName = "conversation_members";

    /**
     * The nullable _id is a plain column; the primary key is ident_code below.
     */
    @DatabaseField(canBeNull = true, columnName = "_id") public Integer id;
    /**
     * This is the ORMLite id, so saveToDatabase and doesThisEntityExistInTheDatabase match rows by
     * this value.
     */
    @DatabaseField(columnName = "ident_code", id = true) public String ident_code;

    @DatabaseField(columnName = "conversation_ident_code") public String conversation_ident_code;
    @DatabaseField(columnName = "user_ident_code") public String user_ident_code;

    @DatabaseField(columnName = "last_seen_message_ident_code") public String last_seen_message_ident_code;

    /**
     * This is the soft-delete flag: the finder and count queries add is_deleted = false, so rows
     * with true behave as absent.
     */
    @DatabaseField(columnName = "is_deleted") private boolean is_deleted = false;
    /**
     * DATE_LONG stores the date as a long of epoch milliseconds rather than as a formatted string.
     */
    @DatabaseField(columnName = "created_at", dataType = DataType.DATE_LONG) private Date created_at;
    @DatabaseField(columnName = "is_muted") private boolean is_muted = false;

    /**
     * A non-null column that starts at 0 for new instances.
     */
    @DatabaseField(canBeNull = false, columnName = "version_num") private int version_num = 0;

    public boolean isMuted(){
        return is_muted;
    }

    /**
     * Loads the conversation by conversation_ident_code and compares its creator code with this
     * member's user code; a missing conversation gives false.
     */
    public boolean isCreator(){
        Conversation c = new Conversation().findByIdentCode(conversation_ident_code);

        if( c != null){
            return user_ident_code.equals(c.getCreatorIdentCode());
        }else{
            return false;
        }
    }

    /**
     * Returns null without querying if either code is null or empty; otherwise it returns the
     * first live row matching both codes. Unlike findByIdentCode, an SQLException reaches the
     * caller here.
     */
    public ConversationMember findByUserAndConversation(String userIdentCode, String conversationIdentCode) throws SQLException{
        if( CoreNullnessUtils.isNullOrEmpty(userIdentCode) || CoreNullnessUtils.isNullOrEmpty(conversationIdentCode)){
            return null;
        }

        return (ConversationMember) getDao().queryBuilder().where()
                .eq("user_ident_code", userIdentCode)
                .and().eq("conversation_ident_code", conversationIdentCode)
                .and().eq("is_deleted", false)
                .queryForFirst();
    }

    /**
     * The non-deleted member with this ident code, or null (also after an SQL error, which is logged).
     */
    public ConversationMember findByIdentCode(String identCode) {
        try {
            return (ConversationMember) getDao().queryBuilder().where().eq("ident_code", identCode)
                    .and().eq("is_deleted", false).queryForFirst();
        } catch (SQLException e) {
            Timber.e(e, "Error when querying a conversation member by ident code");
            return null;
        }
    }

    /**
     * Uses only the arguments, not this instance's fields, through a fresh instance. It gives null
     * when no live member row exists, when that row has no last-seen code, or after a logged SQL
     * error.
     */
    public Message sFindLastSeenMessage(User user, Conversation conversation){
        try {
            ConversationMember cm = new ConversationMember().findByUserAndConversation(user.getIdentCode(), conversation.getIdentCode());
            if( cm != null && CoreNullnessUtils.isNotNullOrEmpty(cm.last_seen_message_ident_code)){
                return new Message().findByIdentCode(cm.last_seen_message_ident_code);
            }
        } catch (SQLException e) {
            Timber.e(e, "Sql Error when trying to retrieve last message seen by user");
        }

        return null;
    }

    //region Rx methods
    public Observable<Integer> findMemberCount(){
        // The count is taken when a subscriber subscribes, on that subscriber's thread. It emits
        // exactly one value and then completes: 0 after an SQL error, and -1 when
        // conversation_ident_code is null or empty.
        return Observable.create(new Observable.OnSubscribe(){
            @Override public void call(Object o){fetchMemberCount((Subscriber)o);}

            public void fetchMemberCount(Subscriber<? super Integer> subscriber) {
                int cmCount = 0;
                try{
                    cmCount = _findConversationMemberCount(conversation_ident_code);
                }catch(SQLException e){
                    Timber.e(e, "Exception when trying to get conversation member count for %s", conversation_ident_code);
                }

                subscriber.onNext(cmCount);
                subscriber.onCompleted();
            }
        });
    }//findMemberCount

    /**
     * The argument is matched against the ident_code column, so it must be a member's code. The
     * result always emits a single list, which is empty when that member or its conversation is
     * not found.
     */
    public Observable<List<Membership>> findMembers(String conversationIdentCode){
        return Observable.just(conversationIdentCode)

                .map(new Func1(){
                    @Override public Object call(Object o){return findMemberByIdentCode((String)o);}
                    public ConversationMember findMemberByIdentCode(String conversationMemberCode){
                        ConversationMember cm = null;
                        try{
                            // Same query as findByIdentCode; RxJava 1 lets the resulting null (on
                            // miss or SQL error) pass to the flatMap below.
                            cm = (ConversationMember) getDao().queryBuilder().where().eq("ident_code", conversationMemberCode)
                                    .and().eq("is_deleted", false).queryForFirst();

                            if (cm != null) {return cm;
                            }else{return null;}
                        }catch(SQLException e){
                            Timber.e( e, "Error when query for conversation member with ident code");
                        }

                        return null;
                    }//findMemberByIdentCode
                })//map

                .flatMap(new Func1(){
                    @Override public Object call(Object o){return loadMemberships((ConversationMember) o);}
                    public Observable<List<Membership>> loadMemberships(ConversationMember cm){
                        // A null member or a missing conversation becomes an empty list rather
                        // than an error, so the subscriber still gets one value.
                        Conversation conversation = cm == null ? null : new Conversation().findByIdentCode(cm.conversation_ident_code);
                        if (conversation == null) { return Observable.<List<Membership>>just(new ArrayList<Membership>()); }
                        return _findMembersForConversation( conversation );
                    }//loadMemberships
                });//flatMap
    }//findMembers

    /**
     * It emits at most one Boolean, the server's success flag. Nothing is emitted when the
     * conversation has no messages, when no live member row exists for the user, or when the
     * lookup throws. The local row is updated before the request, whatever the server later
     * answers.
     */
    public Observable<Boolean> markLastMessageSeen(final PkkMessagingApi api, final User user, final Conversation conversation){
        return Observable.create( new Observable.OnSubscribe(){

            @Override public void call(Object o){recordLastSeenMessage((Subscriber)o);}
            public void recordLastSeenMessage(Subscriber<? super String> subscriber){
                // getLast with a null default returns the last element, or null for an empty list;
                // null skips both the save and the emission and just completes.
                Message lastMessage = CoreListUtils.getLast(conversation.findAllMessagesAsList(), null);

                if( lastMessage != null){
                    try {
                        // Called on this instance, but the query uses only the arguments and the
                        // DAO, so this instance's own fields do not matter.
                        ConversationMember conversationMember = findByUserAndConversation(user.getIdentCode(), conversation.getIdentCode());

                        if (conversationMember != null) {
                            conversationMember.last_seen_message_ident_code = lastMessage.ident_code;
                            conversationMember.saveToDatabase();
                        }
                    } catch (SQLException e) {
                        Timber.e(e, "Sql Error when trying to mark last message seen by user");
                    }

                    // Send the ident_code of lastMessage to the server via the API.
                    subscriber.onNext(lastMessage.ident_code);
                }
                // Completion is signalled in every path, so the flatMap below receives at most one
                // code.
                subscriber.onCompleted();
            }//recordLastSeenMessage
        })//create

                .flatMap( new Func1(){
                    @Override public Object call(Object o){return sendLastSeenMessage( (String) o);}
                    public Observable<PkkServerResponseGeneric> sendLastSeenMessage(String lastSeenMessageIdentCode){
                        Observable<PkkServerResponseGeneric> o;
                        try {
                            // The member is queried again because the create block passes on only
                            // the message code; a missing row ends the stream empty.
                            ConversationMember conversationMember = findByUserAndConversation( user.getIdentCode(), conversation.getIdentCode() );
                            if (conversationMember == null) { return Observable.empty(); }
                            // The API observable's responses are each mapped to isSuccess by the
                            // map below.
                            o = api.updateLastSeenMessage(conversationMember.ident_code, lastSeenMessageIdentCode);
                            return o;
                        }catch(SQLException e){
                            Timber.e(e, "Sql Error when trying to mark last message seen by user");
                        }

                        // After an SQL error, or without a member row, no server response flows
                        // on, so no Boolean is emitted.
                        return Observable.empty();
                    }
                })//flatMap

                .map(new Func1(){
                    @Override public Object call(Object o){return isSuccessful((PkkServerResponseGeneric) o);}
                    public Boolean isSuccessful(PkkServerResponseGeneric response){
                        return response.isSuccess();
                    }
                });//map
    }//markLastMessageSeen

        /**
         * The flag is flipped in memory before the request, and the new value picks the mute or
         * unmute endpoint. The row is saved only when the server reports success; otherwise the
         * flag is flipped back. Errors are logged. The returned Subscription lets the caller cancel.
         */
        public Subscription toggleMute(PkkMessagingApi api){

            // Example: with is_muted false, it becomes true and the mute endpoint is chosen; a
            // false isSuccess then sets it back to false.
            is_muted =! is_muted;

            Observable<PkkServerResponseGeneric> muteObservable;

            if(is_muted){
                muteObservable = api.muteConversationMember( ident_code  );
            }else{
                muteObservable = api.unmuteConversationMember( ident_code  );
            }


            // The map turns each response into its success flag, and the flatMap then acts on that
            // flag.
            return muteObservable

                    .map(new Func1(){@Override public Object call(Object o){return isSuccessful((PkkServerResponseGeneric) o);}
                        public Boolean isSuccessful(PkkServerResponseGeneric response){
                            return response.isSuccess();
                        }
                    }
            )//map

                .flatMap(new Func1(){
                    @Override public Object call(Object o){return saveIfTrue((Boolean) o);}
                        public Observable<?> saveIfTrue(Boolean success){
                            if(success){
                                saveToDatabase();
                            }else{
                                is_muted = !is_muted;
                            }

                            // Returning an empty observable means the Observer's onNext never
                            // receives anything; only completion or an error arrives.
                            return Observable.empty();
                        }//saveIfTrue
                })//flatMap

            .subscribeOn(Schedulers.newThread())
            .subscribe(new Observer<Object>(){
                @Override public void onCompleted(){}
                // Any error in the chain flips the flag once more, restoring the value held before
                // the call.
                @Override public void onError(Throwable e){is_muted = !is_muted; Timber.e(e, "Error");}
                @Override public void onNext(Object o){}
            });
        }//toggleMute
    //endregion

    //region PkkEntity
    @Override PkkDao getDao() {
        // The DAO is fetched from the global helper on every call rather than being kept in a
        // field.
        return Globals.getDbHelper2().getPkkDao(ConversationMember.class);
    }



    @Override ArrayList<NameValuePair> getEntityNameValuePairs() {
        return null;
    }

    /**
     * Matches on ident_code alone, so soft-deleted rows count as existing. After an SQL error the
     * count stays 0 and the result is false.
     */
    @Override boolean doesThisEntityExistInTheDatabase() {
        long count = 0;
        try{
            count = getDao().queryBuilder().where().eq("ident_code", ident_code).countOf();
        } catch (SQLException e){
            e.printStackTrace();
            Timber.e("Error at doesThisEntityExistInTheDatabase");
        }
        return count > 0;
    }
    //endregion

    //region UTILITY
    final Observable<List<Membership>> _findMembersForConversation(Conversation conversation){
        // Loads the conversation's live members, maps each one to the Membership of its user in
        // the conversation's event, drops the nulls, and collects the rest into one list. An SQL
        // error gives an empty stream and so an empty list.
        return Observable.just(conversation.getIdentCode())

                .flatMap(new Func1(){
                    @Override public Object call(Object o){return findMembersByConversationCode( (String) o);}
                    public Observable<ConversationMember> findMembersByConversationCode(String conversationIdentCode){
                        List<ConversationMember> conversationMembers = new ArrayList<>();
                        try{
                            conversationMembers = getDao().queryBuilder().where().eq("conversation_ident_code", conversationIdentCode)
                                    .and().eq("is_deleted", false).query();
                        }catch(SQLException e){
                            Timber.e(e, "Error when trying to retrieve members from conversation ident code");
                        }

                        return Observable.from(conversationMembers);
                    }//findMembersByConversationCode
                })//flatMap

                .map(new Func1(){
                    @Override public Object call(Object o){return findGuestMembership( (ConversationMember) o);}
                    public Membership findGuestMembership(ConversationMember conversationMember){
                        // The event is looked up again for every member, although it is the same
                        // for all of them.
                        Event event = Event.findEventByIdentCode( conversation.event_ident_code );
                        User user = new User().findUserByIdentCode( conversationMember.user_ident_code );

                        Membership membership = new Membership();
                        // findByEventAndGuest's result replaces the fresh instance; a null result
                        // is removed by the filter below.
                        membership = membership.findByEventAndGuest(event, user);

                        return membership;
                    }//findGuestMembership
                })//map

                .filter(new Func1(){
                    @Override public Object call(Object o){return isNotNull( (Membership) o);}
                    public Boolean isNotNull(Membership membership){return membership != null;
                    }
                })//filter

                .toList();
        }//_findMembersForConversation


    /**
     * Returns -1, which no real count can produce, when the code is null or empty. Otherwise it
     * counts the live rows for that conversation, cast from long to int.
     */
    final int _findConversationMemberCount(String conversationIdentCode) throws SQLException{
        if( CoreNullnessUtils.isNullOrEmpty(conversationIdentCode) ){
            return -1;
        }else{
            return (int) getDao().queryBuilder().where()
                    .eq("conversation_ident_code", conversationIdentCode)
                    .and().eq("is_deleted", false)
                    .countOf();
        }
        }//_findConversationMemberCount
    //endregion


}//ConversationMember
