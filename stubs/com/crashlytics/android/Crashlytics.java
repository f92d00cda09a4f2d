package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * A stand-in for the Crashlytics SDK (not the real library, which Maven Central does not serve).
 * It sends nothing anywhere: each call goes to the Android log under the tag "Crashlytics".
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void start(Context context) { Log.i(TAG, "start"); }

    public static void log(String msg) { Log.i(TAG, msg); }

    public static void logException(Throwable t) { Log.e(TAG, "exception", t); }

    public static void setString(String key, String value) { Log.i(TAG, key + "=" + value); }

    public static void setUserIdentifier(String id) { setString("user_id", id); }

    public static void setUserName(String name) { setString("user_name", name); }
}
