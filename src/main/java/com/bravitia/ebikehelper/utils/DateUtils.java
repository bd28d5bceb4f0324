package com.bravitia.ebikehelper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Time elapsed between two epoch times in seconds, as "HH:mm:ss". Hours go past 24.
     */
    public static String getBetweenMinutes(long startSeconds, long endSeconds) {
        long seconds = endSeconds - startSeconds;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * The date of the epoch millis as "yyyy-MM-dd", the date part of the log file name.
     */
    public static String getYYYYDDMMTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * Epoch millis of a "yyyy-MM-dd HH:mm:ss" time, or 0 when it cannot be parsed.
     */
    public static long stringToLong(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
