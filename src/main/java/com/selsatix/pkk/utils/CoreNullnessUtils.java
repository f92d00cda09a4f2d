/*
 * Null and emptiness tests for objects, strings and collections, plus a pick of the first non-null
 * value; each negated form just inverts its positive twin.
 */
package com.selsatix.pkk.utils;

import java.util.Collection;

public class CoreNullnessUtils {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    public static boolean isNullOrEmpty(String s) {
        // Only length counts, so a string of spaces is not empty.
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    public static boolean isNotNullOrEmpty(Collection<?> c) {
        return !isNullOrEmpty(c);
    }

    /** The first argument that is not null, or null when all are. */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        // Scans left to right: firstNonNull(null, "a", "b") gives "a".
        for (T value : values) {
            if (value != null) return value;
        }
        return null;
    }
}
