/*
 * Both entry points build the same explicit Intent through buildIntent, which adds each non-null
 * pair as a String extra. A null extras array or a null pair is skipped.
 */
package cn.bd.aide.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

/**
 * Starts activities; each pair becomes a String extra (first = key, second = value).
 */
public class ActivityUtils {

    @SafeVarargs
    public static void startActivity(Context context, Class<?> cls, Pair<String, String>... extras) {
        Intent intent = buildIntent(context, cls, extras);
        // A context that is not an Activity, such as an Application or a Service, has no task to
        // join, so it needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SafeVarargs
    public static void startForResult(Activity activity, Class<?> cls, int requestCode, Pair<String, String>... extras) {
        activity.startActivityForResult(buildIntent(activity, cls, extras), requestCode);
    }

    private static Intent buildIntent(Context context, Class<?> cls, Pair<String, String>[] extras) {
        Intent intent = new Intent(context, cls);
        // When two pairs use the same key, the later pair's value replaces the earlier one.
        if (extras != null) {
            for (Pair<String, String> extra : extras) {
                if (extra != null) {
                    intent.putExtra(extra.first, extra.second);
                }
            }
        }
        return intent;
    }
}
