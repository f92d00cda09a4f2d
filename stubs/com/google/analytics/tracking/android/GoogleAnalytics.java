package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** A stand-in for Google Analytics v3 (not the real library): one Tracker per tracking id. */
public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();
    static boolean dryRun;
    private final Map<String, Tracker> _trackers = new HashMap<String, Tracker>();

    public static GoogleAnalytics getInstance(Context context) { return INSTANCE; }

    public void setDryRun(boolean dryRun) { GoogleAnalytics.dryRun = dryRun; }

    public synchronized Tracker getTracker(String trackingId) {
        if (!_trackers.containsKey(trackingId)) _trackers.put(trackingId, new Tracker());
        return _trackers.get(trackingId);
    }
}
