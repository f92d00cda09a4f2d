package com.selsatix.pkk;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashReportingTree extends Timber.HollowTree {
    @Override public void a(String message, Object... args) {
        String formatted = String.format(message, args);
        Crashlytics.log(formatted);
    }

    /**
     * The message and the args array become the two format arguments, so only message fills the
     * placeholder and args never reach it.
     */
    @Override public void b(String message, Object... args) {
        a("Caught Error: %s", message, args);
    }

    /**
     * Logs through b first, then records the throwable itself.
     */
    @Override public void a(Throwable t, String message, Object... args) {
        b(message, args);
        Crashlytics.logException(t);
    }
}
