/*
 * Handles the broadcast sent when a notification is dismissed. It reads the notification id (-1 if
 * absent) and dismisses similar stored push notifications.
 */
package com.selsatix.pkk.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selsatix.pkk.model.db.data.PushNotification;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getExtras().getInt("com.selsatix.pkk.notificationId", -1);
        new PushNotification().dismissSimilarNotifications(id);
    }
}
