/*
 * Records app usage events in Firebase Analytics. Each event method puts its values into a
 * string-keyed map and passes it to logEvent. logEvent copies the String and Integer values into a
 * Bundle, tags the analytics instance with the session user and current workspace, and then logs
 * the event. The Async variants only pass the same call to MainThread.runInBackground.
 * sendDailyActive limits the Active event through a timestamp kept in AppPrefs.
 */
package app.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralronex.mobile.domain.entity.User;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.repository.RepositoryProvider;

import util.MainThread;

import app.AppContextHolder;

public class AnalyticsHelper {
    /* Sends the Active event at most once a day */
    public static synchronized void sendDailyActive() {
        // The class-level lock makes the read, compare and save one step, so concurrent callers
        // cannot both see the old time.
        long currentTime = System.currentTimeMillis();
        // The stored time defaults to 0 when none was saved, so the first call after install or
        // after AppPrefs.clear always sends.
        long lastTime = AppPrefs.getLastDailyAnalyticsTime();
        // The check and the timestamp save run on the calling thread, so later calls on the same
        // day do not pass the check while the posted task is still pending.
        if (currentTime - lastTime >= TimeUnit.DAYS.toMillis(1)) {
            AppPrefs.setLastDailyAnalyticsTime(currentTime);
            MainThread.runInBackground(() -> logActiveUsage());
        }
    }

    public static void logActiveUsage() {
        Map<String, Object> params = new HashMap<>();
        // Workspace and folder counts are sent as buckets, while the account count is sent as an
        // exact number.
        params.put("workspaces_count", bucketCount(app.repository.RepositoryProvider.getWorkSpace().getWorkSpaceCount()));
        params.put("accounts_count", RepositoryProvider.getSession().getUsers().size());
        params.put("folders_count", bucketCount(RepositoryProvider.getFolder().countFolders()));
        logEvent("Active", params);
        AppPrefs.setLastDailyAnalyticsTime(System.currentTimeMillis());
    }

    /**
     * Maps a count to a coarse label: 0, 1 and 2 stay exact, 3 and 4 give "3-5", 5 to 10 give
     * "5-10", and 12 gives "11 and more", the fallback for any value the earlier ranges miss.
     */
    public static String bucketCount(int count) {
        if (count >= 0 && count <= 2) return String.valueOf(count);
        if (count >= 3 && count < 5) return "3-5";
        if (count >= 5 && count <= 10) return "5-10";
        return "11 and more";
    }


    public static void logLoginAsync(String action) {
        MainThread.runInBackground(() -> logLogin(action));
    }

    public static void logLogin(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        logEvent("Login", params);
    }

    public static void logMainAsync(String action) {
        MainThread.runInBackground(() -> logMain(action));
    }

    public static void logMain(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        logEvent("Main", params);
    }

    public static void logRecordAsync(String action) {
        MainThread.runInBackground(() -> logRecord(action));
    }

    public static void logRecord(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        logEvent("Record", params);
    }

    public static void logRecordInfo(String source, int nonEmptyFieldsCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("non_empty_fields_count", nonEmptyFieldsCount);
        logEvent("Record_info", params);
    }

    public static void logRecordInfoAsync(String source, int nonEmptyFieldsCount) {
        MainThread.runInBackground(() -> logRecordInfo(source, nonEmptyFieldsCount));
    }

    public static void logSearchAsync(String action) {
        MainThread.runInBackground(() -> logSearch(action));
    }

    public static void logSearch(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        logEvent("Search", params);
    }

    public static void logWorkspaceFlowAsync(String action) {
        MainThread.runInBackground(() -> logWorkspaceFlow(action));
    }

    public static void logWorkspaceFlow(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        logEvent("Workspace_Flow", params);
    }

    /**
     * Only String and Integer values reach the Bundle, so a Long, a Double or a null value is
     * skipped without notice. An Integer is sent as its decimal text, so 3 becomes "3".
     */
    public static void logEvent(String eventName, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        for (String key : params.keySet()) {
            String value;
            Object val = params.get(key);
            if (val instanceof String) {
                value = (String) val;
            } else if (val instanceof Integer) {
                value = String.valueOf(val);
            } else {
                continue;
            }
            bundle.putString(key, value);
        }

        // The user id is set only when the session has a current user; otherwise no user id call
        // is made here.
        User user = RepositoryProvider.getSession().getCurrentUser();
        if (user != null) {
            getAnalytics().setUserId(user.getId());
        }
        String currentWorkSpaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        if(currentWorkSpaceId!=null) {
            Bundle currentWorkSpaceIdBundle = new Bundle(1);
            currentWorkSpaceIdBundle.putString("w\u043erkspace_id", currentWorkSpaceId);
            // Default event parameters apply to every event logged afterwards, not only this one,
            // so the workspace id is also attached to later events.
            getAnalytics().setDefaultEventParameters(currentWorkSpaceIdBundle);
        }
        getAnalytics().logEvent(eventName, bundle);
    }

    public static FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(AppContextHolder.getContext());
    }
}
