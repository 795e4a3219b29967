/*
 * Builds a row in which a DraggableCheckBox takes all the width left over by a 24dp pin checkbox
 * at the end. The pin box cannot be toggled by tapping, so its state changes only through bind or
 * setPinned. The content's checked state goes through setChecked. A ConstraintSet built in the
 * constructor places both views.
 */
package app.ui.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.items.ChipLabel;

public class PinnableItemView extends ConstraintLayout {

    public DraggableCheckBox content;
    public AppCompatCheckBox pinCheckBox;

    public PinnableItemView(Context context) {
        this(context, null);
    }

    public PinnableItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PinnableItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        content = new DraggableCheckBox(getContext());
        content.setId(View.generateViewId());
        // Width 0 spans from the parent start to the pin box's start, at a fixed 56dp height.
        addView(content, new LayoutParams(0, ViewUtils.dpToPx(56)));

        // The pin box ignores clicks on itself
        pinCheckBox = new AppCompatCheckBox(getContext()) {
            @Override
            public boolean performClick() {
                // Returning false without calling super means CompoundButton never toggles and no
                // click listener fires, so tapping the pin box leaves its state alone.
                return false;
            }
        };
        pinCheckBox.setId(R.id.pinned);
        pinCheckBox.setButtonDrawable(R.drawable.pinned_state);
        // A single tint for every state, so the checked and unchecked looks differ only through
        // the drawable itself.
        pinCheckBox.setButtonTintList(ColorStateList.valueOf(ViewUtils.getColor(R.color.black_on_white_20)));
        addView(pinCheckBox, new LayoutParams(ViewUtils.dpToPx(24), ViewUtils.dpToPx(24)));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        set.connect(content.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        // The content ends exactly where the pin box begins, with no gap between them.
        set.connect(content.getId(), ConstraintSet.END, pinCheckBox.getId(), ConstraintSet.START);
        set.connect(content.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(content.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        // The 16dp top and bottom margins centre the box vertically, and 16 + 24 + 16 = 56dp
        // matches the content height.
        set.connect(pinCheckBox.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(pinCheckBox.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(16));
        set.connect(pinCheckBox.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));

        set.applyTo(this);
        setWillNotDraw(true);
    }

    public void bind(ChipLabel chip, boolean pinned) {
        content.bind(chip);

        pinCheckBox.setChecked(pinned);
    }

    /**
     * Affects only the content checkbox; the pin state has its own setter.
     */
    public void setChecked(boolean v) {
        content.setChecked(v);
    }

    public void setPinned(boolean pinned) {
        pinCheckBox.setChecked(pinned);
    }
}
