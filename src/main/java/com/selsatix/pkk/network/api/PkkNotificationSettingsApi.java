/*
 * Callback-based calls that read and change the user's notification settings. The nested classes
 * are the shapes filled from the GET reply: a user id plus one entry per notification type.
 */
package com.selsatix.pkk.network.api;

import com.selsatix.pkk.entities.PkkServerResponseGeneric;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface PkkNotificationSettingsApi {

    /**
     * The enabled state is passed as a String, not a boolean, and sent exactly as given.
     */
    @FormUrlEncoded
    @POST("/update_user_notification_settings.json")
    void updateNotificationSettings(@Field("notification_type") String notificationType, @Field("user_wants_notification") String isNotificationEnabled, Callback<PkkServerResponseGeneric> callback);

    @GET("/get_user_notification_settings.json")
    void getNotificationSettings(Callback<NotificationSettings> callback);

    /**
     * Gson fills these by field name, so renaming a field breaks decoding of its JSON key.
     */
    class NotificationSetting {
        public String name;
        public String display_name;
        public boolean user_wants_notification;
    }

    class NotificationSettings {
        public int user_id;
        public List<NotificationSetting> notification_types;
    }
}
