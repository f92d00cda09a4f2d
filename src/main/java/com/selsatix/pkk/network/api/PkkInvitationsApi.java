/*
 * Retrofit calls that create or update event invites sent by email or by phone. Each call posts
 * form fields nested under its invite key, such as event_email_invite[email], and emits the saved
 * invite through an Observable.
 */
package com.selsatix.pkk.network.api;

import com.selsatix.pkk.model.db.data.EventEmailInvite;
import com.selsatix.pkk.models.EventPhoneInvite;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface PkkInvitationsApi {



    /**
     * Retrofit leaves a field out of the body when its String argument is null; userId and eventId
     * are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("/event_email_invites/create_or_update.json")
    Observable<EventEmailInvite> createOrUpdateEmailInvite(@Field("event_email_invite[ident_code]") String identCode, @Field("event_email_invite[user_id]") int userId, @Field("event_email_invite[event_id]") int eventId,
                                                                             @Field("event_email_invite[email]") String email, @Field("event_email_invite[name]") String name,
                                                                             @Field("event_email_invite[custom_message]") String message, @Field("event_email_invite[invite_sent_from]") String invite_sent_from);

    /**
     * Unlike the email call, this one has no custom message field, and the number goes in
     * event_phone_invite[phone_number].
     */
    @FormUrlEncoded
    @POST("/event_phone_invites/create_or_update.json")
    Observable<EventPhoneInvite> createOrUpdatePhoneInvite(@Field("event_phone_invite[ident_code]") String identCode, @Field("event_phone_invite[user_id]") int userId, @Field("event_phone_invite[event_id]") int eventId,
                                                                             @Field("event_phone_invite[name]") String name, @Field("event_phone_invite[phone_number]") String phone,
                                                                             @Field("event_phone_invite[invite_sent_from]") String invite_sent_from);
}
