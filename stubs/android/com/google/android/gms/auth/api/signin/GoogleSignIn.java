// Stand-in for play-services-auth's GoogleSignIn, which needs Google Play services at run time.
// The signed-in account is kept where the real library keeps it (play-services-base's Storage);
// the sign-in screen is the stand-in SignInHubActivity, an account chooser over the device's
// Google accounts.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
    }

    /**
     * The account the sign-in screen returned; a result without one fails with the sign-in
     * screen's status code.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(SignInHubActivity.EXTRA_ACCOUNT);
        if (account == null) {
            int code = data == null ? CommonStatusCodes.INTERNAL_ERROR
                    : data.getIntExtra(SignInHubActivity.EXTRA_STATUS, CommonStatusCodes.INTERNAL_ERROR);
            return Tasks.forException(new ApiException(new Status(code)));
        }
        return Tasks.forResult(account);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    /**
     * Opens the consent step for the account; its result comes back to the activity with the
     * given request code.
     */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, Scope... scopes) {
        String[] names = new String[scopes.length];
        for (int i = 0; i < scopes.length; i++) {
            names[i] = scopes[i].getScopeUri();
        }
        Intent intent = new Intent(activity, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_ACCOUNT, account)
                .putExtra(SignInHubActivity.EXTRA_SCOPES, names);
        activity.startActivityForResult(intent, requestCode);
    }
}
