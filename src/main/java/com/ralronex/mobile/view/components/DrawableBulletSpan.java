/*
 * Draws a drawable in a paragraph's leading margin and a filled, rounded rectangle behind the
 * text. The layout calls getLeadingMargin to indent the text by the drawable's width plus gap plus
 * padding, chooseHeight to stretch the span's last line so the drawable fits, drawBackground for
 * each line's rectangle and drawLeadingMargin for the drawable. The paint, the rectangle and the
 * drawable's bounds are mutable state reused across these calls.
 */
package com.ralronex.mobile.view.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.LineHeightSpan;

// bullet span with a drawable instead of a color circle
public class DrawableBulletSpan implements LeadingMarginSpan, LineHeightSpan, LineBackgroundSpan {

    public final Drawable drawable;
    public final int gap;
    /**
     * Fills the background with backgroundColor; it is separate from the text paint passed into
     * the draw callbacks.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF backgroundRect = new RectF();
    /**
     * Holds bgPaddingPx; it pads the background rectangle on every side and shifts the drawable
     * right by the same amount.
     */
    public int indent;
    public int cornerRadius;

    public DrawableBulletSpan(Drawable drawable, int drawableMarginPx, int backgroundColor, int bgPaddingPx, int cornerRadius) {
        this.drawable = drawable;
        gap = drawableMarginPx;

        paint.setColor(backgroundColor);
        indent = bgPaddingPx;
        this.cornerRadius = cornerRadius;
    }

    /**
     * Measure length of the text we're indenting.
     */
    public final int measureTextWidth(CharSequence text, Paint paint, int start, int end) {
        // Width in pixels of text from start to end with the given paint, truncated to an int.
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        // correcting line height to make sure drawn bubble
        // is within borders of a TextView
        if (end == ((Spanned) text).getSpanEnd(this)) {
            final int dHeight = drawable.getIntrinsicHeight();

            int delta = dHeight - (lineHeight + fm.descent - fm.ascent - spanstartv);
            if (delta > 0) {
                fm.descent += delta;
            }

            delta = dHeight - (lineHeight + fm.bottom - fm.top - spanstartv);
            if (delta > 0) {
                fm.bottom += delta;
            }
        }
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint,
            int left, int right, int top, int baseline, int bottom,
            CharSequence text, int start, int end, int lnum) {

        // Each line's rectangle covers its measured text plus the full leading margin.
        int indentWidth = measureTextWidth(text, paint, start, end) + getLeadingMargin(true);

        backgroundRect.set(left, top - (lnum != 0 ? -indent : indent), left + indentWidth + 2 * indent, bottom + indent);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, this.paint);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout l) {
        int position = ((Spanned) text).getSpanStart(this);
        // the position of the first character of this paragraph

        x += indent;

        // The bounds come from the span's start, so every call draws the drawable at the same spot
        // at the top of the first line, whichever line is being laid out.
        int lineNumber = l.getLineForOffset(position);

        int lineTop = l.getLineTop(lineNumber);

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        drawable.setBounds(x, lineTop, x + intrinsicWidth, lineTop + intrinsicHeight);
        drawable.draw(c);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Returns the same value for first and later lines, so wrapped lines stay aligned with the
        // first line's text; for example a 24px drawable, an 8px gap and an indent of 4 give 36.
        return drawable.getIntrinsicWidth() + gap + indent;
    }
}
