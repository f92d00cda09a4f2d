/*
 * Rx calls at root paths: getIp fetches a reply as a String, sendLaunchEvent posts device and
 * launch details, and sendInviteEvent posts invite details with the sender's contacts. Replies to
 * both posts decode only to a generic JsonElement, so callers read their fields by name. Every
 * argument goes as a form field, and Retrofit leaves a field out when its value is null.
 */
package com.selsatix.pkk.network.api;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

import rx.Observable;

public interface SendbridgeApi {

    /**
     * No parameters are sent; the reply body is converted straight to a String.
     */
    @GET("/get_ip")
    Observable<String> getIp();

    /**
     * All eleven fields are Strings, including timestamp, so the caller chooses their format; each
     * one is sent exactly as given.
     */
    @FormUrlEncoded
    @POST("/launch.json")
    Observable<JsonElement> sendLaunchEvent(@Field("token")
                                                   String token,
                                           @Field("device_model")
                                                   String deviceModel,
                                           @Field("device_id")
                                                   String deviceId,
                                           @Field("locale")
                                                   String locale,
                                           @Field("timestamp")
                                                   String timestamp,
                                           @Field("carrier")
                                                   String carrier,
                                           @Field("os_name")
                                                   String osName,
                                           @Field("os_version")
                                                   String osVersion,
                                           @Field("ip_address")
                                                   String ip,
                                           @Field("launch_type")
                                                   String launchType,
                                           @Field("trigger_type")
                                                   String triggerType);

    /**
     * The contacts list repeats contacts[] once per element, each sent as its JSON text.
     * has_contacts is sent as true or false, and additional_params is a single field holding the
     * whole JsonElement's JSON text. referralTitle is sent under the name campaign.
     */
    @FormUrlEncoded
    @POST("/invite.json")
    Observable<JsonElement> sendInviteEvent(@Field("token")
                                                    String token,
                                            @Field("device_id")
                                                    String deviceId,
                                            @Field("locale")
                                                    String locale,
                                            @Field("name")
                                                    String name,
                                            @Field("user_id")
                                                    String userId,
                                            @Field("timestamp")
                                                    String timestamp,
                                            @Field("has_contacts")
                                                    boolean hasContacts,
                                            @Field("contacts[]")
                                                    List<JsonElement> contacts,
                                            @Field("campaign")
                                                    String referralTitle,
                                            @Field("referral_code")
                                                    String referralCode,
                                            @Field("deeplink_path")
                                                    String deepLinkPath,
                                            @Field("additional_params")
                                                    JsonElement additionalParams);


}
