/*
 * Makes a pull-to-refresh layout give up a gesture once it has moved sideways by more than the
 * system touch slop, so that children can take horizontal drags.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class OnlyVerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    public int touchSlop;
    public float downX;
    public boolean isDragging;

    public OnlyVerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Horizontal drags beyond the touch slop are left to the children.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down event starts a new gesture: it records the starting x and clears the
                // drag flag.
                downX = MotionEvent.obtain(ev).getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Once the flag is set, it stays set for the rest of the gesture. For example,
                // with a 16 px slop, a move 20 px sideways returns false here, and so does every
                // later move, even one that drifts back.
                if (isDragging || dx > touchSlop) {
                    isDragging = true;
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
