package cn.bd.aide.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device code id, in two parts: the Android id, then the model (letters and digits only).
 */
public class DeviceUtil {

    public static String getCodeIdPrefix(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getCodeIdSuffix(Context context) {
        return Build.MODEL == null ? "" : Build.MODEL.replaceAll("[^A-Za-z0-9]", "");
    }
}
