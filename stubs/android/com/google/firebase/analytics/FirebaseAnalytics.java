// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, served only by Google's
// Maven repository, and it needs Play services at run time): one instance per process that keeps
// the user id, the default parameters and the logged events in memory and writes each event to
// the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final List<String> events = new ArrayList<>();
    public String userId;
    public Bundle defaultParameters;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setDefaultEventParameters(Bundle parameters) {
        defaultParameters = parameters;
    }

    public synchronized void logEvent(String name, Bundle parameters) {
        events.add(name);
        Log.i("FirebaseAnalytics", name + " " + parameters + " user=" + userId + " defaults=" + defaultParameters);
    }
}
