/*
 * Runs the main screen: a bottom navigation bar built from the favorite folders plus a trailing
 * workspace tab, a content area that shows or hides per-folder record fragments and one workspace
 * fragment, a backdrop menu for choosing a folder view, and an end-side drawer holding the filters
 * fragment. onCreate subscribes to MainViewModel so folder, user, workspace and record-count
 * updates reach the menu, toolbar and dialogs. Tab taps go through onBottomNavItemSelected to
 * selectMenuItem, which calls showWorkspaceFragment or openFolderFragment; these share the
 * folderId and selectedMenuId fields. An OPEN_FOLDER launch intent is held in the pending fields
 * until the first tab selection uses it.
 */
package com.ralronex.mobile.view.activity;

import app.viewmodel.MainViewModel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.host.FolderHost;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.domain.entity.dto.RecordsInfoDTO;
import com.ralronex.mobile.view.activity.search.SearchActivity;
import com.ralronex.mobile.view.activity.workspace.CreateWorkSpaceActivity;
import com.ralronex.mobile.view.components.BackDropMenu;
import com.ralronex.mobile.view.components.BackdropBehavior;
import com.ralronex.mobile.view.components.StatusHintFactory;
import com.ralronex.mobile.view.components.TitleToolbarWithStatus;
import com.ralronex.mobile.view.components.bottomnavigation.BottomNavigationView;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.tooltip.Builder;
import app.tooltip.ShapeAnimatorSpec;

import animator.ShowcaseAnimator;
import showcase.ShowcaseConfig;

import app.ui.PaletteColors;
import app.util.AnalyticsHelper;
import app.util.AppPrefs;
import app.repository.FolderRepository;

import drawer.DrawerItem;
import app.model.FolderViewItem;

import app.ui2.ReloadCallback;
import app.ui2.WorkSpacesFragment;
import app.ui2.FolderRecordsFragment;

import app.filters.FiltersFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class MainActivity extends BaseActivity implements FolderHost {
    /**
     * Rebuilt by updateMenuItems. The hashCode of each item's string id is also its
     * bottom-navigation item id, which is how findMenuItemById maps a tapped MenuItem back to its
     * DrawerItem.
     */
    public final List<DrawerItem> menuItems = new ArrayList<>();
    public MainViewModel viewModel;
    public BackDropMenu backDropMenu;
    public BottomNavigationView bottomNavigation;
    public List<Folder> folders;
    /**
     * Id of the selected tab, where "default_id" means the workspace tab; selectMenuItem compares
     * against it to skip reselecting the current tab.
     */
    public String selectedMenuId;
    /**
     * Folder whose content is on screen. selectMenuItem sets it together with selectedMenuId, but
     * openFolderFragment also sets it alone, so with a forced refresh the two can differ.
     */
    public String folderId;
    /**
     * Set by handleReloginIntent, passed to the workspace fragment as its "relogin" argument and
     * cleared by showWorkspaceFragment.
     */
    public boolean reloginPending;
    public TitleToolbarWithStatus toolbar;
    /**
     * Filled by onCreate from an OPEN_FOLDER intent and consumed by the next
     * onBottomNavItemSelected, which nulls pendingAction so the folder opens only once.
     */
    public String pendingAction;
    public String pendingFolderId;
    public int pendingFolderPosition;
    /**
     * Tracks the current orientation so adjustFiltersWidth can size the filters drawer on create
     * and on each configuration change.
     */
    public int orientation;
    public View filtersView;
    public DrawerLayout drawerLayout;
    public BackdropBehavior backdropBehavior;
    /**
     * Kept so onConfigurationChanged can destroy a hint tour that is still on screen.
     */
    public Builder tour;

    /**
     * Record info is applied only when it belongs to both the shown folder and that folder's
     * selected view; updates for any other folder or view are dropped. Unsynced data also starts
     * the load status, which may show the tour.
     */
    private void updateRecordsCount(RecordsInfoDTO r) {
        if (Objects.equals(getFolderId(), r.folderId)) {
            FolderView view = viewModel.findSelectedFolderView(getFolderId());
            if (view != null && view.getId().equals(r.folderViewId)) {
                toolbar.updateStatus(r.countRecords, r.totalRecords);
                if (r.hasNotSyncedData)
                    onLoadStarted();
            }
        }
    }

    /**
     * The destination is the first visible fragment other than the filters fragment. A folder
     * fragment stores the chosen view for its folder, a workspace fragment resets the saved tab
     * and archives the chosen id, and any other fragment type returns before an analytics event is
     * logged.
     */
    private void applyViewSelection(FolderViewItem config, Fragment destination) {
        String event;
        if (destination instanceof FolderRecordsFragment) {
            viewModel.saveSetting(config.id, config.folderId);
            event = "change_view";
        } else if (destination instanceof WorkSpacesFragment) {
            AppPrefs.resetTabPosition();
            viewModel.archiveFolder(config.id);
            event = "change_workspace";
        } else return;
        AnalyticsHelper.logMainAsync(event);
    }

    /**
     * Keeps the toolbar's arrow in step with the backdrop's open or closed state.
     */
    private void onBackdropStateChanged(BackdropBehavior.DropState s, boolean ui) {
        updateBackdropIcon(s);
    }

    public final BackdropBehavior.OnStateChangedListener backdropListener = this::onBackdropStateChanged;

    /**
     * Landscape gets a fixed 312dp drawer and other orientations fill the width. requestLayout is
     * needed because the layout params are changed in place, which does not by itself trigger a
     * new layout pass.
     */
    public final void adjustFiltersWidth(int o) {
        if (o == Configuration.ORIENTATION_LANDSCAPE)
            filtersView.getLayoutParams().width = ViewUtils.dpToPx(312);
        else
            filtersView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        filtersView.requestLayout();
    }

    /**
     * A toolbar tap toggles the backdrop only while the backdrop menu has no selection.
     */
    private void onBackdropToggleClick(View view) {
        if (!backDropMenu.hasSelection())
            backdropBehavior.toggle();
    }

    /**
     * Applies the chosen view to the first fragment that passes both filters, then closes the
     * backdrop with animation whether or not such a fragment was found.
     */
    private void onViewSelected(FolderViewItem config) {
        getSupportFragmentManager().getFragments()
                .stream().filter(MainActivity::isNotNavigationFragment)
                .filter(MainActivity::isNotHidden)
                .findFirst().ifPresent(f -> applyViewSelection(config, f));
        backdropBehavior.closeWithAnimation();
    }

    /**
     * The workspace tab clears the saved tab position; any other tab saves its menu order. If a
     * pending OPEN_FOLDER exists and its position is at or past
     * FolderRepository.fixedFieldCount(), the tab is selected and the folder is then opened with a
     * forced refresh. A smaller position goes through selectFolder without refresh, which selects
     * the tab whose id hash matches the folder id, if there is one.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        DrawerItem menuItem = findMenuItemById(item.getItemId());
        if (Objects.equals(menuItem.id, "default_id")) AppPrefs.resetTabPosition();
        else AppPrefs.setTabPosition(item.getOrder());
        if (Objects.equals(pendingAction, "OPEN_FOLDER")) {
            pendingAction = null;
            if (pendingFolderPosition>= FolderRepository.fixedFieldCount())
                selectMenuItem(menuItem);
            selectFolder(pendingFolderId, pendingFolderPosition>= FolderRepository.fixedFieldCount());
        } else {
            selectMenuItem(menuItem);
        }
        // Checked only when it is still the selected tab: an OPEN_FOLDER that selected its folder's tab keeps that one.
        return Objects.equals(getSelectedFolderId(), menuItem.id);
    }

    /**
     * Runs only for a non-null list that differs from the stored one, so repeated identical
     * emissions leave the navigation untouched.
     */
    private void updateMenuItems(List<Folder> folders) {
        if (folders != null && !Objects.equals(this.folders, folders)) {
            this.folders = folders;
            menuItems.clear();
            // Only favorite folders get a tab, and each keeps its index in the full folder list
            // rather than its tab index; for folders [A, B*, C*] the tabs are B (1) and C (2).
            for (int i = 0; i < folders.size(); i++) {
                Folder folder = folders.get(i);
                if (folder.isFavorite())
                    menuItems.add(new DrawerItem(folder.getId(), folder.getIcon(), folder.getName(), PaletteColors.toDarkColor(folder.getColor()), i));
            }
            // The workspace tab is always appended last, with its order equal to the number of
            // favorite tabs before it.
            menuItems.add(new DrawerItem("default_id", R.drawable.ic_menu_bold, ViewUtils.getString(R.string.workspace), ViewUtils.getColor(R.color.main_blue), menuItems.size()));
            bottomNavigation.setMenuItems(menuItems);
            int tabPosition = AppPrefs.getTabPosition();
            int selectedId;
            // The saved position must index an existing tab: with two favorites there are three
            // tabs, so positions 0 to 2 are used and anything else, including the reset value,
            // falls back to the workspace tab.
            if (tabPosition >= 0 && tabPosition <= menuItems.size() - 1) {
                selectedId = menuItems.get(tabPosition).id.hashCode();
            } else {
                // hash code of "default_id"
                selectedId = 678651865;
            }
            bottomNavigation.setSelectedItemId(selectedId);
        }
    }

    /**
     * The emitted list is not used; the current user is looked up again through the view model and
     * stored there.
     */
    private void onUserUpdated(List<User> users) {
        User user = viewModel.findCurrentUser();
        viewModel.setCurrentUser(user);
    }

    /**
     * When the view model signals true and a current user exists, the workspace-creation screen
     * replaces this activity, which is finished.
     */
    private void onWorkspaceCreateRequested(Boolean ev) {
        User currentUser = viewModel.findCurrentUser();
        if (ev && currentUser != null) {
            startActivity(CreateWorkSpaceActivity.newIntent(this, currentUser));
            finish();
        }
    }

    /**
     * The expiry dialog is considered only while a folder other than the workspace tab is shown.
     * Folders are refreshed for each non-null workspace list, whether or not the dialog appears.
     */
    private void onWorkspaceChanged(List<WorkSpace> data) {
        if (data != null) {
            if (getFolderId() != null && !Objects.equals(getFolderId(), "default_id")) {
                WorkSpace currentWorkSpace = viewModel.getSelectedWorkSpace();
                if (currentWorkSpace != null && currentWorkSpace.isExpire())
                    showSubscriptionExpiredDialog(currentWorkSpace.getName());
            }
            viewModel.refreshFolders(true, false);
        }
    }

    /**
     * Does nothing when the tab is already selected. The workspace tab locks the end drawer closed
     * so filters cannot be opened there, and folder tabs unlock it before opening the folder
     * without a forced refresh.
     */
    public final void selectMenuItem(DrawerItem menuItem) {
        if (!Objects.equals(getSelectedFolderId(), menuItem.id)) {
            selectedMenuId = folderId = menuItem.id;
            if (Objects.equals(getSelectedFolderId(), "default_id")) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                showWorkspaceFragment();
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                openFolderFragment(getSelectedFolderId(), false);
            }
        }
    }

    /**
     * Arrow up while the backdrop is open and arrow down otherwise, drawn 4dp from the title.
     */
    public final void updateBackdropIcon(BackdropBehavior.DropState s) {
        int d = s == BackdropBehavior.DropState.OPEN ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down;
        toolbar.setTitleDrawable(d, ViewUtils.dpToPx(4));
    }

    /**
     * Logs an analytics event each time the filters drawer finishes opening.
     */
    public final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            AnalyticsHelper.logMainAsync("view_settings");
        }
    };

    /**
     * Linear search comparing each item's id hash with the navigation item id; returns the first
     * match, or null when no tab has that hash.
     */
    public final DrawerItem findMenuItemById(int id) {
        for (DrawerItem menuItem : menuItems) {
            if (menuItem.id.hashCode() == id) return menuItem;
        }
        return null;
    }

    /**
     * Acts only on the workspace tab, and only when some WorkSpacesFragment passes the isHidden check.
     * Returns false otherwise, so onBackPressed falls back to the default behavior.
     */
    public final boolean handleBackToWorkspace() {
        // Only the workspace tab can go back this way, and only while a workspace fragment is
        // hidden, which happens after a search or view change shows other content on top of it.
        if (Objects.equals(selectedMenuId, "default_id")) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Collection<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments.stream().filter(MainActivity::isWorkspaceFragment).anyMatch(Fragment::isHidden)) {
                // count() is the terminal operation that makes the filtered peek actually run,
                // hiding every folder fragment and showing every workspace fragment in the same
                // transaction.
                fragments.stream().filter(MainActivity::isFolderFragmentForHide).peek(transaction::hide).count();
                fragments.stream().filter(MainActivity::isWorkspaceFragmentForRemove).peek(transaction::show).count();
                // Committed synchronously so refreshFragments below sees the new hidden states
                // when it picks the visible fragment to reload.
                transaction.commitNow();
                setToolbarSearchVisible(false);
                refreshFragments();
                return true;
            }
        }
        return false;
    }

    /**
     * A relogin intent sets the flag consumed by showWorkspaceFragment and clears the saved tab,
     * so the next menu rebuild lands on the workspace tab.
     */
    public final void handleReloginIntent(Intent intent) {
        if (intent != null && Objects.equals(intent.getAction(), "com.ralronex.mobile.RELOGIN")) {
            reloginPending = true;
            AppPrefs.resetTabPosition();
        }
    }

    /**
     * The message is the formatted first part with the workspace name, a blank line, then the
     * second part.
     */
    public final void showSubscriptionExpiredDialog(String workspaceName) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(ViewUtils.getFormattedString(R.string.subscription_expired_message1, workspaceName));
        spannableString.append("\n\n");
        // startIndex marks where the second part begins, so the text appearance span covers only
        // that second paragraph.
        int startIndex = spannableString.length();
        spannableString.append(ViewUtils.getString(R.string.subscription_expired_message2));
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.plain_text_message_1), startIndex, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.subscription_expired)
                .setMessage(spannableString)
                .setIcon(ViewUtils.getDrawable(R.drawable.expire_workspace_bg))
                .setNegativeButton(android.R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.pick_the_plan, this::openPricingPage)
                .create();
        dialog.show();
        // Shown first: its buttons and title exist only once the dialog is shown. getButton can
        // still return null, which is why each button is null-checked.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextAppearance(this, R.style.bold);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            positiveButton.setTextColor(ViewUtils.getColor(R.color.white));
        }
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextAppearance(this, R.style.bold);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            negativeButton.setTextColor(ViewUtils.getColor(R.color.white));
        }
        // Both text views are looked up after show, because the dialog's content views exist only
        // once it is shown.
        TextView tvTitle = dialog.findViewById(R.id.alertTitle);
        tvTitle.setTextAppearance(this, R.style.medium);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvTitle.setTextColor(ViewUtils.getColor(R.color.white));
        TextView tvMessage = dialog.findViewById(android.R.id.message);
        tvMessage.setTextAppearance(this, R.style.regular);
        tvMessage.setTextColor(ViewUtils.getColor(R.color.white_70));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Reloads only the first ReloadCallback fragment that fails the isHidden check, then always hides
     * the status and refreshes the action bar.
     */
    public final void refreshFragments() {
        // Only the first visible ReloadCallback is reloaded; any later visible ones are skipped by
        // the break.
        List<Fragment> fragments1 = getSupportFragmentManager().getFragments();
        for (Fragment fragment1 : fragments1) {
            if (fragment1 instanceof ReloadCallback && !fragment1.isHidden()) {
                ReloadCallback reloadCallback = (ReloadCallback) fragment1;
                reloadCallback.reload();
                break;
            }
        }
        clearLoadState();
        refreshActionBar();
    }

    /**
     * Shown only in portrait and only while the sync hint preference is unset. The preference is
     * set before the tour is built, so the hint is attempted at most once.
     */
    public final void showTourIfNeeded() {
        boolean showTour = !AppPrefs.getSyncHint()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (showTour) {
            AppPrefs.setSyncHint(true);
            ShowcaseConfig config = new ShowcaseConfig();
            config.setPadding(ViewUtils.dpToPx(14));
            this.tour = new Builder(getWindow().getDecorView().getRootView())
                    .show(findViewById(R.id.status), config, false)
                    .setBackground(getResources().getColor(R.color.black_80))
                    .setAnimators(new ShowcaseAnimator(), ShapeAnimatorSpec.NONE)
                    .setViewCreator(new StatusHintFactory());
            tour.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open backdrop, then an open filters drawer, then tries returning to
        // the workspace list, and only falls back to the default behavior when none of these
        // applies.
        if (backdropBehavior.isOpen()) backdropBehavior.closeDrop(true);
        else if (drawerLayout.isDrawerOpen(GravityCompat.END)) closeFilters();
        else if (!handleBackToWorkspace()) super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any tour is destroyed and an open backdrop is closed before the filters drawer is
        // resized for the new orientation.
        super.onConfigurationChanged(newConfig);
        Builder tour = this.tour;
        if (tour != null)
            tour.destroy();
        if (backdropBehavior.isOpen())
            backdropBehavior.toggle();
        orientation = newConfig.orientation;
        adjustFiltersWidth(orientation);
    }

    @Override
    public void closeFilters() {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    public final void showWorkspaceFragment() {
        // One workspace fragment is kept under a fixed tag, so it is added once and later only
        // shown again.
        String tag = WorkSpacesFragment.class.getName() + "/default_id";
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction tran = manager.beginTransaction();
        // Every fragment except the filters fragment is hidden in the same transaction before the
        // workspace fragment is added or shown.
        manager.getFragments().stream()
                .filter(MainActivity::isNotNavigationFragmentForWorkspace)
                .peek(tran::hide).count();
        Bundle arguments = new Bundle();
        arguments.putBoolean("relogin", reloginPending);
        // A new fragment only receives its arguments; an existing one gets the new relogin flag
        // and is reloaded through refreshFragments after the synchronous commit.
        if (manager.findFragmentByTag(tag) == null) {
            Fragment found = new WorkSpacesFragment();
            found.setArguments(arguments);
            tran.add(R.id.layout_content, found, tag).commitNow();
        } else {
            Fragment found = manager.findFragmentByTag(tag);
            found.setArguments(arguments);
            tran.show(found).commitNow();
            refreshFragments();
        }
        reloginPending = false;
        setToolbarSearchVisible(false);
    }

    /**
     * Each folder gets its own fragment, tagged with the folder id, so returning to a folder shows
     * the existing fragment instead of creating one. The folder's views are requested from the
     * view model before the fragment is shown.
     */
    public final void openFolderFragment(String folderId, boolean forceRefresh) {
        this.folderId = folderId;
        viewModel.loadFolderViews(folderId);
        Folder folder = viewModel.findFolder(folderId);
        String tag = FolderRecordsFragment.class.getName() + "/" + folderId;
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction tran = manager.beginTransaction();
        manager.getFragments().stream()
                .filter(MainActivity::isNotNavigationFragmentForFolder)
                .peek(tran::hide).count();
        if (manager.findFragmentByTag(tag) == null) {
            Fragment found = new FolderRecordsFragment();
            found.setArguments(FolderRecordsFragment.newArguments(folder, forceRefresh));
            tran.add(R.id.layout_content, found, tag);
            // keep at most 10 folder fragments: drop the oldest one
            if (manager.getFragments().stream().filter(MainActivity::isFolderFragment).count() >= 10) {
                // The count is taken before this transaction commits, so it excludes the fragment
                // being added. With 10 existing, the first one in list order goes to remove and the new
                // one brings the total back to 10.
                List<Fragment> fragments = manager.getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof FolderRecordsFragment) {
                        tran.remove(fragment);
                        break;
                    }
                }
            }
            tran.commitNow();
        } else {
            // An existing fragment is only shown and reloaded; forceRefresh has no effect on this
            // path.
            tran.show(manager.findFragmentByTag(tag)).commitNow();
            refreshFragments();
        }
        // The status indicator is active for every folder except "campaigns", and search stays
        // visible on folder screens.
        setToolbarBackVisible(!Objects.equals(folderId, "campaigns"));
        setToolbarSearchVisible(true);
    }

    /**
     * Despite the name, this switches the toolbar status between active and inactive rather than
     * showing a back button.
     */
    public void setToolbarBackVisible(boolean visible) {
        toolbar.setStatusActive(visible);
    }

    public void setToolbarSearchVisible(boolean visible) {
        toolbar.setStatusVisible(visible);
    }

    @Override
    public void setBackNavigationEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * The workspace tab shows the sync status without the folder's record count.
     */
    @Override
    public void showWorkSpaces(boolean show) {
        setToolbarBackVisible(!show);
    }

    @Override
    public void setBottomNavigationVisible(boolean visibility) {
        ViewUtils.setVisible(bottomNavigation, visibility);
    }

    @Override
    public void setToolbarVisible(boolean visibility) {
        ViewUtils.setVisible(toolbar, visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Observers are registered before bottomNavigation and the other views are assigned;
        // LiveData delivers values only once the activity is started, which is after onCreate has
        // set those fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        orientation = getResources().getConfiguration().orientation;
        Intent intent = getIntent();
        // An OPEN_FOLDER launch is read only here, so the pending folder is applied once per
        // activity creation, while onNewIntent handles only relogin.
        if (intent != null && Objects.equals(intent.getAction(), "OPEN_FOLDER")) {
            pendingAction = "OPEN_FOLDER";
            pendingFolderId = intent.getStringExtra("select_folder_id");
            pendingFolderPosition = intent.getIntExtra("selected_folder_position",0);
        }
        handleReloginIntent(intent);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleGravity(Gravity.CENTER);
        toolbar.setOnClickListener(this::onBackdropToggleClick);
        setupToolbar(toolbar);
        filtersView = findViewById(R.id.navigation_filters);
        adjustFiltersWidth(orientation);
        // The filters fragment is placed in the drawer container under the "navigation" tag;
        // dispatchTouchEvent later finds it by that container id.
        getSupportFragmentManager().beginTransaction()
                .replace(filtersView.getId(), new FiltersFragment(), "navigation")
                .commit();
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.getFoldersData().observe(this, this::updateMenuItems);
        viewModel.getUsersData().observe(this, this::onUserUpdated);
        viewModel.getResultData().observe(this, this::onWorkspaceCreateRequested);
        viewModel.getWorkSpacesData().observe(this, this::onWorkspaceChanged);
        viewModel.getRecordsInfoData().observe(this, this::updateRecordsCount);
        viewModel.loadUsers();
        backDropMenu = findViewById(R.id.navigation_view);
        backDropMenu.setCheckedListener(this::onViewSelected);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this::onBottomNavItemSelected);
        // The cast expects the backdrop view's CoordinatorLayout params to carry a
        // BackdropBehavior set in the layout; that behavior animates the app bar and the menu
        // container.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) findViewById(R.id.backdrop).getLayoutParams();
        backdropBehavior = (BackdropBehavior) lp.getBehavior();
        backdropBehavior.setTargetId(R.id.appBarLayout);
        backdropBehavior.setContainerId(R.id.back_menu_layout);
        backdropBehavior.setOpenColor(R.color.window_background);
        backdropBehavior.setClosedColor(R.color.black_on_white_3);
        backdropBehavior.addListener(backdropListener);
        drawerLayout.addDrawerListener(drawerListener);
    }

    @Override
    public void onDestroy() {
        // Removes the listeners added in onCreate so the drawer and backdrop no longer call into
        // this activity after it is destroyed.
        drawerLayout.removeDrawerListener(drawerListener);
        backdropBehavior.removeListener(backdropListener);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleReloginIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the backdrop is open, the first toolbar action only closes it and reports the item
        // as not handled.
        if (backdropBehavior.isOpen()) {
            backdropBehavior.toggle();
            return false;
        }
        if (item.getItemId() == R.id.search) {
            AnalyticsHelper.logMainAsync("open_search");
            // Search is scoped to the current folder only when that folder is not the workspace
            // tab and not a custom folder; otherwise the scope is null.
            String scope = !getFolderId().equals("default_id")
                    && (getFolderId().equals("default_id")
                    || !viewModel.findFolder(getFolderId()).isCustomFolders())
                    ? getFolderId() : null;
            startActivity(SearchActivity.createIntent(this, scope));
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Home always reports handled, even when handleBackToWorkspace finds nothing to do.
            handleBackToWorkspace();
            return true;
        } else if (item.getItemId() == R.id.filters) {
            drawerLayout.openDrawer(GravityCompat.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The filters fragment sees every touch before normal dispatch, so it can react to taps
        // outside its own area.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(filtersView.getId());
        if (currentFragment instanceof FiltersFragment)
            ((FiltersFragment) currentFragment).handleTouchOutside(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.sendDailyActive();
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void selectFolder(String folderId, boolean forceRefresh) {
        if (!forceRefresh) {
            final int id = folderId.hashCode();
            DrawerItem item = findMenuItemById(id);
            if (item != null){
                bottomNavigation.setSelectedItemId(id);
                selectMenuItem(item);
            }
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            openFolderFragment(folderId, true);
        }
    }

    @Override
    public String getFolderId() {
        return folderId;
    }

    @Override
    public String getSelectedFolderId() {
        return selectedMenuId;
    }

    @Override
    public void onLoadStarted() {
        toolbar.showStatus();
        showTourIfNeeded();
    }

    @Override
    public void onLoadSucceeded() {
        toolbar.clearStatus();
    }

    @Override
    public void onLoadFailed() {
        toolbar.statusIndicator.setNotSynced();
    }

    public void popAllFragments() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        manager.getFragments().stream().peek(transaction::remove).count();
        transaction.commitNow();
    }

    @Override
    public void setFolderViews(List<FolderViewItem> configurations) {
        backDropMenu.setData(configurations);
        if (!configurations.isEmpty())
            updateBackdropIcon(backdropBehavior.getState());
        else
            toolbar.clearTitleDrawables();
    }

    @Override
    public void clearLoadState() {
        toolbar.hideStatus();
    }

    @Override
    public void setSelectedFolderViewLabel(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Dismisses the dialog passed in.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens the pricing page in WebActivity, titled with the pick-plan string, and dismisses the
     * expiry dialog.
     */
    private void openPricingPage(DialogInterface dialog, int which) {
        startActivity(WebActivity.createWebIntent(this, ViewUtils.getString(R.string.pick_the_plan), "https://vendor.example/pricing"));
        dialog.dismiss();
    }

    /**
     * This predicate and the matching ones for folder and view selection all exclude the filters
     * fragment, so the drawer content is never hidden or picked as the destination.
     */
    public static boolean isNotNavigationFragmentForWorkspace(Fragment f) {
        return !(f instanceof FiltersFragment);
    }

    public static boolean isNotNavigationFragment(Fragment f) {
        return !(f instanceof FiltersFragment);
    }

    public static boolean isNotHidden(Fragment f) {
        return !f.isHidden();
    }

    public static boolean isFolderFragment(Fragment f) {
        return f instanceof FolderRecordsFragment;
    }

    public static boolean isWorkspaceFragment(Fragment f) {
        return f instanceof WorkSpacesFragment;
    }

    public static boolean isFolderFragmentForHide(Fragment f) {
        return f instanceof FolderRecordsFragment;
    }

    public static boolean isWorkspaceFragmentForRemove(Fragment fragment) {
        return fragment instanceof WorkSpacesFragment;
    }

    public static boolean isNotNavigationFragmentForFolder(Fragment f) {
        return !(f instanceof FiltersFragment);
    }

    /**
     * The intent carries only an action with no component; onCreate reads the same two extras, and
     * a missing position becomes 0.
     */
    public static Intent createOpenFolderIntent(String folderId, int position) {
        Intent intent= new Intent("OPEN_FOLDER");
        intent.putExtra("select_folder_id",folderId);
        intent.putExtra("selected_folder_position",position);
        return intent;
    }
}
