/*
 * Row showing a user's avatar, name and email above a divider line, built entirely in code; the
 * constructor runs buildLayout once, and bind then only sets the avatar, name and email from an
 * IUser.
 */
package app.ui.items;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.IUser;
import com.ralronex.mobile.view.components.AvatarView;
import com.ralronex.mobile.view.utils.ViewUtils;

public class UserView extends ConstraintLayout {

    /**
     * Assigned in buildLayout, so these views exist only once the constructor has run it.
     */
    public AvatarView avatar;
    public AppCompatTextView nameView;
    public AppCompatTextView emailView;

    public UserView(Context context) {
        super(context);
        buildLayout();
    }

    public void bind(IUser user) {
        // Calling bind again on a recycled row overwrites all three values, so no reset step is
        // needed.
        avatar.loadAvatar(user.getAvatar(), 0);
        nameView.setText(user.getName());
        emailView.setText(user.getEmail());
    }

    /**
     * Marked final: the constructor calls it, and a subclass override would run before that
     * subclass's own fields are initialised.
     */
    public final void buildLayout() {
        avatar = new AvatarView(getContext());
        avatar.setId(generateViewId());
        addView(avatar, new LayoutParams(ViewUtils.dpToPx(32), ViewUtils.dpToPx(32)));

        nameView = new AppCompatTextView(getContext());
        nameView.setId(generateViewId());
        nameView.setTextAppearance(getContext(), R.style.medium);
        nameView.setTextSize(14f);
        nameView.setTextColor(ViewUtils.getColor(R.color.black));
        nameView.setIncludeFontPadding(false);
        nameView.setSingleLine();
        // Width 0 lets the text fill the space between its start and end constraints, and
        // single-line mode keeps a long name or email to one line.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT));

        emailView = new AppCompatTextView(getContext());
        emailView.setId(generateViewId());
        emailView.setTextAppearance(getContext(), R.style.regular);
        emailView.setTextSize(12f);
        emailView.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        emailView.setIncludeFontPadding(false);
        emailView.setSingleLine();
        addView(emailView, new LayoutParams(0, LayoutParams.WRAP_CONTENT));

        //Divider
        View divider = new View(getContext());
        divider.setId(generateViewId());
        divider.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_5));
        // MATCH_CONSTRAINT width makes the 1dp line stretch between its start and end constraints.
        addView(divider, new LayoutParams(LayoutParams.MATCH_CONSTRAINT, ViewUtils.dpToPx(1)));

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(avatar.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(avatar.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(16));
        // With a 16dp top margin and a 20dp bottom margin around the 32dp avatar, a wrap-content
        // row is 68dp tall when the text column is shorter than the avatar.
        constraintSet.connect(avatar.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(20));

        constraintSet.connect(nameView.getId(), ConstraintSet.START, avatar.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(nameView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        // The name's top aligns with the avatar's top and the email follows 4dp below; both start
        // 16dp after the avatar and end 16dp before the edge.
        constraintSet.connect(nameView.getId(), ConstraintSet.TOP, avatar.getId(), ConstraintSet.TOP);

        constraintSet.connect(emailView.getId(), ConstraintSet.START, avatar.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(emailView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(emailView.getId(), ConstraintSet.TOP, nameView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));

        // The divider starts 72dp from the start edge and runs to the end along the bottom, so it
        // does not reach under the avatar, which ends at 48dp.
        constraintSet.connect(divider.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(72));
        constraintSet.connect(divider.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(divider.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        constraintSet.applyTo(this);
    }
}
