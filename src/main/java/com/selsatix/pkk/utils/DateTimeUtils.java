/*
 * Formats a Calendar's instant as localized text showing weekday, date and year, through Android's
 * DateUtils with the application context.
 */
package com.selsatix.pkk.utils;

import android.text.format.DateUtils;

import com.selsatix.pkk.PkkApplication;

import java.util.Calendar;

/**
 * Date/time utility functions
 */
public class DateTimeUtils {

    /** Get a nice a date representation */
    public static String getDateText(Calendar c) {
        // Only the instant is kept, so the Calendar's own time zone is dropped and the device
        // default applies.
        long millis = c.getTimeInMillis();
        return DateUtils.formatDateTime(PkkApplication.get(), millis,
                DateUtils.FORMAT_SHOW_WEEKDAY
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR);
    }

}
