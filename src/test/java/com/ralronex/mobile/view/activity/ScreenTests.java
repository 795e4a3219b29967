package com.ralronex.mobile.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.domain.entity.LoginResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.AppContextHolder;
import app.interactor.SessionInteractor;
import app.interactor.WorkspaceStatusLoader;
import app.repository.RepositoryProvider;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stub.server.StubServer;

/**
 * Helpers for screen tests against the stand-in server. Their classes run in a sandbox of their
 * own (@Config instrumentedPackages = SANDBOX, a package with no classes), so the repositories,
 * database, preferences and Rx hooks other test classes set up are not shared; the screens run
 * on the app's own threads.
 */
public final class ScreenTests {
    public static final String SANDBOX = "sandbox.screens";
    static final ExecutorService IO = Executors.newSingleThreadExecutor();
    public static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    static String baseUrl;

    /** Starts the sandbox's server once, then signs alice in and picks the workspace w1. */
    public static void signIn() throws Exception {
        signIn("alice@example.com");
        pickWorkspace("w1");
    }

    /** Starts the sandbox's server once, then signs the user in as the login screen does. */
    public static LoginResult signIn(String email) throws Exception {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        if (baseUrl == null) {
            baseUrl = StubServer.start();
            System.setProperty("ralronex.baseUrl", baseUrl);
        }
        io(DBManager::getInstance);
        return io(() -> new SessionInteractor(RepositoryProvider.getUser(), RepositoryProvider.getSession(), RepositoryProvider.getWorkSpace(),
                RepositoryProvider.getFolder()).login(email, "auth-code:" + email).blockingFirst());
    }

    /** Picks a workspace of the signed-in user, as the workspace list does. */
    public static void pickWorkspace(String id) throws Exception {
        io(() -> new WorkspaceStatusLoader(RepositoryProvider.getSession(), RepositoryProvider.getWorkSpace(),
                RepositoryProvider.getFolder(), RepositoryProvider.getUser()).clearWorkspacesAsync(id).blockingGet());
    }

    /** Starts a screen as Android does; closeScreens destroys it after the test. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller.get();
    }

    /** Destroys the screens a test started, so that none of them observes the next test's data. */
    public static void closeScreens() {
        SCREENS.forEach(ActivityController::destroy);
        SCREENS.clear();
    }

    /** Runs work off the main thread, as the app does, while the main looper runs what it posts. */
    public static <T> T io(Callable<T> work) throws Exception {
        Future<T> result = IO.submit(work);
        for (int i = 0; i < 400 && !result.isDone(); i++) {
            idle();
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    /** Runs repository work off the main thread with Rx made synchronous, for tests that need its result at once. */
    public static <T> T syncIo(Callable<T> work) throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            return IO.submit(work).get(20, TimeUnit.SECONDS);
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }

    /** A tap on a row of a list, as the list's touch listeners see it. */
    public static void tap(View list, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
