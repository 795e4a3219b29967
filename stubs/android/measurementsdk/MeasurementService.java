/*
 * Stand-in for the Google measurement SDK's service (the one behind AppMeasurementSdk, obfuscated in
 * play-services-measurement-sdk, and it needs Google Play services at run time): it keeps the user id, user
 * properties, conditional user properties, session timeout and logged events in memory, takes the current screen
 * from "screen_view" events, and tells the registered listeners of each event while measurement is enabled.
 */
package measurementsdk;

import android.os.Bundle;

import app.events.MeasurementListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every call's data in fields and lists of this object. Event ids count up from 1 for each
 * instance. While disabled, logEvent drops the event without storing it or telling anyone.
 * Listeners are called outside the lock, each with the same timestamp, through a copy of the list,
 * so a listener that registers another does not change the loop under way.
 */
public class MeasurementService {
    /** The measurement SDK's limit of user properties for one origin. */
    public static final int MAX_USER_PROPERTIES = 25;

    public final String gmpAppId;
    public final String appInstanceId = UUID.randomUUID().toString();
    public final List<Bundle> events = new ArrayList<>();
    public final List<Bundle> conditionalUserProperties = new ArrayList<>();
    public final Map<String, Map<String, Bundle>> userProperties = new HashMap<>();
    public final List<MeasurementListener> listeners = new ArrayList<>();
    public String userId;
    public String sessionTimeout;
    public String currentScreenName;
    public String currentScreenClass;
    private long lastEventId;
    private boolean enabled = true;

    public MeasurementService(String gmpAppId) {
        this.gmpAppId = gmpAppId;
    }

    public int getMaxUserProperties(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public synchronized long generateEventId() {
        return ++lastEventId;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public void logEvent(String origin, String name, Bundle params) {
        List<MeasurementListener> told;
        synchronized (this) {
            if (!enabled) {
                return;
            }
            Bundle event = new Bundle();
            event.putString("origin", origin);
            event.putString("name", name);
            event.putBundle("params", params);
            events.add(event);
            if ("screen_view".equals(name) && params != null) {
                currentScreenName = params.getString("screen_name");
                currentScreenClass = params.getString("screen_class");
            }
            told = new ArrayList<>(listeners);
        }
        long now = System.currentTimeMillis();
        for (MeasurementListener listener : told) {
            listener.onEvent(origin, name, params, now);
        }
    }

    public synchronized List<Bundle> getConditionalUserProperties(String name, String prefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalUserProperties) {
            String propertyName = property.getString("name", "");
            if ((name == null || name.equals(propertyName)) && (prefix == null || propertyName.startsWith(prefix))) {
                found.add(property);
            }
        }
        return found;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getGmpAppId() {
        return gmpAppId;
    }

    public synchronized Map<String, Bundle> getUserProperties(String origin, String prefix, boolean includeInternal) {
        Map<String, Bundle> found = new HashMap<>();
        Map<String, Bundle> ofOrigin = userProperties.get(origin);
        if (ofOrigin != null) {
            for (Map.Entry<String, Bundle> property : ofOrigin.entrySet()) {
                String name = property.getKey();
                if ((prefix == null || name.startsWith(prefix)) && (includeInternal || !name.startsWith("_"))) {
                    found.put(name, property.getValue());
                }
            }
        }
        return found;
    }

    public synchronized void setSessionTimeout(String timeout) {
        this.sessionTimeout = timeout;
    }

    public synchronized String getCurrentScreenName() {
        return currentScreenName;
    }

    public synchronized void setConditionalUserProperty(Bundle property) {
        conditionalUserProperties.add(new Bundle(property));
    }

    public synchronized String getCurrentScreenClass() {
        return currentScreenClass;
    }

    public synchronized void setUserProperty(String origin, String name, Bundle params) {
        userProperties.computeIfAbsent(origin, o -> new HashMap<>()).put(name, params);
    }

    public synchronized void registerListener(MeasurementListener listener) {
        listeners.add(listener);
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
