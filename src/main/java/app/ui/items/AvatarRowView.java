/*
 * Builds one list row entirely in code: a 32dp avatar at the start, with two grey-filled blocks
 * stacked to its right, 20dp and 44dp tall. Every child is added first. A ConstraintSet is then
 * cloned from the finished layout, wired and applied. A row divider is set last.
 */
package app.ui.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.AvatarView;
import com.ralronex.mobile.view.utils.ViewUtils;

import rows.BaseRowLayout;
import rows.RowDivider;

public class AvatarRowView extends BaseRowLayout {

    public AvatarView avatarView;

    public AvatarRowView(Context context) {
        super(context);

        // The constraints below use getId() as the anchor for the row's own edges, so this id has
        // to be set before the ConstraintSet is built.
        setId(R.id.record_container);

        avatarView = new AvatarView(getContext());
        avatarView.setId(R.id.record_image);
        avatarView.setImageResource(R.drawable.default_avatar_placeholder);
        addView(avatarView, new Constraints.LayoutParams(ViewUtils.dpToPx(32), ViewUtils.dpToPx(32)));

        View nameView = new View(getContext());
        nameView.setId(R.id.record_name);
        nameView.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_5));
        // A MATCH_CONSTRAINT width takes its size from the start and end constraints. Here that is
        // from the avatar's end plus 16dp to the row's end minus 16dp.
        addView(nameView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewUtils.dpToPx(20)));

        View chipsView = new View(getContext());
        chipsView.setId(R.id.chips);
        chipsView.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_5));
        addView(chipsView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewUtils.dpToPx(44)));

        // Cloning only copies views that are already children, so every addView call has to come
        // before this.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(avatarView.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(avatarView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(14));
        constraintSet.connect(nameView.getId(), ConstraintSet.START, avatarView.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(nameView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(14));
        constraintSet.connect(nameView.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(chipsView.getId(), ConstraintSet.START, avatarView.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        // The name block, the 8dp gap and the 44dp block form a vertical chain pinned to the row's
        // top and bottom. With wrap-content height the row measures 14 + 20 + 8 + 44 + 14 = 100dp.
        // The avatar has no bottom constraint and does not add to that height.
        constraintSet.connect(chipsView.getId(), ConstraintSet.TOP, nameView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        constraintSet.connect(chipsView.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(chipsView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(14));
        constraintSet.applyTo(this);
        setDivider(new RowDivider());
    }

    /**
     * Only the avatar is toggled. Both grey blocks stay anchored to the avatar's end edge.
     */
    public void setAvatarVisible(boolean visible) {
        ViewUtils.setVisible(avatarView, visible);
    }
}
