/*
 * Opens a named preference file in private mode through the app context and stores one value per
 * edit. Each put starts its own editor and finishes it through apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;

/**
 * Opens a private preference file and writes single values to it, applied in the background.
 */
public class PrefsHelper {
    public static SharedPreferences getPrefs(String name) {
        return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putLong(SharedPreferences prefs, String key, long value) {
        apply(prefs.edit().putLong(key, value));
    }

    public static void putInt(SharedPreferences prefs, String key, int value) {
        apply(prefs.edit().putInt(key, value));
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        apply(prefs.edit().putBoolean(key, value));
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        apply(prefs.edit().putString(key, value));
    }

    /**
     * Every put goes through here. apply updates the in-memory preferences at once, writes to disk
     * asynchronously and reports no failure to the caller.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
