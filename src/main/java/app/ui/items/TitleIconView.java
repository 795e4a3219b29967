/*
 * Header title with an optional icon drawn at its start, 8dp from the text. The title is 16sp and
 * grey, inset 16dp at the sides, 24dp from the top and 8dp from the bottom. Both setters replace
 * the icon and the text together.
 */
package app.ui.items;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class TitleIconView extends ConstraintLayout {

    public AppCompatTextView titleView;

    public TitleIconView(Context context) {
        super(context);
        // The constraints below are anchored to getId(), so this id has to be set before the
        // ConstraintSet is built.
        setId(R.id.item_list);
        titleView = new AppCompatTextView(context);
        titleView.setId(android.R.id.title);
        // Width 0 is MATCH_CONSTRAINT, so the title spans the space between its 16dp side margins.
        addView(titleView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        titleView.setTextAppearance(context, R.style.medium);
        titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        titleView.setTextSize(16);
        titleView.setCompoundDrawablePadding(ViewUtils.dpToPx(8));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(titleView.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(24));
        constraintSet.connect(titleView.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(titleView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        constraintSet.setHorizontalBias(titleView.getId(), 0);
        constraintSet.applyTo(this);
        setWillNotDraw(true);
    }

    public void setIconAndTitleRes(Drawable drawable, int titleTextId) {
        // Resolves the string resource, then uses the same path as setIconAndTitle.
        setIconAndTitle(drawable, ViewUtils.getString(titleTextId));
    }

    public void setIconAndTitle(Drawable drawable, String title) {
        // The drawable is drawn at its intrinsic size. Passing null removes the icon.
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        titleView.setText(title);
    }
}
