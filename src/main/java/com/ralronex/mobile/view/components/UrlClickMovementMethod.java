/*
 * On finger lift, finds the URL span under the touch point in a TextView and hands its URL to a
 * listener instead of running the default link handling.
 */
package com.ralronex.mobile.view.components;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class UrlClickMovementMethod extends LinkMovementMethod {
    public final OnUrlClickListener listener;

    public UrlClickMovementMethod(OnUrlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        boolean result = false;
        int action = event.getAction();

        // Only ACTION_UP is handled and super is never called. Other actions return false, and the
        // default link handling does not run.
        if (action == MotionEvent.ACTION_UP) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Subtracting padding and adding scroll turns view coordinates into layout
            // coordinates, so the character offset matches the text actually under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            // When several spans cover the offset, the first one returned wins, and the listener's
            // answer becomes the touch result.
            if (link.length != 0) {
                String url = link[0].getURL();
                result = listener.onUrlClick(url);
            }
        }

        return result;
    }

    public interface OnUrlClickListener {
        boolean onUrlClick(String url);
    }

}
