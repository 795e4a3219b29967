/*
 * Lays out a label, a value and a suffix on one horizontal row with custom measure and layout
 * passes. By default the value comes first, then the label, then the suffix; reverse puts the
 * label first. setReverse gives the first view a 4dp right margin and clears the second view's,
 * and onLayout reads the same flag to order the children. In measurement the label and suffix take
 * their widths first. The single-line value is then measured in the width that remains and
 * ellipsized if it does not fit.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class StatRowLayout extends ViewGroup {

    public AppCompatTextView labelView;
    public AppCompatTextView valueView;
    public AppCompatTextView suffixView;

    /**
     * Read by onLayout. Change it through setReverse so the margins are updated and a new layout
     * is requested.
     */
    public boolean reverse = false;

    public StatRowLayout(Context context) {
        this(context, null);
    }

    public StatRowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatRowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public StatRowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        labelView = new AppCompatTextView(context);
        labelView.setId(View.generateViewId());
        labelView.setTextAppearance(context, R.style.event_header);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        // addView without params uses generateDefaultLayoutParams, so every child has
        // MarginLayoutParams, which the casts in this class rely on.
        addView(labelView);

        valueView = new AppCompatTextView(context);
        valueView.setId(View.generateViewId());
        valueView.setTextAppearance(context, R.style.medium);
        valueView.setTextColor(ViewUtils.getColor(R.color.black));
        valueView.setTextSize(14f);
        valueView.setSingleLine();
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        addView(valueView);

        suffixView = new AppCompatTextView(context);
        suffixView.setId(View.generateViewId());
        suffixView.setTextAppearance(context, R.style.event_header);
        addView(suffixView);

        setReverse(false);

        // The row only positions its children and draws nothing itself, so its own drawing pass
        // can be skipped.
        this.setWillNotDraw(true);
    }

    public void setTexts(String label, String value, String suffix) {
        labelView.setText(label);
        valueView.setText(value);
        suffixView.setText(suffix);
    }

    public final void applyRightMargins(View firstView, View secondView) {
        // Only the right margins of the two ordered views change; the suffix keeps its default
        // margins.
        MarginLayoutParams firstLayoutParams = (MarginLayoutParams) firstView.getLayoutParams();
        firstLayoutParams.rightMargin = ViewUtils.dpToPx(4);
        MarginLayoutParams secondLayoutParams = (MarginLayoutParams) secondView.getLayoutParams();
        secondLayoutParams.rightMargin = 0;
    }



    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View firstView;
        View secondView;

        if (!reverse) {
            firstView = valueView;
            secondView = labelView;
        } else {
            firstView = labelView;
            secondView = valueView;
        }
        layoutChildren(firstView, secondView);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChildWithMargins(labelView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        // The suffix is measured with the label's width counted as already used, and the value
        // with both, so the value gets whatever width is left.
        measureChildWithMargins(suffixView, widthMeasureSpec, measureWithMargins(labelView), heightMeasureSpec, 0);
        measureChildWithMargins(valueView, widthMeasureSpec, measureWithMargins(labelView) + measureWithMargins(suffixView), heightMeasureSpec, 0);

        // The row is as wide as its children's measured widths and right margins added up, and as tall as its
        // tallest child. All children sit at top 0, not centered.
        int finalWidth = 0;
        int finalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            finalWidth += child.getMeasuredWidth() + ((MarginLayoutParams) child.getLayoutParams()).rightMargin;
            finalHeight = Math.max(finalHeight, child.getMeasuredHeight());
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    public final void layoutChildren(View fistView, View secondView) {
        MarginLayoutParams firstViewParams = (MarginLayoutParams) fistView.getLayoutParams();
        // The first view's right margin lies inside its own bounds rather than as a gap, and the
        // second view starts at its right edge. With 4dp as 8px, a 40px value spans 0 to 48, a
        // 100px label spans 48 to 148, and a 20px suffix spans 148 to 168, matching the 168px
        // width that onMeasure sums.
        fistView.layout(0, 0, fistView.getMeasuredWidth() + firstViewParams.rightMargin, fistView.getMeasuredHeight());
        secondView.layout(fistView.getRight(), 0, fistView.getRight() + secondView.getMeasuredWidth(), secondView.getMeasuredHeight());
        suffixView.layout(secondView.getRight(), 0, secondView.getRight() + suffixView.getMeasuredWidth(), suffixView.getMeasuredHeight());
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public final int measureWithMargins(View view) {
        // Adds the start and end margins to the measured width. onMeasure uses it to charge the
        // label and suffix widths against the value's space.
        return view.getMeasuredWidth() + ((MarginLayoutParams)view.getLayoutParams()).getMarginStart() + ((MarginLayoutParams)view.getLayoutParams()).getMarginEnd();
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;

        View firstView;
        View secondView;

        if (!reverse) {
            firstView = valueView;
            secondView = labelView;
        } else {
            firstView = labelView;
            secondView = valueView;
        }

        applyRightMargins(firstView, secondView);

        requestLayout();
    }
}
