/*
 * Adds a preview line to a BaseMessageHeaderView, under the title and next to the avatar. The
 * three shorter constructors pass null or 0 down to the four-argument one, which adds and
 * constrains previewText. Both bind methods set the title line through setTexts and then fill the
 * preview: bindMessage from a Message's sender, time and HTML text, and bindHeader from strings
 * the caller has already formatted.
 */
package app.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.HtmlFormatter;
import app.util.DateFormatter;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.view.components.BaseMessageHeaderView;
import com.ralronex.mobile.view.utils.ViewUtils;

public class MessageHeaderView extends BaseMessageHeaderView {
    public AppCompatTextView previewText;

    public MessageHeaderView(Context context) {
        this(context, null);
    }

    public MessageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        previewText = new AppCompatTextView(getContext());
        previewText.setId(View.generateViewId());
        previewText.setTextAppearance(getContext(), R.style.regular);
        previewText.setTextSize(14);
        // The constraints below need avatar and title to exist already, so the base
        // constructor must create them.
        addView(previewText, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        var cs = new ConstraintSet();
        cs.clone(this);
        // Width 0 with start and end constraints makes the preview fill the space from 10dp past
        // the avatar to 16dp before the parent's end, 6dp below the title.
        cs.connect(previewText.getId(), ConstraintSet.START, avatar.getId(), ConstraintSet.END, ViewUtils.dpToPx(10));
        cs.connect(previewText.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        cs.connect(previewText.getId(), ConstraintSet.TOP, title.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(6));
        cs.applyTo(this);
    }

    public void bindMessage(Message message) {
        // The sender's emailTo() fills the first setTexts slot, the same slot that bindHeader
        // fills with from.
        var recipient = message.getFrom().emailTo();
        var date = DateFormatter.format(message.getTime());
        setTexts(recipient, date);
        // The body is HTML, so it is converted to styled text rather than shown raw.
        previewText.setText(HtmlFormatter.fromHtml(message.getText()));
    }

    /**
     * Sender and date on the title line, the participants as the preview.
     */
    public void bindHeader(String from, String participants, String date) {
        setTexts(from, date);
        previewText.setText(participants);
    }
}
