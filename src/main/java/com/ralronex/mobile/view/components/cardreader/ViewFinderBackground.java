/*
 * Draws a translucent overlay across the whole view, with a transparent rectangular window cut out
 * where a viewfinder can show through; once set, the last captured bitmap is drawn scaled into
 * that window. The constructor reads the overlay colour from styled attributes and builds a fill
 * paint and a CLEAR-mode paint. onDraw paints the overlay, clears the window, then draws the
 * bitmap. Until setViewFinderRect is called, no window is cut and no bitmap is drawn.
 */
package com.ralronex.mobile.view.components.cardreader;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralronex.mobile.R;


import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ViewFinderBackground extends View
{
    public RectF viewFinderRectF;
    public final int overlayColor;
    public final Paint clearPaint;
    public Bitmap lastImage;
    public final Resources.Theme theme;
    public final TypedArray styledAttributes;
    public Paint fillPaint;
    public Map<Integer, View> views;

    public ViewFinderBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        this.views = new LinkedHashMap<Integer, View>();

        // Retrieving overlay view styled attributes
        this.theme = context.getTheme();

        TypedArray obtainStyledAttributes = this.theme.obtainStyledAttributes(attrs, R.styleable.ViewFinderBackground, 0, 0);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "theme.obtainStyledAttrib\u2026ewFinderBackground, 0, 0)");
        this.styledAttributes = obtainStyledAttributes;

        // Index 0 is the first attribute of the ViewFinderBackground styleable; black_50 is used
        // when it is not set.
        this.overlayColor = this.styledAttributes.getColor(0, getResources().getColor(R.color.black_50, this.theme));


        // Interface elements initialization
        this.clearPaint = new Paint(1);
        // CLEAR mode wipes pixels to transparent instead of painting over them, which is what
        // opens the window in the overlay.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint.setStyle(Paint.Style.FILL);

        Paint fillPaint = new Paint(1);
        fillPaint.setColor(this.overlayColor);
        fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint = fillPaint;

        // An offscreen hardware layer makes the CLEAR draw erase only this view's pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        canvas.drawPaint(this.fillPaint);

        RectF rectF = this.viewFinderRectF;
        if (rectF != null)
        {
            // Zero corner radii make this a plain rectangle.
            canvas.drawRoundRect(rectF, 0.0f, 0.0f, this.clearPaint);

            Bitmap bitmap = this.lastImage;

            if (bitmap!=null)
            {
                // A null source rectangle takes the whole bitmap and stretches it to fill the
                // window.
                canvas.drawBitmap(bitmap, null , rectF, null);
            }

        }
    }

    @Override
    public void setBackgroundColor(int color)
    {
        // Only the overlay paint is recoloured, so the cleared window is kept.
        this.fillPaint.setColor(color);
        requestLayout();
        invalidate();
    }

    public final void setLastImage(Bitmap bitmap) {
        this.lastImage = bitmap;
        invalidate();
    }

    public final void setViewFinderRect(RectF rect)
    {
        Intrinsics.checkNotNullParameter(rect, "viewFinderRect");
        // Copies the caller's rect, so later changes to it do not move the window.
        this.viewFinderRectF = new RectF(rect);
        requestLayout();
        invalidate();
    }

}
