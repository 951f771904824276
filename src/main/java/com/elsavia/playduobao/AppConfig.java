/*
 * Stores app settings as key/value pairs in private SharedPreferences named "appconfig", with a
 * fallback to a properties file of the same name in the private "appconfig" directory. The
 * constructor fills the static context, preferences and editor, so it must run once before the
 * static get and put are used; until then typed reads return the default and put returns false.
 * storageType is fixed at preference, so put always goes through putPreference, and get reads the
 * file only for defaults that are not String, Integer, Long, Boolean or Float.
 */
package com.elsavia.playduobao;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {
    private static Context context;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private static final StorageType storageType = StorageType.preference;

    public AppConfig(Context c) {
        context = c;
        preferences = context.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The type of defaultValue picks the SharedPreferences getter, so the result has that same
     * type; for example get("guide_version", 0) boxes 0 as Integer and reads with getInt. A
     * missing key yields defaultValue.
     */
    public static Object get(String key, Object defaultValue) {
        Object ret = defaultValue;

        switch (storageType) {
            case preference:
                if (defaultValue instanceof String) {
                    ret = preferences != null ? preferences.getString(key, (String) defaultValue) : defaultValue;
                    break;
                } else if (defaultValue instanceof Integer) {
                    ret = preferences != null ? preferences.getInt(key, (Integer) defaultValue) : defaultValue;
                    break;
                } else if (defaultValue instanceof Long) {
                    ret = preferences != null ? preferences.getLong(key, (Long) defaultValue) : defaultValue;
                    break;
                } else if (defaultValue instanceof Boolean) {
                    ret = preferences != null ? preferences.getBoolean(key, (Boolean) defaultValue) : defaultValue;
                    break;
                } else if (defaultValue instanceof Float) {
                    ret = preferences != null ? preferences.getFloat(key, (Float) defaultValue) : defaultValue;
                    break;
                }
                // other value types fall through to the properties file
            case file:
                // From the file the result is always a String: a missing key yields
                // String.valueOf(defaultValue), so a null default comes back as "null".
                Properties properties = loadProperties();
                if (properties != null)
                    ret = properties.getProperty(key, String.valueOf(defaultValue));
                break;
        }
        return ret;
    }

    public static boolean put(String key, Object value) {
        boolean ret = true;
        switch (storageType) {
            case preference:
                ret = putPreference(key, value, true);
                break;
            case file:
                Properties properties = loadProperties();
                if (properties != null) {
                    properties.setProperty(key, String.valueOf(value));
                    saveProperties(properties);
                }
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Writes with commit, so the call waits for the write and returns its success. It returns
     * false when the constructor has not run and editor is null, or when the value has another
     * type, such as a Double.
     */
    private static boolean putPreference(String key, Object value, boolean isPropertyKey) {
        boolean ret = false;
        if (editor != null) {
            if (value instanceof String) {
                editor.putString(key, (String) value);
                ret = editor.commit();
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
                ret = editor.commit();
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
                ret = editor.commit();
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
                ret = editor.commit();
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
                ret = editor.commit();
            }
        }
        return ret;
    }

    /**
     * Returns an empty Properties when the file is missing or unreadable, since all exceptions
     * during load and close are swallowed.
     */
    public static Properties loadProperties() {
        Properties props = new Properties();
        FileInputStream fis = null;
        try {
            File dirConf = context.getDir("appconfig", Context.MODE_PRIVATE);
            String filePath = dirConf.getPath() + File.separator + "appconfig";
            fis = new FileInputStream(filePath);
            props.load(fis);
        } catch (Exception e) {

        } finally {
            try {
                fis.close();
            } catch (Exception e2) {

            }
        }
        return props;
    }

    /**
     * Rewrites the whole file with every key in props, so a caller must load, change and save the
     * full set; failures are only printed.
     */
    public static void saveProperties(Properties props) {
        FileOutputStream fos = null;
        try {
            File dirConf = context.getDir("appconfig", Context.MODE_PRIVATE);
            File conf = new File(dirConf, "appconfig");
            fos = new FileOutputStream(conf);
            props.store(fos, null);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e2) {

            }
        }
    }

    /**
     * storageType only ever selects preference; file is reached through the fallthrough in get.
     */
    enum StorageType {
        preference,
        file,
    }
}
