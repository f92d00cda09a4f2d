package com.selsatix.pkk.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.selsatix.pkk.entities.PushNotifier;
import com.selsatix.pkk.gcm.PkkGcmBroadcastReceiver;
import com.selsatix.pkk.model.db.data.PushNotification;

/**
 * Handles a push that no open screen took (PkkGcmBroadcastReceiver starts it): stores it, so
 * similar pushes group with it, and shows it as a notification. The push's data arrives as the
 * string extras action, message, message_sub_type, sender_id, event_id, post_id, conversation_id
 * and message_id.
 */
public class PkkGcmIntentService extends IntentService {

    public PkkGcmIntentService() {
        super("PkkGcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("action")) {
                PushNotification pushNotification = new PushNotification();
                pushNotification.setClientAction(extras.getString("action"));
                pushNotification.setMessageText(extras.getString("message"));
                pushNotification.setMessageSubType(extras.getString("message_sub_type"));
                pushNotification.setSenderId(extras.getString("sender_id"));
                pushNotification.setEventId(extras.getString("event_id"));
                pushNotification.setPostId(extras.getString("post_id"));
                pushNotification.setConversationId(extras.getString("conversation_id"));
                pushNotification.setMessageId(extras.getString("message_id"));
                pushNotification.saveToDatabase();
                new PushNotifier(this).show(pushNotification);
            }
        } finally {
            PkkGcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
