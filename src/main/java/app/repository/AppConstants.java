package app.repository;

import api.ApiConfig;

public class AppConstants implements ApiConfig {

    public static boolean enabled;

    @Override
    public String getBaseUrl() {
        return System.getProperty("ralronex.baseUrl", "https://service.example");
    }

    /**
     * Messages are discarded; the body is empty.
     */
    @Override
    public void log(String message) {
    }

    @Override
    public int getApiVersion() {
        return 1;
    }
}
