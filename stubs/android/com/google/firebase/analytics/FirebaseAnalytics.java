// Stand-in for Firebase Analytics (firebase-analytics), which needs Google Play services and a
// Firebase project at run time: it hands the user id and each logged event, its parameters merged
// over the defaults, to the measurement service through the app's MeasurementDelegate, and records
// the events that service reports back through the app's EventBridge.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import app.bridge.EventBridge;
import measurement.MeasurementDelegate;
import measurementapi.MeasurementSink;
import measurementsdk.MeasurementService;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final List<Bundle> events = new ArrayList<>();
    public final MeasurementService measurement = new MeasurementService(null);
    private final MeasurementSink sink = new MeasurementDelegate(measurement);
    private final Bundle defaults = new Bundle();

    private FirebaseAnalytics() {
        new EventBridge(measurement).addListener((origin, name, params, timestamp) -> events.add(params));
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserId(String id) {
        sink.setUserId(id);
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
        sink.logEvent("app", name, event);
    }
}
