package cn.bd.aide.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local-time date strings: dates as yyyy-MM-dd, times as yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static String today() {
        return formatDate(System.currentTimeMillis());
    }

    /** True when date (yyyy-MM-dd) is today's date. */
    public static boolean isToday(String date) {
        return today().equals(date);
    }

    public static String formatTime(long ms) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date(ms));
    }

    public static String formatDate(long ms) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date(ms));
    }
}
