/*
 * Wraps one SharedPreferences file of app-wide settings: throttling timestamps, a saved tab
 * position, hint and feature flags, per-record task filters stored as JSON, and the current user
 * stored as JSON. Getters read the file directly and supply their own defaults, and every write
 * goes through PrefsHelper.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralronex.mobile.domain.entity.TaskFilters;
import com.ralronex.mobile.domain.entity.User;

import api.GsonHolder;

public class AppPrefs {
    /**
     * Shared by every accessor here and by clear. Fixed keys, the record ids used as task-filter
     * keys and the free keys passed to setFlag all share one namespace.
     */
    public static final SharedPreferences prefs = PrefsHelper.getPrefs("APP");

    public static void setLastDailyAnalyticsTime(long time) {
        PrefsHelper.putLong(prefs, "last_send_daily_analytics", time);
    }

    public static long getLastDailyAnalyticsTime() {
        return prefs.getLong("last_send_daily_analytics", 0);
    }

    public static void setLastCallerPermissionTime(long time) {
        PrefsHelper.putLong(prefs, "last_show_caller_permission", time);
    }

    public static long getLastCallerPermissionTime() {
        return prefs.getLong("last_show_caller_permission", 0);
    }

    public static void setLastContactsUpdateTime(long ms) {
        PrefsHelper.putLong(prefs, "last_update_contacts", ms);
    }

    public static long getLastContactsUpdateTime() {
        return prefs.getLong("last_update_contacts", 0);
    }

    public static void setTabPosition(int position) {
        PrefsHelper.putInt(prefs, "key_tab_position", position);
    }

    public static void resetTabPosition() {
        // -1 is also the getter's default, so a reset position reads the same as one that was
        // never saved.
        setTabPosition(-1);
    }

    public static int getTabPosition() {
        return prefs.getInt("key_tab_position", -1);
    }

    public static boolean getSyncHint() {
        return prefs.getBoolean("sync_hint", false);
    }

    public static void setSyncHint(boolean value) {
        PrefsHelper.putBoolean(prefs, "sync_hint", value);
    }

    public static boolean getAllFieldsHint() {
        return prefs.getBoolean("all_fields_hint", false);
    }

    public static void setAllFieldsHint(boolean value) {
        PrefsHelper.putBoolean(prefs, "all_fields_hint", value);
    }

    /**
     * The record id itself is the preference key. When nothing is stored, a new filter for that
     * record with both flags false is returned; otherwise the stored JSON is parsed and returned.
     */
    public static TaskFilters getTaskFilters(String recordId) {
        TaskFilters filter = new TaskFilters(recordId, false, false);
        String json = prefs.getString(recordId, "");
        if (!TextUtils.isEmpty(json)) {
            return GsonHolder.getPlainGson().fromJson(json, TaskFilters.class);
        }
        return filter;
    }

    public static void setTaskFilters(TaskFilters taskFilters) {
        String json = GsonHolder.getPlainGson().toJson(taskFilters);
        PrefsHelper.putString(prefs, taskFilters.recordId, json);
    }

    public static boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void setFlag(String key, boolean value) {
        PrefsHelper.putBoolean(prefs, key, value);
    }

    public static User getCurrentUser() {
        String json = prefs.getString("current_user", "");
        // With no stored user the empty string is parsed, and Gson returns null for empty input,
        // so the caller gets null.
        return GsonHolder.getPlainGson().fromJson(json, User.class);
    }

    public static void setCurrentUser(User user) {
        String prefsString = GsonHolder.getPlainGson().toJson(user);
        PrefsHelper.putString(prefs, "current_user", prefsString);
    }

    /**
     * Returns true only on the first call after install or after clear. Every later call returns
     * false.
     */
    public static boolean consumeFirstRun() {
        boolean result = prefs.getBoolean("first_run", true);
        PrefsHelper.putBoolean(prefs, "first_run", false);
        return result;
    }

    public static boolean isCallerEnabled() {
        return prefs.getBoolean("enable_caller", false);
    }

    public static void setCallerEnabled(boolean callerEnabled) {
        PrefsHelper.putBoolean(prefs, "enable_caller", callerEnabled);
    }

    @SuppressLint("CommitPrefEdits")
    public static void clear() {
        // Removes every key in the file, including stored task filters, the current user and the
        // first-run marker.
        PrefsHelper.apply(prefs.edit().clear());
    }
}
