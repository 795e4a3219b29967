/*
 * Checkbox styled for a one-line task row, with a single tint color for its box that callers can
 * change. The constructors chain to the three-argument one, which sets the check drawable, 12dp
 * padding above and below, a text style, one line and an ellipsis at the end.
 */
package com.ralronex.mobile.view.components.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class TaskCheckBox extends AppCompatCheckBox {

    /**
     * Last color applied by setTintColor. It starts at 0, so a first call with 0 changes nothing.
     */
    public int tintColor;

    public TaskCheckBox(Context context) {
        this(context, null);
    }

    public TaskCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public TaskCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(R.drawable.ic_round_check_box_drawable);
        setPadding(0, ViewUtils.dpToPx(12), 0, ViewUtils.dpToPx(12));
        setTextAppearance(context, R.style.ItemFieldRecord);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTintColor(int tintColor) {
        if (this.tintColor != tintColor) {
            this.tintColor = tintColor;
            // All three states (unchecked, checked and the empty default) map to the same color,
            // so the box keeps one tint whether checked or not.
            ColorStateList list = new ColorStateList(new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            }, new int[]{
                    tintColor,
                    tintColor,
                    tintColor
            });
            setButtonTintList(list);
        }
    }
}
