/*
 * Posts a batch of tracked mobile events as the single form field array_of_events, holding the
 * JsonArray's JSON text, and delivers the reply to a callback.
 */
package com.selsatix.pkk.network.api;

import com.google.gson.JsonArray;
import com.selsatix.pkk.entities.PkkServerResponseGeneric;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PkkTrackerApi
{
    @FormUrlEncoded
    @POST("/track_mobile_events.json")
    void trackMobileEvents(@Field("array_of_events") JsonArray eventsArray, Callback<PkkServerResponseGeneric> callback);
}
