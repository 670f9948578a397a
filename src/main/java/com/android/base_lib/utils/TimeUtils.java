package com.android.base_lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text, in the phone's time zone.
 */
public class TimeUtils {

    /**
     * Today's day key, "yyyyMMdd" (20200101): stored with each capture and note, so that rows of
     * one day group together; it also names a day's zip file.
     */
    public static String getCurrentDay() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    /**
     * A timestamp for file names, to the millisecond.
     */
    public static String getTimeName() {
        // Two names made in the same millisecond are equal.
        return format("yyyyMMddHHmmssSSS", System.currentTimeMillis());
    }

    /**
     * The current time as "yyyyMMdd_HHmmss".
     */
    public static String getCurrentWorkTime() {
        return format("yyyyMMdd_HHmmss", System.currentTimeMillis());
    }

    public static String millis2String(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    private static String format(String pattern, long millis) {
        // A new formatter for each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
