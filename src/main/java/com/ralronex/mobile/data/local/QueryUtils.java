/*
 * Builds LIKE patterns for substring search by wrapping text in percent signs, so "ann" becomes
 * "%ann%"; null or empty input gives null.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

public class QueryUtils {
    /**
     * Any non-null object is turned into text with String.valueOf first, so the number 42 becomes
     * "%42%".
     */
    public static String escapeSearchQuery(final Object text) {
        if (text != null) {
            return escapeSearchQuery(String.valueOf(text));
        } else {
            return null;
        }
    }

    public static String escapeSearchQuery(final String text) {
        if (!TextUtils.isEmpty(text)) {
            return "%" + text + "%";
        } else {
            return null;
        }
    }
}
