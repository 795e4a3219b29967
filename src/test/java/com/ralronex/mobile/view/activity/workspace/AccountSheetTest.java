/*
 * Tests the account sheet and the backdrop workspace menu of MainActivity with two accounts signed
 * in, the second current and workspace w1 picked. Setup resets the tab position and waits for the
 * toolbar to show the current workspace's title. openAccounts clicks the avatar item and waits
 * until the sheet in the workspace tab's child fragment manager has laid out every row. tap sends
 * raw down and up events at an offset inside a row, so the list's own touch listeners decide what
 * was hit. row finds a menu item's position by id. Tests switch, remove and log out accounts, add
 * one, create a workspace and choose another.
 */
package com.ralronex.mobile.view.activity.workspace;

import static com.ralronex.mobile.view.activity.ScreenTests.await;
import static com.ralronex.mobile.view.activity.ScreenTests.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.activity.auth.LoginActivity;
import com.ralronex.mobile.view.activity.MainActivity;
import com.ralronex.mobile.view.activity.ScreenTests;
import com.ralronex.mobile.view.components.BackDropMenu;
import com.ralronex.mobile.view.components.TitleToolbarWithStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import account.AccountStorage;
import app.menu.MenuSheetFragment;
import app.ui.model.ListItem;
import app.repository.RepositoryProvider;
import app.ui2.WorkSpacesFragment;
import app.util.AppPrefs;
import app.viewmodel.MainViewModel;

/**
 * The account sheet of the main screen's workspace tab, with alice and then bob signed in (bob
 * current, in w1), and the backdrop's workspace list. Own sandbox: the tests change the accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "sandbox.accounts")
public class AccountSheetTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ScreenTests.signIn("alice@example.com");
        ScreenTests.signIn("bob@example.com");
        ScreenTests.pickWorkspace("w1");
        // The tab position is reset so a tab saved by an earlier test does not decide where the
        // main screen opens.
        AppPrefs.resetTabPosition();
        activity = ScreenTests.launch(MainActivity.class, new Intent());
        // The current workspace's title in the toolbar marks that the main screen has loaded it.
        await(() -> "Acme Sales".equals(String.valueOf(((TitleToolbarWithStatus) activity.findViewById(R.id.toolbar)).getTitle())));
    }

    @After
    public void tearDown() {
        ScreenTests.closeScreens();
    }

    /** The account sheet, opened from the workspace tab's avatar item, with its rows laid out. */
    MenuSheetFragment openAccounts() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.user_avatar);
        MenuSheetFragment[] sheet = new MenuSheetFragment[1];
        // Waits until the sheet exists and every adapter item has a child view, so rows can be
        // found later by adapter position.
        await(() -> (sheet[0] = (MenuSheetFragment) sheets().findFragmentByTag(MenuSheetFragment.class.getName())) != null
                && sheet[0].itemList != null && sheet[0].itemList.getChildCount() == sheet[0].adapter.getItemCount());
        return sheet[0];
    }

    FragmentManager sheets() {
        // The workspace tab's tag is its class name plus /default_id; if that fragment is not
        // attached, findFragmentByTag returns null and this line throws.
        return activity.getSupportFragmentManager().findFragmentByTag(WorkSpacesFragment.class.getName() + "/default_id").getChildFragmentManager();
    }

    /** A tap at (x, y) of a list row, as the list's touch listeners see it. */
    static void tap(RecyclerView list, int position, float x, float y) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which is why
        // callers wait for every row first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long t = SystemClock.uptimeMillis();
        // The coordinates are the row's position in the list plus the offset, so a tap can land on
        // a child view such as the more button. Down and up are ten milliseconds apart, a short
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + x, row.getTop() + y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, row.getLeft() + x, row.getTop() + y, 0));
    }

    static int row(MenuSheetFragment sheet, int id) {
        // Null items are skipped and menu ids are compared. An account row's id equals its user
        // id's hashCode, as the tests pass "u1".hashCode().
        return IntStream.range(0, sheet.adapter.getItemCount())
                .filter(i -> sheet.adapter.getItem(i) != null && sheet.adapter.getItem(i).getId() == id).findFirst().getAsInt();
    }

    static List<String> backdrop(BackDropMenu menu) {
        // Titles are sorted so the check does not depend on the menu's order.
        return IntStream.range(0, menu.adapter.getItemCount()).mapToObj(i -> menu.adapter.getItem(i).title).sorted().collect(Collectors.toList());
    }

    @Test
    public void switchingToTheSecondAccountShowsItsWorkspaces() throws Exception {
        MenuSheetFragment sheet = openAccounts();
        BackDropMenu menu = activity.findViewById(R.id.navigation_view);
        assertEquals(List.of("Acme Sales", "Globex Partners", "Hooli", "Initech", "Vandelay"), backdrop(menu));
        // The u1 row is the first account signed in; tapping it at (5, 5) switches to it.
        tap(sheet.itemList, row(sheet, "u1".hashCode()), 5, 5);
        // The session token becoming u1 shows the switch is done; the backdrop then lists that
        // account's single workspace.
        await(() -> "u1".equals(RepositoryProvider.getSession().getToken()));
        await(() -> backdrop(menu).equals(List.of("Acme Sales")));
        // Alice's pending invitations open the invitation screen.
        await(() -> {
            // peek leaves the started intent in the queue, so the same check can repeat on every
            // poll.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && InviteWorkSpaceActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void removingAUserFromTheDeviceRemovesItsAccount() throws Exception {
        MenuSheetFragment sheet = openAccounts();
        RecyclerView accounts = sheet.itemList;
        // The more view's left and top are relative to its row, so they are passed to tap as the
        // offset inside that row.
        View more = accounts.findViewHolderForAdapterPosition(row(sheet, "u1".hashCode())).itemView.findViewById(R.id.more);
        tap(accounts, row(sheet, "u1".hashCode()), more.getLeft() + 5, more.getTop() + 5);
        MenuSheetFragment[] remove = new MenuSheetFragment[1];
        // The removal sheet is whichever MenuSheetFragment is not the account sheet; it is ready
        // once its single row is laid out.
        await(() -> (remove[0] = (MenuSheetFragment) sheets().getFragments().stream()
                .filter(f -> f != sheet && f instanceof MenuSheetFragment).findFirst().orElse(null)) != null
                && remove[0].itemList != null && remove[0].itemList.getChildCount() == 1);
        // Its only row, position 0, confirms the removal.
        tap(remove[0].itemList, 0, 5, 5);
        await(() -> AccountStorage.getInstance().getAccountByEmail("alice@example.com") == null);
        // The sheet lists the accounts left on the device.
        MainViewModel viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // Waits until every sheet has closed and the view model lists one user, so the next
        // openAccounts builds from the updated list.
        await(() -> sheets().getFragments().isEmpty() && viewModel.getUsersData().getValue().size() == 1);
        // Only the first two adapter items are read; ListItem rows carry the account email as
        // their subtitle, and other rows are dropped.
        assertEquals(List.of("bob@example.com"), IntStream.range(0, 2).mapToObj(openAccounts().adapter::getItem)
                .filter(item -> item instanceof ListItem).map(item -> ((ListItem) item).getSubtitle()).collect(Collectors.toList()));
    }

    @Test
    public void loggingOutOpensTheLoginScreenWithNoAccountLeft() throws Exception {
        MenuSheetFragment sheet = openAccounts();
        tap(sheet.itemList, row(sheet, R.id.menu_logout), 5, 5);
        // The login intent is read at once, while the emptied account storage is awaited
        // afterwards.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task as the login screen starts, so back cannot
        // return to the main screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        await(() -> AccountStorage.getInstance().getAccounts().isEmpty());
    }

    @Test
    public void addingAnAccountOpensTheLoginScreen() throws Exception {
        MenuSheetFragment sheet = openAccounts();
        tap(sheet.itemList, row(sheet, R.id.menu_add_another_account), 5, 5);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creatingAWorkspaceOpensItsScreenForTheCurrentUser() throws Exception {
        MenuSheetFragment sheet = openAccounts();
        tap(sheet.itemList, row(sheet, R.id.menu_create_work_space), 5, 5);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateWorkSpaceActivity.class.getName(), create.getComponent().getClassName());
        // USER_PARAM carries the current user, the second account signed in.
        assertEquals("bob@example.com", create.<User>getParcelableExtra("USER_PARAM").getEmail());
    }

    @Test
    public void choosingAnotherWorkspaceInTheBackdropSelectsIt() throws Exception {
        BackDropMenu menu = activity.findViewById(R.id.navigation_view);
        // Waits for more than one workspace with every row laid out, so tap can find the row's
        // view holder.
        await(() -> menu.adapter.getItemCount() > 1 && menu.getChildCount() == menu.adapter.getItemCount());
        // The workspace is found by its id, w2, rather than by position, because the adapter order
        // is not fixed here.
        int globex = IntStream.range(0, menu.adapter.getItemCount()).filter(i -> menu.adapter.getItem(i).id.equals("w2")).findFirst().getAsInt();
        tap(menu, globex, 5, 5);
        // The current workspace id is read from the repository first; the toolbar title is then
        // awaited as the visible result.
        await(() -> "w2".equals(io(() -> RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId())));
        await(() -> "Globex Partners".equals(String.valueOf(((TitleToolbarWithStatus) activity.findViewById(R.id.toolbar)).getTitle())));
    }
}
