package com.selsatix.pkk;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashReportingTree extends Timber.HollowTree {
    @Override public void i(String message, Object... args) {
        String formatted = String.format(message, args);
        Crashlytics.log(formatted);
    }

    /**
     * The message is formatted with its args first, then logged after the "Caught Error: " prefix.
     */
    @Override public void e(String message, Object... args) {
        i("Caught Error: %s", String.format(message, args));
    }

    /**
     * Logs through e first, then records the throwable itself.
     */
    @Override public void e(Throwable t, String message, Object... args) {
        e(message, args);
        Crashlytics.logException(t);
    }
}
