/*
 * Collects a title, a description and start and end times for a calendar event, then hands them to
 * EventsViewModel.createEvent for the record named in the launch extras. onCreate reads the record
 * id and folder color, tints the create button, and wires four date and time click listeners.
 * These listeners edit the shared startCalendar and endCalendar in place and call back to refresh
 * both fields. Pressing create validates the title, then saves at once if the calendar scopes are
 * held, or asks through a dialog and GoogleSignInProvider first. Activity results are forwarded to
 * that provider so the scope request can finish.
 */
package com.ralronex.mobile.view.activity.create;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import auth.signin.GoogleScopes;
import auth.signin.GoogleSignInProvider;

import app.ui.PaletteColors;
import app.ui2.EventsViewModel;

import pickers.DateTimeClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.auth.ISignInProvider;
import com.ralronex.mobile.view.activity.BaseActivity;
import com.ralronex.mobile.view.components.CreateRecordNameLayout;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.fields.DateTimeFieldView;
import com.ralronex.mobile.view.components.fields.TextFieldView;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Calendar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import util.CalendarUtils;

public class CreateCalendarEventActivity extends BaseActivity {
    /**
     * Created in onCreate, fed every activity result, and cancelled in onDestroy before the
     * activity goes away.
     */
    public GoogleSignInProvider calendarPermissions;
    public EventsViewModel viewModel;

    /**
     * Read from the "record_id" and "folder_color" keys, which createIntent and
     * onSaveInstanceState also write. All three places must use the same keys.
     */
    public String recordId;
    public int folderColor;

    public CreateRecordNameLayout titleLayout;
    public TextFieldView descriptionView;

    /**
     * Final because the same instance is handed to every DateTimeClickListener, which changes it
     * in place. Replacing the reference would cut the pickers off from what gets saved.
     */
    public final Calendar startCalendar = CalendarUtils.createCalendar();
    public DateTimeFieldView startTimeView;

    public final Calendar endCalendar = CalendarUtils.createCalendar();
    public DateTimeFieldView endTimeView;

    public FloatingActionButton createButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_create_calendar_event);
        viewModel = new ViewModelProvider(this).get(EventsViewModel.class);
        calendarPermissions = new GoogleSignInProvider(this);

        // On first launch there is no saved state, so the intent extras stand in for it. The
        // activity therefore has to be started with extras, as createIntent provides.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        recordId = savedInstanceState.getString("record_id");
        // getInt yields 0 when the key is absent. The tint below is then derived from 0.
        folderColor = savedInstanceState.getInt("folder_color");

        CustomTitleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.event);
        toolbar.setTitleAppearance(R.style.ToolbarTitle);
        toolbar.setTitleGravity(Gravity.CENTER);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The darker shade is used only for the button background. The description field gets the
        // plain folder color.
        int folderColorDark = PaletteColors.toDarkColor(folderColor);

        createButton = findViewById(R.id.create_event);
        createButton.setBackgroundTintList(ColorStateList.valueOf(folderColorDark));
        createButton.setImageTintList(ColorStateList.valueOf(ViewUtils.getColor(android.R.color.white)));
        createButton.setOnClickListener(this::onCreateClick);

        titleLayout = findViewById(R.id.title);

        startTimeView = findViewById(R.id.start_time);
        // Both parts of the start field pass true as the first flag. Only the second flag tells
        // the text1 listener apart from the text2 listener.
        startTimeView.findViewById(android.R.id.text1)
                .setOnClickListener(createTimeClickListener(true, true));
        startTimeView.findViewById(android.R.id.text2)
                .setOnClickListener(createTimeClickListener(true, false));
        // The end defaults to one hour after the start
        endCalendar.setTime(startCalendar.getTime());
        // add carries into the larger fields, so a start of 23:30 gives an end of 00:30 on the
        // next day.
        endCalendar.add(Calendar.HOUR_OF_DAY, 1);

        endTimeView = findViewById(R.id.end_time);
        endTimeView.findViewById(android.R.id.text1)
                .setOnClickListener(createTimeClickListener(false, true));
        endTimeView.findViewById(android.R.id.text2)
                .setOnClickListener(createTimeClickListener(false, false));

        // Fills both fields before any picker is used. Later refreshes come through
        // onTimesChanged.
        updateTimeFields(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());

        // A summary column with a null second argument. It only configures the description field
        // and is not kept.
        Column column = Column.createColumnSummary(ViewUtils.getString(R.string.description), null);

        descriptionView = findViewById(R.id.desc);
        descriptionView.setColumnWithColor(column, folderColor);
        descriptionView.setAutoCloseEditMode(true);
        descriptionView.setPreviewClickListener(this::onDescriptionPreviewClick);
        // The description starts in preview mode. Tapping the preview calls
        // onDescriptionPreviewClick.
        descriptionView.toggleEditMode(false);
        descriptionView.clearFocus();

        titleLayout.addNameField(ViewUtils.getString(R.string.title));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("record_id", recordId);
        outState.putInt("folder_color", folderColor);
    }

    /**
     * Only the id and color are restored here. The two calendars are not in the bundle and are
     * rebuilt by onCreate.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        recordId = savedInstanceState.getString("record_id");
        folderColor = savedInstanceState.getInt("folder_color");
    }

    @Override
    public void onDestroy() {
        // Cancelling before super drops any scope request still tied to this activity.
        calendarPermissions.cancel();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, a scope request that opens another activity would never report
        // back to CalendarScopeListener.
        calendarPermissions.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passed to every DateTimeClickListener. It runs after a picker has changed one of the
     * calendars and redraws both fields from their current millis.
     */
    private void onTimesChanged() {
        updateTimeFields(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());
    }

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * An invalid title stops here, so no scope request and no save happen.
     */
    private void onCreateClick(View view) {
        boolean valid = validateTitle();
        if (valid) {
            titleLayout.clearInputs();

            descriptionView.resetEditLayout();

            requestCalendarScopeAndSave();
        }
    }

    private void onDescriptionPreviewClick(View view) {
        descriptionView.toggleEditMode(false);
    }

    /**
     * Only a null name counts as missing. Otherwise the error is set to null, which removes a
     * message left from an earlier failed attempt.
     */
    public final boolean validateTitle() {
        boolean valid = true;
        String title = titleLayout.getName();
        if (title == null) {
            valid = false;
            titleLayout.setFirstNameError(ViewUtils.getString(R.string.fill_required_fields));
        } else {
            titleLayout.setFirstNameError(null);
        }
        return valid;
    }

    /**
     * Handed to requestScopes. A grant leads straight to the save. A denial only shows a long
     * toast and leaves the button enabled, because no save began.
     */
    public class CalendarScopeListener implements ISignInProvider.IRequestScopesListener {
        @Override
        public void onGrantedScopes() {
            saveAfterScopeGranted();
        }

        @Override
        public void onDeniedScopes() {
            Toast.makeText(CreateCalendarEventActivity.this,
                    R.string.calendar_denied_scope,
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    public final void requestCalendarScopeAndSave() {
        // If the scopes are already held, the dialog and the sign-in request are skipped entirely.
        if (GoogleScopes.hasPermissions(this, GoogleSignInProvider.CALENDAR_SCOPES)) {
            saveAfterScopeGranted();
        } else {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.calendar_dialog_scope_title)
                    .setNegativeButton(android.R.string.cancel, CreateCalendarEventActivity::onScopeDialogCancel)
                    .setPositiveButton(R.string.continues, this::onScopeDialogContinue)
                    .show();
        }
    }

    /**
     * Starts the scope request with a new listener, then dismisses the dialog. The save waits for
     * onGrantedScopes.
     */
    private void onScopeDialogContinue(DialogInterface dialog, int which) {
        calendarPermissions.requestScopes(new CalendarScopeListener(),
                GoogleSignInProvider.CALENDAR_SCOPES);
        dialog.dismiss();
    }

    /**
     * Static because it only dismisses the dialog and touches no activity state.
     */
    public static void onScopeDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Reads the title, times and description at the moment of saving. Edits made after this call
     * do not reach createEvent.
     */
    public final void saveAfterScopeGranted() {
        String title = titleLayout.getName();
        long startDate = startCalendar.getTimeInMillis();
        long endDate = endCalendar.getTimeInMillis();
        String description = descriptionView.getText();

        // Disabled so a second tap cannot start another create. Either finish or
        // enableCreateButton is passed on to undo this.
        createButton.setEnabled(false);

        viewModel.createEvent(
                recordId,
                title,
                startDate,
                endDate,
                description,
                this::finish,
                this::enableCreateButton);
    }

    private void enableCreateButton() {
        createButton.setEnabled(true);
    }

    /**
     * Every listener shares both calendars and the onTimesChanged callback. They differ only in
     * the two flags, and the last argument is always null.
     */
    public final DateTimeClickListener createTimeClickListener(boolean start, boolean startTimePicker) {
        return new DateTimeClickListener(this,
                startCalendar, endCalendar,
                start, startTimePicker,
                CreateCalendarEventActivity::allowTimeChange,
                this::onTimesChanged,
                null);
    }

    /**
     * Always true, so every change a picker makes is accepted.
     */
    public static boolean allowTimeChange() {
        return true;
    }

    public final void updateTimeFields(long startTime, long endTime) {
        // The label is used only when both ends are all-day. For example, an all-day start with a
        // 15:00 end shows both values as times.
        boolean allDay = Task.isAllDay(startTime) && Task.isAllDay(endTime);

        // All-day events show a label instead of the time value
        String startTimeTitle = ViewUtils.getString(R.string.starts);
        Object startTimeValueTitle = allDay
                ? ViewUtils.getString(R.string.all_day)
                : Long.valueOf(startTime);
        // The title string is passed twice, and the raw millis go in alongside the display value
        // chosen above.
        startTimeView.applyFieldValue(
                startTimeTitle,
                startTimeTitle,
                false,
                false,
                false,
                startTime,
                startTimeValueTitle);

        String endTimeTitle = ViewUtils.getString(R.string.ends);
        Object endTimeTitleValue = allDay
                ? ViewUtils.getString(R.string.all_day)
                : Long.valueOf(endTime);
        endTimeView.applyFieldValue(
                endTimeTitle,
                endTimeTitle,
                false,
                false,
                false,
                endTime,
                endTimeTitleValue);
    }

    /**
     * Puts the two extras that onCreate reads when there is no saved state.
     */
    public static Intent createIntent(Context context, String recordId, int folderColor) {
        Intent intent = new Intent(context, CreateCalendarEventActivity.class);
        intent.putExtra("record_id", recordId);
        intent.putExtra("folder_color", folderColor);

        return intent;
    }
}
