package com.selsatix.pkk.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selsatix.pkk.services.SyncIntentService;

/**
 * Starts a sync of the current wedding's data from the server (SyncIntentService), which posts a
 * SyncIntentService.SyncFinishedEvent when it is done. A first-time sync fetches everything; any
 * other fetches only what changed since the wedding's stored version. The extras (for example
 * syncModeOriginOfSyncRequest) go along to the service.
 */
public class SyncServiceHelper {
    public static final String EXTRA_FIRST_TIME_SYNC = "isFirstTimeSync";

    private final Context context;

    public SyncServiceHelper(Context context) {
        this.context = context;
    }

    public void requestSync(boolean isFirstTimeSync, Bundle extras) {
        Intent intent = new Intent(context, SyncIntentService.class);
        if (extras != null) intent.putExtras(extras);
        intent.putExtra(EXTRA_FIRST_TIME_SYNC, isFirstTimeSync);
        context.startService(intent);
    }
}
