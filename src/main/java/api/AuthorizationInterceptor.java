package api;

import http.Interceptor;
import http.Request;
import http.Response;

import app.repository.RepositoryProvider;

public class AuthorizationInterceptor implements Interceptor {
  @Override
  public Response intercept(Interceptor.Chain chain) {
    Request.Builder builder = chain.request().newBuilder();
    // When there is no authorized session, the request is sent without an Authorization header.
    if (RepositoryProvider.getSession().isAuthorized()) {
      builder.addHeader("Authorization", "Bearer " + RepositoryProvider.getSession().getAccessToken());
    }
    return chain.proceed(builder.build());
  }
}
