/*
 * Coordinator behavior that moves an image view in step with the app bar's scroll. On each app bar
 * change it reads the view's starting position and the toolbar sizes once, then moves the view
 * linearly by the scrolled fraction. At a fraction of 0 the view sits at its start, and at a
 * fraction of 1 its x is 52 dp and its y is the offset that centers it in the toolbar's height.
 * Zero in a cached field means not yet measured, and resetScrollRange clears only scrollRange so
 * that it is measured again.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class ToolbarIconBehavior extends CoordinatorLayout.Behavior<AppCompatImageView> {

    public int initialX, initialY, endXOffset, centeredYOffset, iconHeight;
    public float scrollRange;
    public Toolbar toolbar;

    public ToolbarIconBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppCompatImageView child, View dependency) {
        // Any AppBarLayout in the coordinator drives this view.
        return dependency instanceof AppBarLayout;
    }


    public final void initDimensions(AppCompatImageView unreadImage, final View dependency) {
        if (toolbar == null) {
            toolbar = (Toolbar) dependency.findViewById(R.id.toolbar);
        }
        // Because zero marks an unmeasured field, a real position of 0 is read again on each call.
        if (initialX == 0) {
            initialX = (int) unreadImage.getX();
        }
        if (initialY == 0) {
            initialY = (int) unreadImage.getY();
        }
        if (endXOffset == 0) {
            endXOffset = ViewUtils.dpToPx(52);
        }
        if (centeredYOffset == 0) {
            centeredYOffset = (toolbar.getHeight() - unreadImage.getHeight()) / 2;
        }
        if (iconHeight == 0) {
            iconHeight = unreadImage.getHeight();
        }
        if (scrollRange == 0f) {
            final ViewGroup parent = (ViewGroup) dependency;
            final int childCount = parent.getChildCount();
            int reduceHeight = 0;
            // Example: an app bar 300 tall with a 56 tall toolbar and a 48 tall second child gives
            // a scroll range of 300 - 56 - 48 = 196.
            if(childCount >1){ // Don't add the first toolbar height. just other views in appbar
                for (int i = 1; i < childCount; i++) reduceHeight += parent.getChildAt(i).getHeight();
            }
            scrollRange = dependency.getHeight() - toolbar.getHeight() - reduceHeight;
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppCompatImageView child, View dependency) {
        initDimensions(child, dependency);

        // Example: with the app bar at y -98 and a range of 196, the fraction is 0.5. An initial x
        // of 300 with an end offset of 52 then moves the view by 124, to x 176.
        final float percentage = Math.abs(dependency.getY() / scrollRange);
        final float newX = (initialX - endXOffset) * percentage;
        final float newY = (initialY - centeredYOffset) * percentage;
        child.setX(initialX - newX);
        child.setY(initialY - newY);

        // True tells the coordinator that the child's position changed.
        return true;
    }

    public void resetScrollRange() {
        scrollRange = 0f;
    }
}
