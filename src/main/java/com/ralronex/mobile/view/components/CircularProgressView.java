/*
 * Draws a circular progress ring: a full background oval, plus an arc that starts at startAngle
 * and sweeps clockwise in proportion to progress over max. init builds both Paints from the field
 * defaults, onMeasure forces a square size and computes the shared drawing bounds, and onDraw
 * paints into those bounds on every frame. Each setter updates its field and, where one exists,
 * the matching Paint, then invalidates so the next draw uses the new value.
 */
package com.ralronex.mobile.view.components;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;

public class CircularProgressView extends View {
    /**
     * In canvas angles, -90 degrees is the top of the circle, so progress grows clockwise from
     * twelve o'clock.
     */
    public int startAngle = -90;

    public float bgStrokeWidth = 4.0f;
    public float progressStrokeWidth = 4.0f;

    public float progress = 0f;
    public int min = 0;
    public int max = 100;

    public int bgColor = Color.DKGRAY;
    public int progressColor = Color.BLACK;

    public Paint bgPaint;
    public Paint progressPaint;
    public RectF bounds;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init(context, attrs);
    }

    /**
     * The Paints copy the field values once, here. Later changes must go through the setters, or
     * the Paint keeps the old colour or width.
     */
    public final void init(Context context, AttributeSet attrs) {
        bounds = new RectF();

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgStrokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(bounds, bgPaint);

        // For example, progress 25 with max 100 gives a 90-degree sweep, a quarter circle. max
        // must be non-zero for the sweep to be a finite angle.
        float angle = (progress * 360) / max;
        canvas.drawArc(bounds, startAngle, angle, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The smaller of the two offered sizes becomes both width and height, so the oval is
        // always a circle.
        int dimensions = Math.min(width, height);
        setMeasuredDimension(dimensions, dimensions);

        // Bounds are inset by half the wider stroke, because strokes are centred on the oval's
        // edge. For example, a 200px view with strokes 2 and 4 gets bounds from 2 to 198, so no
        // stroke pixels are clipped.
        final float progressStrokeWidth = Math.max(bgStrokeWidth, this.progressStrokeWidth);
        this.bounds.set(0 + progressStrokeWidth / 2,
                        0 + progressStrokeWidth / 2,
                        dimensions - progressStrokeWidth / 2,
                        dimensions - progressStrokeWidth / 2);
    }

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        this.invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        this.invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        invalidate();
        requestLayout();
    }

    public void setProgressWithAnimation(float progress) {
        // ObjectAnimator calls setProgress by reflection through the property name "progress", so
        // renaming that setter breaks the animation. The animation lasts 1.5 seconds and slows
        // toward its end.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(this, "progress", progress);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    public void setStrokeWidthBg(float bgStrokeWidth) {
        this.bgStrokeWidth = bgStrokeWidth;
        bgPaint.setStrokeWidth(bgStrokeWidth);
        invalidate();
        // requestLayout makes onMeasure run again, so the bounds inset is recomputed for the new
        // stroke width.
        requestLayout();
    }

    public void setStrokeWidthProgress(float progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
        progressPaint.setStrokeWidth(progressStrokeWidth);
        invalidate();
        requestLayout();
    }
}
