/*
 * Shows a TitleIconView header with a clickable Filters button added in its bottom end corner. The
 * constructor finds the title that the parent class made, adds the button and reties the title's
 * end to it. bindWithFilter sets icon and title through the parent and passes its show flag to
 * setInvisible for the title.
 */
package app.ui.items;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class FilterHeaderView extends TitleIconView {
    public AppCompatTextView titleView2;

    public FilterHeaderView(Context context) {
        super(context);
        // This lookup depends on TitleIconView giving its title the id android.R.id.title, and the
        // constraint below uses the reference it returns.
        titleView2 = findViewById(android.R.id.title);
        var filterView = new AppCompatTextView(context);
        filterView.setId(R.id.filters);
        filterView.setClickable(true);
        ViewUtils.setIconWord(filterView, ViewUtils.getDrawable(R.drawable.ic_filters), ViewUtils.getString(R.string.filters), false);
        filterView.setBackground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackgroundBorderless));
        addView(filterView);

        var cs = new ConstraintSet();
        cs.clone(this);
        cs.connect(filterView.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        cs.connect(filterView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        // Ties the title's end to the filter button's start, 8dp before it, so a long title cannot
        // run under the button.
        cs.connect(titleView2.getId(), ConstraintSet.END, filterView.getId(), ConstraintSet.START, ViewUtils.dpToPx(8));
        // clone followed by applyTo keeps the parent class's existing constraints and only adds
        // these three.
        cs.applyTo(this);
    }

    public void bindWithFilter(Drawable icon, int message, boolean show) {
        super.setIconAndTitleRes(icon, message);
        ViewUtils.setInvisible(titleView2, show);
    }
}
