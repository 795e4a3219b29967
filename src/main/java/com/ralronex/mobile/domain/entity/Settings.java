/*
 * Serializable settings holding only an app version string. defaults() returns a new instance
 * preset to version 1.0.0.
 */
package com.ralronex.mobile.domain.entity;

import java.io.Serializable;

public class Settings implements Serializable {

    private String appVersion;

    public static Settings defaults() {
        Settings settings = new Settings();
        settings.setAppVersion("1.0.0");
        return settings;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
