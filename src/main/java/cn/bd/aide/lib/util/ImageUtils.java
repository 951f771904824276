/*
 * Decodes an image behind a content uri in two passes: a bounds-only pass reads its size, then a
 * second pass decodes with a power-of-two sample size and, if the bitmap is still too large,
 * scales it exactly to fit. decode opens a fresh stream from the content resolver for each pass,
 * because a decoded stream has been consumed. An IOException is printed and turned into a null
 * result.
 */
package cn.bd.aide.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from a uri, scaled down to fit a maximum size (0 = no limit on that side).
 */
public class ImageUtils {

    public static Bitmap decodeUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(context, uri, bounds);
            int width = bounds.outWidth;
            int height = bounds.outHeight;

            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            // The sample doubles while halving once more would still leave a side at or above its
            // limit, so the decoded bitmap is never smaller than the limit. Example: width 4000
            // and maxWidth 1000 give 4000/2=2000, so sample 2; 4000/4=1000, so sample 4;
            // 4000/8=500 stops the loop, and sample 4 decodes about 1000 wide.
            while ((maxWidth > 0 && width / (sample * 2) >= maxWidth)
                    || (maxHeight > 0 && height / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap == null) {
                return null;
            }

            float scale = 1f;
            if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
                scale = (float) maxWidth / bitmap.getWidth();
            }
            // Height is tested at the width-derived scale, so the smaller of the two scales wins.
            // Example: 1000x2000 with limits 500x500 gives a width scale of 0.5, which leaves
            // height 1000 > 500, so the scale becomes 0.25 and the result is 250x500.
            if (maxHeight > 0 && bitmap.getHeight() * scale > maxHeight) {
                scale = (float) maxHeight / bitmap.getHeight();
            }
            if (scale < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // createScaledBitmap can return its source bitmap, so the source is recycled only
                // when a new bitmap came back; otherwise the returned bitmap would be unusable.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same result as decodeUri with the same arguments.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        return decodeUri(context, uri, maxWidth, maxHeight);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
