/*
 * Builds a row in code with a non-clickable chip label on the left, a draggable checkbox on the
 * right and an optional 1 dp divider along the bottom, and places them with one ConstraintSet. The
 * chip starts with the show-completed-tasks text and setChipText can change it. The checked state
 * is held only by the checkbox, which isChecked and setChecked read and write directly.
 */
package com.ralronex.mobile.view.components;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.END;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.START;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.items.DraggableCheckBox;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

public class FilterChipWithCheckbox extends ConstraintLayout {
    public RecordChip chip;
    public DraggableCheckBox checkBox;

    public FilterChipWithCheckbox(Context context) {
        this(context, null);
    }

    public FilterChipWithCheckbox(Context context,
                                  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterChipWithCheckbox(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FilterChipWithCheckbox(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads the divider flag as index 0 of the FilterChipWithCheckbox styleable. A missing
        // value gives true, so the line is drawn unless a layout turns it off. The array is
        // recycled before any child is built.
        final TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.FilterChipWithCheckbox
        );
        boolean needBottomLine = styledAttributes.getBoolean(
                0,
                true
        );
        styledAttributes.recycle();

        chip = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
        // Every child gets a generated id before the ConstraintSet is cloned, because constraints
        // are keyed by view id.
        chip.setId(View.generateViewId());
        chip.setText(ViewUtils.getString(R.string.show_completed_tasks));
        // The chip only labels the row and takes no clicks of its own.
        chip.setClickable(false);
        addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(32)));

        checkBox = new DraggableCheckBox(getContext());
        checkBox.setId(View.generateViewId());
        addView(checkBox);

        View bottomLine = null;
        if (needBottomLine) {
            bottomLine = new View(context);
            bottomLine.setId(View.generateViewId());
            bottomLine.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_5));
            addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1)));
        }

        final ConstraintSet cs = new ConstraintSet();
        // Cloning after every child has been added lets the set pick up their ids and layout
        // params.
        cs.clone(this);

        cs.connect(chip.getId(), START, PARENT_ID, START, ViewUtils.dpToPx(16));
        // With the chip's end tied to the checkbox start, bias 0 pins the chip to the left. For
        // example, a short label sits 16 dp from the left edge rather than centred between the
        // edge and the checkbox.
        cs.connect(chip.getId(), END, checkBox.getId(), START, ViewUtils.dpToPx(16));
        cs.connect(chip.getId(), TOP, PARENT_ID, TOP, ViewUtils.dpToPx(12));
        cs.connect(chip.getId(), BOTTOM, PARENT_ID, BOTTOM, ViewUtils.dpToPx(12));
        cs.setHorizontalBias(chip.getId(), 0.0f);

        // The checkbox hugs the right edge and is centred vertically by ties to both top and
        // bottom.
        cs.connect(checkBox.getId(), END, PARENT_ID, END);
        cs.connect(checkBox.getId(), TOP, PARENT_ID, TOP);
        cs.connect(checkBox.getId(), BOTTOM, PARENT_ID, BOTTOM);

        // This runs only when the divider was created; the divider spans the full width along the
        // bottom edge.
        if (bottomLine != null) {
            cs.connect(bottomLine.getId(), START, PARENT_ID, START);
            cs.connect(bottomLine.getId(), END, PARENT_ID, END);
            cs.connect(bottomLine.getId(), BOTTOM, PARENT_ID, BOTTOM);
        }

        cs.applyTo(this);
        // The container draws nothing of its own, so its onDraw is skipped while its children
        // still draw.
        setWillNotDraw(true);
    }

    public void setChipText(String newText) {
        chip.setText(newText);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }
}
