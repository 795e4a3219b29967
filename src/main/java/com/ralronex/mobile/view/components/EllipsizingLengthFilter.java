/*
 * Limits edited text to maxLength characters. When an insertion would overflow, it keeps only as
 * much of the new text as fits with room for "...", instead of cutting it off silently.
 */
package com.ralronex.mobile.view.components;

import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.Nullable;

public class EllipsizingLengthFilter implements InputFilter {

    public final int maxLength;

    public EllipsizingLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Nullable
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dStart, int dEnd) {
        // The room left once the replaced range is gone. For example, maxLength 10, dest length 8
        // and replacing 2 characters gives 10 - 6 = 4, and after the shift below the end index is
        // start + 1: one character plus "..." fills exactly 4.
        int allowed = maxLength - (dest.length() - (dEnd - dStart));

        if (allowed <= 0) {
            return "";
        } else if (allowed >= end - start) {
            return null; // keep original
        } else {
            // Turns the count into an end index within source, leaving room for the ellipsis.
            allowed += start - 3;

            boolean lastCharacterBeforeEllipsisIsHighSurrogate = allowed > start && Character.isHighSurrogate(source.charAt(allowed - 1));

            // Dropping a trailing high surrogate keeps a surrogate pair from being split. If that
            // leaves no characters, nothing is inserted.
            if (allowed <= start || (lastCharacterBeforeEllipsisIsHighSurrogate && --allowed == start)) {
                return "";
            } else {
                return source.subSequence(start, allowed) + "...";
            }
        }
    }
}
