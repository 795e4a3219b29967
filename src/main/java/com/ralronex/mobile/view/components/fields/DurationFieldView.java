/*
 * Turns the text field into a minutes entry for a value kept in milliseconds. The constructor adds
 * a "min" label inside the edit layout and narrows the edit text and the preview so both end 8dp
 * before it. getDisplayText converts stored milliseconds to whole minutes for the editor and
 * preview, and getValue converts the typed minutes back to milliseconds.
 */
package com.ralronex.mobile.view.components.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.concurrent.TimeUnit;

public class DurationFieldView extends TextFieldView {

    public DurationFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout added by TextFieldView's constructor, which has already run through super.
        ConstraintLayout editLayout = findViewById(R.id.edit_layout);
        AppCompatTextView label = new AppCompatTextView(context);
        label.setId(View.generateViewId());
        label.setText(R.string.min);
        label.setTextAppearance(context, R.style.regular);
        label.setTextSize(16.0F);
        editLayout.addView(label);
        ConstraintSet constraintSet = new ConstraintSet();
        {
            constraintSet.clone(editLayout);
            // Both the editor and the preview end before the label, so the label stays visible in
            // either mode.
            constraintSet.connect(R.id.edit_text, ConstraintSet.END, label.getId(), ConstraintSet.START, ViewUtils.dpToPx(8));
            constraintSet.connect(R.id.edit_preview, ConstraintSet.END, label.getId(), ConstraintSet.START, ViewUtils.dpToPx(8));
            constraintSet.connect(label.getId(), ConstraintSet.END, editLayout.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
            constraintSet.connect(label.getId(), ConstraintSet.TOP, R.id.record_label, ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
            constraintSet.applyTo(editLayout);
        }
    }

    @Override
    public CharSequence getPreviewText(Object value) {
        return getDisplayText(value);
    }

    // Values are stored in milliseconds and shown in minutes
    @Override
    public CharSequence getDisplayText(Object value) {
        // The value must be a Long or null; toMinutes truncates, so 90000 ms shows as "1".
        return value != null ? String.valueOf(TimeUnit.MILLISECONDS.toMinutes((Long) value)) : "";
    }

    @Override
    public boolean isChanged() {
        if (getText() == null) {
            return true;
        }
        return super.isChanged();
    }

    @Override
    public Object getValue() {
        String text = getText();
        // "5" becomes 300000 ms, and null, empty or partial text gives 0.
        try {
            return text != null ? TimeUnit.MINUTES.toMillis(Long.parseLong(text)) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
