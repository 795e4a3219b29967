/*
 * Works as a leading margin span and a line background span together. The margin shifts the text
 * right by padding, and the background paints a rounded rectangle from the line's left edge, as
 * wide as the line's text plus padding on each side. The text therefore sits with equal space on
 * its left and right inside the chip.
 */
package com.ralronex.mobile.view.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;

/**
 * Draws a rounded background of the given colour behind the text, which it insets by padding.
 */
public class ChipTextSpan implements LeadingMarginSpan, LineBackgroundSpan {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF backgroundRect = new RectF();
    public final int padding;
    public final int cornerRadius;

    public ChipTextSpan(int backgroundColor, int paddingPx, int cornerRadiusPx) {
        paint.setColor(backgroundColor);
        padding = paddingPx;
        cornerRadius = cornerRadiusPx;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint textPaint, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNumber) {
        // Measures only this line's characters, so each wrapped line gets its own chip sized to
        // its own text.
        float width = textPaint.measureText(text, start, end);
        // Example: with left 0, text 80px wide and padding 8, the chip spans 0 to 96 and the text
        // starts at 8 after the leading margin; vertically it fills the line from top to bottom.
        backgroundRect.set(left, top, left + width + 2 * padding, bottom);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The same value is used for the first line and later ones, so every wrapped line is inset
        // alike.
        return padding;
    }

    /**
     * Nothing is drawn in the margin itself; the chip background already covers it.
     */
    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
