/*
 * HeaderView with a switch at its end edge. The switch only displays the checked state set through
 * setChecked and takes no touches or focus itself.
 */
package app.ui.items;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.AllFieldsSwitchView;
import com.ralronex.mobile.view.utils.ViewUtils;

public class ToggleRowView extends HeaderView {

    public AllFieldsSwitchView toggleSwitch;

    public ToggleRowView(Context context) {
        super(context);
        toggleSwitch = new AllFieldsSwitchView(context);
        toggleSwitch.setId(R.id.all_fields_switcher);
        // Turning off clicks and focus leaves touch handling to the row or its parent, so the
        // switch changes only through setChecked.
        toggleSwitch.setClickable(false);
        toggleSwitch.setFocusable(false);
        toggleSwitch.setFocusableInTouchMode(false);
        addView(toggleSwitch);

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning after addView keeps HeaderView's title constraints and adds the switch. Only the
        // three connections below change.
        constraintSet.clone(this);
        constraintSet.connect(toggleSwitch.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(toggleSwitch.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        // The title's end is re-linked from the parent's end to the switch's start, 8dp before it,
        // so a long title stops short of the switch. This relies on HeaderView giving the title
        // android.R.id.title.
        constraintSet.connect(android.R.id.title, ConstraintSet.END, toggleSwitch.getId(), ConstraintSet.START, ViewUtils.dpToPx(8));
        constraintSet.applyTo(this);
    }

    public void setChecked(boolean checked) {
        toggleSwitch.setChecked(checked);
    }
}
