package app.res;

import android.accounts.Account;

import app.account.AccountStore;

import util.MainThread;

import app.ui.CardReaderViewModel;

import app.repository.RepositoryProvider;

import app.util.AppInfo;

import api.GsonHolder;

import com.ralronex.mobile.domain.entity.Settings;
import com.ralronex.mobile.domain.entity.User;

public class StartupMigrator {

    public static void clearUserData(User user) {
        RepositoryProvider.getWorkSpace().removeUserData(user.getId());
    }


    /**
     * Runs only when settings exist and the running version is newer than the stored one. The
     * version is saved afterwards, so each upgrade migrates once.
     */
    public static void migrateAppVersion() {
        if (RepositoryProvider.getSession().hasSettings()) {
            Settings settings = RepositoryProvider.getSession().getSettings();
            CardReaderViewModel currentVersion = new CardReaderViewModel(AppInfo.getVersionName());
            CardReaderViewModel prevAppVer = new CardReaderViewModel(settings.getAppVersion());

            if (currentVersion.isGreaterThan(prevAppVer)) {
                migrateAccount(prevAppVer, currentVersion);
                settings.setAppVersion(currentVersion.getValue());
                RepositoryProvider.getSession().saveSettings(settings);
            }
        }
    }

    // Moves the user stored under the "current_user" account key to the "user" key
    public static void migrateAccount(CardReaderViewModel prev, CardReaderViewModel current) {
        // Applies only when both version checks pass, and it reads only the first stored account.
        if (prev.satisfies("1.0.0") && current.satisfies("2.2.6")) {
            Account account = AccountStore.getInstance().getAccounts().get(0);
            String userString = AccountStore.getInstance().getUserData(account, "current_user");
            User user = GsonHolder.getPlainGson().fromJson(userString, User.class);
            // A null user string gives a null user, which skips the whole move.
            if (user != null) {
                MainThread.runInBackground(() -> clearUserData(user));
                RepositoryProvider.getSession().saveUser(user);
                AccountStore.getInstance().setUserData(account, "user", userString);
            }
        }
    }
}
