/*
 * Toolbar whose title is followed by a sync status indicator. ensureTitleView creates the
 * indicator once and adds it to the title container after the title. While the status is shown or
 * active, the title's width is capped at 200 dp. The remaining methods forward to the indicator.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class TitleToolbarWithStatus extends CustomTitleToolbar {

    /**
     * Computed once, when the class is loaded.
     */
    public static final int maxTitleWidth = ViewUtils.dpToPx(200);
    public SyncStatusView statusIndicator;

    public TitleToolbarWithStatus(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public TitleToolbarWithStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The status starts hidden. applyMaxWidth uses titleView, so the title view must exist by
        // the end of the super constructor.
        setStatusVisible(false);
    }

    @Override
    public void ensureTitleView() {
        super.ensureTitleView();
        // The null check makes this idempotent, so only the first call adjusts the title and adds
        // the indicator.
        if (statusIndicator == null) {
            applyMaxWidth(false);

            final MarginLayoutParams layoutParams = (MarginLayoutParams) titleView.getLayoutParams();
            layoutParams.setMarginEnd(ViewUtils.dpToPx(4));

            statusIndicator = new SyncStatusView(getContext());
            // LinearLayout's addView converts these plain params into LinearLayout params, which
            // is why the cast below works. It also means titleContainer must be a LinearLayout.
            titleContainer.addView(statusIndicator,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(20)));
            ((LinearLayout.LayoutParams) statusIndicator.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }
    }

    public void updateStatus(int added, int removed) {
        statusIndicator.setCount(added, removed);
    }

    // Limits the title width while the status is shown so both fit
    public final void applyMaxWidth(boolean applyStatusWidth) {
        // Integer.MAX_VALUE removes the cap, so the title can use any free width.
        titleView.setMaxWidth(applyStatusWidth ? maxTitleWidth : Integer.MAX_VALUE);
        titleContainer.requestLayout();
    }

    public void showStatus() {
        statusIndicator.startSyncAnimation();
    }

    public void hideStatus() {
        statusIndicator.reset();
    }

    public void pauseStatus() {
        statusIndicator.setNotSynced();
    }

    /**
     * Toggles the count display and the width cap together.
     */
    public void setStatusActive(boolean active) {
        statusIndicator.setCountVisible(active);
        applyMaxWidth(active);
    }

    public void setStatusVisible(boolean visible) {
        ViewUtils.setVisible(statusIndicator, visible);
        applyMaxWidth(visible);
    }

    public void clearStatus() {
        statusIndicator.scheduleStatusUpdate();
    }
}
