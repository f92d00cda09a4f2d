/*
 * Retrofit calls for messaging: create or update a message (as form text or as a multipart image
 * upload) or a conversation, join a conversation, add users to it, mark the last seen message,
 * mute or unmute a member, and poll for updates. Records are addressed by ident codes in paths and
 * bodies, and replies come wrapped in PkkServerResponse or PkkServerResponseGeneric.
 */
package com.selsatix.pkk.network.api;

import com.selsatix.pkk.entities.PkkServerResponse;
import com.selsatix.pkk.entities.PkkServerResponseGeneric;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.Message;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import rx.Observable;

public interface PkkMessagingApi {

    /**
     * Uses the same path as createOrUpdateMessage but sends multipart parts with an image instead
     * of words. It returns the response directly rather than through an Observable, so it blocks
     * the calling thread and must run off the Android main thread.
     */
    @Multipart
    @POST("/messages/create_or_update.json")
    PkkServerResponse<Message> createOrUpdateMessageMultipart(@Part("message[ident_code]") TypedString identCode,
                                                                   @Part("message[conversation_ident_code]") TypedString conversationIdentCode, @Part("message[user_ident_code]") TypedString userIdentCode,
                                                                   @Part("message[image]") TypedFile messagePicture);

    @FormUrlEncoded
    @POST("/messages/create_or_update.json")
    Observable<PkkServerResponse<Message>> createOrUpdateMessage(@Field("message[ident_code]") String identCode,
                                                                      @Field("message[conversation_ident_code]") String conversationIdentCode, @Field("message[user_ident_code]") String userIdentCode,
                                                                      @Field("message[words]") String words);

    /**
     * isPublic is sent as the text true or false, and a null String argument is left out of the
     * body.
     */
    @FormUrlEncoded
    @POST("/conversations/create_or_update.json")
    Observable<PkkServerResponse<Conversation>> createOrUpdateConversation(@Field("conversation[ident_code]") String identCode, @Field("conversation[refcode]") String refcode,
                        @Field("conversation[event_ident_code]") String eventIdentCode, @Field("conversation[is_public]") boolean isPublic, @Field("conversation[title]") String title);

    /**
     * Sends no form fields; the conversation is identified only by the path.
     */
    @POST("/conversations/{conversation_ident_code}/join.json")
    Observable<PkkServerResponse<Conversation.WasJoinedToConversationResponseObject>> joinConversation(@Path("conversation_ident_code") String conversationIdentCode);

    /**
     * Given a List, Retrofit repeats user_ident_codes[] once per element, so two codes produce two
     * fields with the same name.
     */
    @FormUrlEncoded
    @POST("/conversations/{conversation_ident_code}/add_users.json")
    Observable<PkkServerResponseGeneric> addUsersToConversation(@Path("conversation_ident_code") String conversationIdentCode, @Field("user_ident_codes[]") List<String> userIdentCods);

    @FormUrlEncoded
    @POST("/conversation_members/{conversation_member_ident_code}/update_last_seen_message.json")
    Observable<PkkServerResponseGeneric> updateLastSeenMessage(@Path("conversation_member_ident_code") String conversationMemberIdentCode, @Field("last_seen_message_ident_code") String lastSeenMessageIdentCode);

    @POST("/conversation_members/{conversation_member_ident_code}/mute.json")
    Observable<PkkServerResponseGeneric> muteConversationMember(@Path("conversation_member_ident_code") String conversationMemberIdentCode);

    @POST("/conversation_members/{conversation_member_ident_code}/unmute.json")
    Observable<PkkServerResponseGeneric> unmuteConversationMember(@Path("conversation_member_ident_code") String conversationMemberIdentCode);

    /**
     * version_num goes in the query string, so versionNum 7 adds version_num=7 to the URL.
     */
    @GET("/conversations/{conversation_ident_code}/was_updated.json")
    Observable<PkkServerResponse<Conversation.WasConversationUpdatedServerResponseObject>> getConversationUpdates(@Path("conversation_ident_code") String conversationIdentCode, @Query("version_num") int versionNum);

}
