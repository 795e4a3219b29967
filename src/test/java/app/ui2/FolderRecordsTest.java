/*
 * Drives the main screen under Robolectric against a signed-in workspace: helpers open
 * MainActivity on a favourite folder's tab, read record names from whatever list the screen shows,
 * tap rows with synthetic touch events, and create contacts through the record interactor. Every
 * repository or interactor call goes through io, and every UI check polls through await, because
 * loading is asynchronous. Records created or deleted by one test stay in the folder for the tests
 * after it. setUp signs in and then resets the folder's selected view, so each test opens the tab
 * in the same state.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.MainActivity;
import com.ralronex.mobile.view.activity.create.CreateRecordActivity;
import com.ralronex.mobile.view.components.BackDropMenu;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.components.bottomnavigation.BottomNavigationView;
import com.ralronex.mobile.view.activity.ScreenTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.interactor.DataSourceParams;
import app.interactor.FolderViewController;
import app.interactor.GroupHeadersRepository;
import app.interactor.RecordInteractor;
import app.menu.MenuSheetFragment;
import app.model.FolderViewItem;
import app.repository.RepositoryProvider;
import app.resources.TableView;
import app.ui.items.GroupHeaderView;
import cells.ColumnTitle;

/**
 * A folder's records on the main screen, signed in to w1 of the stand-in server: list and paging,
 * table, groups, row menu and create button. The tests create and delete records, so they run in
 * their own sandbox (instrumentedPackages makes it differ) with their own server and database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "sandbox.folderrecords")
public class FolderRecordsTest {
    /** Repository work off the main thread with Rx made synchronous. */
    static <T> T io(Callable<T> work) throws Exception {
        return ScreenTests.syncIo(work);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void await(BooleanSupplier condition) throws Exception {
        // Adapts the BooleanSupplier to the lambda form ScreenTests.await takes, so callers can
        // pass plain boolean expressions.
        ScreenTests.await(condition::getAsBoolean);
    }

    /** A tap on a row of a list, or on the row's child with the given id. */
    static void tap(RecyclerView list, int position, int childId) {
        // Idling first lets pending adapter updates and layout finish; a position that is not laid
        // out has no view holder, and itemView would throw.
        ShadowLooper.idleMainLooper();
        View target = list.findViewHolderForAdapterPosition(position).itemView;
        // Zero means the row itself. Any other id must name a descendant of the row.
        if (childId != 0) target = target.findViewById(childId);
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        // Adds each ancestor's offset up to the list, because the list takes touch coordinates in
        // its own space. Example: a 100-wide child at left 20 inside a row at left 0 gives x = 50
        // + 20 + 0 = 70. The target must sit inside the list, or the walk never meets it.
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 10 ms apart, arrive as a click rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the handlers the click posted, such as opening a menu sheet, before the caller
        // looks for their result.
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn();
        // Each test starts on the folder's default view, whichever view a test before it chose.
        io(() -> {
            DBManager.getInstance().getDataBase().folderDao().selectedFolderView(FolderView.getDefaultId("f_contacts"), "f_contacts");
            return null;
        });
    }

    /**
     * Builds a fresh interactor from the provider's repositories on each call. createContact uses
     * it to save drafts.
     */
    static RecordInteractor records() {
        return new RecordInteractor(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(),
                RepositoryProvider.getSession(), RepositoryProvider.getUser());
    }

    static String createContact(String first, String last) throws Exception {
        // The draft carries only the first and last name columns. Its name is "first last", which
        // is what names() later reads back.
        Record draft = new Record();
        draft.setFolder(io(() -> RepositoryProvider.getFolder().getFolder("w1", "f_contacts")));
        draft.setName(first + " " + last);
        List<Column> columns = io(() -> RepositoryProvider.getFolder().getColumns("f_contacts"));
        draft.setColumns(columns.stream().filter(c -> c.getId().equals("c_first") || c.getId().equals("c_last"))
                .map(c -> c.setValue(c.getId().equals("c_first") ? first : last)).collect(Collectors.toList()));
        // blockingGet waits for the save to finish. The saved record's id lets a caller check the
        // record after deleting it.
        return io(() -> records().updateRecordAsync(draft, null).blockingGet()).getId();
    }

    /** The main screen with the tab of the given favourite folder chosen. */
    static MainActivity openTab(String folderId) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        // Tabs are keyed by the folder id's hashCode and are added asynchronously. Selecting
        // before the item exists would select nothing.
        await(() -> tabs.getMenu().findItem(folderId.hashCode()) != null);
        tabs.setSelectedItemId(folderId.hashCode());
        return activity;
    }

    static List<String> names(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        // The adapter may hold rows that are not records. The filter below keeps only Record
        // items.
        SelectableDelegateAdapter<?> adapter = (SelectableDelegateAdapter<?>) list.getAdapter();
        // A paged list is none until its first page is submitted.
        List<?> items = adapter.getItems();
        // Copying into a new list makes the stream work on a snapshot of the adapter's items.
        return new ArrayList<Object>(items == null ? new ArrayList<>() : items).stream()
                .filter(item -> item instanceof Record).map(item -> ((Record) item).getName()).collect(Collectors.toList());
    }

    static List<String> listed(MainActivity activity) {
        View list = activity.findViewById(R.id.record_list);
        // A missing view, or a view that is not a RecyclerView, gives an empty list, so await
        // keeps polling instead of failing.
        return list instanceof RecyclerView ? names((RecyclerView) list) : new ArrayList<>();
    }

    @Test
    public void contactsShowTheirRecordsAndPageOnScrolling() throws Exception {
        // i runs from 10 to 30, which creates 21 contacts named Page10 to Page30. With the five
        // seed contacts checked below, the folder holds 26 records.
        for (int i = 10; i < 31; i++) createContact("Pat", "Page" + i);
        MainActivity activity = openTab("f_contacts");
        await(() -> listed(activity).size() >= 20);
        RecyclerView list = activity.findViewById(R.id.record_list);
        // Scrolling to the last loaded row asks the list for the next page. The second await then
        // needs at least 26 names.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> listed(activity).size() >= 26);
        // Every record of the folder once: the pages follow one another without overlapping.
        assertEquals(26, listed(activity).size());
        assertEquals(26, listed(activity).stream().distinct().count());
        assertTrue(listed(activity).containsAll(Arrays.asList("Carol Chen", "Dan Diaz", "Erin Evans", "Frank Fox", "Grace Green", "Pat Page30")));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheRecordsAsATableWithTheViewsColumns() throws Exception {
        MainActivity activity = openTab("f_contacts");
        await(() -> activity.findViewById(R.id.record_list) instanceof TableView
                && ((TableView) activity.findViewById(R.id.record_list)).adapter.rowHeaderItems.size() == 5);
        TableView table = activity.findViewById(R.id.record_list);
        List<String> titles = table.adapter.columnHeaderItems.stream().map(t -> ((ColumnTitle) t).getTitle()).collect(Collectors.toList());
        List<String> labels = io(() -> RepositoryProvider.getFolder().getColumns("f_contacts")).stream().map(Column::getLabel).collect(Collectors.toList());
        // Every column title must be the label of one of the folder's columns, and there must be
        // at least one title.
        assertTrue(titles.toString(), !titles.isEmpty() && labels.containsAll(titles));
        // The first row has one cell per column header, so cells line up with titles.
        assertEquals(titles.size(), table.adapter.cellItems.get(0).size());
    }

    /** The board's column that shows the group, when it is laid out. */
    static GroupHeaderView column(RecyclerView board, GroupHeader header) {
        // Only laid-out children are searched, so a group scrolled off screen gives null. The loop
        // below scrolls to each group before looking.
        for (int i = 0; i < board.getChildCount(); i++) {
            if (header.equals(((GroupHeaderView) board.getChildAt(i)).header)) return (GroupHeaderView) board.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aViewInGroupModeShowsAColumnOfCardsPerGroup() throws Exception {
        MainActivity activity = openTab("f_contacts");
        BackDropMenu views = activity.findViewById(R.id.navigation_view);
        await(() -> views.adapter.getItemCount() == 3);
        // getAsInt throws if no view with id v_by_status is listed, which fails the test early.
        tap(views, IntStream.range(0, 3).filter(i -> views.adapter.getItem(i).id.equals("v_by_status")).findFirst().getAsInt(), 0);
        // The expected group count comes straight from the repositories for the same view. The
        // wait below then needs a horizontally scrolling list with that many columns.
        FolderView byStatus = io(() -> new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(),
                RepositoryProvider.getWorkSpace(), RepositoryProvider.getSession()).getFolderViews("w1", "f_contacts").blockingFirst())
                .stream().filter(v -> v.getId().equals("v_by_status")).findFirst().get();
        int groups = io(() -> new GroupHeadersRepository(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(),
                RepositoryProvider.getSession(), RepositoryProvider.getUser()).loadGroupHeaders(byStatus, false).blockingFirst()).size();
        await(() -> activity.findViewById(R.id.record_list) instanceof RecyclerView
                && ((RecyclerView) activity.findViewById(R.id.record_list)).getLayoutManager().canScrollHorizontally()
                && ((RecyclerView) activity.findViewById(R.id.record_list)).getAdapter().getItemCount() == groups);
        RecyclerView board = activity.findViewById(R.id.record_list);
        Map<String, List<String>> columns = new TreeMap<>();
        for (int i = 0; i < groups; i++) {
            GroupHeader header = (GroupHeader) ((SelectableDelegateAdapter<?>) board.getAdapter()).getItem(i);
            board.scrollToPosition(i);
            // A column is ready once it shows min(total, PAGE_SIZE) cards, because only its first
            // page loads. For example, a group of 3 needs 3 cards, while a group larger than a
            // page needs PAGE_SIZE.
            await(() -> column(board, header) != null
                    && names(column(board, header).recordList).size() >= Math.min(header.getTotal(), DataSourceParams.PAGE_SIZE));
            List<String> cards = names(column(board, header).recordList);
            // Sorting each column's cards and keying a TreeMap by group name make the toString
            // below independent of load order.
            Collections.sort(cards);
            columns.put(header.getName(), cards);
        }
        // The seed's statuses; records created by other tests have none and gather in a group of their own.
        columns.keySet().retainAll(Arrays.asList("Customer", "Lead", "Partner"));
        assertEquals("{Customer=[Carol Chen, Frank Fox], Lead=[Dan Diaz, Grace Green], Partner=[Erin Evans]}", columns.toString());
    }

    @Test
    public void theRowMenuDeletesARecord() throws Exception {
        String id = createContact("Del", "Me");
        MainActivity activity = openTab("f_contacts");
        await(() -> listed(activity).contains("Del Me"));
        RecyclerView list = activity.findViewById(R.id.record_list);
        // Taps the row's more button at the position of the "Del Me" name.
        tap(list, names(list).indexOf("Del Me"), R.id.more);
        // The row menu is found by the tag under which the sheet is shown, which is its class
        // name.
        MenuSheetFragment sheet = (MenuSheetFragment) activity.getSupportFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        // The first sheet item asks for confirmation, and the dialog's positive button confirms
        // the delete.
        tap(sheet.itemList, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !listed(activity).contains("Del Me"));
        // A null lookup by id shows the record is gone from the repository, not only from the
        // list.
        assertNull(io(() -> RepositoryProvider.getFolder().getRecord("w1", "f_contacts", id)));
    }

    @Test
    public void theCreateButtonOpensTheCreateScreenForTheFolder() throws Exception {
        MainActivity activity = openTab("f_contacts");
        View fab = activity.findViewById(R.id.main_fab_menu);
        // The click chain below needs a visible button. fab_card opens the menu, and
        // menu_item_card starts the create screen.
        await(() -> fab.isShown());
        fab.findViewById(R.id.fab_card).performClick();
        fab.findViewById(R.id.menu_item_card).performClick();
        // The shadow records the intent the click started without launching it, so its target and
        // extras can be checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateRecordActivity.class.getName(), started.getComponent().getClassName());
        // The folder travels as the Parcelable extra "folder", and its id must match the tab that
        // was open.
        assertEquals("f_contacts", ((Folder) started.getParcelableExtra("folder")).getId());
    }
}
