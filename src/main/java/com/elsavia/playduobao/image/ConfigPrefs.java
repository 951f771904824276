/*
 * Reads and writes string settings in one private SharedPreferences file, with both calls
 * serialised on the class lock.
 */
package com.elsavia.playduobao.image;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
    public synchronized static String getConfigString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public synchronized static void putConfigString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        // commit writes to disk before returning, so the value is stored by the time
        // putConfigString returns.
        editor.commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.elsavia.playduobao.config", Context.MODE_PRIVATE);
    }
}
