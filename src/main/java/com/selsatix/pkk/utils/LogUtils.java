package com.selsatix.pkk.utils;

public class LogUtils {
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /** A log tag from the class name, cut to the length Android allows. */
    public static String makeLogTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }
}
