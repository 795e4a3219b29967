// Stand-in for Firebase Analytics (firebase-analytics), which needs Google Play services and a
// Firebase project at run time: it records the user id, the default parameters and each logged
// event with its parameters merged over the defaults.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final List<Bundle> events = new ArrayList<>();
    public String userId;
    private final Bundle defaults = new Bundle();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void setDefaultEventParameters(Bundle parameters) {
        defaults.putAll(parameters);
    }

    /** Each recorded event holds its name under "event" with the merged parameters. */
    public synchronized void logEvent(String name, Bundle parameters) {
        Bundle event = new Bundle(defaults);
        if (parameters != null) {
            event.putAll(parameters);
        }
        event.putString("event", name);
        events.add(event);
    }
}
