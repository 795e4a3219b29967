/*
 * A CoordinatorLayout behavior that slides a back layer down to uncover a front panel and back up
 * to cover it, driven by the dependency view whose id is targetId. Each time that dependency
 * changes, the behavior records the child as backLayout, the dependency as backContainer and the
 * first Toolbar among its children, then sizes both and snaps to the current state without
 * animation. toggle and closeDrop change the state, call transition and notify listeners.
 * transition moves backLayout's translation and alpha, fades the front container found by
 * containerId and, when animated, blends backContainer's background between the two colors. The
 * animating flag keeps measurement from re-laying out mid-animation, and the state is saved and
 * restored through a Bundle.
 */
package com.ralronex.mobile.view.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BackdropBehavior extends CoordinatorLayout.Behavior<View> {

    public final DropState defaultState = DropState.CLOSE;
    public final List<OnStateChangedListener> listeners = new ArrayList<>();
    /**
     * Set when an open or close animation starts and cleared in its end listener, even at zero
     * duration; onMeasureChild skips relayout while it is set.
     */
    public final AtomicBoolean animating = new AtomicBoolean();
    /**
     * Must be set before layout, since layoutDependsOn compares each dependency's id against it.
     */
    public int targetId = -1;
    public int containerId = -1;
    /**
     * Both colors default to transparent, so unless setOpenColor and setClosedColor are called the
     * background animation runs between two transparent values.
     */
    public int closeColor = ViewUtils.getColor(android.R.color.transparent);
    public int openColor = ViewUtils.getColor(android.R.color.transparent);
    /**
     * Child height recorded at the last relayout from measuring; it starts at 0, so the first
     * measure once both views are known triggers updateLayout.
     */
    public int lastHeight = 0;

    public DropState state = defaultState;

    public ViewGroup frontContainer;
    public ViewGroup backContainer;
    public Toolbar toolbar;
    public View backLayout;

    public BackdropBehavior() {}

    public BackdropBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropState getState() {
        return state;
    }

    public boolean isOpen() {
        return state == DropState.OPEN;
    }

    /**
     * Does nothing when no non-toolbar child of backContainer has height. Otherwise it flips the
     * state, always animates, and reports true to the listeners.
     */
    public void toggle() {
        if (!hasVisibleContent()) return;

        if (state == DropState.CLOSE) {
            state = DropState.OPEN;
        } else {
            state = DropState.CLOSE;
        }

        animateToggle(backLayout, toolbar, backContainer);
        notifyListeners(true);
    }

    public boolean closeWithAnimation() {
        return closeDrop(true);
    }

    /**
     * Returns false and changes nothing when already closed. The state becomes CLOSE before the
     * null check, so if the views are not yet known the exception leaves it closed with no
     * transition and no listener call. Listeners receive false whatever withAnimation is.
     */
    public boolean closeDrop(boolean withAnimation) {
        if (state == DropState.CLOSE) return false;
        state = DropState.CLOSE;
        if (backContainer == null || toolbar == null || backLayout == null) {
            throw new IllegalArgumentException("Toolbar and backContainer must be initialized");
        }
        transition(backLayout, toolbar, backContainer, withAnimation);
        notifyListeners(false);
        return true;
    }

    public void addListener(OnStateChangedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnStateChangedListener listener) {
        listeners.remove(listener);
    }

    public void setOpenColor(@ColorRes int openColorRes) {
        this.openColor = ViewUtils.getColor(openColorRes);
    }

    public void setClosedColor(@ColorRes int closedColorRes) {
        this.closeColor = ViewUtils.getColor(closedColorRes);
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * Makes CoordinatorLayout call onDependentViewChanged for this child whenever the view with
     * targetId changes size or position.
     */
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == targetId;
    }

    /**
     * The child this behavior is attached to becomes backLayout and must be a ViewGroup. Every
     * dependency change reruns updateLayout, which resizes both views and snaps to the current
     * state without animation.
     */
    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (!(child instanceof ViewGroup)) {
            throw new IllegalArgumentException("BackLayout must extend a ViewGroup");
        }

        backLayout = child;
        if (dependency.getId() == targetId) {
            ViewGroup container = (ViewGroup) dependency;
            backContainer = container;
            Toolbar toolbar = findToolbar(container);
            this.toolbar = toolbar;
        }
        updateLayout(parent);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    /**
     * While open, touches inside the bounds from isTouchInside are taken by the coordinator and so
     * do not reach the back layout's children; onTouchEvent below does not handle them.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return state == DropState.OPEN && backLayout == child && isTouchInside(child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }

    /**
     * Reruns updateLayout when the child's height from the previous measure pass differs from
     * lastHeight, but only once both views are known and no animation runs. It returns false so
     * CoordinatorLayout still measures the child itself.
     */
    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (backContainer != null && toolbar != null && lastHeight != child.getMeasuredHeight()) {
            if (!animating.get()) {
                lastHeight = child.getMeasuredHeight();
                updateLayout(parent);
            }
        }
        return false;
    }

    @Override
    public void onRestoreInstanceState(@NonNull CoordinatorLayout parent, @NonNull View child, Parcelable state) {
        super.onRestoreInstanceState(parent, child, state);
        // A state that is not a Bundle restores the default CLOSE. Views are not moved here; the
        // next updateLayout snaps them to the restored state.
        this.state = state instanceof Bundle ? (DropState) ((Bundle) state).getSerializable("arg_drop_state") : defaultState;
    }

    @Override
    public Parcelable onSaveInstanceState(@NonNull CoordinatorLayout parent, @NonNull View child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_drop_state", this.state);
        return bundle;
    }

    /**
     * Needs backContainer, toolbar and backLayout to be set, and frontContainer is looked up by
     * containerId among the views under backContainer's parent. The bottom margin is a quarter of
     * the display height, for example 500 px on a 2000 px display. backLayout's height is the
     * parent height minus the toolbar's bottom edge, for example 1800 - (0 + 0 + 150) = 1650, so
     * when closed it fills the space below the toolbar.
     */
    public final void updateLayout(View parent) {
        frontContainer = ((View) backContainer.getParent()).findViewById(containerId);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backContainer.getLayoutParams();
        layoutParams.bottomMargin = (int) (ViewUtils.getResources().getDisplayMetrics().heightPixels * 0.25f);
        backContainer.requestLayout();

        ViewGroup.LayoutParams backLayoutParams = backLayout.getLayoutParams();
        backLayoutParams.height = (int) (parent.getHeight() - getToolbarOffset(backContainer, toolbar));
        backLayout.requestLayout();
        transition(backLayout, toolbar, backContainer, false);
    }

    public final void notifyListeners(boolean withAnimation) {
        for (OnStateChangedListener listener : listeners) {
            listener.onStateChanged(state, withAnimation);
        }
    }

    public final void animateToggle(View backLayout, Toolbar toolbar, ViewGroup backContainer) {
        transition(backLayout, toolbar, backContainer, true);
    }

    /**
     * Reads state, so callers must set the new state first. Opening hides the soft keyboard.
     * Without animation the background color is left unchanged, and positions and alphas are
     * applied with zero duration.
     */
    public final void transition(View backLayout, Toolbar toolbar, ViewGroup backContainer, boolean withAnimation) {
        if (state == DropState.CLOSE) {
            if (withAnimation) {
                animateBackgroundColor(openColor, closeColor);
            }
            animateClose(backLayout, backContainer, toolbar, withAnimation);
        } else {
            ViewUtils.hideSoftKeyboard(backLayout.getContext());

            if (withAnimation) {
                animateBackgroundColor(closeColor, openColor);
            }

            animateOpen(backLayout, backContainer, withAnimation);
        }
    }

    /**
     * Moves backLayout down to the lower of backContainer's bottom and backLayout's own height,
     * for example container at y 0, height 1200 and back layout 1650 gives 1200, ending at alpha
     * 0.5. frontContainer must exist; it becomes visible and fades to 1 over the same duration
     * once the slide starts.
     */
    public final void animateOpen(View backLayout, ViewGroup backContainer, boolean withAnimation) {
        float y = getBackHeightOffset(backContainer);
        final long duration = withAnimation ? 250 : 0;
        animating.compareAndSet(false, true);

        backLayout.animate()
                .translationY(y)
                .alphaBy(1f)
                .alpha(0.5f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        frontContainer.setVisibility(View.VISIBLE);
                        frontContainer.animate()
                                .alphaBy(0f)
                                .alpha(1f)
                                .setDuration(duration);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating.compareAndSet(true, false);
                        animation.removeAllListeners();
                    }
                })
                .start();
    }

    /**
     * Moves backLayout up to the toolbar's bottom edge and back to full alpha while frontContainer
     * fades to 0. frontContainer turns INVISIBLE only when the slide ends, so it keeps its layout
     * space but stops drawing.
     */
    public final void animateClose(View backLayout, ViewGroup backContainer, Toolbar toolbar, boolean withAnimation) {
        float y = getToolbarOffset(backContainer, toolbar);
        final long duration = withAnimation ? 250 : 0;

        frontContainer.animate()
                .alphaBy(1f)
                .alpha(0)
                .setDuration(duration);

        animating.compareAndSet(false, true);

        backLayout.animate()
                .translationY(y)
                .alphaBy(0.5f)
                .alpha(1f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating.compareAndSet(true, false);
                        animation.removeAllListeners();
                        frontContainer.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * ArgbEvaluator blends each color channel over 250 ms and every frame repaints backContainer;
     * each call starts a new animator, even while an earlier one is still running.
     */
    public final void animateBackgroundColor(int fromColor, int toColor) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.setDuration(250);
        colorAnimation.setInterpolator(new LinearInterpolator());
        colorAnimation.addUpdateListener(this::updateBackgroundColor);
        colorAnimation.start();
    }

    private void updateBackgroundColor(ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        backContainer.setBackgroundColor(value);
    }

    public final Toolbar findToolbar(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof Toolbar) {
                return (Toolbar) child;
            }
        }
        return null;
    }

    /**
     * Toolbar bottom edge measured from the container's parent, because toolbar.getY is relative
     * to the container; 0 when the toolbar is not visible.
     */
    public final float getToolbarOffset(View container, Toolbar toolbar) {
        if (toolbar.getVisibility() != View.VISIBLE) return 0f;
        return container.getY() + toolbar.getY() + toolbar.getHeight();
    }

    public final float getBackHeightOffset(View container) {
        if (toolbar.getVisibility() != View.VISIBLE) return 0f;
        return container.getY() + Math.min(container.getHeight(), backLayout.getHeight());
    }

    public final boolean isTouchInside(View view, MotionEvent event) {
        final float yd = view.getTop() + view.getY();
        final float xl = view.getLeft() + view.getX();
        final float yu = view.getBottom() + view.getY();
        final float xr = view.getRight() + view.getX();
        final float x = event.getX();
        final float y = event.getY();
        return y >= yd && x >= xl && y <= yu && x <= xr;
    }

    /**
     * Sums the heights of non-toolbar children. The sum is 0 when the container holds only the
     * toolbar or its other children have no height yet, and then toggle does nothing.
     */
    public boolean hasVisibleContent() {
        int sum = 0;
        for(int i=0; i < backContainer.getChildCount(); i++) {
            View child = backContainer.getChildAt(i);
            if (!(child instanceof Toolbar)) {
                sum += child.getHeight();
            }
        }
        return sum > 0;
    }

    public enum DropState {
        OPEN,
        CLOSE,
    }

    /**
     * Called after each state change; hasAnimation is true from toggle and false from closeDrop.
     */
    public interface OnStateChangedListener {
        void onStateChanged(DropState state, boolean hasAnimation);
    }
}
