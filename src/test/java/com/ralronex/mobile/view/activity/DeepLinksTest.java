/*
 * Checks how SplashActivity routes a VIEW link. link builds links in the format ForegroundService
 * produces. open launches the splash screen with an intent and returns the first activity it
 * starts. screen resolves that intent to its activity class name. Record, task and folder links
 * each land on their own screen, with their ids passed as extras. A link whose payload cannot be
 * used, or whose folder does not exist, ends on the same screen as a plain start.
 */
package com.ralronex.mobile.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.activity.workspace.InviteWorkSpaceActivity;
import com.ralronex.mobile.view.utils.ForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.repository.RepositoryProvider;

/**
 * Links to a folder, a record or a task, opened by the splash screen as Android hands them to it,
 * signed in to w1 of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = ScreenTests.SANDBOX)
public class DeepLinksTest {

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn();
    }

    @After
    public void tearDown() {
        ScreenTests.closeScreens();
    }

    /** A link in ForegroundService.buildDeepLink's format around the given DeepLink JSON. */
    static Intent link(String json) {
        // The JSON is encoded as UTF-8, then as Base64, and placed after the "crm/" prefix in the
        // fragment.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://crm.example/web?u=#crm/"
                + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
    }

    /** Starts the splash screen with the intent and returns the first screen it opens. */
    static Intent open(Intent intent) throws Exception {
        ScreenTests.launch(SplashActivity.class, intent);
        // Advancing the main looper clock by 1.5 s lets time-based work in the splash screen run.
        // await then covers the asynchronous work after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ScreenTests.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The first started activity is taken, and any later ones stay queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        // Resolving through the package manager gives the manifest's activity name whether or not
        // the intent names a component.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void aRecordLinkOpensThatRecordsDetails() throws Exception {
        // The record is loaded through the repository off the main thread, so the link is built
        // from the same data the app holds.
        Record record = ScreenTests.io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", "r_c1"));
        Intent link = new Intent(Intent.ACTION_VIEW, new ForegroundService().buildDeepLink(record));

        Intent opened = open(link);
        assertEquals(RecordDetailsActivity.class.getName(), screen(opened));
        assertEquals("Carol Chen", ((Record) opened.getParcelableExtra("record")).getName());
        assertEquals("f_contacts", opened.getStringExtra("select_folder_id"));
    }

    @Test
    public void aTaskLinkOpensThatTasksDetails() throws Exception {
        Intent opened = open(link("{\"workspaceId\":\"w1\",\"folderId\":\"f_tasks\",\"tasksPage\":{\"taskId\":\"r_t1\"}}"));

        assertEquals(TaskDetailsActivity.class.getName(), screen(opened));
        assertEquals("r_t1", ((Task) opened.getParcelableExtra("task")).getId());
    }

    @Test
    public void aFolderLinkOpensTheMainScreenOnThatFolder() throws Exception {
        Intent opened = open(link("{\"workspaceId\":\"w1\",\"folderId\":\"f_projects\"}"));

        assertEquals(MainActivity.class.getName(), screen(opened));
        assertEquals("f_projects", opened.getStringExtra("select_folder_id"));
    }

    @Test
    public void aLinkThatCannotBeOpenedFallsBackToTheNormalStart() throws Exception {
        // The screen an empty intent opens is the baseline that both unusable links must match.
        String plainStart = open(new Intent()).getComponent().getClassName();

        assertEquals(plainStart, open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://crm.example/web?u=#crm/bm90IGpzb24="))).getComponent().getClassName());
        // This is well-formed JSON naming a folder that w1 does not have.
        assertEquals(plainStart, open(link("{\"workspaceId\":\"w1\",\"folderId\":\"f_gone\"}")).getComponent().getClassName());
    }
}
