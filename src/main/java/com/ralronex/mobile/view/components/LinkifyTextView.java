/*
 * Makes a text view take part in touch handling only when its text carries URL spans and its
 * movement method is a LinkMovementMethod. In every other case it reports the touch as unhandled.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class LinkifyTextView extends AppCompatTextView {
    public LinkifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Touches are only consumed when the text actually contains links.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final MovementMethod movementMethod = getMovementMethod();
        final CharSequence text = getText();

        boolean hasLinks = movementMethod instanceof LinkMovementMethod && hasLinks(text);
        // When links are present, the link movement method sees the event first, and the normal
        // text view touch handling runs only if the link method declines it.
        return hasLinks
                && (movementMethod.onTouchEvent(this, (Spannable) text, event)
                    || super.onTouchEvent(event));
    }

    public final boolean hasLinks(CharSequence sequence) {
        // Any URLSpan anywhere in the text counts; a count of zero means no links.
        final URLSpan[] spans = ((Spannable) sequence).getSpans(
                0,
                sequence.length(),
                URLSpan.class
        );
        return spans.length != 0;
    }
}
