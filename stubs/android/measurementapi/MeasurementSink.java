/*
 * Stand-in for the interface through which the Firebase measurement API reaches the measurement SDK (obfuscated
 * in play-services-measurement-api): the calls MeasurementDelegate forwards.
 */
package measurementapi;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementSink {
    int getMaxUserProperties(String origin);

    long generateEventId();

    void setUserId(String userId);

    void logEvent(String origin, String name, Bundle params);

    List getConditionalUserProperties(String name, String prefix);

    String getAppInstanceId();

    String getGmpAppId();

    Map getUserProperties(String origin, String prefix, boolean includeInternal);

    void setSessionTimeout(String timeout);

    String getCurrentScreenName();

    void setConditionalUserProperty(Bundle events);

    String getCurrentScreenClass();

    void setUserProperty(String origin, String name, Bundle params);
}
