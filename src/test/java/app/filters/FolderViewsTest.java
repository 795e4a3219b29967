/*
 * Robolectric tests that drive the filters drawer's panels and pickers as a user would, then read
 * the folder views back to check each edit. They read either the copy stored on the device
 * (stored) or the listing FolderViewController returns (views, onServer). A minimal Host activity
 * holds FiltersFragment in the drawer container, and openFilters feeds it folders and views
 * through MainViewModel's LiveData. Work that finishes later is waited for by polling: await idles
 * the main looper and sleeps between checks. io passes blocking repository calls to
 * ScreenTests.syncIo.
 */
package app.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import app.folderview.CampaignFilterPanel;
import app.folderview.DefaultFolderPanel;
import app.folderview.TasksFilterPanel;
import app.interactor.TaskDataSourceParams;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.activity.ScreenTests;
import app.menu.MenuSheetFragment;
import app.host.FolderHost;
import app.interactor.CampaignsPager;
import app.interactor.FolderViewController;
import app.model.FolderViewItem;
import app.repository.RepositoryProvider;
import app.viewmodel.MainViewModel;

/**
 * Folder views edited in the filters drawer against the stand-in server, signed in to w1. The tests
 * change views on the server, so they run in their own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "app.filters")
public class FolderViewsTest {
    /** The main screen's part that matters here: the filters drawer, placed as MainActivity does. */
    public static class Host extends FragmentActivity implements FolderHost {
        /**
         * Static because Robolectric builds the activity itself; openFilters sets it before
         * building the host, and both folder getters return it.
         */
        static String folderId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // The container gets the id navigation_filters, into which the filters fragment and
            // every picker it opens are placed and by which the tests find them.
            FrameLayout drawer = new FrameLayout(this);
            drawer.setId(R.id.navigation_filters);
            setContentView(drawer);
        }

        public String getFolderId() { return folderId; }
        public String getSelectedFolderId() { return folderId; }
        /**
         * The remaining FolderHost callbacks do nothing here; the drawer under test needs only the
         * folder id.
         */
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

    static <T> T io(Callable<T> work) throws Exception {
        return ScreenTests.syncIo(work);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each idling the main looper and then sleeping 50 ms; the assert fails
        // the test if the condition still does not hold after the last round.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** Signs in as the login and workspace screens do and picks w1. */
    static void signIn(String email) throws Exception {
        ScreenTests.signIn(email);
        ScreenTests.pickWorkspace("w1");
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in as the first user; a test that needs another order signs in
        // again itself.
        signIn("alice@example.com");
    }

    static List<FolderView> views(Folder folder) throws Exception {
        // Each call builds a new FolderViewController and takes the first list its getFolderViews
        // emits for the folder in w1, with the views' selected flags.
        return io(() -> new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(), RepositoryProvider.getWorkSpace(),
                RepositoryProvider.getSession()).getFolderViews("w1", folder.getId()).blockingFirst());
    }

    /** Opens the filters drawer on the folder's selected view, fed as MainActivity feeds it. */
    static FiltersFragment openFilters(Folder folder) throws Exception {
        // Set before the activity is built, so the folder id is in place from the host's first
        // callbacks.
        Host.folderId = folder.getId();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MainViewModel main = new ViewModelProvider(host).get(MainViewModel.class);
        // Folders are posted before the fragment is added. commitNow attaches the fragment at
        // once, so the views set afterwards reach a drawer that already exists.
        main.foldersData.setValue(Collections.singletonList(folder));
        FiltersFragment filters = new FiltersFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.navigation_filters, filters, "navigation").commitNow();
        main.folderViewsData.setValue(views(folder));
        return filters;
    }

    static void tap(RecyclerView list, View target) {
        // The centre of the target in the list's coordinates. A down there followed 10 ms later by
        // an up at the same point is read by the list's touch handling as a tap, and idling the
        // looper runs the work the tap posts.
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the user picker behind the chip and applies the one user: the "All" row, then the workspace users; clears the selection, then picks the user alone. */
    static void pickOnly(FiltersFragment filters, View chip, String email) throws Exception {
        chip.performClick();
        ShadowLooper.idleMainLooper();
        // The picker replaces the drawer's content in the same container, so it is found by that
        // container's id.
        UserPickerFragment picker = (UserPickerFragment) filters.getParentFragmentManager().findFragmentById(R.id.navigation_filters);
        // More than two items means the All row plus at least two users. Requiring every item to
        // be bound as a child lets adapter positions index the list's children directly, which the
        // taps below rely on.
        await(() -> picker.adapter.getItemCount() > 2 && picker.recyclerView.getChildCount() == picker.adapter.getItemCount());
        // Each users list the picker gets (the device's, then the server's) selects all again, so
        // the choice is made until it holds for half a second.
        int steady = 0;
        for (int i = 0; i < 200 && steady < 10; i++) {
            // Position 0 is the All row, so users are searched from position 1; the loop stops
            // only if the user is in the list.
            int user = 1;
            while (!email.equals(((User) picker.adapter.getItem(user)).getEmail())) user++;
            // Steady only when All is off and this user is the single selection. Any other state
            // resets the count and taps the rows that are wrong.
            if (!picker.adapter.isSelected(0) && picker.adapter.isSelected(user) && picker.adapter.getSelectedPositions().size() == 1) {
                steady++;
            } else {
                steady = 0;
                // All is deselected before the user is tapped, so the user ends up as the one
                // selection.
                if (picker.adapter.isSelected(0)) tap(picker.recyclerView, picker.recyclerView.getChildAt(0));
                if (!picker.adapter.isSelected(user)) tap(picker.recyclerView, picker.recyclerView.getChildAt(user));
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Fails if the selection never held for ten rounds in a row within the 200 tries.
        assertTrue(steady >= 10);
        picker.applyButton.performClick();
    }

    /** The campaigns the server lists for the view as stored on the device. */
    static List<String> listedCampaigns(Folder folder, String viewId) throws Exception {
        FolderView view = stored(folder, viewId);
        // Built from the device's stored copy of the view, so filter edits stored locally change
        // the campaigns the server is asked for.
        CampaignsPager pager = new CampaignsPager("w1", view, RepositoryProvider.getCampaign(), RepositoryProvider.getFolder());
        return io(() -> {
            // load has to finish before loadInitialPage(20) reads the first page, whose campaign
            // names are returned in order.
            pager.load().blockingFirst();
            return pager.loadInitialPage(20);
        }).stream().map(Campaign::getName).collect(Collectors.toList());
    }

    @Test
    public void ownerFilterListsOnlyThatUsersCampaigns() throws Exception {
        // The picker offers the workspace's users.
        signIn("alice@example.com");
        // The first campaigns folder in w1; get throws if there is none.
        Folder folder = io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(Folder::isCampaigns).findFirst().get();
        String viewId = views(folder).stream().filter(FolderView::isSelected).findFirst().get().getId();
        // With no owner filter, both campaigns are listed in this order.
        assertEquals(Arrays.asList("Summer promo", "Spring newsletter"), listedCampaigns(folder, viewId));
        FiltersFragment filters = openFilters(folder);
        CampaignFilterPanel panel = (CampaignFilterPanel) filters.filterHelper.getCurrentPanel();
        await(() -> panel.getFolderView() != null);

        // Restricts the owner chip to the second workspace user.
        pickOnly(filters, panel.ownerFilter.chipGroup.getChildAt(0), "bob@example.com");

        // Polled until the device's view carries the filter, after which only that user's campaign
        // is listed.
        await(() -> listedCampaigns(folder, viewId).equals(Arrays.asList("Summer promo")));
    }
    /** Shows the view, as picking it in the backdrop does. */
    static void select(Folder folder, String viewId) throws Exception {
        views(folder);
        // saveSetting records viewId as the folder's chosen view. The await polls the listing
        // until that view comes back selected.
        new MainViewModel().saveSetting(viewId, folder.getId());
        await(() -> views(folder).stream().anyMatch(v -> v.isSelected() && v.getId().equals(viewId)));
    }

    /** The view as stored on the device (edits are stored before Save sends them). */
    static FolderView stored(Folder folder, String viewId) throws Exception {
        return io(() -> RepositoryProvider.getFolderSync().createFolderView("w1", folder.getId(), viewId));
    }

    static boolean onServer(Folder folder, String label) throws Exception {
        // Matches by label alone, so any view with that label counts.
        return views(folder).stream().anyMatch(v -> label.equals(v.getLabel()));
    }

    @Test
    public void saveAsCreatesANamedViewOnTheServerAndDeleteRemovesIt() throws Exception {
        Folder folder = io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(f -> f.getId().equals("f_contacts")).findFirst().get();
        // Starts on the folder's default view, whose id FolderView.getDefaultId derives from the
        // folder id.
        select(folder, FolderView.getDefaultId(folder.getId()));
        FiltersFragment filters = openFilters(folder);
        DefaultFolderPanel panel = (DefaultFolderPanel) filters.filterHelper.getCurrentPanel();
        await(() -> panel.getFolderView() != null);

        // The default view can only be saved as a new one: the button opens the name sheet.
        panel.getSaveButton().performClick();
        ShadowLooper.idleMainLooper();
        // The sheet is looked up by the tag equal to its class name.
        SaveAsSheet sheet = (SaveAsSheet) filters.getParentFragmentManager().findFragmentByTag(SaveAsSheet.class.getName());
        sheet.nameInput.setText("Hot leads");
        sheet.getView().findViewById(R.id.apply_button).performClick();
        // Polled until the server's listing contains a view with the new label.
        await(() -> onServer(folder, "Hot leads"));

        // The new view is the selected one; its overflow menu deletes it.
        // It is selected once the server has answered.
        FolderView found = null;
        // Up to 100 polls 50 ms apart, each re-reading the listing, until the new view is found
        // and selected.
        for (int i = 0; i < 100 && (found == null || !found.isSelected()); i++) {
            Thread.sleep(50);
            found = views(folder).stream().filter(v -> "Hot leads".equals(v.getLabel())).findFirst().orElse(null);
        }
        // Copied to a variable that is never reassigned, so the lambdas below may capture it.
        FolderView created = found;
        assertTrue(created.isSelected());
        // The fresh listing is pushed into the drawer so the panel moves to the new view.
        new ViewModelProvider(filters.requireActivity()).get(MainViewModel.class).folderViewsData.setValue(views(folder));
        await(() -> panel.getFolderView() != null && created.getId().equals(panel.getFolderView().id));
        panel.getToolbar().getMenu().performIdentifierAction(R.id.overflow, 0);
        ShadowLooper.idleMainLooper();
        MenuSheetFragment menu = (MenuSheetFragment) filters.getParentFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        // The new view's menu has exactly one item, the delete action tapped next.
        await(() -> menu.itemList.getChildCount() == 1);
        tap(menu.itemList, menu.itemList.getChildAt(0));
        await(() -> !onServer(folder, "Hot leads"));
    }
    @Test
    public void sortByAnotherColumnDescendingAndSaveReachesTheServer() throws Exception {
        Folder folder = io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(f -> f.getId().equals("f_contacts")).findFirst().get();
        // Switched to "Customers" (sorted by last name, ascending) as the backdrop does.
        select(folder, "v_customers");
        FiltersFragment filters = openFilters(folder);
        DefaultFolderPanel panel = (DefaultFolderPanel) filters.filterHelper.getCurrentPanel();
        await(() -> panel.getFolderView() != null && "v_customers".equals(panel.getFolderView().id));

        // The sort chip opens the column picker in the drawer container.
        panel.sortFilter.chipGroup.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        BaseColumnItemFragment picker = (BaseColumnItemFragment) filters.getParentFragmentManager().findFragmentById(R.id.navigation_filters);
        await(() -> picker.adapter.getItemCount() > 0 && picker.recyclerView.getChildCount() > 0);
        // Position of c_first in the picker. It is tapped through getChildAt, so that position
        // must also be bound as a child.
        int first = 0;
        while (!"c_first".equals(((ColumnWrapper) picker.adapter.getItem(first)).getColumnId())) first++;
        tap(picker.recyclerView, picker.recyclerView.getChildAt(first));
        picker.applyButton.performClick();
        ShadowLooper.idleMainLooper();
        // A newly picked sort column starts ascending; the sort icon then flips it to descending.
        assertEquals("c_first", panel.getFolderView().sortBy.column.getColumnId());
        assertTrue(panel.getFolderView().sortBy.asc);
        panel.sortFilter.sortIcon.performClick();
        assertFalse(panel.getFolderView().sortBy.asc);
        // Polled until the device's stored copy has the descending sort.
        await(() -> stored(folder, "v_customers").getSortBy() != null && !stored(folder, "v_customers").getSortBy().asc);
        // The device's views emit again once the edit is stored (MainActivity observes them): the
        // drawer's panel (made anew when the picker closed) shows Save.
        MainViewModel main = new ViewModelProvider(filters.requireActivity()).get(MainViewModel.class);
        // Setting the same list again makes the LiveData's observers run once more, as a new
        // emission of the stored views would.
        main.folderViewsData.setValue(main.folderViewsData.getValue());
        DefaultFolderPanel shown = (DefaultFolderPanel) filters.filterHelper.getCurrentPanel();
        await(() -> shown.getSaveButton().getVisibility() == View.VISIBLE);

        // A saved (not default) view offers Save and Save as; Save sends the edits.
        shown.getSaveButton().performClick();
        ShadowLooper.idleMainLooper();
        MenuSheetFragment menu = (MenuSheetFragment) filters.getParentFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        // A saved view's menu has two items; the one at index 0 is tapped to save.
        await(() -> menu.itemList.getChildCount() == 2);
        tap(menu.itemList, menu.itemList.getChildAt(0));
        await(() -> {
            // Read from the server's listing; get throws if v_customers is no longer listed.
            FolderView.SortBy sortBy = views(folder).stream().filter(v -> v.getId().equals("v_customers")).findFirst().get().getSortBy();
            return "c_first".equals(sortBy.columnId) && !sortBy.asc;
        });
    }
    @Test
    public void groupByADropDownColumn() throws Exception {
        Folder folder = io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(f -> f.getId().equals("f_contacts")).findFirst().get();
        select(folder, FolderView.getDefaultId(folder.getId()));
        FiltersFragment filters = openFilters(folder);
        DefaultFolderPanel panel = (DefaultFolderPanel) filters.filterHelper.getCurrentPanel();
        // Waits for the default view to be shown without grouping.
        await(() -> panel.getFolderView() != null && panel.getFolderView().groupBy == null);

        panel.groupByFilter.chipGroup.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        GroupByFragment picker = (GroupByFragment) filters.getParentFragmentManager().findFragmentById(R.id.navigation_filters);
        await(() -> picker.adapter.getItemCount() > 2 && picker.recyclerView.getChildCount() > 0);
        // The search starts at position 2, so c_status must lie past the first two items.
        int status = 2;
        while (!"c_status".equals(((ColumnWrapper) picker.adapter.getItem(status)).getColumnId())) status++;
        // Scrolled first, because findViewHolderForAdapterPosition returns null for a position
        // with no bound holder.
        picker.recyclerView.scrollToPosition(status);
        ShadowLooper.idleMainLooper();
        tap(picker.recyclerView, picker.recyclerView.findViewHolderForAdapterPosition(status).itemView);
        picker.applyButton.performClick();

        // The working copy is grouped and stored on the device; the panel shows the group filters.
        await(() -> stored(folder, panel.getFolderView().id).isGroupMode() && "c_status".equals(stored(folder, panel.getFolderView().id).getGroupBy().columnId));
    }
    @Test
    public void cardLayoutTogglesAColumnOnTheGroupedViewsCards() throws Exception {
        Folder folder = io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(f -> f.getId().equals("f_contacts")).findFirst().get();
        select(folder, "v_by_status");
        FiltersFragment filters = openFilters(folder);
        DefaultFolderPanel panel = (DefaultFolderPanel) filters.filterHelper.getCurrentPanel();
        await(() -> panel.getFolderView() != null && "v_by_status".equals(panel.getFolderView().id));

        panel.fieldLayoutFilter.chipGroup.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        CardLayoutFragment picker = (CardLayoutFragment) filters.getParentFragmentManager().findFragmentById(R.id.navigation_filters);
        await(() -> picker.adapter3.getItemCount() > 0 && picker.recyclerView.getChildCount() > 0);
        // Position of c_email among the card layout's columns. Its checked state is read before
        // the tap, so the final check expects the opposite.
        int email = 0;
        while (!"c_email".equals(picker.adapter3.getItem(email).getColumnId())) email++;
        boolean shown = picker.adapter3.isChecked("c_email");
        picker.recyclerView.scrollToPosition(email);
        ShadowLooper.idleMainLooper();
        tap(picker.recyclerView, picker.recyclerView.findViewHolderForAdapterPosition(email).itemView);
        picker.applyButton.performClick();

        // Passes once the stored field layout's ids contain c_email exactly when it was not shown
        // before, since the tap toggles it.
        await(() -> stored(folder, "v_by_status").getFieldLayout() != null
                && Arrays.asList(stored(folder, "v_by_status").getFieldLayout().getIds()).contains("c_email") != shown);
    }

    @Test
    @Config(qualifiers = "land")
    public void tableColumnsChosenWithOnePinnedAreSavedToTheServer() throws Exception {
        Folder folder = io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(f -> f.getId().equals("f_contacts")).findFirst().get();
        select(folder, "v_customers");
        FiltersFragment filters = openFilters(folder);
        DefaultFolderPanel panel = (DefaultFolderPanel) filters.filterHelper.getCurrentPanel();
        await(() -> panel.getFolderView() != null && "v_customers".equals(panel.getFolderView().id));

        // The columns chip shows in the landscape list layout; the seed hides c_number.
        assertEquals(View.VISIBLE, panel.columnsFilter.getVisibility());
        panel.columnsFilter.chipGroup.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ColumnsFragment2 picker = (ColumnsFragment2) filters.getParentFragmentManager().findFragmentById(R.id.navigation_filters);
        await(() -> picker.columnAdapter.getItemCount() > 0 && picker.recyclerView.getChildCount() > 0);
        // Tapping the c_title row hides that column, and tapping the c_email row's pin box pins
        // it.
        tap(picker.recyclerView, row(picker, position(picker, c -> "c_title".equals(c.getColumnId()))));
        pin(picker.recyclerView, row(picker, position(picker, c -> "c_email".equals(c.getColumnId()))));
        picker.applyButton.performClick();
        // Waits until the pinned ids are stored on the device before Save sends them.
        await(() -> stored(folder, "v_customers").getPinnedFieldIds() != null);

        panel.getSaveButton().performClick();
        ShadowLooper.idleMainLooper();
        MenuSheetFragment menu = (MenuSheetFragment) filters.getParentFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        await(() -> menu.itemList.getChildCount() == 2);
        tap(menu.itemList, menu.itemList.getChildAt(0));
        await(() -> {
            FolderView saved = views(folder).stream().filter(v -> v.getId().equals("v_customers")).findFirst().get();
            // The server keeps exactly one pinned column and hides both the tapped column and the
            // one the seed already hid.
            return Collections.singletonList("c_email").equals(saved.getPinnedFieldIds())
                    && saved.getHiddenFieldIds() != null && saved.getHiddenFieldIds().containsAll(Arrays.asList("c_title", "c_number"));
        });
    }

    /** The picker's row at the position, scrolled into view. */
    static View row(FiltersListFragment picker, int position) {
        picker.recyclerView.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        // The row scrolled into view has a bound holder, so this lookup finds it.
        return picker.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static int position(SelectableListFragment<?> picker, java.util.function.Predicate<ColumnWrapper> wanted) {
        // Linear scan from position 0; the predicate must match some item for the loop to stop.
        int position = 0;
        while (!wanted.test(picker.columnAdapter.getItem(position))) position++;
        return position;
    }

    /** Taps the row's pin box. */
    static void pin(RecyclerView list, View row) {
        View pin = row.findViewById(R.id.pinned);
        // The pin box's left and top are relative to the row, so the row's offset is added to get
        // a point in the list's coordinates.
        float x = row.getLeft() + pin.getLeft() + pin.getWidth() / 2f;
        float y = row.getTop() + pin.getTop() + pin.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void groupedViewHidesAndPinsGroupsAndOrdersThemByRecordCount() throws Exception {
        Folder folder = io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(f -> f.getId().equals("f_contacts")).findFirst().get();
        select(folder, "v_by_status");
        // The group board has loaded the view's groups.
        FolderView grouped = stored(folder, "v_by_status");
        // blockingFirst waits for the first emission of the grouped view's headers before the
        // drawer opens.
        io(() -> RepositoryProvider.getFolder().getGroupHeaders("w1", grouped, false).blockingFirst());
        FiltersFragment filters = openFilters(folder);
        DefaultFolderPanel panel = (DefaultFolderPanel) filters.filterHelper.getCurrentPanel();
        await(() -> panel.getFolderView() != null && "v_by_status".equals(panel.getFolderView().id));

        // The columns chip lists the groups: hide Partner, pin Customer.
        panel.visibleValuesFilter.chipGroup.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ColumnsFragment groups = (ColumnsFragment) filters.getParentFragmentManager().findFragmentById(R.id.navigation_filters);
        await(() -> groups.columnAdapter.getItemCount() > 2 && groups.recyclerView.getChildCount() > 0);
        // Each group row carries its group value as its column's value; String.valueOf also copes
        // with a null value.
        tap(groups.recyclerView, row(groups, position(groups, c -> "Partner".equals(String.valueOf(c.getColumn().getValue())))));
        pin(groups.recyclerView, row(groups, position(groups, c -> "Customer".equals(String.valueOf(c.getColumn().getValue())))));
        groups.applyButton.performClick();
        ShadowLooper.idleMainLooper();

        // The group order chip offers the record count.
        panel.groupSortFilter.chipGroup.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ColumnOrderFragment order = (ColumnOrderFragment) filters.getParentFragmentManager().findFragmentById(R.id.navigation_filters);
        await(() -> order.adapter.getItemCount() > 1 && order.recyclerView.getChildCount() > 1);
        // Row 1 of the group order list is chosen; the final check expects it to set the TOTAL
        // sort type.
        tap(order.recyclerView, row(order, 1));
        order.applyButton.performClick();

        await(() -> {
            FolderView.GroupBy stored = stored(folder, "v_by_status").getGroupBy();
            // The pinned and hidden values are checked through their string form, so any container
            // holding the value passes.
            return stored.sortOptions != null && stored.sortOptions.type == FolderView.GroupBy.SortOptions.Type.TOTAL
                    && String.valueOf(stored.pinnedValues).contains("Customer") && String.valueOf(stored.hiddenValues).contains("Partner");
        });
    }

    /** The tasks the server lists for the task view as stored on the device. */
    static List<String> listedTasks(Folder folder, String viewId) throws Exception {
        FolderView view = stored(folder, viewId);
        // Built from the device's stored copy of the view, so the completed-tasks and assignee
        // edits shape the request.
        TaskDataSourceParams tasks = new TaskDataSourceParams("w1", view, RepositoryProvider.getTaskView(), RepositoryProvider.getFolder());
        return io(() -> {
            // fetch has to finish before read(0, 20) returns the first 20 items, which may mix
            // kinds, so only Task items are kept.
            tasks.fetch(20, true).blockingFirst();
            return tasks.read(0, 20);
        }).stream().filter(Task.class::isInstance).map(t -> ((Task) t).getName()).collect(Collectors.toList());
    }

    @Test
    public void taskViewShowsTheCompletedTasksTooAndOnlyTheChosenAssignees() throws Exception {
        // Both accounts sign in, ending on the one the test acts as.
        signIn("bob@example.com");
        signIn("alice@example.com");
        // The first tasks folder in w1; its default view is the one the drawer opens on.
        Folder folder = io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(Folder::isTasks).findFirst().get();
        FiltersFragment filters = openFilters(folder);
        TasksFilterPanel panel = (TasksFilterPanel) filters.filterHelper.getCurrentPanel();
        String viewId = FolderView.getDefaultId(folder.getId());
        await(() -> panel.getFolderView() != null && viewId.equals(panel.getFolderView().id));

        // The completed-tasks chip is toggled before the assignee is restricted.
        panel.completedTasksChip.performClick();
        pickOnly(filters, panel.assigneeFilter.chipGroup.getChildAt(0), "alice@example.com");

        // Compared as sets, so the order in which the tasks are listed does not matter.
        await(() -> {
            // Alice's open task and her completed one; not Bob's.
            return new java.util.HashSet<>(listedTasks(folder, viewId)).equals(new java.util.HashSet<>(Arrays.asList("Call Carol about the renewal", "Prepare the Q1 report")));
        });
    }

    @Test
    public void aViewIsRenamedUnstarredAndShared() throws Exception {
        Folder folder = io(() -> RepositoryProvider.getFolder().getFoldersFiltered("w1", false)).stream().filter(f -> f.getId().equals("f_contacts")).findFirst().get();
        select(folder, "v_by_status");
        FiltersFragment filters = openFilters(folder);
        DefaultFolderPanel panel = (DefaultFolderPanel) filters.filterHelper.getCurrentPanel();
        await(() -> panel.getFolderView() != null && "v_by_status".equals(panel.getFolderView().id));

        // The star and the share toggle reach the server at once: the seed's view is a favourite
        // (no hidden pref) that only Alice sees.
        panel.getToolbar().getMenu().performIdentifierAction(R.id.favorite, 0);
        // The favourite and share toggles are each a single menu action, and both results are
        // checked together in the server's listing.
        panel.getToolbar().getMenu().performIdentifierAction(R.id.share, 0);
        await(() -> {
            FolderView onServer = views(folder).stream().filter(v -> v.getId().equals("v_by_status")).findFirst().get();
            // getShared may be null, so Boolean.TRUE.equals tests for true without unboxing.
            return !onServer.isFavorite() && Boolean.TRUE.equals(onServer.getShared());
        });

        // Tapping the title opens its editor; its save button keeps the new name on the working copy.
        panel.getTitleView().performClick();
        // The title view must switch to its editor on the tap before the new text is entered.
        assertTrue(panel.getTitleView().isEditing());
        panel.getTitleView().editView.setText("Pipeline");
        panel.getTitleView().saveButton.performClick();
        // The new label is polled on the device's stored copy, not on the server's listing.
        await(() -> "Pipeline".equals(stored(folder, "v_by_status").getLabel()));
    }
}
