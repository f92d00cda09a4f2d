/*
 * Retrofit calls that join a user to an event by invite or ident code, or update an event's
 * additional info; the server's reply is decoded into an Event.
 */
package com.selsatix.pkk.network.api;

import com.selsatix.pkk.model.db.data.Event;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

public interface PkkEventApi
{
    /**
     * The argument named eventId is sent as the invite_code form field.
     */
    @FormUrlEncoded
    @POST("/add_user_to_event_with_invite_code.json")
    Observable<Event> addUserToEventWithInviteCode(@Field("invite_code") String eventId, @Field("refcode") String refcode);

    @FormUrlEncoded
    @PUT("/e/{id}.json")
    void updateEventAdditionalInfo(@Path("id") int eventId, @Field("event[additional_info]") String additionalInfo, Callback<Event> callback);

    /**
     * Here eventId is sent as ident_code, and the Event arrives through the callback.
     */
    @FormUrlEncoded
    @POST("/add_user_to_event_with_ident_code.json")
    void addUserToEventWithIdentCode(@Field("ident_code") String eventId, @Field("refcode") String refcode, Callback<Event> eventCallback);
}
