/*
 * Rounded-rectangle hole for the tooltip overlay, fitted to a target view or, when there is none,
 * collapsed to the parent's center. update sets the bounds used for placement and touch tests and
 * restarts the drawn size at a maximum. reset snaps the drawn size to the bounds, and a shape
 * animator can change the current values between the two. draw clears the current rectangle with
 * the shape's clearing paint, using a 10-pixel corner radius.
 */
package app.tooltip;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import material.cornerpath.CornerPathBuilder;

/**
 * {@link Shape} that cuts a rounded rectangle hole around its target.
 */
public class RoundedShape extends Shape {

    /**
     * Three sizes per axis: bounds is the target plus padding, max is the starting extent, and
     * current is what draw uses.
     */
    public float maxHeight, boundsHeight, currentHeight;
    public float boundsWidth, maxWidth, currentWidth;

    public RoundedShape() {
        maxHeight = 10000;
        boundsHeight = 50;
        currentHeight = 10000;

        boundsWidth = 50;
        maxWidth = 10000;
        currentWidth = 10000;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void drawRoundRect(Canvas canvas) {
        canvas.drawRoundRect(getCenterX() - currentWidth / 2,
                getCenterY() - currentHeight / 2,
                getCenterX() + currentWidth / 2,
                getCenterY() + currentHeight / 2,
                10, 10, getPaint());
    }

    public final void drawPath(Canvas canvas) {
        CornerPathBuilder cornerPathBuilder = new CornerPathBuilder(
                getCenterX() - currentWidth / 2,
                getCenterY() - currentHeight / 2,
                getCenterX() + currentWidth / 2,
                getCenterY() + currentHeight / 2,
                10, 10);
        canvas.drawPath(cornerPathBuilder.getPath(), getPaint());
    }

    @Override
    public void draw(Canvas canvas) {
        // Canvas.drawRoundRect with float edges needs Lollipop; older versions draw an equivalent
        // path.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP) {
            drawRoundRect(canvas);
        } else {
           drawPath(canvas);
        }
    }

    /**
     * Tests the rectangular bounds, so points in the rounded corners count as inside.
     */
    @Override
    public boolean isTouchInside(MotionEvent event) {
        // Edges are inclusive. The touch coordinates in the overlay, which fills the window, are
        // compared with the shape's bounds in window coordinates.
        return event.getX() <= getRight() && event.getX() >= getLeft()
                && event.getY() <= getBottom()
                && event.getY() >= getTop();
    }

    @Override
    public void reset() {
        currentWidth = boundsWidth;
        currentHeight = boundsHeight;
    }

    @Override
    public void update(View target, ViewGroup parent, int padding, Context context) {
        if (target != null) {
            // Example: a target at window position 100,200 sized 80 by 40 with padding 10 gives
            // bounds of 100 by 60, edges left 90, right 190, top 190 and bottom 250, and a center
            // of 140,220.
            boundsHeight = (target.getMeasuredHeight() + 2 * padding);
            boundsWidth = (target.getMeasuredWidth() + 2 * padding);

            // Twice the parent size, so a hole centered anywhere inside the parent still covers
            // the whole parent.
            maxHeight = parent.getHeight() * 2;
            maxWidth = parent.getWidth() * 2;

            int[] location = new int[2];
            target.getLocationInWindow(location);
            setCenterX(location[0] + target.getWidth() / 2);
            setCenterY(location[1] + target.getHeight() / 2);

            setLeft(location[0] - padding);
            setRight(location[0] + (int) boundsWidth - padding);
            setTop(location[1] - padding);
            setBottom(location[1] + (int) boundsHeight - padding);

            setWidth(boundsWidth);
            setHeight(boundsHeight);
        } else if (parent != null) {
            // No target: zero bounds, so reset closes the hole entirely.
            boundsHeight = 0;
            boundsWidth = 0;
            maxHeight = parent.getHeight();
            maxWidth = parent.getWidth();

            setCenterX(parent.getMeasuredWidth() / 2);
            setCenterY(parent.getMeasuredHeight() / 2);

            setLeft(0);
            setTop(0);
            setRight(0);
            setBottom(0);
        }
        // Runs after either branch, so each update restarts the hole at its maximum size.
        currentHeight = maxHeight;
        currentWidth = maxWidth;
    }
}
