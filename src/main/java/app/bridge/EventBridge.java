/*
 * Forwards analytics calls to the MeasurementService it is built with: events with a screen name
 * and bundle, listener registration and the enable switch all pass straight through, and the
 * bridge keeps no state of its own.
 */
package app.bridge;

import android.os.Bundle;

import measurementsdk.MeasurementService;

import app.events.MeasurementListener;

public class EventBridge {

    public interface Listener extends MeasurementListener {
    }

    public final MeasurementService session;

    public EventBridge(MeasurementService session) {
        this.session = session;
    }

    public void sendEvent(String eventName, String screen, Bundle bundle) {
        session.logEvent(eventName, screen, bundle);
    }

    public void addListener(Listener listener) {
        session.registerListener(listener);
    }

    public final void setEnabled(boolean enabled) {
        session.setEnabled(enabled);
    }
}
