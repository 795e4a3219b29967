/*
 * Builds a collapsible section: a title row with a trailing arrow icon above an expandable content
 * container, both created in code and placed with constraints. The constructor reads an optional
 * title and content layout from XML attributes and inflates the content into the container. It
 * then routes the container's expansion updates back here, so the arrow flips and the
 * onStateChanged hook runs on each update. Expanding, querying state and adding content are all
 * forwarded to the container.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;


public class ExpandableHeaderLayout extends ConstraintLayout {

    public AppCompatTextView titleView;
    public ExpandableContentLayout expandableContent;

    public ExpandableHeaderLayout(Context context) {
        this(context, null);
    }

    public ExpandableHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ExpandableHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Both attributes default to -1 when absent, and the checks below skip whichever one is
        // unset. Index 0 is the content layout and index 1 is the title string.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandHeaderLayout, 0, 0);

        int contentLayout = typedArray.getResourceId(0, -1);
        int titleStringRes = typedArray.getResourceId(1, -1);
        typedArray.recycle();

        titleView = new AppCompatTextView(getContext());
        // The ConstraintSet below keys its constraints by view ID, so the title needs a generated
        // ID before the set is cloned.
        titleView.setId(View.generateViewId());
        titleView.setTextAppearance(getContext(), R.style.medium);
        titleView.setTextSize(20f);
        titleView.setIncludeFontPadding(false);
        titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        titleView.setPadding(
                ViewUtils.dpToPx(16),
                ViewUtils.dpToPx(32),
                0,
                ViewUtils.dpToPx(12)
        );
        // The down arrow is only the initial icon; onExpansionUpdate swaps it whenever the content
        // reports a new state.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.ic_arrow_light_down, 0);
        if (titleStringRes > -1) {
            setTitle(titleStringRes);
        }
        addView(titleView);

        expandableContent = new ExpandableContentLayout(getContext());
        expandableContent.setId(View.generateViewId());
        expandableContent.setOnExpansionUpdateListener(this::onExpansionUpdate);
        if (contentLayout > -1) {
            // Attaches the inflated layout to the container right away, so its root becomes the
            // container's child.
            LayoutInflater.from(getContext()).inflate(contentLayout, expandableContent, true);
        }
        // A width of 0 lets the start and end constraints below stretch the content across the
        // parent.
        addView(expandableContent, new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(titleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.setHorizontalBias(titleView.getId(), 0);

        set.connect(expandableContent.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(expandableContent.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        set.connect(expandableContent.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM);
        set.applyTo(this);
    }

    /**
     * Called on every expansion update from the content. State 3 selects the up arrow and any
     * other state the down arrow, and the state is then passed on to onStateChanged. The float
     * argument is not used.
     */
    private void onExpansionUpdate(float v, int state) {
        int resource = state == 3 ? R.drawable.ic_arrow_light_up : R.drawable.ic_arrow_light_down;

        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, resource, 0);
        onStateChanged(state);
    }

    /**
     * Empty hook for subclasses, called after the arrow icon has been updated.
     */
    public void onStateChanged(int state) {}

    public int getState() {
        return expandableContent.getState();
    }

    public void addContentView(View view) {
        // Each added view gets match-parent width and height inside the content container.
        expandableContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setExpanded(boolean expanded) {
        expandableContent.setExpanded(expanded);
    }

    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
