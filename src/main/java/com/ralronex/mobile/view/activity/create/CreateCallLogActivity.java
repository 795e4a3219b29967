/*
 * Logs a phone call on a record with a summary, a date and time, and a duration, then sends it
 * through EventsViewModel.updateEvent. A text watcher on the summary field copies the text into
 * summary and shows or hides the create button. The date and time pickers edit one shared calendar
 * in place, and each one keeps the part it does not set. The calendar's millis are saved under
 * "call_time", so a recreated screen keeps the chosen moment. Create reads the duration, sends the
 * update and closes without waiting for a result.
 */
package com.ralronex.mobile.view.activity.create;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TimePicker;

import androidx.lifecycle.ViewModelProvider;

import app.ui.PaletteColors;
import app.ui2.EventsViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.EditTextLayout;
import com.ralronex.mobile.view.components.ColumnEditor;
import com.ralronex.mobile.view.components.fields.DateTimeFieldView;
import com.ralronex.mobile.view.components.fields.DurationFieldView;
import com.ralronex.mobile.view.components.fields.TextFieldView;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import util.CalendarUtils;

public class CreateCallLogActivity extends BaseActivity {
    public EventsViewModel viewModel;
    public String recordId;
    public int folderColor;

    /**
     * Null until the summary text first changes. It is the only input that decides whether the
     * create button shows, and it is what gets sent.
     */
    public String summary;
    /**
     * Final because the date and time pickers receive this instance and change it directly.
     * updateDate and updateTime then set fields on it.
     */
    public final Calendar calendar = CalendarUtils.createCalendar();
    public DurationFieldView durationView;
    public FloatingActionButton createButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_create_call_log);
        viewModel = new ViewModelProvider(this).get(EventsViewModel.class);

        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        // As with the other create screens, there must be either saved state or intent extras
        // here.
        recordId = savedInstanceState.getString("record_id");
        folderColor = savedInstanceState.getInt("folder_color");

        CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_call_log);
        toolbar.setTitleAppearance(R.style.ToolbarTitle);
        toolbar.setTitleGravity(Gravity.CENTER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        int folderColorDark = PaletteColors.toDarkColor(folderColor);

        createButton = findViewById(R.id.create_call_log);
        createButton.setBackgroundTintList(ColorStateList.valueOf(folderColorDark));
        createButton.setImageTintList(ColorStateList.valueOf(ViewUtils.getColor(android.R.color.white)));
        createButton.setOnClickListener(this::onCreateClick);

        Column summaryCol = Column.createColumnSummary(
                ViewUtils.getString(R.string.summary),
                null);

        TextFieldView summaryView = findViewById(R.id.summary);
        summaryView.setColumn(summaryCol);
        summaryView.setAutoCloseEditMode(true);
        EditTextLayout summaryEditLayout = summaryView.findViewById(R.id.edit_layout);
        summaryView.setPreviewClickListener(view -> onSummaryPreviewClick(summaryView, view));
        summaryEditLayout.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Takes the text from the edit layout rather than from s. It then re-checks the
                // button on every keystroke.
                summary = summaryEditLayout.getText();
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The summary starts in preview mode. Tapping the preview calls onSummaryPreviewClick.
        summaryView.toggleEditMode(false);

        // The call defaults to now, or to the saved time when recreated. The date and time
        // pickers then edit this one calendar in place.
        calendar.setTimeInMillis(savedInstanceState.getLong("call_time", System.currentTimeMillis()));

        String dateTimeTitle = ViewUtils.getString(R.string.date_time);
        DateTimeFieldView dateTimeView = findViewById(R.id.date_time);
        dateTimeView.bindWithValue(dateTimeTitle, dateTimeTitle, true, false, false, calendar.getTimeInMillis());
        dateTimeView.findViewById(android.R.id.text1)
                .setOnClickListener((View view) -> onDateClicked(dateTimeView, dateTimeTitle, view));
        dateTimeView.findViewById(android.R.id.text2)
                .setOnClickListener((View view) -> onTimeClicked(dateTimeView, dateTimeTitle, view));

        // Passes 60000 ms, which is one minute from TimeUnit, as the duration column's second
        // argument.
        Column duration = Column.createColumnDuration(
                ViewUtils.getString(R.string.duration),
                TimeUnit.MINUTES.toMillis(1));

        durationView = findViewById(R.id.duration);
        durationView.setColumn(duration);
        durationView.setAutoCloseEditMode(true);
        EditTextLayout durationEditLayout = durationView.findViewById(R.id.edit_layout);
        // Limits the duration input to the numeric keyboard class.
        durationEditLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        durationView.setPreviewClickListener(this::onDurationPreviewClick);

        // summary is still null at this point, and TextUtils.isEmpty(null) is true, so the button
        // starts hidden.
        updateSaveButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("record_id", recordId);
        outState.putInt("folder_color", folderColor);
        // Read back in onCreate through getLong. On first launch the intent has no such key, so
        // the default of now applies.
        outState.putLong("call_time", calendar.getTimeInMillis());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        recordId = savedInstanceState.getString("record_id");
        folderColor = savedInstanceState.getInt("folder_color");
    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void onCreateClick(View view) {
        // The cast requires the duration field's value to be a Long or null.
        Long duration = (Long) durationView.getValue();

        viewModel.updateEvent(
                recordId,
                summary,
                calendar.getTimeInMillis(),
                duration);

        // Closes right after calling updateEvent. Nothing here waits for or reports the outcome.
        finish();
    }

    /**
     * Static because the field it toggles arrives as a parameter, captured by the lambda in
     * onCreate.
     */
    public static void onSummaryPreviewClick(TextFieldView summaryView, View view) {
        summaryView.toggleEditMode(false);
    }

    private void onDateClicked(
            DateTimeFieldView dateTimeView,
            String title,
            View view) {

        ColumnEditor.showDatePicker(
                CreateCallLogActivity.this,
                calendar,
                value -> updateDate(dateTimeView, title, value));
    }

    /**
     * For example, with the calendar at 14:30 on 3 March and a picked day of 10 June, the result
     * is 10 June at 14:30.
     */
    private void updateDate(
            DateTimeFieldView dateTimeView,
            String title,
            long value) {

        // Only the date part is taken from the picked value; the time stays
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(value);
        calendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
        calendar.set(Calendar.DATE, c.get(Calendar.DATE));

        // Rebinds with the calendar's full millis, so the field shows the merged date and time.
        dateTimeView.bindWithValue(title, title, true, false, false, calendar.getTimeInMillis());
    }

    private void onTimeClicked(
            DateTimeFieldView dateTimeView,
            String title,
            View view) {

        ColumnEditor.showTimePicker(
                CreateCallLogActivity.this,
                calendar,
                (picker, hours, min) -> updateTime(
                        dateTimeView,
                        title,
                        picker,
                        hours,
                        min));
    }

    private void updateTime(
            DateTimeFieldView dateTimeView,
            String title,
            TimePicker picker,
            int hours,
            int min) {

        // Seconds and milliseconds are left as they were. A calendar created at 10:15:42 and set
        // to 09:00 therefore holds 09:00:42.
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, min);

        dateTimeView.bindWithValue(title, title, true, false, false, calendar.getTimeInMillis());
    }

    private void onDurationPreviewClick(View view) {
        durationView.toggleEditMode(false);
    }

    /**
     * Shown only for a non-null, non-empty summary. The duration and time never affect the button.
     */
    public final void updateSaveButton() {
        if (TextUtils.isEmpty(summary)) {
            createButton.hide();
        } else {
            createButton.show();
        }
    }

    /**
     * Writes the two extras that onCreate falls back to when there is no saved state.
     */
    public static Intent createIntent(Context context, String recordId, int folderColor) {
        Intent intent = new Intent(context, CreateCallLogActivity.class);
        intent.putExtra("record_id", recordId);
        intent.putExtra("folder_color", folderColor);

        return intent;
    }
}
