/*
 * Wraps the system AccountManager and a private SharedPreferences file behind a lazily created
 * singleton. Every call resolves both through AppContextHolder's context, so that context must be
 * set before the first call. Accounts are listed by ACCOUNT_TYPE, and the session token is written
 * and read under TOKEN_TYPE, so whether an account is signed in depends only on whether that token
 * is present.
 */
package account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import app.AppContextHolder;

/**
 * The app's accounts in the system AccountManager (one per signed-in email, holding the session
 * token and user data), plus preferences that belong to no account.
 */
public class AccountStorage {
    /**
     * getAccounts lists only accounts of this type, and addAccount creates every account with it.
     */
    public static final String ACCOUNT_TYPE = "com.ralronex.mobile";
    public static final String TOKEN_TYPE = "session";
    private static AccountStorage instance;

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized AccountStorage getInstance() {
        if (instance == null) {
            instance = new AccountStorage();
        }
        return instance;
    }

    /**
     * Fetched again on each call from the holder's context rather than cached.
     */
    public AccountManager manager() {
        return AccountManager.get(AppContextHolder.getContext());
    }

    public SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("account_storage", Context.MODE_PRIVATE);
    }

    /**
     * The account is added with no password and no user data. If an account with this email
     * already exists, addAccountExplicitly leaves it as it is, and setAuthToken still replaces its
     * session token.
     */
    public Account addAccount(String email, String token) {
        Account account = new Account(email, ACCOUNT_TYPE);
        manager().addAccountExplicitly(account, null, null);
        setAuthToken(account, token);
        return account;
    }

    public List<Account> getAccounts() {
        return Arrays.asList(manager().getAccountsByType(ACCOUNT_TYPE));
    }

    /**
     * Scans the typed accounts for an exact, case-sensitive name match and returns null when none
     * matches.
     */
    public Account getAccountByEmail(String email) {
        return getAccounts().stream().filter(account -> account.name.equals(email)).findFirst().orElse(null);
    }

    public void removeAccount(Account account) {
        manager().removeAccountExplicitly(account);
    }

    public String getUserData(Account account, String key) {
        return manager().getUserData(account, key);
    }

    public void setUserData(Account account, String key, String value) {
        manager().setUserData(account, key, value);
    }

    /**
     * peekAuthToken reads only the stored token and never prompts or calls an authenticator, so it
     * returns null when no token is set.
     */
    public String getAuthToken(Account account) {
        return manager().peekAuthToken(account, TOKEN_TYPE);
    }

    public void setAuthToken(Account account, String token) {
        manager().setAuthToken(account, TOKEN_TYPE, token);
    }

    public boolean isSignedIn(Account account) {
        return getAuthToken(account) != null;
    }

    public String getPref(String key) {
        return prefs().getString(key, null);
    }

    public void setPref(String key, String value) {
        // apply writes to disk asynchronously, but a later getPref in the same process already
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }
}
