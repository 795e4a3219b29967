/*
 * Drives app start and Google sign-in through the real screens under Robolectric, against the
 * server StubServer starts once per class. startApp builds SplashActivity, moves the main looper's
 * clock past its delay and returns the screen it opens. signIn builds LoginActivity, clicks its
 * login button, runs the account chooser that the click requested with that request's intent, and
 * hands the chooser's result back to the login screen. The tests combine these with the shared
 * RepositoryProvider, AccountStorage and ShadowActivity queues. The await and background helpers
 * move work between the main looper and other threads.
 */
package com.ralronex.mobile.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.activity.auth.LoginActivity;
import com.ralronex.mobile.view.activity.workspace.InviteWorkSpaceActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import account.AccountStorage;
import app.interactor.WorkspaceStatusLoader;
import app.repository.RepositoryProvider;
import stub.device.GoogleDevice;
import stub.server.StubServer;
import util.MainThread;

/**
 * Start and sign in as the app runs them: Application, the launcher SplashActivity, LoginActivity
 * with the stand-in Google sign-in, against the stand-in server. Its own sandbox (the stand-in
 * device package is instrumented) keeps its repositories and database apart from other classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.device")
public class StartAndSignInTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server's URL is published before any screen exists, so repositories created during
        // the tests pick it up.
        System.setProperty("ralronex.baseUrl", StubServer.start());
    }

    @Before
    public void setUp() throws Exception {
        // The chooser then offers buttons labelled with these two emails, which button() looks up
        // by text.
        GoogleDevice.install(RuntimeEnvironment.getApplication(), "alice@example.com", "bob@example.com");
    }

    /**
     * Polls up to 200 times, 50 ms apart, idling the main looper before each read so posted
     * callbacks can run. It returns the first value that is neither null nor Boolean.FALSE, so the
     * same helper waits for an Intent or for a condition. A condition giving false three times and
     * then true returns on the fourth poll; after all 200 polls it fails.
     */
    static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static <T> T background(Callable<T> work) throws Exception {
        // task.get() below has no timeout, and any exception thrown by work reaches the caller
        // wrapped in an ExecutionException.
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        MainThread.runInBackground(task);
        return task.get();
    }

    /** Runs the splash screen past its delay and returns the screen it opens. */
    static Intent startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper's clock only moves when told to, so the splash screen's delayed step
        // runs only after this 1500 ms advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The next screen may be started by a callback posted after this advance, hence the
        // polling.
        return await(() -> shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Searches the view tree depth first and returns the first Button whose text equals text, or
     * null if there is none.
     */
    static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps "Sign in with Google", then the account (null: backs out of the account chooser). */
    static LoginActivity signIn(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login).performClick();
        // The click may start the chooser from a posted callback, so the request is polled for.
        ShadowActivity.IntentForResult chooser = await(() -> shadowOf(login).getNextStartedActivityForResult());
        // Takes the chooser's intent off the plain started-activity queue too, so the tests' later
        // getNextStartedActivity calls see the screen opened after sign-in rather than the
        // chooser.
        shadowOf(login).getNextStartedActivity();
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, chooser.intent).setup().get();
        // With a null email nothing is clicked, and the hub keeps its default result code, which
        // the test below treats as a cancelled sign-in.
        if (email != null) {
            button(hub.getWindow().getDecorView(), email).performClick();
        }
        // Replays the hub's result code and data as the answer to the login screen's own request.
        shadowOf(login).receiveResult(chooser.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        return login;
    }

    @Test
    public void freshStartOpensTheLoginScreen() throws Exception {
        // A fresh sandbox has no signed-in account, so the splash screen opens the login screen.
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashScreenBeforeItsDelayOpensNoScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen is left and destroyed before the clock moves, so the advance below
        // shows whether its delayed step still starts a screen.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheAccountAndOpensTheInvitations() throws Exception {
        LoginActivity login = signIn("alice@example.com");
        // The login response is handled off the main thread, so the next screen is polled for.
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());

        assertEquals(InviteWorkSpaceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertNotNull(AccountStorage.getInstance().getAuthToken(AccountStorage.getInstance().getAccountByEmail("alice@example.com")));
        assertTrue(RepositoryProvider.getSession().isLoggedIn());
    }

    @Test
    public void cancelledGoogleSignInStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = signIn(null);
        // Runs any posted callbacks first, so the checks below see the state after the cancelled
        // result.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        assertFalse(RepositoryProvider.getSession().isLoggedIn());
    }

    @Test
    public void signedInUserStartsOnTheMainScreen() throws Exception {
        LoginActivity login = signIn("bob@example.com");
        await(() -> shadowOf(login).getNextStartedActivity());
        // Picks workspace w1 as the workspace list does; with a signed-in user and a picked
        // workspace, a new start opens the main screen.
        background(() -> new WorkspaceStatusLoader(RepositoryProvider.getSession(), RepositoryProvider.getWorkSpace(),
                RepositoryProvider.getFolder(), RepositoryProvider.getUser()).clearWorkspacesAsync("w1").blockingGet());

        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void logOutReturnsToTheLoginScreenWithTheDataGone() throws Exception {
        LoginActivity login = signIn("alice@example.com");
        Intent invitations = await(() -> shadowOf(login).getNextStartedActivity());
        Activity screen = Robolectric.buildActivity(InviteWorkSpaceActivity.class, invitations).setup().get();
        // Sign-in must have loaded workspaces for the later check that they are gone to mean
        // anything.
        assertTrue(background(() -> RepositoryProvider.getWorkSpace().getWorkSpaceCount()) > 0);

        // The stepper's previous button raises a dialog; its positive button is clicked to
        // confirm.
        screen.findViewById(R.id.ms_stepPrevButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), await(() -> shadowOf(screen).getNextStartedActivity()).getComponent().getClassName());
        // Clearing runs in the background, so this keeps polling until both the workspaces and the
        // session are gone.
        await(() -> {
            try {
                return background(() -> RepositoryProvider.getWorkSpace().getWorkSpaceCount() == 0
                        && !RepositoryProvider.getSession().isLoggedIn());
            } catch (java.util.concurrent.ExecutionException clearing) { // read while the data is being cleared
                return false;
            }
        });
    }

    @Test
    public void unauthorizedCallOpensTheReloginScreen() throws Exception {
        LoginActivity login = signIn("alice@example.com");
        await(() -> shadowOf(login).getNextStartedActivity());
        // Puts a different token in place of the stored one, so the next call uses it.
        AccountStorage.getInstance().setAuthToken(AccountStorage.getInstance().getAccountByEmail("alice@example.com"), "expired");
        background(() -> RepositoryProvider.getWorkSpace().loadWorkSpaces(RepositoryProvider.getSession().getCurrentUser().getId()));

        // The relogin screen is started from the application context, so it is read from the
        // application's queue and resolved to its activity class.
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(relogin, 0).activityInfo.name);
        // The current user's email is still recorded in the session after the relogin screen is
        // opened.
        assertTrue(RepositoryProvider.getSession().isEmailKnown(RepositoryProvider.getSession().getCurrentUser().getId()));
    }

    @Test
    public void signInWithoutInternetShowsTheLoginButtonAgain() throws Exception {
        // With no active network the device reports no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = signIn("alice@example.com");

        // After the failed sign-in the login button is shown again, and clicking it starts a new
        // chooser request.
        await(() -> login.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        assertFalse(login.isFinishing());
        login.findViewById(R.id.login).performClick();
        assertNotNull(await(() -> shadowOf(login).getNextStartedActivityForResult()));
    }
}
