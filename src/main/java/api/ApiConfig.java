/*
 * Supplies ApiClient's log output, API version number and base URL.
 */
package api;

public interface ApiConfig {
    void log(String message);

    int getApiVersion();

    String getBaseUrl();
}
