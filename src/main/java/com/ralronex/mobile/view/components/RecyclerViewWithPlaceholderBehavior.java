/*
 * Makes the app-bar scrolling behavior also size a visible child to the space between the app
 * bar's bottom and the parent's bottom, then runs the standard handling. Example: a 1000px parent
 * with a 200px app bar at y −50 leaves 850px.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class RecyclerViewWithPlaceholderBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * No-argument form for attaching the behavior from code.
     */
    public RecyclerViewWithPlaceholderBehavior() {}

    public RecyclerViewWithPlaceholderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // stretch the visible child over the space left below the app bar
        if (child.getVisibility() == View.VISIBLE) {
            AppBarLayout appBarLayout = (AppBarLayout)dependency;
            int bottom = (int)(appBarLayout.getHeight() + appBarLayout.getY());
            int height = parent.getHeight();
            child.getLayoutParams().height = height - bottom;
            child.requestLayout();
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
