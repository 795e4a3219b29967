package auth.signin;

import a4.b_2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.login.SignInHandler;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.ralronex.mobile.domain.entity.auth.ISignInProvider;
import com.ralronex.mobile.domain.entity.auth.OAuthTokenInfo;

import java.lang.ref.WeakReference;

import l5.i_2;

import app.AppContextHolder;

public class GoogleSignInProvider implements SignInHandler {

  /**
   * Held weakly so this provider does not keep the activity alive; get() returns null once the
   * activity is collected.
   */
  public final WeakReference<Activity> activityRef;
  public final OAuthTokenInfo tokenInfo;
  public ISignInProvider.ISignInCallback signInCallback;
  public b_2 signInClient;
  public static final String[] CALENDAR_SCOPES = {"https://www.googleapis.com/auth/calendar",
          "https://www.googleapis.com/auth/calendar.readonly"};
  public ISignInProvider.IRequestScopesListener scopesListener;

  /**
   * These request codes let onActivityResult tell sign-in results apart from scope-request
   * results.
   */
  private static final int REQUEST_CODE_RELOGIN = 1003;
  private static final int REQUEST_SCOPES = 1004;

  public GoogleSignInProvider(Activity activity) {
    activityRef = new WeakReference<>(activity);
    tokenInfo = new OAuthTokenInfo();
  }

  private void onSignInFailed(Activity activity, Exception e) {
    startSignInIntent(activity);
  }

  private void onSignInCompleted(Activity activity, Void result) {
    startSignInIntent(activity);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // A RESULT_OK with null data reports nothing to the callback, and arrow cases never fall
      // through into REQUEST_SCOPES.
      case REQUEST_CODE_RELOGIN -> {
        switch (resultCode) {
          case Activity.RESULT_OK -> {
            if (data != null) {
              i_2<GoogleSignInAccount> task = a_2.c(data);
              handleSignInResult(task);
            }
          }
          case Activity.RESULT_CANCELED -> {
            if (signInCallback != null) {
              signInCallback.onCancel();
            }
          }
        }
      }
      case REQUEST_SCOPES -> {
        // Copied to a local so the check and the call use the same listener, even if cancel()
        // clears the field.
        final var scopesListener = this.scopesListener;
        switch (resultCode) {
          case Activity.RESULT_OK -> {
            if (scopesListener != null) {
              scopesListener.onGrantedScopes();
            }
          }
          // Any result other than RESULT_OK counts as denied, including a cancelled request.
          default -> {
            if (scopesListener != null) {
              scopesListener.onDeniedScopes();
            }
          }
        }
      }
    }
  }

  @Override
  public void cancel() {
    // After this, later activity results reach no callback or listener.
    signInCallback = null;
    signInClient = null;
    scopesListener = null;
  }

  /**
   * A null account still reports success, with null id and token. A failure reports only the
   * cause, wrapped in a new Exception.
   */
  public final void handleSignInResult(i_2<GoogleSignInAccount> completedTask) {
    try {

      GoogleSignInAccount account = completedTask.m(e4.b_2.class);
      String id = (account != null ? account.F0() : null);
      String idToken = (account != null ? account.N0() : null);
      notifyTokenReceived(id, idToken);
    } catch (e4.b_2 e) {
      Log.e("GoogleSignInProvider", "signInResult:failed code=" + e.b());
      notifyError(new Exception(e.getCause()));
    }
  }

  public final boolean checkPlayServices(Activity activity) {
    d4.c_2 apiAvailability = d4.c_2.n();
    int status = apiAvailability.g(activity);
    // Any non-zero status returns false, whether or not the dialog is shown.
    if (status != 0) {
      if (apiAvailability.j(status)) {
        apiAvailability.k(activity, status, 2404).show();
      }
      return false;
    }
    return true;
  }

  public final void startSignInIntent(Activity activity) {
    activity.startActivityForResult(this.signInClient.u(), REQUEST_CODE_RELOGIN);
  }

  /**
   * tokenInfo is one shared instance, so the exception set here stays on it for later callbacks.
   */
  public final void notifyError(Exception exception) {
    tokenInfo.setException(exception);
    if (this.signInCallback != null) {
      this.signInCallback.onError(tokenInfo, exception);
    }
  }

  public void requestScopes(ISignInProvider.IRequestScopesListener listener, String... scopeStrings) {
    try {
      // Set before the request so its REQUEST_SCOPES result reaches this listener. Any exception
      // while requesting is reported as denied.
      this.scopesListener = listener;
      a_2.e(this.activityRef.get(),
              REQUEST_SCOPES,
              a_2.b(this.activityRef.get()),
              GoogleScopes.toScopes(scopeStrings));
    } catch (Exception e) {
      if (listener != null) {
        listener.onDeniedScopes();
      }
    }
  }

  /**
   * The id is stored as the email, and the ID token as the access token.
   */
  public final void notifyTokenReceived(String id, String idToken) {
    tokenInfo.setEmail(id);
    tokenInfo.setAccessToken(idToken);
    if (this.signInCallback != null) {
      this.signInCallback.onTokenReceived(tokenInfo);
    }
  }

  public final void initSignInClient(String clientId, Activity activity) {
    try {

      // When this check fails, no sign-in starts and no callback fires.
      if (checkPlayServices(activity)) {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .a_2(GoogleSignInOptions.z)
                .f(clientId, true)
                .b()
                .a();
        this.signInClient = com.google.android.gms.auth.api.signin.a_2.a(AppContextHolder.a(), gso);
        // The sign-in intent is launched whether this call fails or succeeds.
        this.signInClient.v()
                .e(ex -> onSignInFailed(activity, ex))
                .g(result -> onSignInCompleted(activity, result));
      }
    } catch (Exception ex) {
      // The original cause is dropped, so only this fixed message reaches the callback.
      notifyError(new Exception("Google's Api init fail"));
    }
  }

  @Override
  public void onRequestSignIn(ISignInProvider.ISignInCallback signInCallback) {
    // Set before initSignInClient so that an init error reaches this callback.
    this.signInCallback = signInCallback;
    final String clientId = "<GOOGLE_OAUTH_CLIENT_ID>.apps.googleusercontent.com";
    initSignInClient(clientId, activityRef.get());
  }

}
