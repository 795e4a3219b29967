/*
 * Watches touches on a RecyclerView and turns them into row callbacks. Every event reaches
 * handleTouch, which records the row and holder under each ACTION_DOWN and feeds a GestureDetector
 * created on the first event. The detector's taps and long presses call onTap and onPress, which
 * act on the recorded row. onTap hit-tests with findClickableChild to choose between
 * onChildClicked and the callback. Subclasses implement onChildClicked and may override canTouch.
 */
package com.ralronex.mobile.view.components;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Turns taps and long presses on list rows into callbacks. A tap on a visible child whose id is
 * one of the clickable ids goes to onChildClicked; any other tap goes to the callback's
 * onItemClick, a long press to onItemLongPress. canTouch may refuse a row. Touches are only
 * watched: they still reach the rows and the list.
 */
public abstract class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemTouchCallback {
        void onItemClick(View view, int position);

        void onItemLongPress(View view, int position, MotionEvent event);
    }

    public final List<Integer> clickableChildIds;
    public final ItemTouchCallback callback;
    public RecyclerView recyclerView;
    /**
     * The row under the last touch down, and its holder.
     */
    public View childView;
    public RecyclerView.ViewHolder touchedHolder;
    public GestureDetector gestureDetector;

    public RecyclerTouchListener(Integer[] clickableChildIds, ItemTouchCallback callback) {
        // A null array means no clickable child ids, so every tap goes to onItemClick.
        this.clickableChildIds = clickableChildIds == null ? Collections.emptyList() : Arrays.asList(clickableChildIds);
        this.callback = callback;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ItemTouchCallback getCallback() {
        return callback;
    }

    public boolean canTouch(RecyclerView.ViewHolder holder, boolean longPress) {
        return true;
    }

    public abstract void onChildClicked(View itemView, View child, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        handleTouch(rv, e);
        // Returning false means this listener never claims the gesture, so the list keeps
        // scrolling and rows keep receiving touches.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        handleTouch(rv, e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public final void handleTouch(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        // The detector is built on first use because it needs the RecyclerView's context.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    onTap(event);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    onPress(event);
                }
            });
        }
        // Only a down event updates the row, so a later tap or long press applies to the row where
        // the gesture began.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            childView = rv.findChildViewUnder(e.getX(), e.getY());
            // A down between rows leaves the holder null, so touchedPosition is NO_POSITION and
            // both gestures are ignored.
            touchedHolder = childView == null ? null : rv.getChildViewHolder(childView);
        }
        // Every event, the down included, goes to the detector, which it needs to time a long
        // press.
        gestureDetector.onTouchEvent(e);
    }

    public final void onTap(MotionEvent e) {
        int position = touchedPosition();
        if (position == RecyclerView.NO_POSITION || !canTouch(touchedHolder, false)) {
            return;
        }
        // Event coordinates are relative to the RecyclerView, so the row's offsets are subtracted;
        // a tap at y 340 on a row whose top is 300 becomes y 40. childView is non-null here
        // because a valid position requires a holder.
        View child = findClickableChild(childView, e.getX() - childView.getLeft(), e.getY() - childView.getTop());
        if (child != null) {
            onChildClicked(childView, child, position);
        } else if (getCallback() != null) {
            getCallback().onItemClick(childView, position);
        }
    }

    public final void onPress(MotionEvent e) {
        int position = touchedPosition();
        if (position != RecyclerView.NO_POSITION && canTouch(touchedHolder, true) && getCallback() != null) {
            getCallback().onItemLongPress(childView, position, e);
        }
    }

    public final int touchedPosition() {
        // getAdapterPosition is NO_POSITION when the holder's item has been removed, so taps on
        // such a row are dropped.
        return touchedHolder == null ? RecyclerView.NO_POSITION : touchedHolder.getAdapterPosition();
    }

    /**
     * The deepest visible view under (x, y), given in view's coordinates, whose id is clickable.
     */
    public final View findClickableChild(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Adding the group's scroll makes the point comparable with the bounds of the group's
            // children.
            float groupX = x + group.getScrollX();
            float groupY = y + group.getScrollY();
            // Checking from last to first tests the child drawn on top first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && groupX >= child.getLeft() && groupX < child.getRight()
                        && groupY >= child.getTop() && groupY < child.getBottom()) {
                    // Searching inside a child before testing the child itself means the deepest
                    // match wins; a clickable button inside a clickable container returns the
                    // button.
                    View found = findClickableChild(child, groupX - child.getLeft(), groupY - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        // The row root never counts even if its id is listed. When nothing matches, the null
        // result sends the tap to onItemClick.
        return view != childView && clickableChildIds.contains(view.getId()) ? view : null;
    }
}
