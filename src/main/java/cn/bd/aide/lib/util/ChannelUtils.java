/*
 * Looks up the app's own package with GET_META_DATA, because metaData is only filled in when that
 * flag is passed.
 */
package cn.bd.aide.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel: the UMENG_CHANNEL meta-data of the application, "" when absent.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // get rather than getString, so a numeric value, which the manifest stores as an
                // integer, is still returned, through toString.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the trace is printed and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
