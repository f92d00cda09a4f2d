package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/** A stand-in for Google Analytics v3's EasyTracker (not the real library). */
public class EasyTracker extends Tracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance(Context context) { return INSTANCE; }

    /** Sends an app view named after the activity. */
    public void activityStart(Activity activity) {
        set("&cd", activity.getClass().getName());
        send(MapBuilder.createAppView().build());
    }

    public void activityStop(Activity activity) {
        set("&cd", null);
    }
}
