package com.selsatix.pkk.network;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of its registered objects so they can be registered with
 * or unregistered from the shared bus all at once.
 **/
public class ScopedBus {

    /**
     * The Otto bus of this ScopedBus; the app's graph holds a single ScopedBus, so the whole app
     * shares it (and an application built anew, as a test host does, starts with a clean one).
     * ThreadEnforcer.ANY lets register, unregister and post be called from any thread.
     */
    private final Bus _bus = new Bus(ThreadEnforcer.ANY);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds registered objects even while inactive, so registerAll can add them to the bus later.
     * Being a set, an object is stored only once.
     */
    private final Set<Object> _objects = new HashSet<Object>();
    private boolean _busActive;

    public boolean isBusActive() {
        return _busActive;
    }

    public void activateBus() {
        _busActive = true;
    }

    public void deactivateBus() {
        _busActive = false;
    }

    /**
     * Otto throws when asked to unregister an object it does not hold, so this must follow a
     * registerAll.
     */
    public void unregisterAll() {
        deactivateBus();
        unregisterFromBus(_objects.toArray());
    }

    public void registerAll() {
        activateBus();
        registerWithBus(_objects.toArray());
    }

    /**
     * The object is always remembered. It reaches the shared bus now only if active, otherwise at
     * the next registerAll.
     */
    public void register(Object obj) {
        _objects.add(obj);
        if (_busActive) {
            registerWithBus(obj);
        }
    }

    public void unregister(Object obj) {
        _objects.remove(obj);
        if (_busActive) {
            unregisterFromBus(obj);
        }
    }

    /**
     * Posts on the calling thread, so subscribers run on that thread.
     */
    public void postToBus(Object event) {
        _bus.post(event);
    }

    /**
     * Subscribers always run on the main thread. Off the main thread the event is queued, and it
     * is delivered after this method returns.
     */
    public void post(final Object event) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            postToBus(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    postToBus(event);
                }
            });
        }
    }

    private void unregisterFromBus(Object... objects) {
        for (Object obj : objects) {
            _bus.unregister(obj);
        }
    }

    private void registerWithBus(Object... objects) {
        for (Object obj : objects) {
            _bus.register(obj);
        }
    }
}
