/*
 * Keeps sign-in state in platform accounts handled by AccountStorage. Each account is named by
 * email and holds the user as Gson JSON under "user", an auth token and a "need_relogin" flag. A
 * device-wide "uuid" and the "settings" JSON are kept as AccountStorage prefs. The current user
 * comes from AppPrefs, or else from the first stored user. primaryAccount maps that user to an
 * account by email, and several getters and setLoggedIn go through it. Several reads run RxJava
 * chains to completion with blocking calls, so callers wait on their own thread.
 */
package app.repository;

import android.accounts.Account;
import android.text.TextUtils;

import com.ralronex.mobile.domain.entity.Settings;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.auth.AuthResult;

import io.reactivex.Observable;

import account.AccountStorage;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import api.GsonHolder;

import app.util.AppPrefs;

import repository.UserSessionStore;

public class AccountRepository implements UserSessionStore {

    @Override
    public void saveAuthResult(AuthResult result) {
        // The account has to exist before user data and the token can be attached to it.
        // setLoggedIn(false) comes after setCurrentUser because it finds its account through the
        // current user.
        Account account = AccountStorage.getInstance().addAccount(result.user.getEmail(), result.token);
        String json = GsonHolder.getPlainGson().toJson(result.user, User.class);
        AccountStorage.getInstance().setUserData(account, "user", json);
        AccountStorage.getInstance().setAuthToken(account, result.token);
        setCurrentUser(result.user);
        setLoggedIn(false);

    }

    @Override
    public List<User> getUsers() {
        // readUserJson turns missing data into "", and the filter drops those accounts, so the
        // result can be shorter than the account list. No accounts gives an empty list.
        return Observable.fromIterable(allAccounts())
                .map(AccountRepository::readUserJson)
                .filter(json -> !TextUtils.isEmpty(json))
                .map(AccountRepository::parseUser)
                .toList()
                .blockingGet();
    }

    @Override
    public String getEmail() {
        Account account = primaryAccount();
        return account != null ? account.name : null;
    }

    @Override
    public String getToken() {
        // Returns the current user's id, not a stored token, or null when there is no current user
        // and no stored user.
        User currentUser = getCurrentUser();
        return currentUser != null ? currentUser.getId() : null;
    }

    @Override
    public String getUserId() {
        // Creates a random UUID on first use and stores it. Locking on this instance stops two
        // threads on the same repository from each generating and storing a different id.
        synchronized (this) {
            String result = AccountStorage.getInstance().getPref("uuid");
            if (TextUtils.isEmpty(result)) {
                result = UUID.randomUUID().toString();
                AccountStorage.getInstance().setPref("uuid", result);
            }
            return result;
        }
    }

    @Override
    public void setCurrentUser(User user) {
        AppPrefs.setCurrentUser(user);
    }

    @Override
    public boolean isLoggedIn() {
        Account account = primaryAccount();
        // With no account at all the answer is false.
        return account != null ? AccountStorage.getInstance().isSignedIn(account) : false;
    }

    @Override
    public boolean isEmailKnown(String email) {
        // Users whose id equals the given string. This Observable runs again for each account that
        // the filter below checks.
        Observable<User> user = Observable.fromIterable(getUsers()).filter(u -> isSameUser(email, u));

        // Returns the need_relogin flag of the first account whose name equals the first matching
        // user's email. No matching account makes firstOrError fail, and onErrorReturn turns that
        // into false. No matching user makes blockingFirst throw inside the filter, which also
        // ends as false.
        return Observable.fromIterable(allAccounts())
                .filter(account -> isAccountOfUser(user, account))
                .firstOrError()
                .map(AccountRepository::needsRelogin)
                .onErrorReturn(AccountRepository::noRelogin)
                .blockingGet();
    }

    @Override
    public String getRefreshToken() {
        Account account = primaryAccount();
        return account != null ? AccountStorage.getInstance().getAuthToken(account) : null;
    }

    @Override
    public Settings getSettings() {
        String raw = AccountStorage.getInstance().getPref("settings");
        // Missing or empty prefs fall back to Settings.defaults().
        return !TextUtils.isEmpty(raw) ? GsonHolder.getPlainGson().fromJson(raw, Settings.class) : Settings.defaults();
    }

    @Override
    public void setSettings(Settings settings) {
        String value = GsonHolder.getPlainGson().toJson(settings);
        AccountStorage.getInstance().setPref("settings", value);
    }

    @Override
    public void setToken(String email) {
        // Removes only the first account whose name equals the given email. Without a match
        // nothing changes.
        Iterator<Account> it = allAccounts().iterator();
        while (it.hasNext()) {
            Account account = it.next();
            if (Objects.equals(account.name, email)) {
                AccountStorage.getInstance().removeAccount(account);
                break;
            }
        }
    }

    @Override
    public boolean isFirstLaunch() {
        // True whenever at least one account is stored, false when there are none.
        return !allAccounts().isEmpty();
    }

    @Override
    public void setLoggedIn(boolean s) {
        Account account = primaryAccount();
        if (account != null) {
            // Stored as the text "true" or "false" so needsRelogin can parse it back. Without any
            // account the call does nothing.
            AccountStorage.getInstance().setUserData(account, "need_relogin", Boolean.toString(s));
        }
    }

    @Override
    public void clear() {
        for (Account account : allAccounts()) {
            AccountStorage.getInstance().removeAccount(account);
        }
    }

    @Override
    public User getCurrentUser() {
        // AppPrefs takes precedence. The fallback parses every account's JSON and then takes the
        // first user.
        User result = AppPrefs.getCurrentUser();
        if (result == null) {
            List<User> users = getUsers();
            if (!users.isEmpty()) {
                result = users.get(0);
            }
        }
        return result;
    }

    public final Account primaryAccount() {
        User user = getCurrentUser();
        // With a current user, the account is looked up by that user's email and can be null if no
        // account has that name. The first-account fallback applies only when there is no current
        // user.
        if (user != null) return AccountStorage.getInstance().getAccountByEmail(user.getEmail());

        List<Account> accounts = allAccounts();
        return !accounts.isEmpty() ? accounts.get(0) : null;
    }

    public final List<Account> allAccounts() {
        return AccountStorage.getInstance().getAccounts();
    }

    public static String readUserJson(Account account) {
        String result = AccountStorage.getInstance().getUserData(account, "user");
        // Missing data becomes "" so the getUsers filter can drop it.
        return !TextUtils.isEmpty(result) ? result : "";
    }

    public static User parseUser(String json) {
        return GsonHolder.getPlainGson().fromJson(json, User.class);
    }

    public static boolean isSameUser(String email, User user) {
        return Objects.equals(user.getId(), email);
    }

    public static boolean isAccountOfUser(Observable<User> users, Account account) {
        // Blocks for the first user of the given stream and throws if that stream is empty.
        return Objects.equals(users.blockingFirst().getEmail(), account.name);
    }

    public static Boolean needsRelogin(Account account) {
        // parseBoolean gives false for null or for any text other than "true", ignoring case.
        return Boolean.parseBoolean(AccountStorage.getInstance().getUserData(account, "need_relogin"));
    }

    public static Boolean noRelogin(Throwable ignored) {
        return false;
    }

}
