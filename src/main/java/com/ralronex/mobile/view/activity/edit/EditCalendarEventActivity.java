/*
 * Shows one calendar event for editing (title, start and end time, and description) and saves each
 * change at once through an EventsViewModel. The event and folder color come from the saved state
 * or, on first launch, the intent extras, under the keys "event" and "folder_color". Two Calendar
 * fields hold the start and end times and are shared with the DateTimeClickListener instances,
 * which receive callbacks to check editability, redraw through onCalendarsChanged and save. The
 * text fields go through preview, edit and save or cancel, and checkEditable gates entering edit
 * mode. The overflow menu offers pin or unpin and delete, with a confirmation dialog for delete.
 */
package com.ralronex.mobile.view.activity.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.ui.PaletteColors;
import app.ui2.EventsViewModel;

import pickers.DateTimeClickListener;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.fields.DateTimeFieldView;
import com.ralronex.mobile.view.components.fields.TextFieldView;
import com.ralronex.mobile.view.utils.ViewUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import util.CalendarUtils;

import java.util.Calendar;

public class EditCalendarEventActivity extends BaseActivity {
    public EventsViewModel viewModel;
    public DateTimeFieldView startTimeView;
    public DateTimeFieldView endTimeView;
    public Event event;
    /**
     * The start and end times live in these two calendars, and each DateTimeClickListener holds
     * references to the same two objects, so a picker change is visible here.
     */
    public final Calendar startCalendar = CalendarUtils.createCalendar();
    public final Calendar endCalendar = CalendarUtils.createCalendar();
    public int folderColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_calendar_event);

        viewModel = new ViewModelProvider(this).get(EventsViewModel.class);

        // With no saved state, the intent extras supply "event" and "folder_color".
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();

        event = savedInstanceState.getParcelable("event");
        folderColor = savedInstanceState.getInt("folder_color");

        CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.calendar_event);
        toolbar.setTitleAppearance(R.style.ToolbarTitle);
        toolbar.setTitleGravity(Gravity.CENTER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        // The calendars are seeded from the event before any time view is drawn.
        startCalendar.setTimeInMillis(event.getTime());
        endCalendar.setTimeInMillis(event.getEndTime());

        // ---- summary (title)
        Column summaryColumn = Column.createColumnSummary(
                ViewUtils.getString(R.string.summary),
                event.getTitle()
        );
        // The title is wrapped in a column only for display; the save listener writes the edited
        // text back to both the event and this column.
        TextFieldView summaryColumnView = findViewById(R.id.summary);
        summaryColumnView.setColumnWithColor(summaryColumn, folderColor);
        summaryColumnView.setPreviewClickListener((v) -> onSummaryPreview(summaryColumnView, v));
        summaryColumnView.setCancelClickListener((v) -> onSummaryCancel(summaryColumnView, v));
        summaryColumnView.setSaveClickListener((v) -> onSummarySave(summaryColumnView, summaryColumn, v));
        // ---- all day + start- end- time
        startTimeView = findViewById(R.id.start_time);
        // text1 gets a date listener and text2 a time listener, once for the start and once for
        // the end, which makes four listeners in total.
        startTimeView.findViewById(android.R.id.text1).setOnClickListener(createDateTimeListener(true, true));
        startTimeView.findViewById(android.R.id.text2).setOnClickListener(createDateTimeListener(true, false));

        endTimeView = findViewById(R.id.end_time);
        endTimeView.findViewById(android.R.id.text1).setOnClickListener(createDateTimeListener(false, true));
        endTimeView.findViewById(android.R.id.text2).setOnClickListener(createDateTimeListener(false, false));

        // The first draw also copies the unchanged calendar times back into the event, without
        // saving.
        updateDateTimeViews(
                startCalendar.getTimeInMillis(),
                endCalendar.getTimeInMillis()
        );

        // ---- description
        Column descColumn = Column.createColumnSummary(
                ViewUtils.getString(R.string.description),
                event.getText()
        );
        TextFieldView descColumnView = findViewById(R.id.desc);
        descColumnView.setColumnWithColor(descColumn, folderColor);
        descColumnView.setPreviewClickListener((v) -> onDescriptionPreview(descColumnView, v));
        descColumnView.setCancelClickListener((v) -> onDescriptionCancel(descColumnView, v));
        descColumnView.setSaveClickListener((v) -> onDescriptionSave(descColumnView, descColumn, v));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This restores the same two values onCreate already read from this bundle.
        event = savedInstanceState.getParcelable("event");
        folderColor = savedInstanceState.getInt("folder_color");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("event", event);
        outState.putInt("folder_color", folderColor);
    }

    /*
     * Listeners & Events
     */

    private void onCalendarsChanged() {
        // Redraws from the shared calendars, and updateDateTimeViews also copies both times into
        // the event.
        updateDateTimeViews(
                startCalendar.getTimeInMillis(),
                endCalendar.getTimeInMillis()
        );
    }

    /*
    * Click listeners
     */

    private void onBackClicked(View v) {
        finish();
    }

    private void onSummaryPreview(TextFieldView valueView, View v) {
        // Edit mode opens only for an editable event; otherwise checkEditable shows a toast and
        // the field stays in preview.
        if (checkEditable()) valueView.toggleEditMode();
    }

    public static void onSummaryCancel(TextFieldView valueView, View v) {
        valueView.toggleEditMode();
    }

    private void onSummarySave(TextFieldView valueView, Column column, View v) {
        // If the value did not change, nothing is saved and the field stays in edit mode.
        if (valueView.isChanged()) {
            event.setTitle(
                    (String) valueView.getValue()
            );
            // The column takes its value from the event after the update, so the redrawn field
            // shows exactly what was sent to saveEvent.
            column.setValue(event.getTitle());
            saveEvent();
            valueView.setColumnWithColor(column, folderColor);
            valueView.toggleEditMode();
        }
    }

    private void onDescriptionPreview(TextFieldView valueView, View v) {
        if (checkEditable()) valueView.toggleEditMode();
    }

    public static void onDescriptionCancel(TextFieldView valueView, View v) {
        valueView.toggleEditMode();
    }

    private void onDescriptionSave(TextFieldView valueView, Column column, View v) {
        if (valueView.isChanged()) {
            event.setText(
                    (String) valueView.getValue()
            );
            column.setValue(event.getText());
            saveEvent();
            valueView.setColumnWithColor(column, folderColor);
            valueView.toggleEditMode();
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

    /**
     * accentColor is the dark folder shade; pin and unpin share one branch, and the flag is true
     * only for pin.
     */
    private void onOverflowItemSelected(int accentColor, int id) {
        if (id == R.id.menu_id_pin || id == R.id.menu_id_unpin) {
            viewModel.setEventFlag(event, id == R.id.menu_id_pin);
        } else if (id == R.id.menu_id_remove) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.delete)
                    .setMessage(ViewUtils.getFormattedString(
                            R.string.delete_message,
                            ViewUtils.getString(R.string.calendar_event).toLowerCase()
                    ))
                    .setPositiveButton(android.R.string.yes, this::onDeleteConfirmed)
                    .setNegativeButton(android.R.string.no, EditCalendarEventActivity::onDeleteCancelled);
            DialogColorHelper.showColoredDialog(builder, accentColor);
        }
    }

    /*
     * Helper
     */

    public final boolean checkEditable() {
        // The same gate serves the text fields and, through a method reference, every date-time
        // listener.
        if (event.isCanEdit()) return true;

        Toast.makeText(this, R.string.only_created, Toast.LENGTH_LONG).show();
        return false;
    }

    @NonNull
    public final DateTimeClickListener createDateTimeListener(boolean isStart, boolean isDate) {
        return new DateTimeClickListener(this,
                startCalendar, endCalendar,
                isStart, isDate,
                this::checkEditable,
                this::onCalendarsChanged,
                this::saveEvent
        );
    }

    public final void saveEvent() {
        viewModel.updateEventDetails(event);
    }

    public final void updateDateTimeViews(long time, long endTime) {
        // All-day is shown only when both times pass Task.isAllDay; if only the start does, both
        // fields still show their times.
        boolean isAllDay = Task.isAllDay(time) && Task.isAllDay(endTime);

        String startsStr = ViewUtils.getString(R.string.starts);
        // When all-day, the label replaces the shown value, but the raw time is still passed on as
        // the field's time.
        Object startObj = isAllDay ? ViewUtils.getString(R.string.all_day) : time;
        startTimeView.applyFieldValue(
                startsStr, startsStr,
                false, false, false,
                time,
                startObj
        );
        String endsStr = ViewUtils.getString(R.string.ends);
        Object endObj = isAllDay ? ViewUtils.getString(R.string.all_day) : endTime;
        endTimeView.applyFieldValue(
                endsStr, endsStr,
                false, false, false,
                endTime,
                endObj
        );
        // The event takes the times last, so every redraw also updates the event; saving is left
        // to the caller's saveEvent.
        event.setTime(time);
        event.setEndTime(endTime);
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
                    getSupportFragmentManager(), ViewUtils.getString(R.string.calendar_event),
                    MenuItemFactory.eventItems(event), (id) -> onOverflowItemSelected(darkColor, id)
            );
        }
        return true;
    }

}
