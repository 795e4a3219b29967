/*
 * Row that shows a recipient name at the top left and a fixed sending label at the bottom right,
 * laid out in code with a ConstraintSet; bindEvent only replaces the name text.
 */
package app.ui.items;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.view.utils.ViewUtils;

public class SendingEventView extends ConstraintLayout {

    /**
     * Set in a field initializer, which runs after the ConstraintLayout constructor, so
     * getContext() already returns the context passed in.
     */
    public final AppCompatTextView recipientName = new AppCompatTextView(getContext());


    public SendingEventView(Context context) {
        this(context, null);
    }

    public SendingEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendingEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SendingEventView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        recipientName.setId(generateViewId());
        recipientName.setTextAppearance(getContext(), R.style.medium);
        recipientName.setTextSize(16f);
        recipientName.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        recipientName.setPadding(ViewUtils.dpToPx(16), ViewUtils.dpToPx(24), 0, ViewUtils.dpToPx(8));
        addView(recipientName);

        AppCompatTextView sending = new AppCompatTextView(getContext());
        sending.setId(generateViewId());
        sending.setTextAppearance(getContext(), R.style.regular);
        sending.setText(R.string.sending);
        sending.setTextSize(12f);
        sending.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        addView(sending);

        // Cloning copies the layout params of children already added, so both views must be added
        // and given ids before this point.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(recipientName.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(recipientName.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        // Ending the name 4dp before the sending label, with constrained width and zero horizontal
        // bias, keeps a long name left-aligned and limited to the space beside the label instead
        // of running under it.
        constraintSet.connect(recipientName.getId(), ConstraintSet.END, sending.getId(), ConstraintSet.START, ViewUtils.dpToPx(4));
        constraintSet.constrainedWidth(recipientName.getId(), true);
        constraintSet.setHorizontalBias(recipientName.getId(), 0f);

        constraintSet.connect(sending.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        // The label has no top constraint; it sits 12dp above the bottom edge and 16dp from the
        // end.
        constraintSet.connect(sending.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));


        constraintSet.applyTo(this);


    }

    public void bindEvent(Campaign.Event data) {
        // Only the recipient name changes per item; the label text is set once in the constructor.
        recipientName.setText(data.getRecipient().getName());
    }

}
