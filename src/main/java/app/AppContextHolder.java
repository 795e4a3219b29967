package app;

import android.content.Context;

/**
 * Holds the application context for code that has none of its own. Application.onCreate sets it
 * before anything reads it.
 */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
