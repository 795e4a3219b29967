/*
 * Drives three screens of the app under Robolectric against a local server that is started once
 * per class. The server's address reaches the app through a system property set before the
 * Application binds its repositories. Each test signs in first, and afterwards resets
 * AppConstants.enabled to false and closes its screens, so nothing a test switches on carries into
 * the next. The web test reads the toolbar title and the shadow WebView's last URL. The log test
 * taps the version row five times, loads a record and follows the send-logs share intent into the
 * content provider, and the analytics test polls the recorded events.
 */
package com.ralronex.mobile.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.CustomTitleToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import app.menu.model.MenuEntry;
import app.menu.MenuSheetFragment;
import app.repository.AppConstants;
import app.repository.TimelineJobsTest;
import app.repository.RepositoryProvider;
import app.ui2.WorkSpacesFragment;
import app.util.LogFiles;
import app.ui.model.PlaceholderItem;
import stub.server.StubServer;

/**
 * The web viewer, the app's log file that "send logs" shares, and the analytics of opening a
 * record. The app's own Application runs (it plants the file logger), in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.weblogs")
public class WebLogsAnalyticsTest {

    /** The Application binds the repositories as it starts, so the server runs before it. */
    @BeforeClass
    public static void startServer() throws Exception {
        // StubServer.start returns the base address. It is kept in ScreenTests.baseUrl for the
        // shared helpers and mirrored into a system property on the next line.
        ScreenTests.baseUrl = StubServer.start();
        System.setProperty("ralronex.baseUrl", ScreenTests.baseUrl);
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts with a session; the analytics test relies on it when it expects the
        // user id u1.
        ScreenTests.signIn();
    }

    @After
    public void tearDown() {
        // Reset to false after every test, so a flag turned on during one test does not leak into
        // the next.
        AppConstants.enabled = false;
        ScreenTests.closeScreens();
    }

    /** Left open: closing a provider's stream needs java.io opened to Robolectric on Java 17. */
    static String read(InputStream in) throws Exception {
        // readAllBytes reads to the end of the stream and decodes it as UTF-8, so the whole shared
        // log comes back as one string for the contains check.
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void theWebScreenLoadsTheUrlUnderItsTitle() {
        // createWebIntent carries both the title and the address; launch returns the started
        // activity.
        WebActivity web = ScreenTests.launch(WebActivity.class,
                WebActivity.createWebIntent(RuntimeEnvironment.getApplication(), "Terms", "https://company.example/terms"));

        assertEquals("Terms", ((CustomTitleToolbar) web.findViewById(R.id.toolbar)).getTitle());
        // The shadow WebView records the last URL passed to loadUrl, so the request is checked
        // without any network traffic.
        assertEquals("https://company.example/terms", shadowOf(web.webView).getLastLoadedUrl());
    }

    /** The account sheet shown in the workspace tab, once it is not the one given and its rows are laid out. */
    static MenuSheetFragment shownSheet(FragmentManager sheets, MenuSheetFragment previous) throws Exception {
        // A one-element array lets the lambda passed to await store the fragment it found, since a
        // lambda may only capture effectively final locals.
        MenuSheetFragment[] sheet = new MenuSheetFragment[1];
        // Waits until four things hold: a sheet is registered under its class name, it differs
        // from previous, its list exists, and the list has one child view per adapter item.
        // Together these mean every row is laid out and can be tapped. With previous null the
        // first sheet qualifies; passing the old sheet makes the wait return only the sheet that
        // replaced it.
        ScreenTests.await(() -> (sheet[0] = (MenuSheetFragment) sheets.findFragmentByTag(MenuSheetFragment.class.getName())) != null
                && sheet[0] != previous && sheet[0].itemList != null && sheet[0].itemList.getChildCount() == sheet[0].adapter.getItemCount());
        return sheet[0];
    }

    static int position(MenuSheetFragment sheet, Predicate<MenuEntry> entry) {
        // Gives the index of the first item the predicate accepts; getAsInt throws
        // NoSuchElementException when none matches, so the test fails instead of tapping a wrong
        // row.
        return IntStream.range(0, sheet.items.size()).filter(i -> entry.test(sheet.items.get(i))).findFirst().getAsInt();
    }

    /** A phone's height and its text measures, so that the account sheet's version line is on the screen within its row. */
    @Test
    @Config(qualifiers = "h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fiveTapsOnTheVersionTurnLogModeOnAndSendLogsSharesTheHttpLinesOfALoad() throws Exception {
        MainActivity main = ScreenTests.launch(MainActivity.class, new Intent());
        // The workspace tab is found by its tag, the class name plus a default id suffix; its
        // child fragment manager hosts the menu sheets.
        String tag = WorkSpacesFragment.class.getName() + "/default_id";
        ScreenTests.await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        FragmentManager sheets = main.getSupportFragmentManager().findFragmentByTag(tag).getChildFragmentManager();
        // Clicking the avatar menu item opens the account sheet.
        shadowOf(main).clickMenuItem(R.id.user_avatar);
        MenuSheetFragment accounts = shownSheet(sheets, null);
        // Each pass taps the app_version view inside the placeholder row; after the five taps a
        // different sheet is shown, which the next line waits for.
        for (int tap = 0; tap < 5; tap++) {
            TimelineJobsTest.tap(accounts.itemList, position(accounts, entry -> entry instanceof PlaceholderItem), R.id.app_version);
        }
        MenuSheetFragment logMode = shownSheet(sheets, accounts);

        // A screen loads its record while log mode is on.
        ScreenTests.launch(RecordDetailsActivity.class, RecordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(),
                ScreenTests.io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", "r_c1")), "folder"));
        // Polls until a log file exists and its text mentions the record id, so the load's lines
        // are on disk before the logs are sent.
        ScreenTests.await(() -> LogFiles.getLogFile() != null && new String(java.nio.file.Files.readAllBytes(LogFiles.getLogFile().toPath()), StandardCharsets.UTF_8).contains("r_c1"));
        // Some entries are null, hence the null check before comparing ids.
        TimelineJobsTest.tap(logMode.itemList, position(logMode, entry -> entry != null && entry.getId() == R.id.menu_send_logs), 0);

        // Sending logs starts a chooser. Its EXTRA_INTENT is the share intent, and that intent's
        // EXTRA_STREAM is the log's content URI.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri log = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must belong to the app's provider authority, which is what lets the content
        // resolver below open it.
        assertEquals("com.ralronex.mobile.provider", log.getAuthority());
        String text = read(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(log));
        // The log must hold the request's JSON body listing the loaded record; the message
        // argument prints the whole log if the check fails.
        assertTrue(text, text.contains("\"recordIds\":[\"r_c1\"]"));
    }

    @Test
    public void openingARecordReportsItToAnalytics() throws Exception {
        // The analytics instance exposes a measurement object holding the recorded events and the
        // user id that the checks below read.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        ScreenTests.launch(RecordDetailsActivity.class, RecordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(),
                ScreenTests.io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", "r_c1")), "folder"));

        // Events are recorded asynchronously after the screen loads, so the test waits for one
        // named Record_info before reading it.
        ScreenTests.await(() -> analytics.measurement.events.stream().anyMatch(e -> "Record_info".equals(e.getString("name"))));
        // Each recorded event is a bundle with a name and a params bundle; the params of the first
        // Record_info event are taken.
        Bundle event = analytics.measurement.events.stream().filter(e -> "Record_info".equals(e.getString("name"))).findFirst().get().getBundle("params");
        // The source is the last argument given to createIntent above.
        assertEquals("folder", event.getString("source"));
        assertEquals("w1", event.getString("w\u043erkspace_id"));
        // The reported user id is that of the account signed in during setUp.
        assertEquals("u1", analytics.measurement.userId);
    }
}
