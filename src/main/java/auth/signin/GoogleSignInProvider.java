/*
 * Drives Google Sign-In for one activity and reports the outcome through callbacks.
 * onRequestSignIn stores the callback and calls initSignInClient, which checks Play services,
 * builds the client, signs out any cached account and then launches the sign-in intent. The host
 * must forward onActivityResult here: sign-in results go to handleSignInResult, and scope results
 * go to the listener set by requestScopes. Outcomes are written into the shared tokenInfo before
 * the callback runs; cancel drops the callbacks and client so later results reach no one.
 */
package auth.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.login.SignInHandler;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.ralronex.mobile.domain.entity.auth.ISignInProvider;
import com.ralronex.mobile.domain.entity.auth.OAuthTokenInfo;

import java.lang.ref.WeakReference;

import com.google.android.gms.tasks.Task;

import app.AppContextHolder;

public class GoogleSignInProvider implements SignInHandler {

  public final WeakReference<Activity> activityRef;
  /**
   * Shared by every notification; notifyError sets only the exception, so an email and token from
   * an earlier success remain in it.
   */
  public final OAuthTokenInfo tokenInfo;
  public ISignInProvider.ISignInCallback signInCallback;
  public GoogleSignInClient signInClient;
  public static final String[] CALENDAR_SCOPES = {"https://www.googleapis.com/auth/calendar",
          "https://www.googleapis.com/auth/calendar.readonly"};
  public ISignInProvider.IRequestScopesListener scopesListener;

  /**
   * Request codes that let onActivityResult tell sign-in results from scope-request results; any
   * other code is ignored.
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
      case REQUEST_CODE_RELOGIN -> {
        switch (resultCode) {
          case Activity.RESULT_OK -> {
            // RESULT_OK without data notifies nobody; result codes other than OK and CANCELED are
            // ignored too.
            if (data != null) {
              Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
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
        final var scopesListener = this.scopesListener;
        switch (resultCode) {
          case Activity.RESULT_OK -> {
            if (scopesListener != null) {
              scopesListener.onGrantedScopes();
            }
          }
          // Any non-OK result, including cancellation, is reported as denied.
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
    signInCallback = null;
    signInClient = null;
    scopesListener = null;
  }

  public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
    try {

      // Throws ApiException when sign-in failed; a null account still notifies, with a null email
      // and a null code.
      GoogleSignInAccount account = completedTask.getResult(ApiException.class);
      String id = (account != null ? account.getEmail() : null);
      // The server auth code is what notifyTokenReceived stores as the access token.
      String idToken = (account != null ? account.getServerAuthCode() : null);
      notifyTokenReceived(id, idToken);
    } catch (ApiException e) {
      Log.e("GoogleSignInProvider", "signInResult:failed code=" + e.getStatusCode());
      // Only the ApiException's cause is wrapped; its status code appears just in the log.
      notifyError(new Exception(e.getCause()));
    }
  }

  public final boolean checkPlayServices(Activity activity) {
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int status = apiAvailability.isGooglePlayServicesAvailable(activity);
    // On a nonzero status a dialog is shown only if the user can resolve the error; either way the
    // false result makes initSignInClient stop without notifying the callback.
    if (status != 0) {
      if (apiAvailability.isUserResolvableError(status)) {
        apiAvailability.getErrorDialog(activity, status, 2404).show();
      }
      return false;
    }
    return true;
  }

  public final void startSignInIntent(Activity activity) {
    // Does nothing before initSignInClient has built a client, or after cancel.
    if (signInClient != null) {
      activity.startActivityForResult(this.signInClient.getSignInIntent(), REQUEST_CODE_RELOGIN);
    }
  }

  public final void notifyError(Exception exception) {
    tokenInfo.setException(exception);
    if (this.signInCallback != null) {
      this.signInCallback.onError(tokenInfo, exception);
    }
  }

  public void requestScopes(ISignInProvider.IRequestScopesListener listener, String... scopeStrings) {
    try {
      this.scopesListener = listener;
      // The result comes back through onActivityResult under REQUEST_SCOPES; an exception thrown
      // here is reported as denied at once.
      GoogleSignIn.requestPermissions(this.activityRef.get(),
              REQUEST_SCOPES,
              GoogleSignIn.getLastSignedInAccount(this.activityRef.get()),
              GoogleScopes.toScopes(scopeStrings));
    } catch (Exception e) {
      if (listener != null) {
        listener.onDeniedScopes();
      }
    }
  }

  public final void notifyTokenReceived(String id, String idToken) {
    tokenInfo.setEmail(id);
    tokenInfo.setAccessToken(idToken);
    if (this.signInCallback != null) {
      this.signInCallback.onTokenReceived(tokenInfo);
    }
  }

  public final void initSignInClient(String clientId, Activity activity) {
    try {

      if (checkPlayServices(activity)) {
        // Asks for an offline server auth code for clientId, forcing a code usable for
        // refresh-token exchange, plus the account's email.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(clientId, true)
                .requestEmail()
                .build();
        this.signInClient = GoogleSignIn.getClient(AppContextHolder.getContext(), gso);
        // The sign-in intent is launched whether this call fails or succeeds.
        this.signInClient.signOut()
                .addOnFailureListener(ex -> onSignInFailed(activity, ex))
                .addOnSuccessListener(result -> onSignInCompleted(activity, result));
      }
    } catch (Exception ex) {
      // Any failure is replaced by a generic message, and the original exception is not passed on.
      notifyError(new Exception("Google's Api init fail"));
    }
  }

  @Override
  public void onRequestSignIn(ISignInProvider.ISignInCallback signInCallback) {
    this.signInCallback = signInCallback;
    final String clientId = "<GOOGLE_OAUTH_CLIENT_ID>.apps.googleusercontent.com";
    initSignInClient(clientId, activityRef.get());
  }

}
