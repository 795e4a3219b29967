/*
 * Builds a new record from a name field and a list of column editors, checks the required inputs,
 * and hands the record to a RecordViewModel to create. onCreate reads the link ids and folder
 * color from the saved state or, on first launch, from the intent extras, then sets up the
 * toolbar, the tinted submit button and a RecyclerView whose rows come from ColumnAdapter. It
 * registers observers and then asks the view model for the columns; onColumnsLoaded fills the
 * adapter and the name. On submit, onTaskCreated receives the created task, opens its details and
 * closes this screen. Every touch reaches the DueDateFieldHelper first, both as a RecyclerView
 * item listener and through dispatchTouchEvent.
 */
package com.ralronex.mobile.view.activity.create;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AnalyticsHelper;
import app.ui.PaletteColors;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralronex.mobile.Application;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.TaskColumns;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.activity.TaskDetailsActivity;
import com.ralronex.mobile.view.components.CreateRecordNameLayout;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

import ralronex.view.columns.DueDateFieldHelper;
import ralronex.view.columns.RecordViewModel;

import recordfields.DateTimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to create a task.
 */
public class CreateTaskActivity extends BaseActivity {
    /**
     * These keys are shared by the intent extras and the saved instance state, so onCreate reads
     * either source the same way.
     */
    private static final String EXTRA_COLOR = "folder_color";
    private static final String LINK_FOLDER_ID = "link_folder_id";
    private static final String LINK_RECORD_ID = "link_record_id";

    public CreateRecordNameLayout nameLayout;
    public RecyclerView fieldsList;
    public int folderColor;

    public String linkFolderId;
    public String linkRecordId;

    public RecordViewModel viewModel;
    public ColumnAdapter adapter;
    public DueDateFieldHelper touchListener;


    /**
     * Opens the screen with no folder or record link, so the columns are loaded with two null ids
     * and only the folder's color is carried.
     */
    public static Intent createIntent(Context context, Folder folder) {
        return createIntentWithExtras(context, null, null, folder.getColor());
    }

    /**
     * Either link id may be null; both are passed unchanged to loadTaskColumns, and the color
     * tints the button and the field delegates.
     */
    public static Intent createIntentWithExtras(Context context, @Nullable String linkFolderId, @Nullable String linkRecordId, int folderColor) {
        Intent intent = new Intent(context, CreateTaskActivity.class);
        intent.putExtra(LINK_FOLDER_ID, linkFolderId);
        intent.putExtra(LINK_RECORD_ID, linkRecordId);
        intent.putExtra(EXTRA_COLOR, folderColor);
        return intent;
    }

    /*
     * Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_create_task);

        // On first launch there is no saved state, so the intent extras are read instead under the
        // same keys that onSaveInstanceState writes.
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();

        linkFolderId = savedInstanceState.getString(LINK_FOLDER_ID);
        linkRecordId = savedInstanceState.getString(LINK_RECORD_ID);

        folderColor = savedInstanceState.getInt(EXTRA_COLOR);

        CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.create_new_task);
        toolbar.setTitleAppearance(R.style.ToolbarTitle);
        toolbar.setTitleGravity(Gravity.CENTER);
        setSupportActionBar(toolbar);
        // the navigation button closes the screen
        toolbar.setNavigationOnClickListener(this::onNavigateBack);

        nameLayout = findViewById(R.id.custom_fields);
        fieldsList = findViewById(R.id.fields);

        // The darker shade tints the submit button and the date helper, while the plain folder
        // color goes to the field delegates.
        int colorDark = PaletteColors.toDarkColor(folderColor);
        FloatingActionButton fab = findViewById(R.id.create_task);
        fab.setBackgroundTintList(ColorStateList.valueOf(colorDark));
        fab.setImageTintList(ColorStateList.valueOf(ViewUtils.getColor(android.R.color.white)));
        fab.setOnClickListener(this::onSubmitClicked);

        fieldsList.setLayoutManager(new LinearLayoutManager(this));
        // adding date time helper as interceptor for interactions
        touchListener = new DueDateFieldHelper(colorDark);
        // The same helper instance also gets every activity touch in dispatchTouchEvent, and
        // onDestroy removes it from the list.
        fieldsList.addOnItemTouchListener(touchListener);
        adapter = new ColumnAdapter();
        adapter.addDelegates(Application.createDefaultInterceptors(folderColor));
        fieldsList.setAdapter(adapter);

        // The name field exists before any columns arrive, so onColumnsLoaded can overwrite it
        // with a prefilled name.
        nameLayout.addDefaultNameField();

        viewModel = new ViewModelProvider(this).get(RecordViewModel.class);
        // Both observers are registered before loadTaskColumns is called, so the load result is
        // delivered to onColumnsLoaded.
        viewModel.getTaskColumns().observe(this, this::onColumnsLoaded);
        viewModel.getTask().observe(this, this::onTaskCreated);

        // load the columns for the new task
        viewModel.loadTaskColumns(linkFolderId, linkRecordId);
    }

    @Override
    public void onDestroy() {
        fieldsList.removeOnItemTouchListener(touchListener);
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate and sets the same three values that onCreate already read from
        // the same bundle.
        folderColor = savedInstanceState.getInt(EXTRA_COLOR);
        linkFolderId = savedInstanceState.getString(LINK_FOLDER_ID);
        linkRecordId = savedInstanceState.getString(LINK_RECORD_ID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_COLOR, folderColor);
        outState.putString(LINK_FOLDER_ID, linkFolderId);
        outState.putString(LINK_RECORD_ID, linkRecordId);
    }

    /*
     * Listeners
     */

    private void onNavigateBack(View view) {
        finish(); // close
    }

    private void onSubmitClicked(View view) {
        ViewUtils.hideSoftKeyboard(this);

        // Validation marks errors on both the columns and the name field before the record is
        // built.
        boolean success = validateRequiredFields();
        if (success) {
            Record record = new Record();
            record.setName(nameLayout.getName());
            // The raw cast lets the adapter's items be copied into a new list, so later adding or
            // removing adapter rows does not change the record's list.
            record.setColumns(new ArrayList<>((List) adapter.getItems()));

            // The created task comes back through the getTask observer, which is onTaskCreated.
            viewModel.loadTask(record);
            AnalyticsHelper.logRecordAsync("create_record");
        } else {
            Toast.makeText(this, R.string.fill_required_fields, Toast.LENGTH_LONG).show();
        }
    }

    private void onColumnsLoaded(TaskColumns taskColumns) {
        // A null result is ignored, leaving the adapter empty and the default name field
        // unchanged.
        if (taskColumns == null) return;

        // prefill the task name
        if (taskColumns.getName() != null)
            nameLayout.setName(taskColumns.getName());

        // The double cast reuses the column list as the adapter's List<Object> without copying it.
        adapter.replaceItems((List<Object>) (List) taskColumns.getColumns());
    }

    private void onTaskCreated(@Nullable Task task) {
        // A null task is ignored, so the form stays open.
        if (task != null) {
            Application.postMessage(task.getFolderId());
            AnalyticsHelper.logMainAsync("open_record");
            // successful creation
            startActivity(TaskDetailsActivity.createTaskIntent(this, task));
            // Finishing means that going back from the details screen does not return to the
            // filled-in form.
            finish();
        }
    }

    /*
     * Helper
     */

    public final boolean validateRequiredFields() {
        // Both checks always run even after the first one fails, so the name error is set or
        // cleared on every submit; for example, a missing required column with a name present
        // returns false and clears the name error.
        boolean success = true;

        if (!adapter.validateRequired()) success = false;
        // task name
        String nameError = null;
        if (nameLayout.getFirstName() == null) {
            success = false;
            nameError = ViewUtils.getString(R.string.fill_required_fields);
        }
        nameLayout.setFirstNameError(nameError);
        return success;
    }

    /*
     * Interceptor
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees each touch first; when it returns true the event is consumed and normal
        // dispatch to the views is skipped.
        return touchListener.onTouch(ev) || super.dispatchTouchEvent(ev);
    }

    /*
     * Adapter
     */

    public static class ColumnAdapter extends ralronex.view.columns.ColumnAdapter {

        /**
         * The parent gets null here; delegates are added afterwards through addDelegates in
         * onCreate.
         */
        public ColumnAdapter() {
            super(null);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // After the default binding, a date-time row is bound again with an all-day flag
            // computed from its column.
            super.onBindViewHolder(holder, position);

            Object item = getItem(position);
            ItemDelegate delegate = getDelegateForHolder(holder);
            if (delegate instanceof DateTimeAdapter) {
                Column column = (Column) item;
                ((DateTimeAdapter) delegate).bindColumn(holder, position, column, Task.isAllDay(column));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);

            // An empty payload list means the full bind in super already did all the work.
            if (payloads.isEmpty()) return;

            // Only the first payload is examined; a Boolean is used directly as the all-day flag
            // instead of recomputing it from the column.
            Object payload = payloads.get(0);
            if (payload instanceof Boolean) {
                ItemDelegate delegate = getDelegateForHolder(holder);
                if (delegate instanceof DateTimeAdapter) {
                    Column column = (Column) getItem(position);
                    ((DateTimeAdapter) delegate).bindColumn(holder, position, column, (boolean) payload);
                }
            }
        }

    }

}
