/*
 * Robolectric UI tests for the campaigns folder list and the campaign details screen, run against
 * the repositories that RepositoryProvider hands out. Each test signs in first. Each test then
 * either opens CampaignDetailsActivity for a campaign id, or builds CampaignFolderView inside the
 * minimal Host activity. The tests drive the screens with synthetic taps and wait on the main
 * looper until the UI matches the names the server returns through CampaignsPager. Name ordering
 * runs the open-by-id test first and the details test last. Each test relies on the server state
 * left by the one before: the details test needs the campaign that the folder test does not
 * delete.
 */
package app.folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.view.activity.CampaignDetailsActivity;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.activity.ScreenTests;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.host.FolderHost;
import app.interactor.CampaignsPager;
import app.interactor.FolderViewController;
import app.menu.MenuSheetFragment;
import app.model.FolderViewItem;
import app.repository.RepositoryProvider;
import app.ui.items.CampaignEventView;

/**
 * E-mail campaigns against the stand-in server, signed in to w1. The tests delete campaigns, so
 * they run in their own sandbox (instrumentedPackages makes it differ), where RepositoryProvider
 * binds to this class's server; the folder test runs first and sees the seed's campaigns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "app.folders")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CampaignsTest {
    /** The screen that hosts folder components; the switcher's views share its root. */
    public static class Host extends FragmentActivity implements FolderHost {
        /**
         * Parent view that the test hands to CampaignFolderView; it is assigned in onCreate, so it
         * is null until the activity is set up.
         */
        FrameLayout root;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme has to be set before super.onCreate and before any view is built, or views
            // that read theme attributes would not get them.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // Every child gets the id that code working from root can find it by: refresh wraps
            // container, and placeholder and progress sit beside refresh.
            root = new FrameLayout(this);
            SwipeRefreshLayout refresh = new SwipeRefreshLayout(this);
            refresh.setId(R.id.refresh);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            refresh.addView(container);
            root.addView(refresh);
            PlaceholderView placeholder = new PlaceholderView(this);
            placeholder.setId(R.id.placeholder);
            root.addView(placeholder);
            ProgressBar progress = new ProgressBar(this);
            progress.setId(R.id.progress);
            root.addView(progress);
            setContentView(root);
        }

        /**
         * Every FolderHost callback returns null or does nothing, so the tests observe only the
         * component's own views and adapter, not host reactions.
         */
        public String getFolderId() { return null; }
        public String getSelectedFolderId() { return null; }
        public void selectFolder(String folderId, boolean forceRefresh) { }
        public void closeFilters() { }
        public void setToolbarVisible(boolean visible) { }
        public void setBottomNavigationVisible(boolean visible) { }
        public void setBackNavigationEnabled(boolean enabled) { }
        public void setFolderViews(List<FolderViewItem> items) { }
        public void setSelectedFolderViewLabel(String label) { }
        public void showWorkSpaces(boolean show) { }
        public void onLoadStarted() { }
        public void onLoadSucceeded() { }
        public void onLoadFailed() { }
        public void clearLoadState() { }
    }

    /** Runs repository work off the main thread with Rx made synchronous, as NetworkJobsTest does. */
    static <T> T io(Callable<T> work) throws Exception {
        // Delegates to ScreenTests.syncIo and returns whatever the work returns; exceptions from
        // the work propagate to the test.
        return ScreenTests.syncIo(work);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void await(BooleanSupplier condition) throws Exception {
        // The method reference adapts the JDK BooleanSupplier to the condition type that
        // ScreenTests.await takes.
        ScreenTests.await(condition::getAsBoolean);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts signed in to w1 whatever the previous test
        // did.
        ScreenTests.signIn();
    }

    static Folder campaignsFolder() throws Exception {
        // Takes the first w1 folder for which isCampaigns is true; get() throws
        // NoSuchElementException if there is none, failing the test early.
        return io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(Folder::isCampaigns).findFirst().get();
    }

    static FolderView allCampaigns(Folder folder) throws Exception {
        // Builds a FolderViewController from the provider's repositories, takes the first emission
        // of w1's views for the folder, and keeps the one whose id equals FolderView.getDefaultId
        // for that folder.
        return io(() -> new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(), RepositoryProvider.getWorkSpace(),
                RepositoryProvider.getSession()).getFolderViews("w1", folder.getId()).blockingFirst()).stream()
                .filter(v -> v.getId().equals(FolderView.getDefaultId(folder.getId()))).findFirst().get();
    }

    /** The campaigns the server holds, fetched the way the list pages them. */
    static List<String> serverCampaigns(FolderView view) throws Exception {
        // The pager is created outside io, but its load and first page both run inside the single
        // io call.
        CampaignsPager pager = new CampaignsPager("w1", view, RepositoryProvider.getCampaign(), RepositoryProvider.getFolder());
        return io(() -> {
            // load must finish before loadInitialPage, which returns at most 20 campaigns; that
            // covers the seed's campaigns.
            pager.load().blockingFirst();
            return pager.loadInitialPage(20);
        }).stream().map(Campaign::getName).collect(Collectors.toList());
    }

    static List<String> listed(CampaignFolderView view) {
        // Returns an empty list while the adapter has no items yet, so await conditions can call
        // equals without a null check. Items whose data is not a Campaign are dropped, leaving
        // only campaign names in adapter order.
        return view.adapter.getItems() == null ? new ArrayList<>() : view.adapter.getItems().stream()
                .filter(item -> item.data instanceof Campaign).map(item -> ((Campaign) item.data).getName()).collect(Collectors.toList());
    }

    /** A tap on target, dispatched to the list that holds it. */
    static void tap(RecyclerView list, View target) {
        // Starts at the centre of target and adds the left and top of target and of each ancestor
        // up to, but not including, list. This gives list coordinates. Example: a 100×40 view at
        // left 16 and top 8 in a row whose top is 200 gives x = 50 + 16 = 66 and y = 20 + 8 + 200
        // = 228.
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 10 ms later at the same point is read as a tap, not a long press
        // or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Click handlers run through posted messages, so the main looper is drained before the
        // caller checks the effect.
        ShadowLooper.idleMainLooper();
    }

    /** Picks the delete row of the open menu sheet and confirms. */
    static void deleteFromMenuSheet(FragmentActivity activity) throws Exception {
        // The sheet is added asynchronously, so the test first waits for a fragment under the
        // sheet's class name and only then casts it.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName()) != null);
        MenuSheetFragment sheet = (MenuSheetFragment) activity.getSupportFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        // The code expects exactly one row, the delete action, so child 0 is the row to tap;
        // waiting for it also makes sure it has been laid out.
        await(() -> sheet.itemList.getChildCount() == 1);
        // A collection while the sheet is open must not drop the click.
        System.gc();
        tap(sheet.itemList, sheet.itemList.getChildAt(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the looper so the work posted by the positive button runs before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCampaignNotListedYetOpensWithItsName() throws Exception {
        // As from a campaign e-mail on a record's timeline, before the campaigns folder was opened.
        CampaignDetailsActivity details = Robolectric.buildActivity(CampaignDetailsActivity.class,
                CampaignDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "cmp2")).setup().get();
        // Passes only when the screen has loaded cmp2 by id and shows its name. getTitle may be
        // null at first, so it is checked before toString.
        await(() -> details.toolbarLayout.getTitle() != null && "Summer promo".equals(details.toolbarLayout.getTitle().toString()));
    }

    @Test
    public void campaignFolderListsItsCampaignsAndTheRowMenuDeletesOne() throws Exception {
        Folder folder = campaignsFolder();
        FolderView all = allCampaigns(folder);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // As FolderViewSwitcher builds and attaches it, and FolderRecordsFragment binds the
        // workspace id and the folder view.
        CampaignFolderView campaigns = new CampaignFolderView(host.getLifecycle(), host, host.root, folder);
        // attach receives a callback that resumes the component it is given, standing in for the
        // lifecycle step the folder screen would otherwise take.
        campaigns.attach(component -> component.resume());
        // Binding the workspace id and the default view starts the load; the await below passes
        // only when both campaigns are listed in server order.
        campaigns.bind("w1", all);
        await(() -> listed(campaigns).equals(Arrays.asList("Summer promo", "Spring newsletter")));

        RecyclerView list = host.findViewById(R.id.record_list);
        // Waits until every adapter item has a laid-out child, so getChildAt(row) below is the
        // view for adapter position row.
        await(() -> list.getChildCount() == campaigns.adapter.getItemCount());
        int row = campaigns.adapter.getItems().indexOf(campaigns.adapter.getItems().stream()
                .filter(item -> item.data instanceof Campaign && ((Campaign) item.data).getName().equals("Summer promo")).findFirst().get());
        // Tapping the row's more button opens the menu sheet that deleteFromMenuSheet works with.
        tap(list, list.getChildAt(row).findViewById(R.id.more));
        deleteFromMenuSheet(host);

        // The deletion has to show up both in the adapter and in a fresh server page, not only
        // locally.
        await(() -> listed(campaigns).equals(Arrays.asList("Spring newsletter")));
        assertEquals(Arrays.asList("Spring newsletter"), serverCampaigns(all));
    }

    @Test
    public void detailsShowStatisticsExpandToRecipientEventsAndDelete() throws Exception {
        FolderView all = allCampaigns(campaignsFolder());
        // Precondition: the previous test must have deleted only the other campaign, leaving this
        // one on the server.
        assertTrue(serverCampaigns(all).contains("Spring newsletter"));
        CampaignDetailsActivity details = Robolectric.buildActivity(CampaignDetailsActivity.class,
                CampaignDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "cmp1")).setup().get();

        // Opened 2 of 3 sent, 33% clicked and 33% replied, none unsubscribed or bounced.
        await(() -> details.toolbarLayout.statsView.getChildCount() == 5);
        // Each chip's visible text is read by position, so the assertion below also checks the
        // order of the five statistics.
        List<String> stats = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            stats.add(((RecordChip) details.toolbarLayout.statsView.getChildAt(i)).text.toString());
        }
        assertEquals(Arrays.asList("2", "33%", "33%", "0%", "0%"), stats);
        // The title is read after the statistics have arrived, so cmp1's name must already be in
        // place.
        assertEquals("Spring newsletter", details.toolbarLayout.getTitle().toString());

        // The sent messages by day of their last event, newest first, each titled by its recipient
        // (an e-mail outside the workspace users): Carol's (opened and clicked
        // on 2 March) and Dan's (1 March); expanding Carol's lists her opens and click.
        RecyclerView messages = details.statEventsView.recyclerView;
        // Both the adapter count and the laid-out child count must reach four before getChildAt is
        // used with the indexes 1 and 3.
        await(() -> details.statEventsView.adapter.getItemCount() == 4 && messages.getChildCount() == 4);
        assertEquals("dan@hooli.example", ((CampaignEventView) messages.getChildAt(3)).titleView.getText().toString());
        CampaignEventView carol = (CampaignEventView) messages.getChildAt(1);
        assertEquals("carol@initech.example", carol.titleView.getText().toString());
        // Tapping the header title expands that message; its events load asynchronously into
        // userEventAdapter, hence the wait for three items.
        tap(messages, carol.findViewById(R.id.header_title));
        await(() -> carol.userEventAdapter.getItems() != null && carol.userEventAdapter.getItems().size() == 3);
        // getType is passed through String.valueOf, so the check compares type names in the order
        // the adapter holds them.
        assertEquals(Arrays.asList("emailOpen", "linkClick", "emailOpen"), carol.userEventAdapter.getItems().stream()
                .map(e -> String.valueOf(e.getType())).collect(Collectors.toList()));

        // The overflow item opens the same menu sheet as a row's more button, so the shared delete
        // helper applies.
        shadowOf(details).clickMenuItem(R.id.overflow);
        deleteFromMenuSheet(details);
        // Confirming deletion on the details screen finishes the activity.
        assertTrue(details.isFinishing());
        // BooleanSupplier cannot throw checked exceptions, so a failing server call is rethrown as
        // AssertionError and fails the test instead of being swallowed.
        await(() -> {
            try {
                return !serverCampaigns(all).contains("Spring newsletter");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
