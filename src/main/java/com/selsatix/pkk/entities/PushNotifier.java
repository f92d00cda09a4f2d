package com.selsatix.pkk.entities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.gcm.NotificationDismissedReceiver;
import com.selsatix.pkk.model.db.data.PushNotification;
import com.selsatix.pkk.model.flow.ExternalRequestNavigator;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Shows a stored push notification. Similar ones (same post, or same conversation) share one
 * notification id, so a new one replaces the shown one. A tap opens the screens that
 * ExternalRequestNavigator builds for it; dismissing it tells NotificationDismissedReceiver.
 * Loads images, so it must run off the main thread.
 */
public class PushNotifier {
    public static final String EXTRA_NOTIFICATION_ID = "com.selsatix.pkk.notificationId";
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    @Inject Picasso picasso;
    @Inject ExternalRequestNavigator navigator;

    private final Context context;

    public PushNotifier(Context context) {
        this.context = context;
        PkkApplication.get(context).inject(this);
    }

    public void show(PushNotification pushNotification) {
        int notificationId = pushNotification.getNotificationTargetId();
        navigator.setExternalRequestData(new NotificationData(pushNotification));
        Intent dismissed = new Intent(context, NotificationDismissedReceiver.class).putExtra(EXTRA_NOTIFICATION_ID, notificationId);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(pushNotification.getLargeIcon(context, picasso))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(pushNotification.getMessageText())
                .setAutoCancel(true)
                .setContentIntent(navigator.getTaskStackBuilder(context).getPendingIntent(notificationId, FLAGS))
                .setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, dismissed, FLAGS));
        builder.setStyle(pushNotification.buildStyle(context, picasso, builder));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
    }
}
