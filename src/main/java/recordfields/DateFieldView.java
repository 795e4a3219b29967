/*
 * Shows a date field: one chip under the label holds a millisecond value formatted as a
 * medium-length date. bind takes the label, flags and value from a Column, and bindWithValue takes
 * the same pieces directly. Both show the hint when the value is null and the chip otherwise, so
 * exactly one of the two is visible after binding.
 */
package recordfields;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;
import util.CalendarUtils;

import java.text.DateFormat;

public class DateFieldView extends BaseFieldView {

    /**
     * One formatter is shared by every instance. The static block gives it the CalendarUtils
     * calendar once, before any instance can format.
     */
    public static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    public final RecordChip chip = new RecordChip(getContext(), RecordChip.Style.createBigStyle());

    static {
        dateFormat.setCalendar(CalendarUtils.getCalendar());
    }

    public DateFieldView(Context context) {
        this(context, null);
    }

    public DateFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The id must be set before ConstraintSet.clone, which rejects children without ids.
        chip.setId(android.R.id.text1);
        addView(chip, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(32)));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        int margin = ViewUtils.dpToPx(16);
        set.connect(chip.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        set.connect(chip.getId(), ConstraintSet.TOP, recordfields.BaseFieldView.LABEL_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(chip.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
        set.connect(chip.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        // The chip wraps its content, and a bias of 0 keeps it at the start between its two side
        // constraints.
        set.setHorizontalBias(chip.getId(), 0f);
        set.applyTo(this);
    }

    public void bind(Column column) {
        bindLabel(
                column.getLabel(),
                column.getLabel(),
                column.isRequired(),
                column.isSnippet(),
                column.isUiDisabled());

        setVisibleHint(column.getValue() == null);
        // Copies the long-click flag set on this view onto the chip.
        chip.setLongClickable(isLongClickable());
        ViewUtils.setVisible(chip, column.getValue() != null);
        if (column.getValue() != null) {
            // DateFormat.format treats a Number as milliseconds since the epoch. A value that is
            // not a Long throws ClassCastException here.
            chip.setText(dateFormat.format((Long) column.getValue()));
        }
    }

    /**
     * Same steps as bind, for callers whose label, hint and value come from somewhere other than a
     * Column.
     */
    public void bindWithValue(CharSequence label, String hint, boolean required, boolean snippet, boolean uiDisabled, Object value) {

        bindLabel(
                label,
                hint,
                required,
                snippet,
                uiDisabled);

        setVisibleHint(value == null);
        chip.setLongClickable(isLongClickable());
        ViewUtils.setVisible(chip, value != null);
        if (value != null) {
            chip.setText(dateFormat.format((Long) value));
        }
    }
}
