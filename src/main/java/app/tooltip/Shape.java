package app.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layered-based shape used to create holes.
 */
public abstract class Shape {
    /**
     * Bounds in pixels, set by update from the target's window location plus padding.
     */
    public int left;
    public int right;
    public int top;
    public int bottom;
    public Paint paint;
    /**
     * Width and height of the bounds, recorded by update.
     */
    public float width;
    public float height;
    public float centerX;
    public float centerY;

    /**
     * Creates a shape with its clearing paint.
     */
    public Shape() {
        paint = createPaint();
    }

    /**
     * The CLEAR mode makes drawn pixels fully transparent, which punches the hole. Under CLEAR,
     * the color and alpha have no effect.
     */
    public final Paint createPaint() {
        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(0xffffff);
        clearPaint.setAlpha(0);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return clearPaint;
    }

    /**
     * Draws this {@link Shape}, cutting out the hole within its bounds.
     */
    public abstract void draw(Canvas canvas);

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    /**
     * Snaps the current hole size to the bounds computed by update.
     */
    public abstract void reset();

    /**
     * Called from prepare before the tooltip side is computed, since computePosition reads these
     * bounds.
     */
    public abstract void update(View target, ViewGroup parent,
                                   int padding, Context context);

    /**
     * The paint to be used for drawing this shape.
     */
    public Paint getPaint() {
        return this.paint;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float x) {
        this.centerX = x;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float y) {
        this.centerY = y;
    }

    /**
     * Checks if the given touch event lies within this {@link Shape}, such
     * as for creating click-through areas.
     */
    public abstract boolean isTouchInside(MotionEvent event);
}
