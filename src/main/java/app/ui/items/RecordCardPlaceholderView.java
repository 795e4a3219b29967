/*
 * Wraps an AvatarRowView in a card with 4dp corners and re-lays out the row's children: the image
 * at the top start, the name to its right up to the end, and the chips beside the image at the
 * bottom. setHighlighted forwards its flag to the row's avatar visibility.
 */
package app.ui.items;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class RecordCardPlaceholderView extends CardView {
    public AvatarRowView content;

    public RecordCardPlaceholderView(Context context) {
        super(context);
        setRadius(ViewUtils.dpToPx(4));
        content = new AvatarRowView(getContext());
        // Full width and wrapped height, so the card's height comes from the row.
        addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        var cs = new ConstraintSet();
        // The connections address the row's children by the fixed ids record_image, record_name
        // and chips. clone keeps the row's other constraints when applyTo writes the set back.
        cs.clone(content);
        cs.connect(R.id.record_image, ConstraintSet.START, content.getId(), ConstraintSet.START, ViewUtils.dpToPx(12));
        cs.connect(R.id.record_image, ConstraintSet.TOP, content.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(10));
        cs.connect(R.id.record_name, ConstraintSet.START, R.id.record_image, ConstraintSet.END, ViewUtils.dpToPx(8));
        cs.connect(R.id.record_name, ConstraintSet.TOP, content.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(10));
        cs.connect(R.id.record_name, ConstraintSet.END, content.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));
        cs.connect(R.id.chips, ConstraintSet.START, R.id.record_image, ConstraintSet.END, ViewUtils.dpToPx(8));
        cs.connect(R.id.chips, ConstraintSet.BOTTOM, content.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        cs.applyTo(content);
        setWillNotDraw(true);
    }

    public void setHighlighted(boolean value) {
        content.setAvatarVisible(value);
    }
}
