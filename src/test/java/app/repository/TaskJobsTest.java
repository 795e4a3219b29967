/*
 * Drives the task screens end to end under Robolectric, then reads each task back through the
 * app's folder repository to check what was saved. Each test opens a screen and waits with waitFor
 * until its asynchronous loads reach the main looper. It then acts through row and tap, which find
 * a row by its adapter item and send it a down-up touch pair, and through pickDate for the date
 * picker. All tests of the class work on the same tasks, so the test that locks a column unlocks
 * it in a finally block.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.activity.MainActivity;
import com.ralronex.mobile.view.activity.RecordDetailsActivity;
import com.ralronex.mobile.view.activity.TaskDetailsActivity;
import com.ralronex.mobile.view.activity.create.CreateTaskActivity;
import com.ralronex.mobile.view.components.TaskCollapsingToolbarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import app.folders.TaskListFragment;
import app.interactor.RecordInteractor;
import app.menu.MenuSheetFragment;
import app.ui2.TaskDetailsFragment;
import app.ui2.TasksFragment;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

/** A record's tasks, creating, editing and deleting a task, and the task folder, as their screens run them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "sandbox.tasks")
public class TaskJobsTest {

    /** One stand-in server and database for the class's own sandbox, since RepositoryProvider keeps the first ones; the tests change its tasks. */
    @Before
    public void setUp() throws Exception {
        // The tests read and write tasks in workspace w1, the one logged into here.
        NetworkJobsTest.bindServer();
        NetworkJobsTest.loginToW1();
        // The screens run their work on the real io threads and report on the main looper.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Runs the main looper, its clock included, until the condition holds on it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 300 rounds. Each round moves the looper clock 50 ms and sleeps 20 ms of
        // real time so io threads can finish, about 15 s of looper time and 6 s of waiting in all.
        // An exception from the condition is not caught and ends the test at once.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checks once more, so a condition still false after the last round fails the test here.
        assertTrue(condition.call());
    }

    /** Taps a view inside a list row as a finger would. */
    static void tap(RecyclerView list, View target) {
        // Idles first so pending layout and posted work have run and the target's window position
        // is current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Touches sent to the list are read in its own frame, so the target's centre is taken
        // relative to the list's window position. For a 100 px wide target whose left edge is 30
        // px right of the list's, x = 30 + 50 = 80.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at one point, 50 ms apart, read as a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click the up event posts runs on this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the laid-out view of the row holding the item, found with equals in the adapter's
     * item list. The item must be in that list, since position -1 gives no view holder.
     */
    static View row(RecyclerView list, Object item) {
        shadowOf(Looper.getMainLooper()).idle();
        List<?> items = ((com.ralronex.mobile.view.components.SelectableDelegateAdapter<?>) list.getAdapter()).getItems();
        int position = items.indexOf(item);
        // Scrolling and idling makes the list bind and lay out the row, which it may not have done
        // while the row was off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The lists mix tasks with headers and other rows, and only the tasks are kept. A null list
     * reads as empty, so conditions can run before the adapter has items.
     */
    static List<Task> tasks(List<?> items) {
        return items == null ? new ArrayList<>() : items.stream().filter(i -> i instanceof Task).map(i -> (Task) i).collect(Collectors.toList());
    }

    /**
     * First task with exactly that name, or null; the tests wait for null once a task has left a
     * list.
     */
    static Task task(List<?> items, String name) {
        return tasks(items).stream().filter(t -> name.equals(t.getName())).findFirst().orElse(null);
    }

    /**
     * Reads a task from folder f_tasks of workspace w1 through the app's folder repository. It
     * gives null once the task is deleted.
     */
    static Task serverTask(String id) throws Exception {
        return NetworkJobsTest.io(() -> RepositoryProvider.getFolder().getTask("w1", "f_tasks", id));
    }

    /** Opens a contact as a tap on its row does and selects its Tasks tab. */
    static TasksFragment tasksTab(String recordId) throws Exception {
        RecordDetailsActivity details = RecordDetailsJobsTest.open(recordId);
        // Tab index 1 is the Tasks tab; idling lets its fragment be added before it is looked up.
        details.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // get() fails the test if no TasksFragment was added.
        return (TasksFragment) details.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TasksFragment).findFirst().get();
    }

    /**
     * The column with that id among the list's items; the test fails if none is there.
     */
    static Column column(List<?> items, String id) {
        return items.stream().filter(c -> c instanceof Column && id.equals(((Column) c).getId())).map(c -> (Column) c).findFirst().get();
    }

    /**
     * Year, zero-based month and day of month of an epoch-millis time in the default time zone. A
     * time on 14 March 2030 compares equal to [2030, Calendar.MARCH, 14] whatever its hour.
     */
    static List<Integer> dayOf(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        return Arrays.asList(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Answers the date picker the last tap opened. The month is zero-based like Calendar's
     * constants, and idling runs the screen's handling of the chosen date.
     */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordTasksListOpenOnesAndCompletedOnesThroughTheFilter() throws Exception {
        TasksFragment tab = tasksTab("r_c1");
        waitFor(() -> task(tab.adapter.getItems(), "Call Carol about the renewal") != null);
        TabLayout tabs = tab.getActivity().findViewById(R.id.tabs);
        // The Tasks tab's label carries the open-task count: Tasks 1 here, and plain Tasks once
        // none is open.
        waitFor(() -> "Tasks 1".equals(tabs.getTabAt(1).getText().toString()));

        Task call = task(tab.adapter.getItems(), "Call Carol about the renewal");
        // Ticking the row's check box completes the task. With completed tasks hidden it leaves
        // the list, and the server then reports it completed.
        tap(tab.recyclerView, row(tab.recyclerView, call).findViewById(R.id.task_completed));
        waitFor(() -> task(tab.adapter.getItems(), "Call Carol about the renewal") == null);
        assertTrue(serverTask("r_t1").isCompleted());
        waitFor(() -> "Tasks".equals(tabs.getTabAt(1).getText().toString()));

        // The filter button sits on the list's first item, and its show-completed switch brings
        // completed tasks back into the list.
        tap(tab.recyclerView, row(tab.recyclerView, tab.adapter.getItems().get(0)).findViewById(R.id.filters));
        ((CompoundButton) tab.getActivity().findViewById(R.id.show_completed)).performClick();
        waitFor(() -> task(tab.adapter.getItems(), "Call Carol about the renewal") != null);
        Task done = task(tab.adapter.getItems(), "Call Carol about the renewal");
        assertTrue(done.isCompleted());

        // A tap on the row opens the task's details, passing the task as the task extra.
        tap(tab.recyclerView, row(tab.recyclerView, done));
        assertEquals("r_t1", ((Task) shadowOf(tab.getActivity()).getNextStartedActivity().getParcelableExtra("task")).getId());
        // The first item of the row's more menu, confirmed with the dialog's positive button,
        // deletes the task from the list and from the server.
        tap(tab.recyclerView, row(tab.recyclerView, done).findViewById(R.id.more));
        MenuSheetFragment menu = (MenuSheetFragment) tab.getChildFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        tap(menu.itemList, row(menu.itemList, menu.adapter.getItems().get(0)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> task(tab.adapter.getItems(), "Call Carol about the renewal") == null);
        assertNull(serverTask("r_t1"));
    }

    @Test
    public void taskWithADueDateIsCreatedFromARecordAndLinkedToIt() throws Exception {
        // create_task only starts an intent, so the create screen is built from that intent as its
        // own activity.
        TasksFragment tab = tasksTab("r_c2");
        tab.getView().findViewById(R.id.create_task).performClick();
        Intent create = shadowOf(tab.getActivity()).getNextStartedActivity();
        CreateTaskActivity screen = Robolectric.buildActivity(CreateTaskActivity.class, create).setup().get();
        // The create screen fills its field list asynchronously, so the due date row can be tapped
        // only once the list has items.
        waitFor(() -> !screen.adapter.getItems().isEmpty());

        screen.nameLayout.firstNameLayout.getEditText().setText("Send Dan the contract");
        // Tapping the due date column's row opens the date picker that pickDate answers.
        tap(screen.fieldsList, row(screen.fieldsList, column(screen.adapter.getItems(), "t_due")));
        pickDate(2030, Calendar.MARCH, 14);
        screen.findViewById(R.id.create_task).performClick();
        // Saving finishes the create screen and starts the new task's details screen with the task
        // as its extra.
        waitFor(screen::isFinishing);

        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
        Task created = serverTask(((Task) details.getParcelableExtra("task")).getId());
        assertEquals("Send Dan the contract", created.getName());
        // The task is linked to the record whose Tasks tab created it, and to no other.
        assertEquals(Arrays.asList("r_c2"), created.getRecordLink().stream().map(Record::getId).collect(Collectors.toList()));
        // Only the day is compared, not the time within it.
        assertEquals(Arrays.asList(2030, Calendar.MARCH, 14), dayOf(created.getDueDate()));
    }

    @Test
    public void aTaskDueNextWeekIsListedUnderNextWeek() throws Exception {
        TasksFragment tab = tasksTab("r_c3");
        tab.getView().findViewById(R.id.create_task).performClick();
        Intent create = shadowOf(tab.getActivity()).getNextStartedActivity();
        CreateTaskActivity screen = Robolectric.buildActivity(CreateTaskActivity.class, create).setup().get();
        waitFor(() -> !screen.adapter.getItems().isEmpty());

        // The third day of next week: neither tomorrow nor this week.
        Calendar due = Calendar.getInstance();
        // Moves forward at least one day until the first day of the week, so from the first day
        // itself it jumps a full week. With Sunday as the first day and today a Wednesday, it
        // stops on Sunday and the add below gives Tuesday.
        do {
            due.add(Calendar.DAY_OF_MONTH, 1);
        } while (due.get(Calendar.DAY_OF_WEEK) != due.getFirstDayOfWeek());
        due.add(Calendar.DAY_OF_MONTH, 2);
        screen.nameLayout.firstNameLayout.getEditText().setText("Book the venue");
        tap(screen.fieldsList, row(screen.fieldsList, column(screen.adapter.getItems(), "t_due")));
        pickDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        screen.findViewById(R.id.create_task).performClick();
        waitFor(screen::isFinishing);

        // The tab is opened again so its list is built from the saved task.
        TasksFragment reopened = tasksTab("r_c3");
        waitFor(() -> task(reopened.adapter.getItems(), "Book the venue") != null);
        List<?> items = reopened.adapter.getItems();
        // The row just above the task is its group's header, whose texts must include the
        // next-week title.
        Object header = items.get(items.indexOf(task(items, "Book the venue")) - 1);
        assertTrue(RecordDetailsJobsTest.texts(row(reopened.recyclerView, header), new ArrayList<>())
                .contains(reopened.getString(R.string.task_header_next_week)));
    }

    @Test
    public void taskIsRenamedCompletedRescheduledAndDeletedFromItsDetails() throws Exception {
        // The details screen is built from the intent its own factory makes for task r_t2.
        TaskDetailsActivity screen = Robolectric.buildActivity(TaskDetailsActivity.class,
                TaskDetailsActivity.createTaskIntent(RuntimeEnvironment.getApplication(), serverTask("r_t2"))).setup().get();
        TaskDetailsFragment fields = (TaskDetailsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        // A set editState and a filled adapter show that the fragment's load has finished.
        waitFor(() -> fields.editState != null && fields.adapter.getItemCount() > 0);

        TaskCollapsingToolbarLayout header = screen.findViewById(R.id.collapsing_layout);
        // The touch point is 10 px in from the name layout's left edge and halfway down it. Sent
        // to the header as a down-up pair, it opens the name editor.
        float x = header.nameLayout.getX() + 10;
        float y = header.nameLayout.getY() + header.nameLayout.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        header.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        header.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(header.isNameEditorVisible());
        header.nameLayout.firstNameLayout.getEditText().setText("Send Dan the signed proposal");
        header.nameLayout.saveButton.performClick();
        // The rename counts as saved once the screen's own task carries the new name.
        waitFor(() -> "Send Dan the signed proposal".equals(screen.task.getName()));

        // Reading the server through the app writes its task into the database that the screens reload from (and the
        // details screen sends a reloaded completion back), so each step waits for the screen before one read.
        screen.findViewById(R.id.check_box).performClick();
        // The wait reads the screen's task, not the server.
        waitFor(() -> screen.task.isCompleted());

        // The due date part of the t_due row opens the date picker, and its time part opens a time
        // picker.
        tap(fields.recyclerView, row(fields.recyclerView, column(fields.adapter.getItems(), "t_due")).findViewById(R.id.due_date));
        pickDate(2031, Calendar.JUNE, 2);
        // The row's value is the due time in epoch millis; the wait ends when its day becomes the
        // picked one.
        waitFor(() -> dayOf((Long) column(fields.adapter.getItems(), "t_due").getValue()).equals(Arrays.asList(2031, Calendar.JUNE, 2)));
        tap(fields.recyclerView, row(fields.recyclerView, column(fields.adapter.getItems(), "t_due")).findViewById(R.id.due_date_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar expected = Calendar.getInstance();
        // The set calls below overwrite every field from year to second, and the millisecond too.
        // So the expected value is 09:30:00.000 on 2 June 2031 in the default zone, the picked
        // date and time.
        expected.setTimeInMillis(1737385200000L);
        expected.set(2031, Calendar.JUNE, 2, 9, 30, 0);
        expected.set(Calendar.MILLISECOND, 0);
        waitFor(() -> Long.valueOf(expected.getTimeInMillis()).equals(column(fields.adapter.getItems(), "t_due").getValue()));
        // One read after all the edits: the server holds the new name, the completion and the full
        // due time.
        Task saved = serverTask("r_t2");
        assertEquals("Send Dan the signed proposal", saved.getName());
        assertTrue(saved.isCompleted());
        assertEquals(Long.valueOf(expected.getTimeInMillis()), saved.getDueDate());

        // The overflow item opens the menu sheet; its first item, once confirmed, deletes the task
        // and finishes the screen.
        shadowOf(screen).clickMenuItem(R.id.overflow);
        shadowOf(Looper.getMainLooper()).idle();
        MenuSheetFragment menu = (MenuSheetFragment) screen.getSupportFragmentManager().findFragmentByTag(MenuSheetFragment.class.getName());
        tap(menu.itemList, row(menu.itemList, menu.adapter.getItems().get(0)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The wait ends when the local database no longer holds the record; only then is the
        // server checked for it.
        waitFor(() -> NetworkJobsTest.io(() -> DBManager.getInstance().getDataBase().folderDao().getFullRecord("w1", "f_tasks", "r_t2")) == null);
        assertNull(serverTask("r_t2"));
    }

    @Test
    public void taskFolderListsItsTasksPageByPage() throws Exception {
        // The interactor is built on the same repositories the screens use, so the records it
        // saves reach the same server and database.
        RecordInteractor records = new RecordInteractor(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(),
                RepositoryProvider.getSession(), RepositoryProvider.getUser());
        Folder tasks = NetworkJobsTest.io(() -> RepositoryProvider.getFolder().getFolder("w1", "f_tasks"));
        Column name = NetworkJobsTest.io(() -> RepositoryProvider.getFolder().getColumns("f_tasks")).stream()
                .filter(c -> c.getId().equals("t_name")).findFirst().get();
        // 22 tasks, two more than the 20 the list first shows, so the rest must come from a later
        // page.
        for (int i = 0; i < 22; i++) {
            Record draft = new Record();
            draft.setFolder(tasks);
            draft.setName("Follow-up " + i);
            // The same name column is changed every round. blockingGet finishes each save before
            // the next round sets a new value on it.
            draft.setColumns(new ArrayList<>(Arrays.asList(name.setValue("Follow-up " + i))));
            NetworkJobsTest.io(() -> records.updateRecordAsync(draft, null).blockingGet());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // The folder's bottom navigation item has the hashCode of the folder id as its id. It
        // appears only once the folders have loaded.
        waitFor(() -> tabs.getMenu().findItem("f_tasks".hashCode()) != null);
        tabs.setSelectedItemId("f_tasks".hashCode());
        waitFor(() -> main.findViewById(R.id.record_list) != null);
        RecyclerView recyclerView = main.findViewById(R.id.record_list);
        TaskListFragment.TaskAdapter adapter = (TaskListFragment.TaskAdapter) recyclerView.getAdapter();
        // The first page shows 20 tasks.
        waitFor(() -> tasks(adapter.getItems()).size() == 20);

        // Each round asks for the last row, which lets the list load its next page, and runs the
        // looper 50 ms so the page can arrive.
        for (int i = 0; i < 40; i++) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        List<String> names = tasks(adapter.getItems()).stream().map(Task::getName).collect(Collectors.toList());
        // The 22nd task is present, so later pages loaded; no name shows twice, so no two pages
        // repeated a task.
        assertTrue(names.contains("Follow-up 21"));
        assertEquals(names.size(), names.stream().distinct().count());

        Task first = task(adapter.getItems(), "Follow-up 0");
        // Completing a task from the folder list removes it there as well as on the server.
        tap(recyclerView, row(recyclerView, first).findViewById(R.id.task_completed));
        waitFor(() -> task(adapter.getItems(), "Follow-up 0") == null);
        assertTrue(serverTask(first.getId()).isCompleted());
    }

    @Test
    public void aLockedDueDateOpensNoPickerFromItsDetails() throws Exception {
        // The server can send a column locked; the app keeps that flag with the folder's columns.
        String lock = "UPDATE ColumnEntity SET uiDisabled = ? WHERE id = ? AND folderId = ?";
        // Sets the lock on the t_due column of folder f_tasks in the ColumnEntity table through
        // the writable database.
        NetworkJobsTest.io(() -> { DBManager.getInstance().getDataBase().getOpenHelper().getWritableDatabase()
                .execSQL(lock, new Object[]{1, "t_due", "f_tasks"}); return null; });
        try {
            TaskDetailsActivity screen = Robolectric.buildActivity(TaskDetailsActivity.class,
                    TaskDetailsActivity.createTaskIntent(RuntimeEnvironment.getApplication(), serverTask("r_t3"))).setup().get();
            TaskDetailsFragment fields = (TaskDetailsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.layout_container);
            waitFor(() -> fields.editState != null && fields.adapter.getItemCount() > 0);
            // The screen has read the lock from the database before the taps.
            assertTrue(column(fields.adapter.getItems(), "t_due").isUiDisabled());

            View due = row(fields.recyclerView, column(fields.adapter.getItems(), "t_due"));
            // Neither the label nor the date of the locked column may open a picker, so no dialog
            // has been shown in this test.
            tap(fields.recyclerView, due.findViewById(R.id.record_label));
            tap(fields.recyclerView, due.findViewById(R.id.due_date));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Unlocks again even when the test fails, since the class's other tests use the same
            // database.
            NetworkJobsTest.io(() -> { DBManager.getInstance().getDataBase().getOpenHelper().getWritableDatabase()
                    .execSQL(lock, new Object[]{0, "t_due", "f_tasks"}); return null; });
        }
    }
}
