/*
 * Upgrades stored data when the app version rises. migrateAppVersion compares the running version
 * with the one saved in settings; if the running one is newer, it runs migrateAccount and then
 * saves the new version, so the step does not repeat for that version.
 */
package app.res;

import android.accounts.Account;

import account.AccountStorage;

import util.MainThread;

import com.vdurmont.semver4j.Semver;

import app.repository.RepositoryProvider;

import app.util.AppInfo;

import api.GsonHolder;

import com.ralronex.mobile.domain.entity.Settings;
import com.ralronex.mobile.domain.entity.User;

public class StartupMigrator {

    public static void clearUserData(User user) {
        RepositoryProvider.getWorkSpace().deleteWorkspace(user.getId());
    }


    public static void migrateAppVersion() {
        // Runs only when the session reports a first launch; an equal or older running version
        // leaves settings untouched.
        if (RepositoryProvider.getSession().isFirstLaunch()) {
            Settings settings = RepositoryProvider.getSession().getSettings();
            Semver currentVersion = new Semver(AppInfo.getVersionName());
            Semver prevAppVer = new Semver(settings.getAppVersion());

            if (currentVersion.isGreaterThan(prevAppVer)) {
                migrateAccount(prevAppVer, currentVersion);
                settings.setAppVersion(currentVersion.getValue());
                RepositoryProvider.getSession().setSettings(settings);
            }
        }
    }

    // Moves the user stored under the "current_user" account key to the "user" key
    public static void migrateAccount(Semver prev, Semver current) {
        // Runs only when the previous version satisfies "1.0.0" and the current one satisfies
        // "2.2.6"; with no stored accounts it stops, otherwise only the first account is migrated.
        if (prev.satisfies("1.0.0") && current.satisfies("2.2.6")) {
            if (AccountStorage.getInstance().getAccounts().isEmpty()) {
                return;
            }
            Account account = AccountStorage.getInstance().getAccounts().get(0);
            String userString = AccountStorage.getInstance().getUserData(account, "current_user");
            User user = GsonHolder.getPlainGson().fromJson(userString, User.class);
            if (user != null) {
                // The workspace delete runs in the background, so it may still be running while
                // the session user and the new account key are written below.
                MainThread.runInBackground(() -> clearUserData(user));
                RepositoryProvider.getSession().setCurrentUser(user);
                AccountStorage.getInstance().setUserData(account, "user", userString);
            }
        }
    }
}
