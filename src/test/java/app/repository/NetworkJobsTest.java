/*
 * Tests that run the app's interactors and repositories directly against a local server. There is
 * no UI. bindServer starts the server once per sandbox, makes Rx synchronous, and pins the
 * DBManager singleton to one shared database through reflection. All repository work goes through
 * io on one background thread with a timeout. Most tests first call loginToW1 and then exercise
 * one job end to end: paging and grouping records, creating and editing records and comments,
 * deleting campaigns, and saving folder views. The last test only parses JSON.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;

import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.remote.entity.RecordsResult;
import com.ralronex.mobile.data.remote.entity.UpdateFieldValueRequest;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.LoginResult;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import account.AccountStorage;
import api.ApiClient;
import api.GsonHolder;
import app.AppContextHolder;
import app.interactor.CampaignInteractor;
import app.interactor.CampaignsPager;
import app.interactor.EventDataSourceParams;
import app.interactor.EventInteractor;
import app.interactor.FolderViewController;
import app.interactor.GroupHeadersRepository;
import app.interactor.RecordInteractor;
import app.interactor.RecordsPager;
import app.interactor.SessionInteractor;
import app.interactor.WorkspaceStatusLoader;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stub.server.StubServer;

/** The network and repository jobs as the app's interactors run them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkJobsTest {
    /**
     * Has a single thread, so io calls run one at a time in submit order and off the test's own
     * thread; the thread is never shut down.
     */
    static final ExecutorService IO = Executors.newSingleThreadExecutor();
    /**
     * Static, so it survives between tests of the class and every test reuses the database created
     * on the first bindServer call.
     */
    static Object database;

    static <T> T io(Callable<T> work) throws Exception {
        // Throws TimeoutException after 20 seconds. A failure inside the work arrives wrapped in
        // ExecutionException.
        return IO.submit(work).get(20, TimeUnit.SECONDS);
    }

    @Before
    public void setUp() throws Exception {
        bindServer();
    }

    /**
     * Binds the sandbox's repositories to one stand-in server and database (RepositoryProvider keeps
     * the first ones), with Rx running synchronously.
     */
    static void bindServer() throws Exception {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        // With trampoline schedulers, io and main-thread Rx work runs on the subscribing thread,
        // which is the io executor here, so blockingFirst and blockingGet return without extra
        // threads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Reflection on DBManager's static field lets the test choose which database instance the
        // singleton holds.
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Runs only the first time. The server's base URL is set as a system property before the
        // database and repositories are created, and the field is cleared so getInstance builds a
        // fresh instance on the io thread.
        if (database == null) {
            System.setProperty("ralronex.baseUrl", StubServer.start());
            instance.set(null, null);
            database = io(DBManager::getInstance);
        }
        // Runs on every call, putting the shared instance back even if something replaced the
        // singleton between tests.
        instance.set(null, database);
    }

    static LoginResult login() throws Exception {
        SessionInteractor session = new SessionInteractor(RepositoryProvider.getUser(), RepositoryProvider.getSession(),
                RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder());
        // Returns the first emission of the login flow, run on the io thread.
        return io(() -> session.login("alice@example.com", "auth-code:alice@example.com").blockingFirst());
    }

    /** Signs in and picks the workspace w1, as the workspace list does. */
    static void loginToW1() throws Exception {
        login();
        // blockingGet waits for clearWorkspacesAsync("w1") to finish, so w1 is in place before the
        // caller's first repository call.
        io(() -> new WorkspaceStatusLoader(RepositoryProvider.getSession(), RepositoryProvider.getWorkSpace(),
                RepositoryProvider.getFolder(), RepositoryProvider.getUser()).clearWorkspacesAsync("w1").blockingGet());
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds plus the checks' own time.
        // Each check runs on the io thread. Example: a condition that first holds on the third
        // check sleeps twice, 100 ms. If it never holds, the final assertTrue fails.
        for (int i = 0; i < 200 && !io(condition); i++) {
            Thread.sleep(50);
        }
        assertTrue(io(condition));
    }

    @Test
    public void loginStoresTheTokenAndSyncsTheOnlyWorkspace() throws Exception {
        LoginResult invited = login();
        // The first login reports invites to handle and no workspace selected yet.
        assertTrue(invited.needHandleInvites);
        assertFalse(invited.hasSelected);
        String alice = invited.user.getId();
        // Archiving two workspaces leaves one; the next login selects it, once loadWorkSpaces
        // reports a single workspace.
        RepositoryProvider.getWorkSpace().archiveWorkspace("w2");
        RepositoryProvider.getWorkSpace().archiveWorkspace("w3");
        await(() -> RepositoryProvider.getWorkSpace().loadWorkSpaces(alice).size() == 1);

        assertTrue(login().hasSelected);
        Account account = AccountStorage.getInstance().getAccountByEmail("alice@example.com");
        assertTrue(RepositoryProvider.getSession().getRefreshToken().startsWith("tok-"));
        assertEquals("w1", io(() -> RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId()));
        assertEquals(Arrays.asList("Contacts", "Tasks", "Email campaigns", "Projects"), io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false))
                .stream().map(Folder::getName).collect(Collectors.toList()));
        assertEquals(2, io(() -> RepositoryProvider.getUser().getUsersByQuery("w1", "")).size());

        // Replacing the stored token with "expired" makes the next workspace load fail
        // authentication. After that load, isEmailKnown turns true and an activity with the
        // relogin action is started.
        AccountStorage.getInstance().setAuthToken(account, "expired");
        assertFalse(RepositoryProvider.getSession().isEmailKnown(alice));
        io(() -> RepositoryProvider.getWorkSpace().loadWorkSpaces(alice));
        assertTrue(RepositoryProvider.getSession().isEmailKnown(alice));
        assertEquals("com.ralronex.mobile.RELOGIN", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    static FolderView view(List<FolderView> views, String id) {
        // get() throws NoSuchElementException when no view has the id, failing the test.
        return views.stream().filter(v -> v.getId().equals(id)).findFirst().get();
    }

    static List<String> names(List<Record> records) {
        return records.stream().map(Record::getName).collect(Collectors.toList());
    }

    static RecordsPager pager(FolderView view, RecordGroup group) {
        // Every pager reads workspace w1 with true as its fourth argument. Callers pass null as
        // the group for views read without a group header.
        return new RecordsPager("w1", view, group, true, RepositoryProvider.getFolderView(), RepositoryProvider.getFolder(), RepositoryProvider.getWorkSpace());
    }

    @Test
    public void recordsLoadPageByPageFilteredAndGrouped() throws Exception {
        loginToW1();
        List<FolderView> views = io(() -> new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(),
                RepositoryProvider.getWorkSpace(), RepositoryProvider.getSession()).getFolderViews("w1", "f_contacts").blockingFirst());

        RecordsPager all = pager(view(views, FolderView.getDefaultId("f_contacts")), null);
        // With page size 2 the first load reports true and the first page holds two records. The
        // load from getNextKey reports false, and afterwards the first page holds all five seeded
        // contacts.
        assertTrue(io(() -> all.load(2, true).blockingFirst()));
        assertEquals(2, io(() -> all.loadInitialPage(20)).size());
        assertFalse(io(() -> all.load(all.getNextKey(), false).blockingFirst()));
        assertTrue(names(io(() -> all.loadInitialPage(20))).containsAll(Arrays.asList("Carol Chen", "Dan Diaz", "Erin Evans", "Frank Fox", "Grace Green")));

        RecordsPager customers = pager(view(views, "v_customers"), null);
        io(() -> customers.load().blockingFirst());
        // The customers view returns only its matching records, in this order.
        assertEquals(Arrays.asList("Carol Chen", "Frank Fox"), names(io(() -> customers.loadInitialPage(20))));

        FolderView byStatus = view(views, "v_by_status");
        List<GroupHeader> groups = io(() -> new GroupHeadersRepository(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(),
                RepositoryProvider.getSession(), RepositoryProvider.getUser()).loadGroupHeaders(byStatus, false).blockingFirst());
        // The group whose value is Partner counts one record, and a pager keyed by that group
        // lists exactly that record.
        GroupHeader partners = groups.stream().filter(g -> "Partner".equals(g.getValue())).findFirst().get();
        assertEquals(1, partners.getTotal());
        RecordsPager partnerRecords = pager(byStatus, partners.getKey());
        io(() -> partnerRecords.load().blockingFirst());
        assertEquals(Arrays.asList("Erin Evans"), names(io(() -> partnerRecords.loadInitialPage(20))));
    }

    static Column column(String id) throws Exception {
        // Looks a column up among the contacts folder's columns by id; get() throws if it is
        // missing.
        return io(() -> RepositoryProvider.getFolder().getColumns("f_contacts")).stream().filter(c -> c.getId().equals(id)).findFirst().get();
    }

    static Object serverValue(String recordId, String columnId) throws Exception {
        // Reads the record from the folder repository and returns the value of one column; a
        // missing record or column throws NullPointerException.
        return io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", recordId)).findColumn(columnId).getValue();
    }

    @Test
    public void recordIsCreatedUpdatedAfterAConflictAndDeleted() throws Exception {
        loginToW1();
        RecordInteractor records = new RecordInteractor(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(),
                RepositoryProvider.getSession(), RepositoryProvider.getUser());
        // The draft has no id; updateRecordAsync with null as its second argument creates it and
        // returns the saved record with its new id.
        Record draft = new Record();
        draft.setFolder(io(() -> RepositoryProvider.getFolder().getFolder("w1", "f_contacts")));
        draft.setName("Ivy Irwin");
        draft.setColumns(new ArrayList<>(Arrays.asList(column("c_first").setValue("Ivy"), column("c_last").setValue("Irwin"))));
        String id = io(() -> records.updateRecordAsync(draft, null).blockingGet()).getId();
        assertEquals("Ivy", serverValue(id, "c_first"));

        // updateColumn reports true and the new title reaches the server.
        assertTrue(io(() -> records.updateColumn("f_contacts", id, "c_title", "CEO").blockingFirst()));
        assertEquals("CEO", serverValue(id, "c_title"));

        Column title = column("c_title");
        // Writes CFO straight through the record API, outside the interactor, so the interactor's
        // next write follows a change it did not make. The following assertions show that the
        // later COO write is the one kept.
        io(() -> new ApiClient(new AppConstants(), () -> { }).getRecordApi()
                .updateField(new UpdateFieldValueRequest("w1", "f_contacts", id, title, "CFO")).blockingGet());
        assertTrue(io(() -> records.updateColumn("f_contacts", id, "c_title", "COO").blockingFirst()));
        assertEquals("COO", serverValue(id, "c_title"));

        // After isRecordChecked reports true, the folder repository returns null for the record
        // id.
        assertTrue(io(() -> records.isRecordChecked("f_contacts", id).blockingFirst()));
        assertNull(io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", id)));
    }

    static List<String> texts(EventDataSourceParams timeline) throws Exception {
        // load must run before loadInitialPage. Only items whose data is an Event are kept, mapped
        // to their text.
        return io(() -> {
            timeline.load().blockingFirst();
            return timeline.loadInitialPage(20).stream().filter(item -> item.data instanceof Event)
                    .map(item -> ((Event) item.data).getText()).collect(Collectors.toList());
        });
    }

    @Test
    public void commentIsCreatedEditedAndShownOnTheTimeline() throws Exception {
        loginToW1();
        EventInteractor events = new EventInteractor(RepositoryProvider.getLocalEvent(), RepositoryProvider.getWorkSpace());
        EventDataSourceParams timeline = new EventDataSourceParams("r_c2", "f_contacts", RepositoryProvider.getRemoteEvent(),
                RepositoryProvider.getLocalEvent(), RepositoryProvider.getWorkSpace());
        // io needs a Callable that returns a value, so the void calls are wrapped and return null.
        io(() -> {
            events.updateEventUsers("r_c2", "Dan asked for a demo", Collections.singletonList("bob@example.com"));
            return null;
        });
        assertTrue(texts(timeline).contains("Dan asked for a demo"));

        io(() -> {
            // Finds the comment created above by its text, to pass its id to createEventWithUsers
            // with an empty user list.
            Event comment = timeline.loadInitialPage(20).stream().map(item -> item.data).filter(d -> d instanceof Event)
                    .map(d -> (Event) d).filter(e -> "Dan asked for a demo".equals(e.getText())).findFirst().get();
            events.createEventWithUsers("r_c2", comment.getId(), "Dan asked for a demo on Friday", Collections.emptyList());
            return null;
        });
        // Passing an existing comment id edits that comment: the new text is shown and the old
        // text is gone, not listed beside it.
        List<String> shown = texts(timeline);
        assertTrue(shown.contains("Dan asked for a demo on Friday"));
        assertFalse(shown.contains("Dan asked for a demo"));
    }

    @Test
    public void campaignsAreListedWithStatisticsAndDeleted() throws Exception {
        loginToW1();
        // Takes the default view of the folder whose id is campaigns, in the same way as the other
        // tests pick default views.
        FolderView all = view(io(() -> new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(),
                RepositoryProvider.getWorkSpace(), RepositoryProvider.getSession()).getFolderViews("w1", "campaigns").blockingFirst()), FolderView.getDefaultId("campaigns"));
        CampaignsPager campaigns = new CampaignsPager("w1", all, RepositoryProvider.getCampaign(), RepositoryProvider.getFolder());
        List<Campaign> listed = io(() -> {
            campaigns.load().blockingFirst();
            return campaigns.loadInitialPage(20);
        });
        assertEquals(Arrays.asList("Summer promo", "Spring newsletter"), listed.stream().map(Campaign::getName).collect(Collectors.toList()));
        // The second campaign carries five statistics entries, one per chip shown on the details
        // screen.
        assertEquals(5, listed.get(1).getStats().list.size());

        // updateStatus on the first campaign reports true. A fresh load and first page then list
        // only the second campaign, so load has to run again before reading.
        assertTrue(io(() -> new CampaignInteractor(RepositoryProvider.getCampaignRemote()).updateStatus("w1", listed.get(0).getId()).blockingFirst()));
        assertEquals(Arrays.asList("Spring newsletter"), io(() -> {
            campaigns.load().blockingFirst();
            return campaigns.loadInitialPage(20);
        }).stream().map(Campaign::getName).collect(Collectors.toList()));
    }

    static List<String> labels(FolderViewController controller) {
        // Takes the first emission of the contacts views and maps each to its label; callers run
        // it through io, directly or inside await.
        return controller.getFolderViews("w1", "f_contacts").blockingFirst().stream().map(FolderView::getLabel).collect(Collectors.toList());
    }

    @Test
    public void folderViewIsSavedUpdatedAndDeleted() throws Exception {
        loginToW1();
        FolderViewController controller = new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(),
                RepositoryProvider.getWorkSpace(), RepositoryProvider.getSession());
        // Loads the views once before saving, so the later label checks start from a loaded list.
        io(() -> labels(controller));
        // The customers view's details are fetched and relabelled, then passed to
        // setDetailFolderView. That call is not awaited, so the test polls until a view with the
        // new label is listed.
        DetailFolderView saveAs = io(() -> controller.getDetailFolderView("v_customers", "f_contacts").blockingFirst());
        saveAs.label = "Key customers";
        RepositoryProvider.getFolder().setDetailFolderView(saveAs);
        await(() -> labels(controller).contains("Key customers"));

        // Looks up the id of the saved view by its label; get() throws if the label is not listed.
        String id = io(() -> controller.getFolderViews("w1", "f_contacts").blockingFirst()).stream()
                .filter(v -> v.getLabel().equals("Key customers")).findFirst().get().getId();
        DetailFolderView edit = io(() -> controller.getDetailFolderView(id, "f_contacts").blockingFirst());
        edit.label = "Top customers";
        assertTrue(io(() -> controller.saveDetailView(edit).blockingFirst()));
        // removeFolderView reports true, yet the view is still listed under its new label. Only
        // deleteFolderView on the folder repository removes it, as the final await checks.
        assertTrue(io(() -> controller.removeFolderView(id, "f_contacts").blockingFirst()));
        assertTrue(io(() -> labels(controller)).contains("Top customers"));

        RepositoryProvider.getFolder().deleteFolderView(id, "f_contacts");
        await(() -> !labels(controller).contains("Top customers"));
    }

    @Test
    public void relatedRecordsOfSeveralFoldersAreAllRead() {
        // Each related folder holds one related record, with id and tableId filled in through
        // String.format.
        String record = "{\"id\":\"%s\",\"tableId\":\"%s\",\"createdAt\":1,\"updateTime\":1}";
        String related = "{\"relatedColumns\":[{\"records\":[" + record + "]}]}";
        RecordsResult result = GsonHolder.getGson().fromJson("{\"result\":{\"relatedFolders\":["
                + String.format(related, "r_p1", "f_projects") + "," + String.format(related, "r_t1", "f_tasks") + "]}}", RecordsResult.class);
        // getRecords gathers the records of every related folder in folder order, so both ids come
        // back, not just the first folder's.
        assertEquals(Arrays.asList("r_p1", "r_t1"), result.getRecords().stream().map(Record::getId).collect(Collectors.toList()));
    }
}
