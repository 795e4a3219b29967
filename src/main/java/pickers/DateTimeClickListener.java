package pickers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * Click on the date or the time of an event's start or end: opens the picker for that part and
 * writes the choice into the shared start and end calendars. Moving the start moves the end with
 * it, so the event keeps its length; an end before the start is put at the start. Then onChanged
 * redraws and onSave (may be null) stores.
 */
public class DateTimeClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Calendar start;
    public final Calendar end;
    public final boolean isStart;
    public final boolean isDate;
    public final BooleanSupplier canEdit;
    public final Runnable onChanged;
    public final Runnable onSave;

    public DateTimeClickListener(Activity activity, Calendar start, Calendar end, boolean isStart, boolean isDate,
                                 BooleanSupplier canEdit, Runnable onChanged, Runnable onSave) {
        this.activity = activity;
        this.start = start;
        this.end = end;
        this.isStart = isStart;
        this.isDate = isDate;
        this.canEdit = canEdit;
        this.onChanged = onChanged;
        this.onSave = onSave;
    }

    @Override
    public void onClick(View v) {
        if (!canEdit.getAsBoolean()) return;
        Calendar calendar = isStart ? start : end;
        if (isDate) {
            new DatePickerDialog(activity, (view, year, month, day) -> {
                Calendar picked = (Calendar) calendar.clone();
                picked.set(year, month, day);
                apply(picked.getTimeInMillis());
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            new TimePickerDialog(activity, (view, hour, minute) -> {
                Calendar picked = (Calendar) calendar.clone();
                picked.set(Calendar.HOUR_OF_DAY, hour);
                picked.set(Calendar.MINUTE, minute);
                apply(picked.getTimeInMillis());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }
    }

    public void apply(long time) {
        if (isStart) {
            end.setTimeInMillis(end.getTimeInMillis() + time - start.getTimeInMillis());
            start.setTimeInMillis(time);
        } else {
            end.setTimeInMillis(Math.max(time, start.getTimeInMillis()));
        }
        onChanged.run();
        if (onSave != null) onSave.run();
    }
}
