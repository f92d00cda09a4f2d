package com.yozio.android;

import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the Yozio install-attribution SDK (not the real library, which Maven Central does
 * not serve). It reaches no server: the referral data of the link that brought the install is
 * whatever was put in {@link #metaData} (empty by default, as for an install from the store).
 */
public class Yozio {
    /** Whether tracking calls are sent. */
    public static boolean a = true;

    /** Referral parameters of the install link. */
    public static final Map<String, String> metaData = new HashMap<String, String>();
}
