package com.ralronex.mobile.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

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

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.menu.model.MenuEntry;
import app.menu.MenuSheetFragment;
import app.repository.AppConstants;
import app.repository.RepositoryProvider;
import app.ui2.WorkSpacesFragment;
import app.util.LogFiles;
import app.viewmodel.MainViewModel;
import logging.Logger2;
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
        ScreenTests.baseUrl = StubServer.start();
        System.setProperty("ralronex.baseUrl", ScreenTests.baseUrl);
    }

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn();
    }

    @After
    public void tearDown() {
        AppConstants.enabled = false;
        ScreenTests.closeScreens();
    }

    /** Left open: closing a provider's stream needs java.io opened to Robolectric on Java 17. */
    static String read(InputStream in) throws Exception {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void theWebScreenLoadsTheUrlUnderItsTitle() {
        WebActivity web = ScreenTests.launch(WebActivity.class,
                WebActivity.createWebIntent(RuntimeEnvironment.getApplication(), "Terms", "https://company.example/terms"));

        assertEquals("Terms", ((CustomTitleToolbar) web.findViewById(R.id.toolbar)).getTitle());
        assertEquals("https://company.example/terms", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void sendLogsInTheAccountSheetSharesTheLogFileWithTheLoggedLine() throws Exception {
        Logger2.error(new IllegalStateException("no network"), "sync of %s failed", "w1");
        ScreenTests.await(() -> LogFiles.getLogFile() != null && new String(java.nio.file.Files.readAllBytes(LogFiles.getLogFile().toPath()), StandardCharsets.UTF_8).contains("sync of w1 failed"));
        AppConstants.enabled = true;
        MainActivity main = ScreenTests.launch(MainActivity.class, new Intent());
        MainViewModel viewModel = new ViewModelProvider(main).get(MainViewModel.class);
        String tag = WorkSpacesFragment.class.getName() + "/default_id";
        ScreenTests.await(() -> viewModel.getUsersData().getValue() != null && main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        WorkSpacesFragment workspaces = (WorkSpacesFragment) main.getSupportFragmentManager().findFragmentByTag(tag);

        workspaces.showAccountsDialog();
        ScreenTests.idle();
        MenuSheetFragment sheet = (MenuSheetFragment) workspaces.getChildFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        List<MenuEntry> items = sheet.adapter.getItems();
        int sendLogs = 0;
        while (items.get(sendLogs) == null || items.get(sendLogs).getId() != R.id.menu_send_logs) sendLogs++;
        ScreenTests.tap(sheet.itemList, sheet.itemList.findViewHolderForAdapterPosition(sendLogs).itemView);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri log = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ralronex.mobile.provider", log.getAuthority());
        String text = read(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(log));
        assertTrue(text, text.contains("E sync of w1 failed : java.lang.IllegalStateException: no network"));
    }

    @Test
    public void openingARecordReportsItToAnalytics() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        ScreenTests.launch(RecordDetailsActivity.class, RecordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(),
                ScreenTests.io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", "r_c1")), "folder"));

        ScreenTests.await(() -> analytics.events.stream().anyMatch(e -> "Record_info".equals(e.getString("event"))));
        Bundle event = analytics.events.stream().filter(e -> "Record_info".equals(e.getString("event"))).findFirst().get();
        assertEquals("folder", event.getString("source"));
        assertEquals("w1", event.getString("w\u043erkspace_id"));
        assertEquals("u1", analytics.userId);
    }
}
