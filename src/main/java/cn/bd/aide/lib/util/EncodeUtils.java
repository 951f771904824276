package cn.bd.aide.lib.util;

import android.graphics.Bitmap;
import android.util.Base64;

/**
 * Base64 (no line breaks) of a bitmap compressed with BitmapUtils.toByteArray(bitmap, format).
 */
public class EncodeUtils {

    public static String encode(Bitmap bitmap, int format) {
        return Base64.encodeToString(BitmapUtils.toByteArray(bitmap, format), Base64.NO_WRAP);
    }
}
