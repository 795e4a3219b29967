// Stand-in for play-services-auth's sign-in screen (Google's account chooser and consent), which
// needs Google Play services at run time. It lists the device's Google accounts; tapping one
// signs in with it: the account carries a server auth code "auth-code:<email>" when the options
// ask for one (the stand-in server accepts that code). Started with scopes, it grants them to
// the signed-in account.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_OPTIONS = "config";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_STATUS = "googleSignInStatus";
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] scopes = getIntent().getStringArrayExtra(EXTRA_SCOPES);
        if (scopes != null) {
            grant(getIntent().getParcelableExtra(EXTRA_ACCOUNT), scopes);
            return;
        }
        GoogleSignInOptions options = getIntent().getParcelableExtra(EXTRA_OPTIONS);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Choose an account\nto continue to " + getApplicationInfo().loadLabel(getPackageManager()));
        list.addView(title);
        Account[] accounts = AccountManager.get(this).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        for (Account account : accounts) {
            Button button = new Button(this);
            button.setText(account.name);
            button.setOnClickListener(v -> signIn(account.name, options));
            list.addView(button);
        }
        if (accounts.length == 0) {
            TextView empty = new TextView(this);
            empty.setText("No Google account on this device");
            list.addView(empty);
        }
        setContentView(list);
    }

    /**
     * Tapping an account signs in at once and saves it to Storage, with no exchange with Google's
     * servers, where the real sign-in checks the account with Google before returning it.
     */
    private void signIn(String email, GoogleSignInOptions options) {
        Set<Scope> scopes = new LinkedHashSet<>(options.getScopes());
        GoogleSignInAccount account = account(email, options.getServerClientId() != null, scopes);
        Storage.getInstance(this).saveDefaultGoogleSignInAccount(account, options);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        finish();
    }

    private void grant(GoogleSignInAccount signedIn, String[] scopeNames) {
        Storage storage = Storage.getInstance(this);
        if (signedIn == null || storage.getSavedDefaultGoogleSignInOptions() == null) {
            setResult(RESULT_CANCELED);
        } else {
            // Adds the requested scopes with no consent screen shown, where the real permission
            // request asks the user to approve them.
            Set<Scope> scopes = new LinkedHashSet<>(signedIn.getGrantedScopes());
            for (String name : scopeNames) {
                scopes.add(new Scope(name));
            }
            GoogleSignInAccount account = account(signedIn.getEmail(), signedIn.getServerAuthCode() != null, scopes);
            storage.saveDefaultGoogleSignInAccount(account, storage.getSavedDefaultGoogleSignInOptions());
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        }
        finish();
    }

    /**
     * Builds the account through the JSON form play-services-base restores accounts from.
     */
    static GoogleSignInAccount account(String email, boolean withAuthCode, Set<Scope> scopes) {
        try {
            JSONArray granted = new JSONArray();
            for (Scope scope : scopes) {
                granted.put(scope.getScopeUri());
            }
            // The id comes from the email's hash and the display name is the part of the email
            // before '@', where real sign-in returns the account's Google ID and profile name.
            JSONObject json = new JSONObject()
                    .put("id", Integer.toString(email.hashCode() & Integer.MAX_VALUE))
                    .put("email", email)
                    .put("displayName", email.substring(0, email.indexOf('@')))
                    .put("expirationTime", Long.toString(System.currentTimeMillis() / 1000 + 3600))
                    .put("obfuscatedIdentifier", email)
                    .put("grantedScopes", granted);
            if (withAuthCode) {
                json.put("serverAuthCode", "auth-code:" + email);
            }
            return GoogleSignInAccount.zab(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
