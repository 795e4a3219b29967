/*
 * Replacement span that draws a mention as a rounded colored box containing the mentioned item's
 * name, and can be written to and rebuilt from a Parcel. The covered text itself is not drawn.
 * getSize measures the label and stores the padded width in width, and draw reuses that width for
 * the box, so getSize must run before draw. selected picks between the normal and the selected
 * color pair in both draw and updateDrawState.
 */
package com.ralronex.mobile.view.components.mentions;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import com.ralronex.mobile.view.utils.ViewUtils;

public class MentionSpan extends ReplacementSpan implements Parcelable {

    /**
     * PADDING is added on each side of the label, and RADIUS rounds the box corners. Both are
     * pixel counts converted from 4dp when the class loads.
     */
    public static final int PADDING = ViewUtils.dpToPx(4), RADIUS = ViewUtils.dpToPx(
            4);// in pixels
    public final Mentionable mentionable;
    public static final Creator<MentionSpan> CREATOR = new Creator<MentionSpan>() {
        public MentionSpan createFromParcel(Parcel source) {
            return new MentionSpan(source);
        }

        public MentionSpan[] newArray(int count) {
            return new MentionSpan[count];
        }
    };

    public MentionStyle style;

    /**
     * Padded label width in pixels. getSize writes it and draw reads it, and it stays 0 until
     * getSize runs.
     */
    public int width;

    public boolean selected = false;

    public Mentionable.NameMode displayMode = Mentionable.NameMode.FULL;

    /**
     * Box rectangle, rewritten on every draw instead of allocated each time.
     */
    public final RectF bounds = new RectF();

    /**
     * Fills the box; the Paint handed to draw is used for the label text.
     */
    public final Paint paint = new Paint();

    public MentionSpan(@NonNull Mentionable mentionable) {
        this.mentionable = mentionable;
        this.style = new MentionStyle.Builder().build();
    }

    public MentionSpan(@NonNull Mentionable mentionable, @NonNull MentionStyle style) {
        this.mentionable = mentionable;
        this.style = style;
    }

    /**
     * Reads in the same order writeToParcel writes: six style ints, the display mode ordinal, the
     * selected flag as 1 or 0, then the mentionable.
     */
    public MentionSpan(Parcel parcel) {
        final int textColor = parcel.readInt();
        final int backgroundColor = parcel.readInt();
        final int selectedTextColor = parcel.readInt();
        final int selectedBackgroundColor = parcel.readInt();
        final int highlightTextColor = parcel.readInt();
        final int highlightBackgroundColor = parcel.readInt();
        this.style = new MentionStyle(textColor, backgroundColor, selectedTextColor,
                selectedBackgroundColor, highlightTextColor, highlightBackgroundColor);
        // The stored ordinal indexes NameMode.values(), so reordering that enum changes what
        // existing parcels decode to.
        this.displayMode = Mentionable.NameMode.values()[parcel.readInt()];
        this.setSelected(parcel.readInt() == 1);
        this.mentionable = parcel.readParcelable(Mentionable.class.getClassLoader());
    }

    public Mentionable.NameMode getDisplayMode() {
        return displayMode;
    }

    public String getDisplayName() {
        return mentionable.getNameFor(displayMode);
    }

    public Mentionable getMentionable() {
        return mentionable;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        // The label comes from getDisplayName, so displayMode changes what is drawn.
        final String label = getDisplayName();
        final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The box starts at x, is width wide, and is as tall as the font. With top 100,
        // metrics.top -30 and metrics.bottom 8, it spans 100 to 138.
        bounds.set(x, top, x + width, top + (metrics.bottom - metrics.top));
        this.paint.setColor(selected ? style.selectedBackgroundColor : style.backgroundColor);
        canvas.drawRoundRect(bounds, RADIUS, RADIUS, this.paint);

        paint.setColor(selected ? style.selectedTextColor : style.textColor);
        // Since width is the label width plus two paddings, starting the text PADDING past x
        // leaves equal space on both sides.
        canvas.drawText(label, 0, label.length(), x + PADDING, y, paint);
    }

    public void setDisplayMode(final Mentionable.NameMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        final String label = getDisplayName();
        // A label measuring 50.4px with PADDING 8px gives 50 + 16 = 66. fm is left untouched, so
        // the line keeps the font's own metrics.
        width = Math.round(paint.measureText(label, 0, label.length())) + PADDING * 2;
        return width;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Applies the same choice as draw to the TextPaint: the selected pair when selected,
        // otherwise the normal pair, and never an underline.
        int bg;
        if (isSelected()) {
            ds.setColor(style.selectedTextColor);
            bg = style.selectedBackgroundColor;
        } else {
            ds.setColor(style.textColor);
            bg = style.backgroundColor;
        }

        ds.bgColor = bg;

        ds.setUnderlineText(false);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor, which reads these six ints
        // before the mode and the flag.
        dest.writeInt(style.textColor);
        dest.writeInt(style.backgroundColor);
        dest.writeInt(style.selectedTextColor);
        dest.writeInt(style.selectedBackgroundColor);
        dest.writeInt(style.highlightColor);
        dest.writeInt(style.overlayColor);
        dest.writeInt(getDisplayMode().ordinal());
        dest.writeInt(isSelected() ? 1 : 0);
        dest.writeParcelable(getMentionable(), flags);
    }

}
