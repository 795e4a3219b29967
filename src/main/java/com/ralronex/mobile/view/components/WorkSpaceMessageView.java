/*
 * Message card built entirely in code. It stacks a title, description, subtitle and action button,
 * with 20 dp side margins, inside a constraint layout. The constructor creates the four views,
 * gives them generated ids and connects them through a ConstraintSet. setContent fills the texts
 * and wraps the button listener in a one-second debounce, and showSubscriptionExpired fills the
 * card from string resources.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.button.MaterialButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class WorkSpaceMessageView extends ConstraintLayout {
    public final AppCompatTextView titleView;
    public final AppCompatTextView descriptionView;
    public final AppCompatTextView subtitleView;
    public final MaterialButton actionButton;

    /**
     * Zero means no click has happened yet. Every click updates it, including clicks that are
     * ignored.
     */
    public long lastClickTime = 0;

    public WorkSpaceMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkSpaceMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        titleView = new AppCompatTextView(getContext());
        titleView.setId(View.generateViewId());
        titleView.setTextAppearance(getContext(), R.style.bold);
        // setTextSize is called after the text appearance, so its size in sp wins over the style's
        // size.
        titleView.setTextSize(16);
        titleView.setTextColor(ViewUtils.getColor(R.color.white));
        titleView.setSingleLine();
        final ConstraintLayout.LayoutParams titleLayoutParams =
            new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(titleView, titleLayoutParams);

        descriptionView = new AppCompatTextView(getContext());
        descriptionView.setId(View.generateViewId());
        descriptionView.setTextAppearance(getContext(), R.style.regular);
        descriptionView.setTextSize(12);
        descriptionView.setTextColor(ViewUtils.getColor(R.color.white_70));
        final ConstraintLayout.LayoutParams descriptionLayoutParams =
            new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(descriptionView, descriptionLayoutParams);

        subtitleView = new AppCompatTextView(getContext());
        subtitleView.setId(View.generateViewId());
        subtitleView.setTextAppearance(getContext(), R.style.medium);
        subtitleView.setTextSize(12);
        subtitleView.setTextColor(ViewUtils.getColor(R.color.white));
        final ConstraintLayout.LayoutParams subtitleLayoutParams =
            new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(subtitleView, subtitleLayoutParams);

        actionButton = new MaterialButton(getContext());
        actionButton.setId(View.generateViewId());
        actionButton.setTextAppearance(getContext(), R.style.bold);
        actionButton.setTextSize(14);
        actionButton.setMinHeight(ViewUtils.dpToPx(36));
        actionButton.setTextColor(ViewUtils.getColor(R.color.white));
        actionButton.setBackgroundTintList(ColorStateList.valueOf(ViewUtils.getColor(R.color.pick_the_plan)));
        final ConstraintLayout.LayoutParams actionButtonLayoutParams =
            new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(actionButton, actionButtonLayoutParams);

        ConstraintSet constraintSet = new ConstraintSet();
        // The set is cloned after all four views are added, so it holds entries for their
        // generated ids.
        constraintSet.clone(this);

        constraintSet.connect(titleView.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(20));
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(16));
        constraintSet.connect(titleView.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(20));

        constraintSet.connect(descriptionView.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(20));
        constraintSet.connect(descriptionView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        constraintSet.connect(descriptionView.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(20));

        constraintSet.connect(subtitleView.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(20));
        constraintSet.connect(subtitleView.getId(), ConstraintSet.TOP, descriptionView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        constraintSet.connect(subtitleView.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(20));

        constraintSet.connect(actionButton.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(20));
        constraintSet.connect(actionButton.getId(), ConstraintSet.TOP, subtitleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(20));
        constraintSet.connect(actionButton.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(20));
        // Connecting the button to the bottom closes the vertical chain. A wrap-content height
        // then covers all four views plus 72 dp of vertical margins.
        constraintSet.connect(actionButton.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(20));

        constraintSet.applyTo(this);

        setWillNotDraw(true);
    }

    // Ignores clicks that follow the previous one within a second
    private void debounceClick(OnClickListener listener, View v) {
        // Example: after a click at 1000 ms, a click at 1800 ms is ignored and becomes the new
        // last time, so a click at 2500 ms is ignored too. A steady run of taps under a second
        // apart keeps being ignored.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            listener.onClick(v);
        }
        lastClickTime = System.currentTimeMillis();
    }

    public void setContent(String title, String description, String subtitle, String buttonText,
                           View.OnClickListener buttonListener) {
        titleView.setText(title);
        descriptionView.setText(description);
        subtitleView.setText(subtitle);
        actionButton.setText(buttonText);
        // Each call replaces the previous listener. The wrapper calls buttonListener directly, so
        // it must not be null.
        actionButton.setOnClickListener(v -> debounceClick(buttonListener, v));
    }

    public void showSubscriptionExpired(String month, View.OnClickListener listener) {
        String title = ViewUtils.getString(R.string.subscription_expired);
        // The month string is inserted into the formatted expiry message.
        String description = ViewUtils.getFormattedString(R.string.subscription_expired_message1, month);
        String subtitle = ViewUtils.getString(R.string.subscription_expired_message2);
        String buttonText = ViewUtils.getString(R.string.pick_the_plan);
        setContent(title, description, subtitle, buttonText, listener);
    }
}
