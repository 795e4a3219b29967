/*
 * Shows one task in a collapsing header with an embedded details fragment, and lets the user
 * rename it, toggle its completion or delete it. The activity starts either from a full Task or
 * from a task id and folder id, and FolderViewModel then loads the task. Its getTask stream drives
 * bindTask, which installs the header listeners and the fragment. Its getDetails stream decides
 * whether the header allows editing. The task and both ids are written to and read from the same
 * bundle keys, so a recreated activity rebuilds the same way a fresh launch does.
 */
package com.ralronex.mobile.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.TaskCollapsingToolbarLayout;
import com.ralronex.mobile.view.utils.ViewUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import app.ui.PaletteColors;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;

import java.util.Objects;

import app.common.FieldsResult;

import app.ui2.TaskDetailsFragment;
import app.ui2.FolderViewModel;

public class TaskDetailsActivity extends BaseActivity {

  /**
   * Passed to loadTask and signIn-style calls so the view model's loading work is bound to this
   * activity's lifecycle.
   */
  public final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

  private static final String EXTRA_TASK = "task";
  private static final String EXTRA_TASK_ID = "task_id";
  private static final String EXTRA_FOLDER_ID = "folder_id";

  public FolderViewModel viewModel;
  public TaskCollapsingToolbarLayout taskLayout;
  public String taskId;
  public String folderId;
  public Task task;

  /**
   * Launching with the whole task lets onCreate draw the header at once, before the view model
   * finishes loading.
   */
  public static Intent createTaskIntent(Context context, Task task) {
    Intent intent = new Intent(context, TaskDetailsActivity.class);
    intent.putExtra(EXTRA_TASK, task);
    return intent;
  }

  /**
   * With only ids the header stays empty until getTask delivers a task to bindTask.
   */
  public static Intent createTaskIntentById(Context context, String taskId, String folderId) {
    Intent intent = new Intent(context, TaskDetailsActivity.class);
    intent.putExtra(EXTRA_TASK_ID, taskId);
    intent.putExtra(EXTRA_FOLDER_ID, folderId);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_task_detail);
    // On a fresh launch the intent extras stand in for saved state, because both use the same
    // keys.
    if (savedInstanceState == null) {
      savedInstanceState = getIntent().getExtras();
    }
    task = savedInstanceState.getParcelable(EXTRA_TASK);
    taskId = savedInstanceState.getString(EXTRA_TASK_ID);
    folderId = savedInstanceState.getString(EXTRA_FOLDER_ID);
    // When a Task is present its own ids override any id extras, so the ids and the task always
    // agree.
    if (task != null) {
      taskId = task.getId();
      folderId = task.getFolderId();
    }
    viewModel = new ViewModelProvider(this).get(FolderViewModel.class);
    AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
    taskLayout = findViewById(R.id.collapsing_layout);
    Toolbar toolbar = findViewById(R.id.toolbar);
    this.setSupportActionBar(toolbar);
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(this::onNavigationClicked);

    appBarLayout
        .addOnOffsetChangedListener((appBarLayout1, verticalOffset) ->
            this.onOffsetChanged(appBarLayout, appBarLayout1, verticalOffset));
    // The header is drawn immediately only when a task came in the bundle; listeners and the
    // fragment wait for bindTask.
    if (task != null) {
      refreshTask(task);
    }
    viewModel.getTask().observe(this, this::onTaskLoaded);
    viewModel.getDetails().observe(this, this::onUpdateStatusChanged);
    // Both ids may come from extras alone here, so loading never depends on the task object.
    viewModel.loadTask(folderId, taskId, lifecycleProvider.bindToLifecycle());
  }

  @Override
  public void onStart() {
    super.onStart();

    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  private void onNavigationClicked(View view) {
    onBackPressed();
  }

  private void onOffsetChanged(AppBarLayout appBarLayout, AppBarLayout appBar,
      int verticalOffset) {
    // Collapsing is paused while the name editor is open, so scrolling does not disturb the
    // editor; maxOffset is the app bar's full scroll range.
    if (!taskLayout.isNameEditorVisible()) {
      int maxOffset = appBarLayout.getTotalScrollRange();
      taskLayout.onOffsetChanged(verticalOffset, maxOffset);
    }
  }

  private void onTaskLoaded(Task task) {
    if (task != null) {
      bindTask(task);
    }
  }

  private void onUpdateStatusChanged(FieldsResult result) {
    if (result != null) {
      taskLayout.setCanUpdateOrCreate(result.isEditable());
    }
  }

  /**
   * Reads the task field, which is non-null here because the dialog is reachable only from the
   * overflow item guarded in onOptionsItemSelected.
   */
  private void onDeleteConfirmed(DialogInterface dialog, int which) {
    viewModel.resetRecord(task.getFolderId(), task.getId());
    finish();
  }

  public static void onDeleteCancelled(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private void showDeleteDialog(int defaultColor, int itemId) {
    // Any menu item other than remove is ignored, so no dialog appears.
    if (itemId == R.id.menu_id_remove) {
      DialogColorHelper.showColoredDialog(new MaterialAlertDialogBuilder(this)
          .setTitle(R.string.delete)
          .setMessage(R.string.delete_task_message)
          .setPositiveButton(android.R.string.yes, this::onDeleteConfirmed)
          .setNegativeButton(android.R.string.no, TaskDetailsActivity::onDeleteCancelled), defaultColor);
    }
  }

  private void onNameChanged(Task task, String value) {
    // An unchanged name sends no update; the field id comes from the folder's mapping for "name".
    if (!Objects.equals(task.getName(), value)) {
      viewModel.updateFieldValue(task.getFolder().getMappedId("name"), taskId, folderId, value);
    }
  }

  private void onCompletedChanged(Task task, CompoundButton buttonView, boolean isChecked) {
    // Every check change is sent, including a repeat of the current value.
    viewModel.updateFieldValue(task.getFolder().getMappedId("completed"), taskId, folderId, isChecked);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The touch is reported as handled only if the normal dispatch handled it; because &&
    // short-circuits, isOutsideNameClick is not called when super returns false.
    return super.dispatchTouchEvent(ev) && taskLayout.isOutsideNameClick(ev);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  /**
   * Runs on each getTask emission, so listeners are replaced with ones capturing the newest task.
   */
  public final void bindTask(final Task task) {
    this.task = task;
    refreshTask(task);
    taskLayout.setSaveClickListener(value -> onNameChanged(task, value));
    CheckBox checkBox = taskLayout.findViewById(R.id.check_box);
    checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCompletedChanged(task, buttonView, isChecked));
    FragmentManager manager = getSupportFragmentManager();
    // The fragment is added only when the container is empty, so reloads and a restored
    // FragmentManager keep the existing fragment instead of stacking another.
    if (manager.findFragmentById(R.id.layout_container) == null) {
      manager.beginTransaction()
          .replace(R.id.layout_container, TaskDetailsFragment.newInstance(task))
          .commit();
    }
  }

  public final void refreshTask(final Task task) {
    taskLayout.setTask(task);
    taskLayout.applyTaskStyle(task);
  }

  @Override
  public void onBackPressed() {
    // A launch with the "OPEN_TASK" action goes back by opening the main screen at the saved
    // folder; the position defaults to 0 when absent.
    if (getIntent() != null && Objects.equals(getIntent().getAction(), "OPEN_TASK")) {
      String folderId = getIntent().getStringExtra("select_folder_id");
      int position = getIntent().getIntExtra("selected_folder_position", 0);
      Intent intent = MainActivity.createOpenFolderIntent(folderId, position);
      startActivity(intent);
      finish();
      return;
    }
    // Otherwise the first back press closes an open name editor, and only the next one leaves.
    if (taskLayout.isNameEditorVisible()) {
      taskLayout.hideNameEditor();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(EXTRA_TASK, this.task);
    outState.putString(EXTRA_TASK_ID, taskId);
    outState.putString(EXTRA_FOLDER_ID, folderId);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    task = savedInstanceState.getParcelable(EXTRA_TASK);
    taskId = savedInstanceState.getString(EXTRA_TASK_ID);
    folderId = savedInstanceState.getString(EXTRA_FOLDER_ID);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    boolean result = super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.overflow_menu, menu);
    ViewUtils.showWords(menu);
    return result;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // The sheet opens only once a task exists; its color is the task color darkened for the delete
    // dialog.
    if (id == R.id.overflow && task != null) {
      int color = PaletteColors.toDarkColor(task.getColor());
      MenuSheetFragment.showWithTag(getSupportFragmentManager(), task.getName(), MenuItemFactory.createTrashItems(),
          item_id -> this.showDeleteDialog(color, item_id));
    }

    // True is returned for every item, including ones not handled here.
    return true;
  }
}
