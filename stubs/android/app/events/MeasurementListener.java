/*
 * Stand-in for the measurement SDK's event listener (AppMeasurementSdk.OnEventListener's base, obfuscated in
 * play-services-measurement): told of each event the measurement service logs.
 */
package app.events;

import android.os.Bundle;

public interface MeasurementListener {
    void onEvent(String origin, String name, Bundle params, long timestampInMillis);
}
