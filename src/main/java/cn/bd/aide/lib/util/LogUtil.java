/*
 * Writes messages to logcat at debug, info or error level, under the fixed tag "aide" or a given
 * tag. String.valueOf turns a null message into the text "null".
 */
package cn.bd.aide.lib.util;

import android.util.Log;

/**
 * Logcat output under a default or given tag.
 */
public class LogUtil {

    private static final String TAG = "aide";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
