/*
 * Adds an "Authorization: Bearer <refresh token>" header to each request while the shared session
 * reports a logged-in user; other requests go out unchanged.
 */
package api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.repository.RepositoryProvider;

public class AuthorizationInterceptor implements Interceptor {
  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();
    if (RepositoryProvider.getSession().isLoggedIn()) {
      // addHeader appends, so any Authorization header already set on the request stays alongside
      // this one.
      builder.addHeader("Authorization", "Bearer " + RepositoryProvider.getSession().getRefreshToken());
    }
    return chain.proceed(builder.build());
  }
}
