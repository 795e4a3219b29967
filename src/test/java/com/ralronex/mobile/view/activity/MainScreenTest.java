/*
 * Drives MainActivity for the seed user under Robolectric. It covers the bottom-navigation tabs,
 * the workspace tab's two folder grids with drag and drop, the backdrop of folder views, the
 * toolbar, expired and restricted workspaces, and the sync tour. setUp restores the tab position,
 * the favourites and the default contacts view so each test starts from the same state. start
 * records each controller so closeScreens destroys it after the test. tabs, grid and records read
 * the screen back as lists of names. longPress and drag simulate gestures by dispatching events
 * and idling the main looper, and io runs repository and DAO work through ScreenTests.
 */
package com.ralronex.mobile.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ralronex.mobile.data.local.FolderEntity;
import com.ralronex.mobile.view.activity.search.SearchActivity;
import com.ralronex.mobile.view.components.WorkSpaceMessageView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import app.tooltip.PopupLayout;

import android.os.SystemClock;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.BackDropMenu;
import com.ralronex.mobile.view.components.BackdropBehavior;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.components.TitleToolbarWithStatus;
import com.ralronex.mobile.view.components.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import android.content.Intent;
import app.repository.RepositoryProvider;
import app.util.AppPrefs;
import app.ui2.FolderRecordsFragment;
import app.ui2.WorkSpacesFragment;

/**
 * The main screen of the seed user, signed in to w1 of the stand-in server: folder tabs, the
 * workspace's folders with their favourites, the backdrop of folder views and the OPEN_FOLDER
 * intent. The tests change favourites, so they run in their own sandbox (instrumentedPackages
 * makes it differ) with their own server and database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "sandbox.mainscreen")
public class MainScreenTest {
    static <T> T io(Callable<T> work) throws Exception {
        return ScreenTests.syncIo(work);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void await(BooleanSupplier condition) throws Exception {
        // Adapts a BooleanSupplier to ScreenTests.await.
        ScreenTests.await(condition::getAsBoolean);
    }

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn();
        // Each test starts as the seed user first sees w1: the workspace tab, the four folders pinned in
        // the server's order and the contacts' default view, whatever a test before it changed.
        AppPrefs.resetTabPosition();
        // The DAO and repository work runs through io, not on the test's main thread.
        io(() -> {
            FolderDao dao = DBManager.getInstance().getDataBase().folderDao();
            for (Folder folder : RepositoryProvider.getFolder().getFolders("w1").blockingFirst()) {
                // The ranks are contacts 1, the tasks folder 2, campaigns 3 and anything else 4.
                // For w1's four folders this gives Contacts, Tasks, Email campaigns, Projects.
                int order = folder.getId().equals("f_contacts") ? 1 : folder.isTasks() ? 2 : folder.isCampaigns() ? 3 : 4;
                // Each folder is written back as pinned with its computed order.
                dao.update("w1", folder.getId(), true, order);
            }
            // Restores the contacts' default view in case an earlier test selected another one.
            dao.selectedFolderView(FolderView.getDefaultId("f_contacts"), "f_contacts");
            return null;
        });
    }

    /** w1's folders as the database keeps them, in their saved order. */
    static List<Folder> folders() throws Exception {
        List<Folder> folders = new ArrayList<>(io(() -> RepositoryProvider.getFolder().getFolders("w1").blockingFirst()));
        // getOrders is the saved position, so the list comes out in the order the favourites grid
        // is expected to show.
        folders.sort((a, b) -> Integer.compare(a.getOrders(), b.getOrders()));
        return folders;
    }

    static List<String> tabs(MainActivity activity) {
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        // These are the bottom navigation's item titles in menu order.
        return IntStream.range(0, menu.size()).mapToObj(i -> menu.getItem(i).getTitle().toString()).collect(Collectors.toList());
    }

    /**
     * Idles the main looper so pending adapter updates land. Each item is then rendered as "|" for
     * the divider, "_" for a stub cell, or otherwise the folder's name. For example, after
     * Projects is unpinned the favourites read Contacts, Tasks, Email campaigns, _.
     */
    static List<String> grid(MainActivity activity, int id) {
        ShadowLooper.idleMainLooper();
        SelectableDelegateAdapter<?> adapter = (SelectableDelegateAdapter<?>) ((RecyclerView) activity.findViewById(id)).getAdapter();
        return IntStream.range(0, adapter.getItemCount()).mapToObj(i -> (ItemViewType) adapter.getItem(i))
                .map(item -> item.viewType == ItemViewType.DIVIDER ? "|" : item.viewType == ItemViewType.STUB ? "_" : ((Folder) item.data).getName())
                .collect(Collectors.toList());
    }

    /**
     * This is static and shared by the helper methods; closeScreens empties it after each test.
     */
    static final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    /** Starts the main screen; each test's screens are closed after it, so none keeps observing the shared database. */
    static MainActivity start(Intent intent) {
        screens.add(Robolectric.buildActivity(MainActivity.class, intent));
        // setup drives the new activity through creation to a resumed, visible state.
        return screens.get(screens.size() - 1).setup().get();
    }

    @After
    public void closeScreens() {
        // The screens are paused, stopped and destroyed in lifecycle order so their database
        // observers are released.
        screens.forEach(screen -> screen.pause().stop().destroy());
        screens.clear();
    }

    static MainActivity launch() throws Exception {
        MainActivity activity = start(null);
        // Folders have loaded once the Workspace tab exists and the favourites grid has items.
        await(() -> tabs(activity).contains("Workspace") && activity.findViewById(R.id.favorite_folders) != null
                && !grid(activity, R.id.favorite_folders).isEmpty());
        return activity;
    }

    /** The grids' drag listener, to which the framework routes a folder's drag events. */
    static View.OnDragListener dragListener(MainActivity activity) {
        // The fragment is found by its class name plus the "/default_id" tag. Its drag handler
        // owns the listener that both grids share.
        return ((WorkSpacesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WorkSpacesFragment.class.getName() + "/default_id")).dragHandler.getDragListener();
    }

    /** A long press on a folder of a grid, which starts its drag; gives the folder's cell. */
    static View longPress(MainActivity activity, int fromGrid, String folder) {
        RecyclerView from = activity.findViewById(fromGrid);
        // The cell is picked by the folder's adapter position used as a child index, which holds
        // while every item has a laid-out child.
        View cell = from.getChildAt(grid(activity, fromGrid).indexOf(folder));
        long now = SystemClock.uptimeMillis();
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // A down at the cell's centre, then a second of looper time, passes the long-press timeout
        // so the drag starts. The cancel ends the touch without a click.
        from.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        from.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_CANCEL, x, y, 0));
        return cell;
    }

    /**
     * A long press on a folder of a grid, then the drag into the other grid, or over a cell of the
     * same grid, and the drop. The drag events go to the grids' drag listener as the framework would route them.
     */
    static void drag(MainActivity activity, int fromGrid, String folder, int toGrid, int toCell) {
        RecyclerView from = activity.findViewById(fromGrid);
        RecyclerView to = activity.findViewById(toGrid);
        View.OnDragListener listener = dragListener(activity);
        View cell = longPress(activity, fromGrid, folder);
        float toX = cell.getLeft() + cell.getWidth() / 2f;
        float toY = cell.getTop() + cell.getHeight() / 2f;
        // Entering the other grid is reported first. Within the same grid the drag never leaves,
        // so only its location moves.
        if (from != to) {
            listener.onDrag(to, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).build());
            ShadowLooper.idleMainLooper();
        } else {
            // The dragged folder's far edge just past the target cell's.
            toX += to.getChildAt(toCell).getRight() - cell.getRight() + Math.signum(toCell - from.indexOfChild(cell));
            toY += to.getChildAt(toCell).getBottom() - cell.getBottom();
        }
        // Location and drop are each followed by idling, so the adapter applies the move before
        // the next event.
        listener.onDrag(to, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setX(toX).setY(toY).build());
        ShadowLooper.idleMainLooper();
        listener.onDrag(to, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        ShadowLooper.idleMainLooper();
    }

    /** Every cell of the favourites grid is shown (a dragged folder's cell is hidden only while it is dragged). */
    static boolean favouritesShown(MainActivity activity) {
        RecyclerView favourites = activity.findViewById(R.id.favorite_folders);
        // The check covers the laid-out children only.
        return IntStream.range(0, favourites.getChildCount()).allMatch(i -> favourites.getChildAt(i).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMainScreenShowsTheWorkspaceTabAndATabPerFavouriteFolder() throws Exception {
        MainActivity activity = launch();
        // These are the favourites in saved order, as setUp arranged them.
        List<String> favourites = folders().stream().filter(Folder::isFavorite).map(Folder::getName).collect(Collectors.toList());
        assertEquals(Arrays.asList("Contacts", "Tasks", "Email campaigns", "Projects"), favourites);
        List<String> expected = new ArrayList<>(favourites);
        // The Workspace tab comes after the favourite tabs.
        expected.add("Workspace");
        assertEquals(expected, tabs(activity));
    }

    @Test
    public void theWorkspaceTabListsTheFavouritesFirstAndTheOtherFoldersAfterTheDivider() throws Exception {
        MainActivity activity = launch();
        assertEquals(Arrays.asList("Contacts", "Tasks", "Email campaigns", "Projects"), grid(activity, R.id.favorite_folders));
        // With every folder pinned, the other grid holds only its divider.
        assertEquals(Arrays.asList("|"), grid(activity, R.id.other_folders));
        // After the drop, a stub "_" holds the favourites grid's fourth slot where Projects was.
        drag(activity, R.id.favorite_folders, "Projects", R.id.other_folders, 0);
        await(() -> grid(activity, R.id.favorite_folders).equals(Arrays.asList("Contacts", "Tasks", "Email campaigns", "_")));
        assertEquals(Arrays.asList("|", "Projects"), grid(activity, R.id.other_folders));

        // A folder without a tab opens from the grid.
        RecyclerView others = activity.findViewById(R.id.other_folders);
        View projects = others.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart near the cell's corner make a tap.
        others.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, projects.getLeft() + 5, projects.getTop() + 5, 0));
        others.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, projects.getLeft() + 5, projects.getTop() + 5, 0));
        // The project folder's records appearing in the record list shows that the folder opened.
        await(() -> records(activity).containsAll(Arrays.asList("Website relaunch", "Partner portal")));
    }

    @Test
    public void pinningAFolderAddsItsTabAndIsSaved() throws Exception {
        MainActivity activity = launch();
        drag(activity, R.id.favorite_folders, "Projects", R.id.other_folders, 0);
        await(() -> !tabs(activity).contains("Projects"));
        // Unpinning is checked in the database as well as on screen.
        assertFalse(folders().stream().filter(f -> f.getId().equals("f_projects")).findFirst().get().isFavorite());

        // Projects goes back into the favourites at cell 3, the slot it came from.
        drag(activity, R.id.other_folders, "Projects", R.id.favorite_folders, 3);
        await(() -> tabs(activity).contains("Projects"));
        // The test waits for the dragged cell to be shown again before reading the saved state.
        await(() -> favouritesShown(activity));
        assertTrue(folders().stream().filter(f -> f.getId().equals("f_projects")).findFirst().get().isFavorite());
    }

    @Test
    public void aFolderDraggedOutOfTheFavouritesAndStraightBackStaysAFavourite() throws Exception {
        MainActivity activity = launch();
        RecyclerView favourites = activity.findViewById(R.id.favorite_folders);
        RecyclerView others = activity.findViewById(R.id.other_folders);
        View.OnDragListener listener = dragListener(activity);
        // The drag starts here, but no location event ever reaches the other grid.
        longPress(activity, R.id.favorite_folders, "Projects");
        // Into the other folders and back again before the drag moves over a cell there.
        listener.onDrag(others, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).build());
        ShadowLooper.idleMainLooper();
        listener.onDrag(favourites, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).build());
        ShadowLooper.idleMainLooper();
        listener.onDrag(favourites, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        ShadowLooper.idleMainLooper();
        await(() -> grid(activity, R.id.favorite_folders).equals(Arrays.asList("Contacts", "Tasks", "Email campaigns", "Projects")));
        assertEquals(Arrays.asList("|"), grid(activity, R.id.other_folders));
        assertTrue(tabs(activity).contains("Projects"));
        // The folder is still saved as a favourite, so the brief exit left nothing behind.
        assertTrue(folders().stream().filter(f -> f.getId().equals("f_projects")).findFirst().get().isFavorite());
    }

    @Test
    public void draggingAFolderToAnotherPlaceSavesTheNewOrder() throws Exception {
        MainActivity activity = launch();
        List<String> before = grid(activity, R.id.favorite_folders);
        // Moves the first favourite over cell 1. The expected list swaps the first two entries, so
        // Contacts, Tasks, … becomes Tasks, Contacts, ….
        drag(activity, R.id.favorite_folders, before.get(0), R.id.favorite_folders, 1);
        List<String> after = new ArrayList<>(before);
        after.add(1, after.remove(0));
        await(() -> grid(activity, R.id.favorite_folders).equals(after));
        await(() -> favouritesShown(activity));
        // The new order is saved asynchronously, so the database is polled. folders()' checked
        // exception is rethrown unchecked because the supplier cannot throw it.
        await(() -> {
            try {
                return folders().stream().filter(Folder::isFavorite).map(Folder::getName).collect(Collectors.toList()).equals(after);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void choosingAnotherFolderViewInTheBackdropShowsThatViewsRecords() throws Exception {
        MainActivity activity = launch();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId("f_contacts".hashCode());
        BackDropMenu views = activity.findViewById(R.id.navigation_view);
        // The contacts folder's backdrop lists three views once they have loaded.
        await(() -> views.adapter.getItemCount() == 3);
        // The row is found by view id, so the order of the adapter is not relied on.
        int customers = IntStream.range(0, 3).filter(i -> views.adapter.getItem(i).id.equals("v_customers")).findFirst().getAsInt();
        View row = views.findViewHolderForAdapterPosition(customers).itemView;
        long now = SystemClock.uptimeMillis();
        views.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        views.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        // Only two of the folder's records belong to the customers view.
        await(() -> records(activity).equals(Arrays.asList("Carol Chen", "Frank Fox")));
        TitleToolbarWithStatus toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Customers", toolbar.getTitle().toString());
        // The toolbar counts the view's records against the folder's.
        await(() -> "2/5".equals(toolbar.statusIndicator.countView.getText().toString()));
    }

    static List<String> records(MainActivity activity) {
        View list = activity.findViewById(R.id.record_list);
        // This returns an empty list while the record list is missing, is not a RecyclerView or is
        // hidden, so callers that await keep polling instead of failing.
        if (!(list instanceof RecyclerView) || !list.isShown()) return new ArrayList<>();
        SelectableDelegateAdapter<?> adapter = (SelectableDelegateAdapter<?>) ((RecyclerView) list).getAdapter();
        // Items that are not records are skipped.
        return IntStream.range(0, adapter.getItemCount()).mapToObj(adapter::getItem).filter(item -> item instanceof Record)
                .map(item -> ((Record) item).getName()).collect(Collectors.toList());
    }

    @Test
    public void anOpenFolderIntentOpensThatFoldersTab() throws Exception {
        MainActivity activity = start(MainActivity.createOpenFolderIntent("f_projects", 3));
        await(() -> records(activity).containsAll(Arrays.asList("Website relaunch", "Partner portal")));
        // The intent alone selects the folder, with no tap on its tab.
        assertEquals("f_projects", activity.getFolderId());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag(FolderRecordsFragment.class.getName() + "/f_projects").isHidden());
        // Tab item ids are the folder id's hashCode, which select also relies on.
        assertEquals("f_projects".hashCode(), ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    static void select(MainActivity activity, String folderId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(folderId.hashCode());
        ShadowLooper.idleMainLooper();
    }

    /** The last activity started since the previous call. */
    static Intent lastStarted() {
        // Drains the started-activity queue and keeps the last one. Calling it once beforehand
        // clears intents started earlier, so the next call sees only new ones.
        Intent next, last = null;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) last = next;
        return last;
    }

    @Test
    public void aFolderTabsToolbarShowsTheSyncStatusAndSearchesThatFolder() throws Exception {
        MainActivity activity = launch();
        TitleToolbarWithStatus toolbar = activity.findViewById(R.id.toolbar);
        // The Workspace tab shows no sync status.
        assertFalse(toolbar.statusIndicator.isShown());
        select(activity, "f_contacts");
        await(() -> toolbar.statusIndicator.isShown() && toolbar.getMenu().findItem(R.id.search) != null);
        // Clears activities started so far, so lastStarted below sees only the search.
        lastStarted();
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        Intent search = lastStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("f_contacts", search.getStringExtra("folder_id"));
    }

    @Test
    public void pullingTheWorkspaceTabReloadsTheFoldersFromTheServer() throws Exception {
        // Projects is renamed only in the local database, so the reload shows when the server's
        // name comes back.
        io(() -> {
            FolderDao dao = DBManager.getInstance().getDataBase().folderDao();
            List<FolderEntity> folders = dao.getFolders("w1");
            folders.stream().filter(f -> f.id.equals("f_projects")).forEach(f -> f.name = "Renamed here");
            return dao.update(folders);
        });
        MainActivity activity = launch();
        assertTrue(grid(activity, R.id.favorite_folders).contains("Renamed here"));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // What the layout calls when a pull ends (its release animation does not run here).
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refresh is done once the server's name has replaced the local one and the spinner
        // has stopped.
        await(() -> grid(activity, R.id.favorite_folders).contains("Projects") && !refresh.isRefreshing());
    }

    /** Bob signs in to one of his workspaces of the seed: w4 has expired, w5 is locked. */
    static void signInAsBob(String workspaceId) throws Exception {
        ScreenTests.signIn("bob@example.com");
        ScreenTests.pickWorkspace(workspaceId);
    }

    @Test
    public void anExpiredWorkspaceShowsTheBannerAndOnAFolderTabTheDialogBothOpeningThePricingPage() throws Exception {
        signInAsBob("w4");
        io(() -> {
            // Pins f_deals so the expired workspace has a folder tab to select later.
            DBManager.getInstance().getDataBase().folderDao().update("w4", "f_deals", true, 1);
            return null;
        });
        MainActivity activity = launch();
        WorkSpaceMessageView banner = activity.findViewById(R.id.message_layout);
        // Expired means the banner is shown while the content stays open.
        assertTrue(banner.isShown());
        assertFalse(activity.findViewById(R.id.restricted_layout).isShown());
        lastStarted();
        banner.actionButton.performClick();
        assertEquals(WebActivity.class.getName(), lastStarted().getComponent().getClassName());

        select(activity, "f_deals");
        // The next workspace list, as a sync brings it, finds the folder tab open.
        io(() -> RepositoryProvider.getWorkSpace().loadWorkSpaces("u2"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's click run before reading the started activity.
        ShadowLooper.idleMainLooper();
        assertEquals(WebActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void aRestrictedWorkspaceShowsOnlyTheLockPlaceholderWhoseButtonOpensThePricingPage() throws Exception {
        signInAsBob("w5");
        MainActivity activity = launch();
        // Restricted means the placeholder replaces the content, the banner and the tabs.
        assertTrue(activity.findViewById(R.id.restricted_layout).isShown());
        assertFalse(activity.findViewById(R.id.content_layout).isShown());
        assertFalse(activity.findViewById(R.id.message_layout).isShown());
        assertFalse(activity.findViewById(R.id.bottom_navigation).isShown());
        ViewGroup placeholder = activity.findViewById(R.id.restricted_layout);
        lastStarted();
        // The first Button among the placeholder's direct children is clicked.
        IntStream.range(0, placeholder.getChildCount()).mapToObj(placeholder::getChildAt).filter(v -> v instanceof Button).findFirst().get().performClick();
        assertEquals(WebActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    static View tour(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tour is a PopupLayout added straight to the decor view. The result is null when none
        // is showing.
        return IntStream.range(0, decor.getChildCount()).mapToObj(decor::getChildAt).filter(v -> v instanceof PopupLayout).findFirst().orElse(null);
    }

    @Test
    public void theSyncStatusTourShowsOnTheFirstLoadOnlyAndATapClosesIt() throws Exception {
        // Resets the sync-hint flag so the tour counts as not yet shown.
        AppPrefs.setSyncHint(false);
        MainActivity activity = launch();
        select(activity, "f_contacts");
        // What a folder's list reports when it starts loading from the server.
        activity.onLoadStarted();
        // A second of looper time lets the tour's animations finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The hint appears once the hole's enter animation has ended.
        ViewGroup hint = (ViewGroup) ((ViewGroup) ((ViewGroup) tour(activity)).getChildAt(0)).getChildAt(0);
        // An alpha of 1 shows that the hint's fade-in has finished.
        assertEquals(1f, hint.getAlpha(), 0f);
        assertEquals(activity.getString(R.string.status_hint_title), ((TextView) hint.getChildAt(0)).getText().toString());
        long now = SystemClock.uptimeMillis();
        // A tap anywhere on the tour closes it.
        tour(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tour(activity).dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        await(() -> tour(activity) == null);

        // A second load start shows nothing, because the first tour was recorded as shown.
        activity.onLoadStarted();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(tour(activity));
    }

    /** The contacts tab with its three views in the backdrop, and a tap on the toolbar's title, after which the slide runs out. */
    static BackdropBehavior openBackdrop(MainActivity activity) throws Exception {
        select(activity, "f_contacts");
        // The test waits for the contacts folder's three views before opening.
        await(() -> ((BackDropMenu) activity.findViewById(R.id.navigation_view)).adapter.getItemCount() == 3);
        TitleToolbarWithStatus toolbar = activity.findViewById(R.id.toolbar);
        // Tapping the title toggles the backdrop, and the second of looper time after it lets the
        // slide finish.
        ScreenTests.tap(toolbar, toolbar.titleContainer);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.backdropBehavior.isOpen());
        return activity.backdropBehavior;
    }

    @Test
    public void anOpenedBackdropEndsItsSlide() throws Exception {
        BackdropBehavior backdrop = openBackdrop(launch());
        // Until a slide ends the backdrop skips relayout when its height changes.
        assertFalse(backdrop.animating.get());
    }

    @Test
    public void theBackdropsHeaderTakesTheOpenColourWhenOpenedAndTheClosedColourWhenClosed() throws Exception {
        MainActivity activity = launch();
        openBackdrop(activity);
        View header = activity.findViewById(R.id.appBarLayout);
        // The open header takes the window background colour.
        assertEquals(activity.getColor(R.color.window_background), ((ColorDrawable) header.getBackground()).getColor());
        TitleToolbarWithStatus toolbar = activity.findViewById(R.id.toolbar);
        // The same tap on the title closes the backdrop.
        ScreenTests.tap(toolbar, toolbar.titleContainer);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.backdropBehavior.isOpen());
        assertEquals(activity.getColor(R.color.black_on_white_3), ((ColorDrawable) header.getBackground()).getColor());
    }
}
