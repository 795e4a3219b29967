/*
 * Text row that draws its whole text inside a ChipTextSpan in one shared light grey, with 8dp and
 * 4dp sizing passed to the span.
 */
package app.ui.items;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.ChipTextSpan;
import com.ralronex.mobile.view.utils.ViewUtils;

public class HighlightTextView extends AppCompatTextView {

    /**
     * Resolved once, when the class loads, and shared by every instance.
     */
    public static int spanColor;

    public HighlightTextView(@NonNull Context context) {
        super(context);
        setTextAppearance(getContext(), R.style.ItemFieldRecord);
        setGravity(Gravity.CENTER_VERTICAL);
    }


    static {
        spanColor = ViewUtils.getColor(R.color.black_on_white_3);
    }

    /**
     * text must be non-null, because its length is read. The span covers the whole string, from 0
     * to text.length().
     */
    public void setHighlightedText(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ChipTextSpan(spanColor, ViewUtils.dpToPx(8), ViewUtils.dpToPx(4)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Setting the text with BufferType.SPANNABLE keeps the span attached to the displayed
        // text.
        setText(spannableString, BufferType.SPANNABLE);
    }
}
