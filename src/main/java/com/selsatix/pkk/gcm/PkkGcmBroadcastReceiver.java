package com.selsatix.pkk.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.services.PkkGcmIntentService;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Posts each GCM push to the bus first. This receiver subscribes only to DeadEvent, so it starts
 * the intent service only when nothing else handles the push.
 */
public class PkkGcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Inject ScopedBus _bus;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system creates receivers itself (a test host even before the application starts),
        // so fields are injected here by hand, once the application is there.
        PkkApplication.get(context).inject(this);

    	// Flag to keep track of whether _bus was already active
    	boolean _busAlreadyAlive = _bus.isBusActive();
    	
        // start bus, register this, and post event
        _bus.activateBus();
        // Registration must come before posting, or the DeadEvent for this push has nowhere to go.
        _bus.register(this);
        _bus.postToBus(new PushNotificationEvent(context, intent));
        
        // unregister this from _bus
        _bus.unregister(this);

        // Check to see if we initialized _bus... if so, deactivate it
        if( Boolean.FALSE == _busAlreadyAlive )
        	_bus.deactivateBus();
        
    }

    @Subscribe
    public void onDeadEventReceive(DeadEvent deadEvent) {
        // Assumes the dead event is the PushNotificationEvent posted in onReceive.
        PushNotificationEvent event = (PushNotificationEvent) deadEvent.event;
        // Explicitly specify that PkkGcmIntentService will handle the intent.
        ComponentName comp = new ComponentName(event.getContext().getPackageName(), PkkGcmIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(event.getContext(), (event.getIntent().setComponent(comp)));
        // Reports success to the broadcast once the wakeful service start has been requested.
        setResultCode(Activity.RESULT_OK);
    }


    /**
     * Carries the broadcast's context and intent across the bus so the subscriber can start the
     * service with them.
     */
    public static class PushNotificationEvent {

        private Context _context;
        private Intent  _intent;

        public PushNotificationEvent(Context context, Intent intent) {
            this._context = context;
            this._intent = intent;
        }

        public Context getContext() {
            return _context;
        }

        public Intent getIntent() {
            return _intent;
        }
    }
}
