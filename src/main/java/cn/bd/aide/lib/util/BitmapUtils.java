package cn.bd.aide.lib.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Compresses bitmaps; format is the index into Bitmap.CompressFormat (0 = JPEG, 1 = PNG).
 */
public class BitmapUtils {

    private static final int QUALITY = 90;

    public static byte[] toByteArray(Bitmap bitmap, int format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.values()[format], QUALITY, out);
        return out.toByteArray();
    }
}
