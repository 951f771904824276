package cn.bd.aide.lib.util;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
