/*
 * Immutable set of six colors for drawing mentions, plus a mutable Builder that starts from
 * default values. Builder setters return the builder for chaining. build passes the builder's six
 * current fields to the MentionStyle constructor.
 */
package com.ralronex.mobile.view.components.mentions;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.ralronex.mobile.view.utils.ViewUtils;

public class MentionStyle {

    /**
     * MentionSpan reads these directly for drawing and parceling. They are final, so different
     * colors need a new style.
     */
    public final int textColor, backgroundColor, selectedTextColor, selectedBackgroundColor, highlightColor, overlayColor;

    public MentionStyle(int textColor, int backgroundColor, int selectedTextColor, int selectedBackgroundColor, int
            highlightColor, int overlayColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.selectedTextColor = selectedTextColor;
        this.selectedBackgroundColor = selectedBackgroundColor;
        this.highlightColor = highlightColor;
        this.overlayColor = overlayColor;
    }

    public static class Builder {

        /**
         * Public, so callers can set fields directly; textColor and backgroundColor have no
         * setter.
         */
        public int textColor, backgroundColor, selectedTextColor, selectedBackgroundColor, highlightColor,
                overlayColor;

        public Builder() {
            highlightColor = Color.parseColor("#00a0dc");
            overlayColor = 0;
            textColor = Color.WHITE;
            backgroundColor = Color.parseColor("#0077b5");
            selectedTextColor = ViewUtils.dpToPx(4);
            selectedBackgroundColor = ViewUtils.dpToPx(4);
        }

        public Builder setSelectedBackground(@ColorInt int color) {
            selectedBackgroundColor = color;
            return this;
        }

        /**
         * White is ignored here, so setOverlayColor(Color.WHITE) keeps the previous value, which
         * is 0 unless set earlier.
         */
        public Builder setOverlayColor(@ColorInt int color) {
            if (color != Color.WHITE) {
                overlayColor = color;
            }
            return this;
        }

        /**
         * Same white check as setOverlayColor: passing Color.WHITE keeps the default highlight.
         */
        public Builder setHighlightColor(@ColorInt int color) {
            if (color != Color.WHITE) {
                highlightColor = color;
            }
            return this;
        }

        public Builder setSelectedTextColor(@ColorInt int color) {
            selectedTextColor = color;
            return this;
        }

        /**
         * Each call makes a new style from the fields as they are now, so one builder can produce
         * several styles.
         */
        public MentionStyle build() {
            return new MentionStyle(
                    highlightColor,
                    overlayColor,
                    textColor,
                    backgroundColor,
                    selectedTextColor,
                    selectedBackgroundColor
            );
        }

    }

}
