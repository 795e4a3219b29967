/*
 * Opens Android date and time dialogs seeded from a column's current value and turns each pick
 * into epoch milliseconds for a listener or the FolderViewModel. calendarOf builds the starting
 * Calendar. datePicker applies a picked day to a clone of that calendar. withTime and endOfDay
 * derive the final instant from a calendar without changing it. The date-time path chains the two
 * dialogs through one Calendar, which the date callback updates before the time dialog reads it.
 */
package com.ralronex.mobile.view.components;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;

import java.util.Calendar;
import java.util.function.LongConsumer;

import app.ui2.FolderViewModel;
import util.CalendarUtils;

/**
 * Date and time pickers for field values. A picked date keeps the time of day of the value it
 * starts from; an all-day date ends at the last millisecond of its day.
 */
public class ColumnEditor {

    /**
     * Edits a date or date-time field of a record and saves the picked value.
     */
    public static void show(Activity activity, String recordId, Column column, FolderViewModel viewModel) {
        // Both callbacks store through the same update, so an all-day pick and a timed pick differ
        // only in the instant saved: the end of the day or the chosen minute.
        if (column.isDateTimeViewType()) {
            showDateTimePicker(activity, column, new DateTimeListener() {
                @Override
                public void onDateSet(long time) {
                    viewModel.updateColumnValue(column, recordId, time);
                }

                @Override
                public void onDateTimeSet(long time) {
                    viewModel.updateColumnValue(column, recordId, time);
                }
            });
        } else {
            // A plain date column keeps the time of day of its current value, because datePicker
            // changes only year, month and day.
            showDatePicker(activity, column, time -> viewModel.updateColumnValue(column, recordId, time));
        }
    }

    public static void showDatePicker(Activity activity, Column column, LongConsumer listener) {
        showDatePicker(activity, calendarOf(column), listener);
    }

    public static void showDatePicker(Context context, Calendar calendar, LongConsumer listener) {
        datePicker(context, calendar, listener).show();
    }

    public static void showTimePicker(Context context, Calendar calendar, TimePickerDialog.OnTimeSetListener listener) {
        // The final true selects the 24-hour clock, and the dialog opens at the calendar's hour
        // and minute.
        new TimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * A date picker whose extra button clears the value.
     */
    public static void showClearableDatePicker(Context context, Column column, ClearableDateListener listener) {
        // The method reference adapts the listener to the LongConsumer that datePicker takes.
        DatePickerDialog dialog = datePicker(context, calendarOf(column), listener::onDateSet);
        // The neutral button reports a clear to the listener instead of a date.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.clear), (d, which) -> listener.onCleared());
        dialog.show();
    }

    /**
     * Picks a date and then a time. Leaving the time picker with its all-day button gives the
     * date alone.
     */
    public static void showDateTimePicker(Context context, Column column, DateTimeListener listener) {
        // The date dialog, the time dialog and the all-day button all share this calendar.
        Calendar calendar = calendarOf(column);
        datePicker(context, calendar, date -> {
            // The picked date keeps the old time of day, so the time dialog opens there: a value
            // of 10 Mar 14:30 with 12 Mar picked gives 12 Mar 14:30.
            calendar.setTimeInMillis(date);
            TimePickerDialog dialog = new TimePickerDialog(context, (view, hour, minute) ->
                    listener.onDateTimeSet(withTime(calendar, hour, minute)),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            // From the example above, the all-day button stores 12 Mar 23:59:59.999.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.all_day), (d, which) ->
                    listener.onDateSet(endOfDay(calendar)));
            dialog.show();
        }).show();
    }

    /**
     * Sets a task's due date. A due date that was all day stays all day.
     */
    public static void openDatePicker(Activity activity, String taskId, Column column, FolderViewModel viewModel) {
        // Whether the due date is all day is read once, before the dialog opens, and is kept for
        // the update.
        boolean allDay = com.ralronex.mobile.domain.entity.Task.isAllDay(column);
        showDatePicker(activity, column, date -> {
            // The picked instant is loaded into a calendar so that endOfDay can work out its day.
            Calendar calendar = CalendarUtils.getCalendar();
            calendar.setTimeInMillis(date);
            // An all-day due date moved to 5 May is stored as 5 May 23:59:59.999 and stays all
            // day. A timed one keeps its old time of day on the new date.
            viewModel.updateTask(column.getFolderId(), taskId, allDay ? endOfDay(calendar) : date, allDay);
        });
    }

    /**
     * Sets the time of a task's due date; the due date is then no longer all day.
     */
    public static void openTimePicker(Activity activity, String taskId, Column column, FolderViewModel viewModel) {
        Calendar calendar = calendarOf(column);
        // withTime keeps the due day and replaces only the time, and false marks the due date as
        // timed.
        showTimePicker(activity, calendar, (view, hour, minute) ->
                viewModel.updateTask(column.getFolderId(), taskId, withTime(calendar, hour, minute), false));
    }

    /**
     * Any value that is not a Long, null included, leaves the calendar as
     * CalendarUtils.getCalendar returns it.
     */
    public static Calendar calendarOf(Column column) {
        Calendar calendar = CalendarUtils.getCalendar();
        if (column.getValue() instanceof Long) {
            calendar.setTimeInMillis((Long) column.getValue());
        }
        return calendar;
    }

    public static DatePickerDialog datePicker(Context context, Calendar calendar, LongConsumer listener) {
        return new DatePickerDialog(context, (view, year, month, day) -> {
            // Cloning leaves the caller's calendar untouched until a listener writes to it. The
            // month is 0-based, as in Calendar.
            Calendar picked = (Calendar) calendar.clone();
            picked.set(year, month, day);
            listener.accept(picked.getTimeInMillis());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * For example, 12 Mar 14:30:45.500 with hour 9 and minute 5 gives 12 Mar 09:05:00.000 on the
     * same day.
     */
    public static long withTime(Calendar calendar, int hour, int minute) {
        Calendar picked = (Calendar) calendar.clone();
        picked.set(Calendar.HOUR_OF_DAY, hour);
        picked.set(Calendar.MINUTE, minute);
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        return picked.getTimeInMillis();
    }

    /**
     * Gives the last millisecond of the calendar's day in the calendar's own time zone.
     */
    public static long endOfDay(Calendar calendar) {
        Calendar picked = (Calendar) calendar.clone();
        picked.set(Calendar.HOUR_OF_DAY, 23);
        picked.set(Calendar.MINUTE, 59);
        picked.set(Calendar.SECOND, 59);
        picked.set(Calendar.MILLISECOND, 999);
        return picked.getTimeInMillis();
    }

    public interface ClearableDateListener {
        void onDateSet(long time);

        void onCleared();
    }

    public interface DateTimeListener {
        void onDateSet(long time);

        void onDateTimeSet(long time);
    }
}
