package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for Google Analytics v3's Tracker (not the real library, which Maven Central does not
 * serve). A hit is the tracker's set fields plus the sent ones; it is logged, never sent.
 */
public class Tracker {
    private final Map<String, String> _fields = new HashMap<String, String>();

    public void set(String key, String value) {
        if (value == null) _fields.remove(key); else _fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(_fields);
        hit.putAll(params);
        if (!GoogleAnalytics.dryRun) Log.v("GAv3", hit.toString());
    }
}
