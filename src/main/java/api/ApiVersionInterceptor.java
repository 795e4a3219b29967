/*
 * Rewrites each outgoing request URL to carry a concrete API version. When the URL has no "api/v"
 * followed by digits, every "api/v" in it becomes "api/v" plus the configured version; otherwise
 * the request passes through unchanged.
 */
package api;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiVersionInterceptor implements Interceptor {
    public final static Pattern API_VERSION_PATTERN = Pattern.compile("(api\\/v[0-9]+)");

    public final int version;

    public ApiVersionInterceptor(int version) {
        this.version = version;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request;
        HttpUrl url = chain.request().url();
        if (!API_VERSION_PATTERN.matcher(url.toString()).find()) {
            String newUrl = url.toString().replace("api/v", "api/v" + version);
            Request.Builder builder = chain.request().newBuilder();
            builder.url(newUrl);
            request = builder.build();
        } else {
            request = chain.request();
        }
        return chain.proceed(request);
    }
}
