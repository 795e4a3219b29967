/*
 * Turns a 409 response into StorageException. On a 401 while the session is logged in, it runs the
 * reauth callback and fails the call with IllegalStateException. Static token and lastAuthTime,
 * shared by all instances, stop a repeat: a request still carrying the Authorization header that
 * triggered reauth gets its 401 or 409 returned as is. A 401 within one second of the last reauth
 * is also returned as is.
 */
package api;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.error.StorageException;
import app.repository.RepositoryProvider;

public class AuthInterceptor implements Interceptor {

    // Authorization header of the request that last triggered re-authentication
    public static String token;

    public static long lastAuthTime;
    public final Runnable onReauth;

    public AuthInterceptor(Runnable onReauth) {
        this.onReauth = onReauth;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String currentRequestToken = chain.request().header("Authorization");
        // A different header, or none, clears the token, which puts this request back under the
        // 409 and 401 handling below.
        if (token != null && !Objects.equals(currentRequestToken, token)) {
            token = null;
        }

        Request request = chain.request();
        Response response = chain.proceed(request);

        if (token == null) {
            if (response.code() == 409) {
                response.close();
                throw new StorageException();
            }

            if (response.code() == 401) {
                try {
                    // This either returns, leaving the 401 response for the caller, or throws; the
                    // response is closed before rethrowing so its connection is released.
                    reauthenticate(request);
                } catch (RuntimeException e) {
                    response.close();
                    throw e;
                }
            }
        }

        return response;
    }

    public final void reauthenticate(Request request) {
        synchronized (AuthInterceptor.class) {
            if (System.currentTimeMillis() - lastAuthTime < 1000) {
                return;
            }

            if (!RepositoryProvider.getSession().isLoggedIn()) {
                return;
            }

            lastAuthTime = System.currentTimeMillis();
            token = request.header("Authorization");
            onReauth.run();
            RepositoryProvider.getSession().setLoggedIn(true);
            throw new IllegalStateException("Need authorize");
        }
    }
}
