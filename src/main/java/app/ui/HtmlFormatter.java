package app.ui;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * HTML for display: as styled text for text views, or as a page for web views.
 */
public final class HtmlFormatter {

    private HtmlFormatter() {
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** Wraps the HTML in a page whose images and long words stay within the view's width. */
    public static String format(String html) {
        return "<html><head><style>img{max-width:100%;height:auto}body{word-wrap:break-word}</style></head><body>"
                + html + "</body></html>";
    }
}
