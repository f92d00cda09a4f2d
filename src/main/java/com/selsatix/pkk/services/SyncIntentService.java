/*
 * Runs one server sync per start request on the IntentService worker thread. SyncServiceHelper
 * puts the first-time flag and origin in the intent, onHandleIntent passes them to SyncEvent.sync,
 * and the boolean result goes out on the injected bus as SyncFinishedEvent. Injection happens in
 * onCreate, before any intent is handled, so the bus is set by then.
 */
package com.selsatix.pkk.services;

import android.app.IntentService;
import android.content.Intent;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.sync.SyncEvent;
import com.selsatix.pkk.sync.SyncServiceHelper;

import javax.inject.Inject;

/**
 * Runs the syncs that SyncServiceHelper asks for, one after another, and posts a
 * SyncFinishedEvent on the main thread after each.
 */
public class SyncIntentService extends IntentService {

    @Inject ScopedBus bus;

    public SyncIntentService() {
        super("SyncIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PkkApplication.get().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent counts as a non-first-time sync with no origin, which SyncEvent sends as
        // "app".
        boolean isFirstTimeSync = intent != null && intent.getBooleanExtra(SyncServiceHelper.EXTRA_FIRST_TIME_SYNC, false);
        String origin = intent == null ? null : intent.getStringExtra("syncModeOriginOfSyncRequest");
        bus.post(new SyncFinishedEvent(new SyncEvent(this).sync(isFirstTimeSync, origin)));
    }

    public static class SyncFinishedEvent {
        private final boolean successful;

        public SyncFinishedEvent(boolean successful) {
            this.successful = successful;
        }

        public boolean wasSuccessful() {
            return successful;
        }
    }
}
