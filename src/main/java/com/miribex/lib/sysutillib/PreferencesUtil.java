package com.miribex.lib.sysutillib;

import android.content.Context;

/**
 * String values kept in the SharedPreferences file of the given name.
 */
public class PreferencesUtil {

    public static String get(Context context, String file, String key) {
        // Gives null when the key was never saved.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String file, String key, String value) {
        // commit writes synchronously, so this blocks the calling thread on disk I/O.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
