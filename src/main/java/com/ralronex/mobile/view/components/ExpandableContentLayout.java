/*
 * A FrameLayout that reveals its children by scaling its measured height by an expansion fraction
 * from 0 to 1. setExpanded animates the fraction over 300 ms. Each animation frame goes through
 * setExpansion, which derives the state, hides the view at 0, requests a layout and notifies the
 * listener. onMeasure then applies the fraction to the height the children ask for.
 */
package com.ralronex.mobile.view.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose height animates between 0 and its content's height. States: 0 collapsed, 1
 * collapsing, 2 expanding, 3 expanded. Starts collapsed.
 */
public class ExpandableContentLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    public float expansion;
    public int state = COLLAPSED;
    public ValueAnimator animator;
    public OnExpansionUpdateListener listener;

    public ExpandableContentLayout(Context context) {
        super(context);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void expand() {
        setExpanded(true);
    }

    public void setExpanded(boolean expanded) {
        // A call that already matches the target or the current motion does nothing. For example,
        // expanding while EXPANDING is ignored, but expanding while COLLAPSING reverses the
        // motion.
        if (expanded == (state == EXPANDED || state == EXPANDING)) {
            return;
        }
        // Cancelling stops two animators from fighting over the fraction. The new animator starts
        // from the current fraction, so a reversal continues from where it was.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(expansion, expanded ? 1f : 0f);
        animator.setDuration(300);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue(), expanded ? EXPANDING : COLLAPSING));
        animator.start();
    }

    /**
     * Reaching 0 or 1 settles the state at collapsed or expanded.
     */
    public final void setExpansion(float expansion, int movingState) {
        this.expansion = expansion;
        state = expansion == 0f ? COLLAPSED : expansion == 1f ? EXPANDED : movingState;
        // At 0 the view is GONE, so it takes no room in its parent's layout.
        setVisibility(state == COLLAPSED ? View.GONE : View.VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, content that measures 200 px at an expansion of 0.25 gets a height of 50
        // px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
