package com.obvomex.tool.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times. Texts use the pattern yyyy-MM-dd HH:mm:ss in the device's time zone.
 */
public final class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static Date getNowDate() {
        return com.blankj.utilcode.util.TimeUtils.getNowDate();
    }

    /**
     * The current time as text, e.g. "2024-05-01 13:45:00".
     */
    public static String getNowTime() {
        return com.blankj.utilcode.util.TimeUtils.getNowString();
    }

    /**
     * The current time in milliseconds since the epoch.
     */
    public static long getNowTimeLong() {
        return com.blankj.utilcode.util.TimeUtils.getNowMills();
    }

    public static String date2String(Date date) {
        return com.blankj.utilcode.util.TimeUtils.date2String(date);
    }

    public static long date2Millis(Date date) {
        return com.blankj.utilcode.util.TimeUtils.date2Millis(date);
    }

    /**
     * Milliseconds of time read with format, or -1 when it does not parse.
     */
    public static long string2Millis(String time, DateFormat format) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time, format);
    }

    /**
     * A UTC time text (yyyy-MM-dd HH:mm:ss) as the same moment in the device's time zone. A text
     * that does not parse is returned unchanged.
     */
    public static String utcToLocalString(String utcTime) {
        if (utcTime == null) {
            return null;
        }
        SimpleDateFormat utcFormat = new SimpleDateFormat(PATTERN, Locale.getDefault());
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = utcFormat.parse(utcTime);
            return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return utcTime;
        }
    }
}
