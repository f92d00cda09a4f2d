/*
 * Retrofit calls that publish an event to a Facebook album using an access token, and look up the
 * app User tied to a Facebook id.
 */
package com.selsatix.pkk.network.api;

import com.selsatix.pkk.entities.PkkServerJsonApiResponse;
import com.selsatix.pkk.entities.PkkServerResponseGeneric;
import com.selsatix.pkk.model.db.data.User;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface PkkFacebookApi {

    @FormUrlEncoded
    @POST("/facebook/publish_event_to_facebook_album.json")
    void publishEventToFacebookAlbum(@Field("fb_access_token") String accessToken, @Field("event_id") int eventId, Callback<PkkServerResponseGeneric> callback);

    /**
     * facebook_id goes in the query string, and the User comes back wrapped in
     * PkkServerJsonApiResponse.
     */
    @GET("/facebook/user_for_facebook_id.json")
    Observable<PkkServerJsonApiResponse<User>> getUserForFacebookId(@Query("facebook_id") String facebookId);
}
