package com.selsatix.pkk.utils;

import java.util.Arrays;

public class CoreObjectUtils {

    /** Computes an aggregated hash code for multiple objects */
    public static int hash(Object... objects) {
        // Order matters, so hash(a, b) usually differs from hash(b, a). Null elements add 0.
        return Arrays.hashCode(objects);
    }

    /** Compares two objects safely */
    public static boolean equals(Object a, Object b) {
        // Two nulls are equal. Otherwise a's equals() decides.
        return a == null ? b == null : a.equals(b);
    }

    /** Converts the object to a string. If null, returns alternate text */
    public static String toString(Object obj, String altText) {
        return obj != null ? obj.toString() : altText;
    }

}
