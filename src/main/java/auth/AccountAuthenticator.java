/*
 * Answers account-manager requests for this app's accounts. Any request that needs the user's
 * credentials returns a sign-in intent, while getAuthToken hands back a stored token directly when
 * AccountStorage has one. The intent carries the response object under
 * KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, which lets the launched screen return its result to the
 * account manager.
 */
package auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import account.AccountStorage;

/**
 * The system side of the app's accounts (AuthenticationService binds it): adding an account or
 * asking for a token that is not stored opens the sign-in screen; a stored token is handed out.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    private Bundle signInIntent(AccountAuthenticatorResponse response) {
        // setPackage limits resolution of this action to components inside this app.
        Intent intent = new Intent("com.ralronex.mobile.AUTHORIZATION").setPackage(context.getPackageName());
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle result = new Bundle();
        // A result holding KEY_INTENT tells the account manager to launch that intent instead of
        // treating the request as finished.
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return signInIntent(response);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        String token = AccountStorage.getInstance().getAuthToken(account);
        // A null token means none is stored for this account, so the request falls back to signing
        // in.
        if (token == null) {
            return signInIntent(response);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The label shown for a token type is simply the type string itself.
        return authTokenType;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return signInIntent(response);
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return signInIntent(response);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Editing properties is not supported and throws on every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Only an empty feature list counts as supported; naming any feature yields false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features.length == 0);
        return result;
    }
}
