package app.repository;

import api.ApiConfig;
import logging.Logger;

public class AppConstants implements ApiConfig {

    public static boolean enabled;

    @Override
    public String getBaseUrl() {
        return System.getProperty("ralronex.baseUrl", "https://service.example");
    }

    /**
     * While log mode is on, each message goes through the planted logger into the log file.
     */
    @Override
    public void log(String message) {
        if (enabled) {
            Logger.error(null, message);
        }
    }

    @Override
    public int getApiVersion() {
        return 1;
    }
}
