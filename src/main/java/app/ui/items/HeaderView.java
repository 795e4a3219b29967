/*
 * Section header with a single grey 16sp title. The title is inset 16dp at the sides, 32dp from
 * the top and 12dp from the bottom, and held against the start edge.
 */
package app.ui.items;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class HeaderView extends ConstraintLayout {


    public final AppCompatTextView titleView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        titleView = new AppCompatTextView(context);
        // ToggleRowView relies on this framework id to re-link the title's end edge to its switch.
        titleView.setId(android.R.id.title);
        titleView.setIncludeFontPadding(false);
        // No layout params are given, so the title wraps its content. The horizontal bias of 0
        // below keeps a short title at the start rather than centred between its 16dp margins.
        addView(titleView);
        titleView.setTextAppearance(context, R.style.medium);
        titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        titleView.setTextSize(16);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(titleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(32));
        constraintSet.connect(titleView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(titleView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        constraintSet.setHorizontalBias(titleView.getId(), 0);
        constraintSet.applyTo(this);
        // The layout has nothing of its own to draw, only its child, so its own onDraw pass can be
        // skipped.
        setWillNotDraw(true);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
