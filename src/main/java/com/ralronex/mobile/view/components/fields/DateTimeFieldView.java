/*
 * Extends the date field with a second chip that shows a time beside the date chip. The chip is
 * placed right of the text1 view and under the record label, and it is shown only when the bound
 * value is non-null. Each bind path passes its value to setChipValue, which formats Long
 * millisecond values with the short time style and shows String values as given.
 */
package com.ralronex.mobile.view.components.fields;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.text.DateFormat;

import recordfields.DateFieldView;

public class DateTimeFieldView extends DateFieldView {

    /**
     * One default-locale short time formatter shared by all instances.
     */
    public static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

    public final RecordChip chip2;

    public DateTimeFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The id lets the ConstraintSet below, which works by ids, position the chip.
        chip2 = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
        chip2.setId(android.R.id.text2);
        addView(chip2, new LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(32)));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(chip2.getId(), ConstraintSet.START, android.R.id.text1, ConstraintSet.END, ViewUtils.dpToPx(4));
        constraintSet.connect(chip2.getId(), ConstraintSet.TOP, R.id.record_label, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        // A bias of zero keeps the chip at its start anchor instead of centering it in the
        // leftover space.
        constraintSet.setHorizontalBias(chip2.getId(), 0.0F);
        constraintSet.applyTo(this);
    }

    @Override
    public void bind(Column column) {
        super.bind(column);
        ViewUtils.setVisible(chip2, column.getValue() != null);
        if (column.getValue() != null) {
            setChipValue(column.getValue());
        }
    }

    @Override
    public void bindWithValue(CharSequence label, String hint, boolean isNotVisible, boolean isMultiline, boolean editable, Object value) {
        super.bindWithValue(label, hint, isNotVisible, isMultiline, editable, value);
        ViewUtils.setVisible(chip2, value != null);
        if (value != null) {
            setChipValue(value);
        }
    }

    /**
     * The base view gets value while the chip gets fieldValue, so date and time can come from
     * separate values; a null fieldValue hides the chip.
     */
    public void applyFieldValue(CharSequence label, String hint, boolean isEditable, boolean isMultiline, boolean isDisabled, Object value, Object fieldValue) {
        super.bindWithValue(label, hint, isEditable, isMultiline, isDisabled, value);
        ViewUtils.setVisible(chip2, fieldValue != null);
        if (fieldValue != null) {
            setChipValue(fieldValue);
        }
    }

    /**
     * A Long is epoch milliseconds, which DateFormat.format accepts as a Number; any other type
     * returns early and leaves the chip's current text.
     */
    public final void setChipValue(Object value) {
        String text;
        if (value instanceof Long) {
            text = timeFormat.format(value);
        } else if (value instanceof String) {
            text = (String) value;
        } else {
            return;
        }
        chip2.setText(text);
    }
}
