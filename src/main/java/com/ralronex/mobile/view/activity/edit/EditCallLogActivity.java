/*
 * Edits one call log event (summary text, a single date and time, and a duration) and sends each
 * change to an EventsViewModel through updateEventTime, including summary edits. The event and
 * folder color come from the saved state or, on first launch, the intent extras written by
 * createIntent. A Calendar local to onCreate is captured by the date and time lambdas: the date
 * picker replaces only the year, month and day, and the time picker replaces only the hour and
 * minute, and both then redraw the field and save. The duration uses a number-only EditTextLayout
 * editor. Any edit first passes checkEditable, and the overflow menu offers pin or unpin and
 * delete.
 */
package com.ralronex.mobile.view.activity.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.ui.PaletteColors;
import app.ui2.EventsViewModel;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.components.ColumnEditor;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.EditTextLayout;
import com.ralronex.mobile.view.components.fields.DateTimeFieldView;
import com.ralronex.mobile.view.components.fields.DurationFieldView;
import com.ralronex.mobile.view.components.fields.TextFieldView;
import com.ralronex.mobile.view.utils.ViewUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import util.CalendarUtils;

import java.util.Calendar;

public class EditCallLogActivity extends BaseActivity {
    public EventsViewModel viewModel;
    public Event event;
    public int folderColor;

    /**
     * These keys are the ones onCreate and onSaveInstanceState use, so the event must be
     * Parcelable-compatible with getParcelable.
     */
    public static Intent createIntent(Context context, Event event, int folderColor) {
        Intent intent = new Intent(context, EditCallLogActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("folder_color", folderColor);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_call_log);

        viewModel = new ViewModelProvider(this).get(EventsViewModel.class);

        // With no saved state, the intent extras from createIntent are read instead.
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();

        event = savedInstanceState.getParcelable("event");
        folderColor = savedInstanceState.getInt("folder_color");

        CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.call_log);
        toolbar.setTitleAppearance(R.style.ToolbarTitle);
        toolbar.setTitleGravity(Gravity.CENTER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        // ---- summary (description)
        Column summaryColumn = Column.createColumnSummary(
                ViewUtils.getString(R.string.summary),
                event.getText()
        );
        // The summary field shows the event's text and its save listener writes the edit back to
        // that text.
        TextFieldView summaryColumnView = findViewById(R.id.summary);
        summaryColumnView.setColumnWithColor(summaryColumn, folderColor);
        summaryColumnView.setPreviewClickListener((v) -> onSummaryPreview(summaryColumnView, v));
        summaryColumnView.setCancelClickListener((v) -> onSummaryCancel(summaryColumnView, v));
        summaryColumnView.setSaveClickListener((v) -> onSummarySave(summaryColumnView, summaryColumn, v));
        // ---- date-time
        Calendar calendar = CalendarUtils.createCalendar();
        // This calendar exists only through the lambdas below; after recreation it is rebuilt from
        // the event's time, which each date or time save has already updated.
        calendar.setTimeInMillis(event.getTime());

        String label = ViewUtils.getString(R.string.date_time);
        DateTimeFieldView columnView = findViewById(R.id.date_time);
        columnView.bindWithValue(
                label, label,
                true, false, false,
                calendar.getTimeInMillis()
        );
        // text1 opens the date picker and text2 the time picker, and both lambdas share the same
        // calendar, view and label.
        columnView.findViewById(android.R.id.text1).setOnClickListener(v -> onDateClicked(calendar, columnView, label, v));
        columnView.findViewById(android.R.id.text2).setOnClickListener(v -> onTimeClicked(calendar, columnView, label, v));
        // ---- duration
        Column durationColumn = Column.createColumnDuration(
                ViewUtils.getString(R.string.duration),
                event.getDuration()
        );
        DurationFieldView durationColumnView = findViewById(R.id.duration);
        durationColumnView.setColumnWithColor(durationColumn, folderColor);
        // duration - editor layout
        EditTextLayout editLayout = durationColumnView.findViewById(R.id.edit_layout);
        // The duration editor takes numeric input only, so its value can be read as a Long on
        // save.
        editLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        // listeners
        durationColumnView.setPreviewClickListener((v) -> onDurationPreview(editLayout, v));
        // Cancel toggles the editor without checking editability and without saving.
        durationColumnView.setCancelClickListener((v) -> onDurationCancel(editLayout, v));
        durationColumnView.setSaveClickListener((v) -> onDurationSave(durationColumnView, durationColumn, editLayout, v));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        event = savedInstanceState.getParcelable("event");
        folderColor = savedInstanceState.getInt("folder_color");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("event", event);
        outState.putInt("folder_color", folderColor);
    }

    /*
    * Click listeners
     */

    private void onBackClicked(View v) {
        finish();
    }

    private void onSummaryPreview(TextFieldView valueView, View v) {
        if (checkEditable()) valueView.toggleEditMode();
    }

    public static void onSummaryCancel(TextFieldView valueView, View v) {
        valueView.toggleEditMode();
    }

    /**
     * If the value did not change, nothing is saved and the field stays in edit mode.
     */
    private void onSummarySave(TextFieldView valueView, Column column, View v) {
        if (valueView.isChanged()) {
            event.setText(
                    (String) valueView.getValue()
            );
            column.setValue(event.getText());
            // The summary is saved through updateEventTime, the same call used for the time and
            // duration changes.
            viewModel.updateEventTime(event);
            valueView.setColumnWithColor(column, folderColor);
            valueView.toggleEditMode();
        }
    }

    private void onDateClicked(Calendar calendar, DateTimeFieldView columnView, String label, View v) {
        // A non-editable event shows a toast and no picker opens.
        if (!checkEditable()) return;
        ColumnEditor.showDatePicker(this, calendar, (time) -> onDateSelected(calendar, columnView, label, time));
    }

    private void onDateSelected(Calendar calendar, DateTimeFieldView columnView, String label, long time) {
        // Only the date fields are copied from the picked time; for example, a call at 14:30 on 3
        // March with 10 May picked becomes 14:30 on 10 May.
        final Calendar tempCal = CalendarUtils.createCalendar();
        tempCal.setTimeInMillis(time);
        calendar.set(
                Calendar.YEAR,
                tempCal.get(Calendar.YEAR)
        );
        calendar.set(
                Calendar.MONTH,
                tempCal.get(Calendar.MONTH)
        );
        calendar.set(
                Calendar.DAY_OF_MONTH,
                tempCal.get(Calendar.DAY_OF_MONTH)
        );
        columnView.bindWithValue(
                label, label,
                true, false, false,
                calendar.getTimeInMillis()
        );
        // The event takes the combined calendar time and is saved at once.
        event.setTime(calendar.getTimeInMillis());
        viewModel.updateEventTime(event);// save
    }

    private void onTimeClicked(Calendar calendar, DateTimeFieldView columnView, String label, View v) {
        if (!checkEditable()) return;
        ColumnEditor.showTimePicker(this, calendar, (view, hour, minute) -> onTimeSelected(calendar, columnView, label, view, hour, minute));
    }

    private void onTimeSelected(Calendar calendar, DateTimeFieldView columnView, String label, TimePicker view, int hour, int minute) {
        // Seconds and milliseconds are left as they were in the calendar, so they keep their
        // values from the event's original time.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        columnView.bindWithValue(
                label, label,
                true, false, false,
                calendar.getTimeInMillis()
        );
        event.setTime(calendar.getTimeInMillis());
        viewModel.updateEventTime(event);
    }

    private void onDurationPreview(EditTextLayout editLayout, View v) {
        // This toggles the editor layout itself rather than the field view, unlike the summary
        // field.
        if (checkEditable()) editLayout.toggleEditor();
    }

    public static void onDurationCancel(EditTextLayout editLayout, View v) {
        editLayout.toggleEditor();
    }

    private void onDurationSave(DurationFieldView owner, Column column, EditTextLayout editLayout, View v) {
        // An unchanged duration saves nothing and leaves the editor open.
        if (owner.isChanged()) {
            // The same Long goes into the column for display and into the event for saving.
            Long duration = (Long) owner.getValue();
            column.setValue(duration);
            owner.setColumnWithColor(column, folderColor);
            event.setDuration(duration);
            viewModel.updateEventTime(event);
            editLayout.toggleEditor();
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // The removal request is sent and the screen closes without waiting for any result.
        viewModel.removeEvent(event);
        finish();
    }

    public static void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onOverflowItemSelected(int accentColor, int id) {
        if (id == R.id.menu_id_pin || id == R.id.menu_id_unpin) {
            // Pin and unpin share one branch, and the flag is true only for pin.
            viewModel.setEventFlag(event, id == R.id.menu_id_pin);
        } else if (id == R.id.menu_id_remove) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.delete)
                    .setMessage(ViewUtils.getFormattedString(
                            R.string.delete_message,
                            ViewUtils.getString(R.string.call_log).toLowerCase()
                    ))
                    .setPositiveButton(android.R.string.yes, this::onDeleteConfirmed)
                    .setNegativeButton(android.R.string.no, EditCallLogActivity::onDeleteCancelled);
            DialogColorHelper.showColoredDialog(builder, accentColor);
        }
    }

    /*
     * Helper
     */

    public final boolean checkEditable() {
        // The date, time, summary and duration editors all check this gate before opening.
        if (event.isCanEdit()) return true;

        Toast.makeText(this, R.string.only_created, Toast.LENGTH_LONG).show();
        return false;
    }


    /*
     * Overflow menu
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.overflow_menu, menu);
        ViewUtils.showWords(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the overflow item opens the sheet, but every item returns true.
        if (item.getItemId() == R.id.overflow) {
            // The dark shade is captured in the lambda so that the delete dialog later uses it as
            // its accent.
            int darkColor = PaletteColors.toDarkColor(folderColor);
            MenuSheetFragment.showWithTag(
                    getSupportFragmentManager(), ViewUtils.getString(R.string.call_log),
                    MenuItemFactory.eventItems(event), (id) -> onOverflowItemSelected(darkColor, id)
            );
        }
        return true;
    }

}
