/*
 * Small section title: a grey 12sp label inset 16dp at the sides, 28dp from the top and 12dp from
 * the bottom. HeaderItemDelegate fixes the row at 56dp, which leaves 56 - 28 - 12 = 16dp for the
 * text line.
 */
package app.ui.items;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class ItemTitleView extends ConstraintLayout {


    public final AppCompatTextView titleView;

    public ItemTitleView(Context context) {
        super(context);
        // Set before the ConstraintSet is built, because the title is anchored to getId().
        setId(R.id.item_list);
        titleView = new AppCompatTextView(context);
        titleView.setId(android.R.id.title);
        // Width 0 is MATCH_CONSTRAINT, so the title spans the space between its two 16dp side
        // margins.
        addView(titleView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        titleView.setTextAppearance(context, R.style.medium);
        titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        titleView.setTextSize(12);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(titleView.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(28));
        constraintSet.connect(titleView.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(titleView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        constraintSet.setHorizontalBias(titleView.getId(), 0);
        constraintSet.applyTo(this);
        // Only the child draws, so the layout's own onDraw pass is skipped.
        setWillNotDraw(true);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
