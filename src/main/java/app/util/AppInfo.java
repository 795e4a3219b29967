package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.repository.RepositoryProvider;

import ads.AdvertisingIdProvider;

import app.AppContextHolder;

public class AppInfo {
    public static String getVersionName() {
        try {
            Context context = AppContextHolder.getContext();
            // The version name is trimmed before use.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.trim();
        } catch (PackageManager.NameNotFoundException err) {
            throw new IllegalStateException("App not installed");
        }
    }

    public static String getAdvertisingId() {
        try {
            return AdvertisingIdProvider.get(AppContextHolder.getContext()).getId();
        } catch (Exception e) {
            return RepositoryProvider.getSession().getDeviceId();
        }
    }

    public static String getUserAgent() {
        return "Android AC " + getVersionName();
    }
}
