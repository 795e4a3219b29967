/*
 * Editable text buffer that holds MentionSpans and can be parceled together with them.
 * writeToParcel stores the plain string, then each mention's start, end and span data. The Parcel
 * constructor rebuilds the text and reattaches each span with exclusive bounds. The replace and
 * setSpan overrides filter some edits: a character style over an existing mention is refused, and
 * out-of-range spans are logged instead of set.
 */
package com.ralronex.mobile.view.components.mentions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MentionsEditable extends SpannableStringBuilder implements Parcelable {

    public static final Creator<MentionsEditable> CREATOR = new Creator<MentionsEditable>() {
        public MentionsEditable createFromParcel(Parcel source) {
            return new MentionsEditable(source);
        }

        public MentionsEditable[] newArray(int count) {
            return new MentionsEditable[count];
        }
    };

    /**
     * Only mention spans come back; any other spans the buffer had are not in the parcel.
     */
    public MentionsEditable(Parcel parcel) {
        super(parcel.readString());
        final int count = parcel.readInt();
        MentionSpan span;
        int start, end;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                start = parcel.readInt();
                end = parcel.readInt();
                span = new MentionSpan(parcel);
                // This goes through the setSpan override, so a mention overlapping one already
                // attached is skipped.
                setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public MentionsEditable(CharSequence text) {
        super(text);
    }

    /**
     * An empty query range also returns spans that start or end exactly at offset. If several
     * touch it, the first is returned, otherwise null.
     */
    public MentionSpan getMentionAt(int offset) {
        final MentionSpan[] spans = getSpans(offset, offset, MentionSpan.class);
        return spans != null && spans.length > 0 ? spans[0] : null;
    }

    /**
     * Scans every mention and returns the first whose end equals offset, or null.
     */
    public MentionSpan getMentionEndingAt(int offset) {
        final MentionSpan[] spans = getSpans(0, length(), MentionSpan.class);
        if (spans != null) {
            for (MentionSpan span : spans) {
                final int end = getSpanEnd(span);
                if (end == offset) {
                    return span;
                }
            }
        }
        return null;
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove from it.
     */
    public List<MentionSpan> getMentions() {
        final MentionSpan[] spans = getSpans(0, length(), MentionSpan.class);
        return spans != null ? Arrays.asList(spans) : new ArrayList<MentionSpan>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only a pure insertion (start == end) is checked, with tb longer than one character and at
     * least tbend + 1 characters before the cursor. Example: inserting "ab" with tbstart 0 and
     * tbend 2 at cursor 5 compares it with the characters at 2 and 3. If they are equal and a
     * mention lies there, the insertion is dropped, and the one character before the cursor is
     * deleted instead.
     */
    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        if (start == end) {
            if (start - tbend - 1 >= 0) {
                if (tb.length() > 1) {
                    final String input = tb.subSequence(tbstart, tbend).toString(); // The text being added
                    // The text before the insertion point it is compared to
                    final String char_check = this.subSequence(start - tbend - 1, start - 1).toString();

                    // Mentions within that preceding text
                    final MentionSpan[] spans = getSpans(start - tbend - 1, start - 1, MentionSpan.class);

                    if (input.equals(char_check)) { // The added text repeats text that carries a mention
                        if (spans.length > 0) {
                            return super.replace(start - 1, start, "", 0, 0);
                        }

                    }
                }

            }

        }
        return super.replace(start, end, tb, tbstart, tbend);
    }

    /**
     * Every CharacterStyle, MentionSpan included, is refused where a mention already lies in the
     * range. This keeps colors or a second mention from being layered onto one.
     */
    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        if (what instanceof CharacterStyle) {
            final MentionSpan[] spans = getSpans(start, end, MentionSpan.class);
            if (spans != null && spans.length > 0) {
                return;
            }
        }

        // On empty text the selection spans are forced to 0, the only valid offset.
        if ((what == Selection.SELECTION_START || what == Selection.SELECTION_END) && length() == 0) {
            start = 0;
            end = 0;
        }

        // Bad ranges are logged and skipped rather than passed to the superclass, which throws on
        // them.
        if (start >= 0 && end >= start && end <= length()) {
            super.setSpan(what, start, end, flags);
        } else {
            Log.w(getClass().getName(), "Attempted to set span at invalid indices, start=" + start + ", end=" + end);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is string, count, then start, end and span data for each mention, which is
        // the order the Parcel constructor reads.
        dest.writeString(this.toString());
        final int count = getMentions().size();
        dest.writeInt(count);
        MentionSpan span;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                span = getMentions().get(i);
                dest.writeInt(getSpanStart(span));
                dest.writeInt(getSpanEnd(span));
                span.writeToParcel(dest, flags);
            }
        }
    }

}
