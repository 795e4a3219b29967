/*
 * Builds a row with a DraggableCheckBox at the start and a 32dp RecordChip after it that shows a
 * user's avatar and name. bindUser builds a fresh ChipContent on each call and passes it to the
 * chip. setChecked forwards to the checkbox. The constructor places both children once with a
 * ConstraintSet.
 */
package app.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.model.ChipContent;

public class UserItemView extends ConstraintLayout {

    public final RecordChip chip;
    public final DraggableCheckBox checkBox;

    public UserItemView(Context context) {
        this(context, null);
    }

    public UserItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The constraints below refer to the row through getId(), so a generated id is set before
        // they are built.
        setId(View.generateViewId());
        setClickable(true);
        setBackground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));

        checkBox = new DraggableCheckBox(getContext());
        checkBox.setId(View.generateViewId());
        addView(checkBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The same 32dp is passed to the chip style and used as the chip's height.
        chip = new RecordChip(getContext(), RecordChip.Style.createMediumStyle(ViewUtils.dpToPx(32)));
        chip.setId(View.generateViewId());
        addView(chip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(32)));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        set.connect(checkBox.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
        set.connect(checkBox.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
        set.connect(checkBox.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);

        set.connect(chip.getId(), ConstraintSet.START, checkBox.getId(), ConstraintSet.END);
        set.connect(chip.getId(), ConstraintSet.END, getId(), ConstraintSet.END);
        set.connect(chip.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
        set.connect(chip.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);

        // Bias 0 keeps the chip against the checkbox instead of centring it in the space between
        // the checkbox and the end.
        set.setHorizontalBias(chip.getId(), 0f);

        set.applyTo(this);
        setWillNotDraw(true);
    }

    public void bindUser(User user) {
        // A new ChipContent on every call means no image URL from a previously bound user carries
        // over on a recycled row.
        ChipContent content = new ChipContent();
        content.icon = ViewUtils.getDrawable(R.drawable.ic_avatar_placeholder);
        content.addImageUrl(user.getAvatarUrl());
        content.text = user.getName();
        chip.bindChipModel(content);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
