/*
 * Handles the due-date row, which has separate date and date-time child views. Tapping the row or
 * the date child opens a clearable date picker, and the time child opens a date-time picker. Each
 * listener writes a value only when it differs from the current one, then rebinds the row with a
 * Boolean payload.
 */
package ralronex.view.columns;

import android.content.Context;
import android.view.View;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.components.ColumnEditor;

import java.util.Objects;

import recordfields.DueDateFieldView;

public class DueDateFieldHelper extends ColumnViewHolderBase {
    public DueDateFieldHelper(int i) {
        // Registers the two child ids with the superclass and passes no FillValues, so fill
        // dialogs opened here get null.
        super(new Integer[]{Integer.valueOf(R.id.due_date), Integer.valueOf(R.id.due_date_time)}, i, null);
    }

    /**
     * These listeners set the value directly, so unlike applyValue they leave the required
     * highlight and onValueChanged untouched.
     */
    public final void showDatePicker(Context context, final Column column, final int i) {
        ColumnEditor.showClearableDatePicker(context, column, new ColumnEditor.ClearableDateListener() {
            @Override
            public void onDateSet(long j) {
                if (Objects.equals(column.getValue(), Long.valueOf(j))) {
                    return;
                }
                column.setValue(Long.valueOf(j));
                // The payload here is the Boolean that Task.isAllDay returns for the column and
                // time.
                DueDateFieldHelper.this.getRecordAdapter().notifyItemChanged(i, Task.isAllDay(column, j));
            }

            @Override
            public void onCleared() {
                // Clearing a value that is already null does nothing.
                if (Objects.equals(column.getValue(), null)) {
                    return;
                }
                column.setValue(null);
                DueDateFieldHelper.this.getRecordAdapter().notifyItemChanged(i, Boolean.TRUE);
            }
        });
    }

    @Override
    public void onChildClicked(View view, View child, final int i) {
        super.onChildClicked(view, child, i);
        if (view instanceof DueDateFieldView) {
            // The item at i must be a Column for a DueDateFieldView row, or this cast throws.
            final Column column = (Column) getItem(i);
            if (child.getId() == R.id.due_date) {
                showDatePicker(view.getContext(), column, i);
            } else if (child.getId() == R.id.due_date_time) {
                ColumnEditor.showDateTimePicker(view.getContext(), column, new ColumnEditor.DateTimeListener() {
                    @Override
                    public void onDateSet(long j) {
                        if (Objects.equals(column.getValue(), Long.valueOf(j))) {
                            return;
                        }
                        column.setValue(Long.valueOf(j));
                        // A date-only pick rebinds with true, and a date with a time, below, with
                        // false.
                        DueDateFieldHelper.this.getRecordAdapter().notifyItemChanged(i, Boolean.TRUE);
                    }

                    @Override
                    public void onDateTimeSet(long j) {
                        if (Objects.equals(column.getValue(), Long.valueOf(j))) {
                            return;
                        }
                        column.setValue(Long.valueOf(j));
                        DueDateFieldHelper.this.getRecordAdapter().notifyItemChanged(i, Boolean.FALSE);
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        super.onItemClick(view, i);
        if (view instanceof DueDateFieldView) {
            showDatePicker(view.getContext(), (Column) getItem(i), i);
        }
    }
}
