/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, served only by Google's
 * Maven repository and needing Google services at run time): events are kept in memory with the
 * user id and the default parameters they were logged under, and written to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final List<Bundle> events = new ArrayList<>();
    public String userId;
    public Bundle defaultParameters = new Bundle();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void setDefaultEventParameters(Bundle parameters) {
        defaultParameters = new Bundle(parameters);
    }

    public synchronized void logEvent(String name, Bundle parameters) {
        Bundle event = new Bundle(defaultParameters);
        event.putAll(parameters);
        event.putString("event", name);
        event.putString("user_id", userId);
        events.add(event);
        Log.i("FirebaseAnalytics", name + " " + event);
    }
}
