package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * A STAND-IN for Google Cloud Messaging (not the real library, which is not served): register
 * hands out a registration token, the same one for the app's install for as long as the process
 * lives; no push message is ever delivered (a push is a broadcast to the app's GCM receiver, which
 * a test or a developer can send by hand).
 */
public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;
    private final String token;

    private GoogleCloudMessaging(Context context) {
        token = "stand-in-gcm-" + context.getPackageName() + "-" + UUID.randomUUID();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging(context);
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) throw new IOException("MISSING_SENDER");
        return token;
    }
}
