/*
 * Shows a single 12sp text label, centered by constraints on all four sides of a ConstraintLayout;
 * setLabelText replaces the text.
 */
package app.ui.items;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class LabelView extends ConstraintLayout {
    public final AppCompatTextView label;

    public LabelView(Context context) {
        super(context);
        // The id must be set before the ConstraintSet below, because every connection there
        // targets getId().
        setId(R.id.item_list);

        label = new AppCompatTextView(context);
        label.setId(android.R.id.title);
        // WRAP_CONTENT on both axes, with opposing constraints on each axis, keeps the label
        // centered rather than stretched.
        addView(label, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        label.setTextAppearance(context, R.style.regular);
        label.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        label.setTextSize(12);

        var cs = new ConstraintSet();
        cs.clone(this);
        cs.connect(label.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
        cs.connect(label.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
        cs.connect(label.getId(), ConstraintSet.END, getId(), ConstraintSet.END);
        cs.connect(label.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);
        cs.applyTo(this);

        setWillNotDraw(true);
    }

    public void setLabelText(String text) {
        label.setText(text);
    }
}
