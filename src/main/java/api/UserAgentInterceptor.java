/*
 * Sets the User-Agent header from AppInfo on every outgoing request, replacing any existing value
 * rather than adding a second one.
 */
package api;

import app.util.AppInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request orgRequest = chain.request();
        return chain.proceed(orgRequest.newBuilder()
                .header("User-Agent", AppInfo.getUserAgent())
                .build());
    }
}
