/*
 * Adapts a MeasurementService to the MeasurementSink interface by forwarding each call, with the
 * same arguments, to the wrapped service and returning its result unchanged. It adds no state,
 * checks or conversion, so behavior, threading and errors are those of the service.
 */
package measurement;

import android.os.Bundle;

import measurementsdk.MeasurementService;

import measurementapi.MeasurementSink;

import java.util.List;
import java.util.Map;

public final class MeasurementDelegate implements MeasurementSink {

    /**
     * Set once in the constructor and not checked for null, so a null service fails only when a
     * method is first called.
     */
    public final MeasurementService delegate;

    public MeasurementDelegate(MeasurementService measurementService) {
        this.delegate = measurementService;
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return delegate.getMaxUserProperties(origin);
    }

    @Override
    public final long generateEventId() {
        return delegate.generateEventId();
    }

    @Override
    public final void setUserId(String userId) {
        delegate.setUserId(userId);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        delegate.logEvent(origin, name, params);
    }

    @Override
    public final List getConditionalUserProperties(String name, String prefix) {
        // The raw List is returned as the service gives it, with no copy or element check made
        // here; getUserProperties does the same with its Map.
        return delegate.getConditionalUserProperties(name, prefix);
    }

    @Override
    public final String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }

    @Override
    public final String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    @Override
    public final Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        return delegate.getUserProperties(origin, prefix, includeInternal);
    }

    @Override
    public final void setSessionTimeout(String timeout) {
        // The timeout arrives as a String and is forwarded without parsing.
        delegate.setSessionTimeout(timeout);
    }

    @Override
    public final String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }

    @Override
    public final void setConditionalUserProperty(Bundle events) {
        delegate.setConditionalUserProperty(events);
    }

    @Override
    public final String getCurrentScreenClass() {
        return delegate.getCurrentScreenClass();
    }

    @Override
    public final void setUserProperty(String origin, String name, Bundle params) {
        delegate.setUserProperty(origin, name, params);
    }

}
