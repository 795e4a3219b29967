package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main looper (post, postDelayed) or on a background thread (runInBackground,
 * execute). Database and network work goes to the background: Room refuses it on the main thread.
 */
public final class MainThread {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private MainThread() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void execute(Runnable runnable) {
        runInBackground(runnable);
    }
}
