/*
 * Shows one record in a screen with a collapsing header and three tabbed pages: details, tasks and
 * timeline. From this screen the user can rename the record, change or remove its avatar, and
 * delete it. The record, its name parts and an analytics source arrive as intent extras, and they
 * are saved and restored under the same keys. A FolderViewModel is observed for record, task-count
 * and editability updates, which are pushed into the header and into the pager adapter whose tab
 * title shows the task count. Edits, avatar changes and deletes go out through the view model or
 * the folder repository, and back presses unwind in a fixed priority order.
 */
package com.ralronex.mobile.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import navigation.NavigationHost;

import app.menu.AvatarCallbacks;
import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.menu.PhotoPickerController;
import app.repository.RepositoryProvider;
import app.ui.PaletteColors;
import app.ui2.FolderViewModel;
import app.ui2.RecordDetailsFragment;
import app.ui2.TasksFragment;
import app.ui2.TimeLineFragment;
import app.ui2.WelcomePermissionFragment;
import app.util.AnalyticsHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.RecordsCollapsingToolbarLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.common.FieldsResult;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

public class RecordDetailsActivity extends BaseActivity implements AvatarCallbacks, NavigationHost {

    /**
     * Set once trackSourceOnce logs. It is not saved in instance state, so a recreated activity
     * starts with it false again.
     */
    public boolean sourceTracked;

    public DrawerLayout drawerLayout;
    public AppBarLayout appBarLayout;
    public RecordsCollapsingToolbarLayout collapsingToolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Record record;
    /**
     * Filled only when the intent was built for a record that does not need its column name shown;
     * otherwise both stay null and the header receives null names.
     */
    public String firstName, lastName;
    public String source;

    public FolderViewModel viewModel;
    public PhotoPickerController imagePicker;

    /**
     * Kept in a field so onDestroy can remove the same instance. Only a selection of the third tab
     * (position 2, the timeline page) is logged.
     */
    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() == 2) {
                AnalyticsHelper.logRecordAsync("open_timeline");
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };

    public static Intent createIntent(Context activityContext, Record record, String source) {
        return createIntentWithPermissionFlag(activityContext, record, source, false);
    }

    /**
     * The keys written here are the same ones onCreate reads and onSaveInstanceState writes, so
     * renaming one breaks restoring. The name parts are added only when the record does not need
     * its column name shown. The permission flag is read only from these extras and is never
     * saved.
     */
    public static Intent createIntentWithPermissionFlag(Context activityContext, Record record, String source,
                                                        boolean showCallerPermissionRequest) {
        Intent intent = new Intent(activityContext, RecordDetailsActivity.class);
        if (!record.needShowColumnName()) {
            intent.putExtra("first_name", record.getFirstName());
            intent.putExtra("last_name", record.getLastName());
        }
        intent.putExtra("record", record);
        intent.putExtra("source", source);
        intent.putExtra("PARAM_SHOW_CALLER_PERMISSION", showCallerPermissionRequest);
        return intent;
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * With an avatar, the tap opens a full preview. Without one, it opens the picker menu, whose
     * result comes back through onActivityResult and then onAvatarPicked.
     */
    private void onAvatarClick(View view) {
        if (record.hasAvatar()) {
            startActivity(PreviewAvatarActivity.createIntent(this, record));
        } else {
            imagePicker.showAvatarMenu(this, false);
        }
    }

    /**
     * Passes the current offset together with the total scroll range, so the header can decide how
     * much of the folder row to show as it collapses.
     */
    private void onAppBarOffsetChanged(AppBarLayout objects, int verticalOffset) {
        collapsingToolbar.updateFolderVisibility(verticalOffset, objects.getTotalScrollRange());
    }

    /**
     * folderIcon and headerColor are the values computed from the initial record in onCreate, so a
     * later record with another folder or color does not change them. The equality check skips a
     * header rebuild when the view model re-emits an equal record.
     */
    private void onRecordChanged(Drawable folderIcon, int headerColor, Record record) {
        if (!Objects.equals(this.record, record)) {
            this.record = record;
            collapsingToolbar.setRecord(record);
            collapsingToolbar.setFolderInfo(record.getFolderName(), folderIcon, headerColor);
            collapsingToolbar.setAvatarState(record.visibleAvatar(), record.getImageUrl(), record.getIconType());
        }
    }

    /**
     * The adapter keeps its own copy of the count. Only a change triggers notifyDataSetChanged,
     * which makes the TabLayout re-read the titles so the tasks tab shows the new number.
     */
    private void onTaskCountChanged(Integer taskCount) {
        RecordPagerAdapter pagerAdapter = (RecordPagerAdapter) viewPager.getAdapter();
        if (pagerAdapter != null && RecordPagerAdapter.getTaskCount(pagerAdapter) != taskCount) {
            pagerAdapter.setTaskCount(taskCount);
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A null result leaves the header's edit state as it was.
     */
    private void onCanUpdateOrCreateChanged(FieldsResult fieldsResult) {
        if (fieldsResult != null) {
            collapsingToolbar.setCanUpdateOrCreate(fieldsResult.isEditable());
        }
    }

    /**
     * Reads the folder and record ids, then closes the screen right away without waiting for the
     * reset to complete.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        viewModel.resetRecord(record.getFolderId(), record.getId());
        finish();
    }

    public static void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Receives the id of the item chosen in the bottom sheet; any id other than the remove item is
     * ignored. The dialog is tinted with the dark variant of the record color, the same value used
     * for the header.
     */
    private void showDeleteDialog(int actionType) {
        if (actionType == R.id.menu_id_remove) {
            DialogColorHelper.showColoredDialog(
                    new MaterialAlertDialogBuilder(this)
                            .setTitle(R.string.delete)
                            .setMessage(R.string.delete_record_message)
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> onDeleteConfirmed(dialog, which))
                            .setNegativeButton(android.R.string.no, (dialog, which) -> onDeleteCancelled(dialog, which)),
                    PaletteColors.toDarkColor(record.getColor()));
        }
    }

    @Override
    public void onAvatarRemoved() {
        RepositoryProvider.getFolder().clearRecordImage(record.getId());
    }

    @Override
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_filters, fragment).commit();
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * The && short-circuits, so the header's outside-touch handling runs only when normal dispatch
     * returned true. The event counts as handled only if both calls return true.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event) && collapsingToolbar.handleOutsideTouch(event);
    }

    /**
     * Applies the slide animation on every close, including closes from delete and from back
     * navigation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Logs the source at most once per activity instance. With a null source nothing is logged and
     * the flag stays false.
     */
    public void trackSourceOnce(int contactsCount) {
        if (!sourceTracked && source != null) {
            sourceTracked = true;
            AnalyticsHelper.logRecordInfoAsync(source, contactsCount);
        }
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An OPEN_RECORD launch always returns to MainActivity at the folder named in its extras, with
     * the position defaulting to 0, even over edit mode or an open drawer. Failing that, edit mode
     * is left first, then the end drawer is closed, and only then does normal back handling run.
     */
    @Override
    public void onBackPressed() {
        if (getIntent() != null && Objects.equals(getIntent().getAction(), "OPEN_RECORD")) {
            startActivity(MainActivity.createOpenFolderIntent(
                    getIntent().getStringExtra("select_folder_id"),
                    getIntent().getIntExtra("selected_folder_position", 0)));
            finish();
        } else if (collapsingToolbar.isEditing()) {
            collapsingToolbar.exitEditMode();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_record_detail);

        // On a fresh start the intent extras stand in as the bundle, so the same key reads serve
        // both launch and recreation. The record extra must be present, since record is used
        // unguarded below.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        record = savedInstanceState.getParcelable("record");
        firstName = savedInstanceState.getString("first_name");
        lastName = savedInstanceState.getString("last_name");
        source = savedInstanceState.getString("source");

        // Not written by onSaveInstanceState, so after recreation this reads false and the
        // permission fragment is not added a second time.
        boolean showCallerPermission = savedInstanceState.getBoolean("PARAM_SHOW_CALLER_PERMISSION");

        viewModel = new ViewModelProvider(this).get(FolderViewModel.class);

        drawerLayout = findViewById(R.id.drawer_layout);
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsing_layout);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        // Locked closed so a swipe cannot open the end drawer; openDrawer and closeDrawer still
        // move it in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // Computed once from the initial record and reused by the record observer below.
        int headerColor = PaletteColors.toDarkColor(record.getColor());
        Drawable folderIcon = ViewUtils.getDrawable(Folder.getIcon(record.getIconType()));

        collapsingToolbar.setFolderIcon(findViewById(R.id.folder_icon));
        collapsingToolbar.setFolderInfo(record.getFolderName(), folderIcon, headerColor);
        collapsingToolbar.setAvatarState(record.visibleAvatar(), record.getImageUrl(), record.getIconType());
        // Both callbacks compare against the current record from getRecord, which onRecordChanged
        // replaces. They write through the view model and log an edit only when the name actually
        // differs.
        collapsingToolbar.setSaveClickListener(new RecordsCollapsingToolbarLayout.RecordSaveListener() {
            @Override
            public void saveSingleName(String name) {
                if (!Objects.equals(getRecord().getName(), name)) {
                    viewModel.updateFolderField(getRecord().getId(), getRecord().getFolder(), name);
                    AnalyticsHelper.logRecordAsync("edit_name");
                }
            }

            @Override
            public void saveFullName(String firstName, String lastName) {
                if (!Objects.equals(getRecord().getFirstName(), firstName) ||
                        !Objects.equals(getRecord().getLastName(), lastName)) {
                    viewModel.updateRecordField(getRecord().getId(), getRecord().getFolderId(), firstName, lastName);
                    AnalyticsHelper.logRecordAsync("edit_name");
                }
            }
        });
        collapsingToolbar.findViewById(R.id.record_image)
                .setOnClickListener(this::onAvatarClick);
        collapsingToolbar.setRecordWithNames(record, firstName, lastName);

        // The adapter receives the initial record; later record updates from the view model reach
        // the header but not pages that were already created.
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager(), this, record));
        // With three pages, a limit of 2 keeps every page alive while any one of them is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);

        imagePicker = new PhotoPickerController(this);

        // The observers are tied to this activity's lifecycle. loadCount starts the task count
        // that reaches onTaskCountChanged.
        viewModel.getRecord().observe(this, record -> onRecordChanged(folderIcon, headerColor, record));
        viewModel.getCount().observe(this, this::onTaskCountChanged);
        viewModel.getDetails().observe(this, this::onCanUpdateOrCreateChanged);
        viewModel.loadCount(record.getId());

        // The fragment covers the whole content area and sits on the back stack, so back removes
        // it first.
        if (showCallerPermission) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new WelcomePermissionFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    Record getRecord() {
        return record;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.overflow_menu, menu);
        ViewUtils.showWords(menu);
        return ret;
    }

    @Override
    public void onDestroy() {
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, whether or not it is the overflow item.
        if (item.getItemId() == R.id.overflow) {
            MenuSheetFragment.show(getSupportFragmentManager(),
                    R.string.delete, MenuItemFactory.createTrashItems(),
                    this::showDeleteDialog);
        }
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        record = savedInstanceState.getParcelable("record");
        firstName = savedInstanceState.getString("first_name");
        lastName = savedInstanceState.getString("last_name");
        source = savedInstanceState.getString("source");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("record", record);
        outState.putString("first_name", firstName);
        outState.putString("last_name", lastName);
        outState.putString("source", source);
    }

    @Override
    public void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Shows the picked path in the header at once, then stores it for the record through the
     * repository.
     */
    @Override
    public void onAvatarPicked(String photoPath) {
        collapsingToolbar.setAvatarState(record.visibleAvatar(), photoPath, record.getIconType());
        RepositoryProvider.getFolder().setRecordImage(record.getId(), record.getFolderId(), photoPath);
    }

    /**
     * Page order is fixed: position 0 is details, 1 is tasks, and any other position is the
     * timeline. The titles follow the same order.
     */
    public static class RecordPagerAdapter extends FragmentPagerAdapter {

        public final Context context;
        public final Record record;
        /**
         * Starts at 0, so the tasks tab shows a plain title until the view model reports a count.
         */
        public int taskCount = 0;

        public RecordPagerAdapter(FragmentManager fm, Context context, Record record) {
            // Only the page on screen is resumed; the other pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = context;
            this.record = record;
        }

        public static int getTaskCount(RecordPagerAdapter pagerAdapter) {
            return pagerAdapter.taskCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    return RecordDetailsFragment.newInstance(record);
                }
                case 1: {
                    return TasksFragment.newInstance(record);
                }
                default: {
                    return TimeLineFragment.newInstance(record);
                }
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: {
                    return ViewUtils.getString(R.string.details);
                }
                case 1: {
                    // With a count of 0 the plain title is used, so no empty badge appears.
                    if (taskCount > 0) {
                        String title = ViewUtils.getString(R.string.tasks) + " ";
                        SpannableString titleEx = new SpannableString(title + taskCount);
                        // Both spans cover the whole count after the space. For example,
                        // "Tasks 12" styles the "12".
                        titleEx.setSpan(new TextAppearanceSpan(context, R.style.TaskCountStyle), title.length(), titleEx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleEx.setSpan(new TaskCountSpan(), title.length(), titleEx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        return titleEx;
                    }
                    return ViewUtils.getString(R.string.tasks);
                }
                case 2: {
                    return ViewUtils.getString(R.string.timeline);
                }
            }
            // Not reached for the three positions that getCount allows.
            return null;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        // Draws the spanned text inside a rounded outline.
        public static class TaskCountSpan extends ReplacementSpan {

            public Paint paint;
            public RectF bgRect;
            /**
             * lpad is the horizontal padding on each side of the number and radius is the corner
             * radius; both are 4dp.
             */
            public float lpad, radius;

            public TaskCountSpan() {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                bgRect = new RectF();
                lpad = ViewUtils.dpToPx(4);
                radius = ViewUtils.dpToPx(4);

                // Stroke style draws only the outline, 1dp wide, in a light color.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(ViewUtils.getColor(R.color.black_on_white_10));
                paint.setStrokeWidth(ViewUtils.dpToPx(1));
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end,
                             float x, int top, int y, int bottom, Paint paint) {

                // Example: text 10px wide with 4dp padding gives a rectangle from x to x + 10px +
                // 8dp, spanning the full line from top to bottom. The outline uses this span's own
                // paint, while the text uses the paint passed in.
                float width = paint.measureText(text.subSequence(start, end).toString());
                bgRect.set(x, top, x + width + lpad * 2, bottom);

                canvas.drawRoundRect(bgRect, radius, radius, this.paint);
                // Moves the canvas up by the rectangle's vertical center minus 7dp. The text is
                // then drawn at baseline y and shifted right by lpad.
                canvas.translate(0, -(bgRect.centerY() - ViewUtils.dpToPx(7)));
                canvas.drawText(text, start, end, x + lpad, y, paint);
            }

            /**
             * The width reported here matches the drawn box: padding on both sides plus the
             * measured text, truncated to int.
             */
            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end,
                               Paint.FontMetricsInt fm) {
                float width = paint.measureText(text.subSequence(start, end).toString());
                return (int) (lpad + width + lpad);
            }

        }

    }

}
