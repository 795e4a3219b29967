/*
 * Shows one statistic as a vertical stack: a title, a 48dp progress ring with the percentage
 * centred inside it, and below that the stat's raw total with an optional tinted icon. The
 * constructor creates the four child views in code, gives each a generated id, and wires them
 * together with a ConstraintSet cloned from this layout. bindStat fills in the numbers, and
 * setColor tints both the percentage text and the ring.
 */
package com.ralronex.mobile.view.components;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.END;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.START;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.view.utils.ViewUtils;

public class StatProgressView extends ConstraintLayout {
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context at this point.
     */
    public final AppCompatTextView titleView = new AppCompatTextView(getContext());
    public final AppCompatTextView totalView;
    public final AppCompatTextView percentView;
    public final CircularProgressView progressView;

    /**
     * setTotalIcon reads this value, so setColor must be called before setTotalIcon, or the icon
     * is tinted with 0.
     */
    @ColorInt public int color;

    public StatProgressView(Context context) {
        this(context, null);
    }

    public StatProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public StatProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Ids must exist before the ConstraintSet clones the layout, because the set keys every
        // constraint by view id.
        titleView.setId(View.generateViewId());
        titleView.setTextAppearance(getContext(), R.style.medium);
        titleView.setTextSize(12);
        titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        addView(titleView);

        progressView = new CircularProgressView(getContext());
        progressView.setId(View.generateViewId());
        progressView.setBgColor(ViewUtils.getColor(R.color.black_on_white_7));
        progressView.setStrokeWidthBg(ViewUtils.dpToPx(1));
        progressView.setStrokeWidthProgress(ViewUtils.dpToPx(2));
        // The ring is fixed at 48dp square, and CircularProgressView keeps it square anyway.
        addView(progressView, new LayoutParams(ViewUtils.dpToPx(48), ViewUtils.dpToPx(48)));

        percentView = new AppCompatTextView(getContext());
        percentView.setId(View.generateViewId());
        percentView.setTextAppearance(getContext(), R.style.bold);
        percentView.setTextSize(12);
        addView(percentView);

        totalView = new AppCompatTextView(getContext());
        totalView.setId(View.generateViewId());
        totalView.setTextAppearance(getContext(), R.style.medium);
        totalView.setTextSize(12);
        totalView.setTextColor(ViewUtils.getColor(R.color.black_on_white_30));
        addView(totalView);

        final ConstraintSet set = new ConstraintSet();
        // Cloning copies the children's current layout params, so applyTo keeps the ring's 48dp
        // size.
        set.clone(this);

        set.connect(titleView.getId(), START, PARENT_ID, START);
        set.connect(titleView.getId(), TOP, PARENT_ID, TOP);
        set.connect(titleView.getId(), END, PARENT_ID, END);

        // Pinning both start and end to the parent centres the ring horizontally.
        set.connect(progressView.getId(), START, PARENT_ID, START);
        set.connect(progressView.getId(), TOP, titleView.getId(), BOTTOM, ViewUtils.dpToPx(8));
        set.connect(progressView.getId(), END, PARENT_ID, END);

        // Connecting all four sides to the ring centres the percentage text over it.
        set.connect(percentView.getId(), START, progressView.getId(), START);
        set.connect(percentView.getId(), TOP, progressView.getId(), TOP);
        set.connect(percentView.getId(), END, progressView.getId(), END);
        set.connect(percentView.getId(), BOTTOM, progressView.getId(), BOTTOM);

        set.connect(totalView.getId(), START, PARENT_ID, START);
        set.connect(totalView.getId(), TOP, progressView.getId(), BOTTOM, ViewUtils.dpToPx(8));
        set.connect(totalView.getId(), END, PARENT_ID, END);

        set.applyTo(this);
        // Only the children draw, so this layout's own drawing is skipped.
        setWillNotDraw(true);
    }

    public void bindStat(Stats.Stat stat, int totalAll) {
        // The integer percentage drives both the ring and the label. With the ring's default max
        // of 100, 40 sweeps 144 degrees and reads "40%".
        int progress = stat.getProgress(totalAll);

        progressView.setProgress(progress);
        percentView.setText(progress + "%");
        totalView.setText(String.valueOf(stat.total));
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        percentView.setTextColor(color);
        progressView.setProgressColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTotalIcon(@DrawableRes int iconResId) {
        // The tint comes from the colour stored at call time, not from later setColor calls.
        final Drawable drawable = ViewUtils.getTintedDrawable(iconResId, color);
        totalView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        totalView.setCompoundDrawablePadding(ViewUtils.dpToPx(4));
    }
}
