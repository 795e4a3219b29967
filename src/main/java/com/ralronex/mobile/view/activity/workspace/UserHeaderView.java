/*
 * Builds a header of avatar, name and email entirely in code, stacked top to bottom, and fills it
 * from a User. The constructor creates each child with a generated id and adds it. Only then does
 * it clone the layout into a ConstraintSet, so the ids exist when the constraints are connected.
 * bindUser can be called again at any time: it only replaces the avatar image and the two texts.
 */
package com.ralronex.mobile.view.activity.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.AvatarView;
import com.ralronex.mobile.view.utils.ViewUtils;

public class UserHeaderView extends ConstraintLayout {

    public final AppCompatTextView nameView;
    public final AppCompatTextView emailView;
    public final AvatarView avatarView;

    /**
     * Both shorter constructors pass 0 for the missing style arguments, so every path ends in the
     * four-argument constructor that builds the children.
     */
    public UserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UserHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The 54dp square used here is the same size bindUser passes to applyAvatar, so the loaded
        // image matches its slot.
        avatarView = new AvatarView(context);
        avatarView.setId(View.generateViewId());
        addView(avatarView, new ViewGroup.LayoutParams(ViewUtils.dpToPx(54), ViewUtils.dpToPx(54)));

        nameView = new AppCompatTextView(context);
        nameView.setId(View.generateViewId());
        nameView.setTextAppearance(context, R.style.medium);
        nameView.setTextSize(16);
        nameView.setTextColor(ViewUtils.getColor(R.color.white));
        addView(nameView, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emailView = new AppCompatTextView(context);
        emailView.setId(View.generateViewId());
        emailView.setTextAppearance(context, R.style.medium);
        emailView.setTextSize(14);
        emailView.setTextColor(ViewUtils.getColor(R.color.white_70));
        addView(emailView, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // constraints
        final ConstraintSet c = new ConstraintSet();
        // The clone has to come after the addView calls so the set knows every child; applyTo at
        // the end then writes the connected constraints back onto them.
        c.clone(this);

        // Each child is tied to both the start and end of this layout, which centres it
        // horizontally; only the top anchors differ between the three.
        c.connect(avatarView.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
        c.connect(avatarView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
        c.connect(avatarView.getId(), ConstraintSet.END, getId(), ConstraintSet.END);

        c.connect(nameView.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
        // The name sits 16dp below the avatar's bottom, and the email sits 8dp below the name's
        // bottom, so the three form one vertical chain.
        c.connect(nameView.getId(), ConstraintSet.TOP, avatarView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
        c.connect(nameView.getId(), ConstraintSet.END, getId(), ConstraintSet.END);

        c.connect(emailView.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
        c.connect(emailView.getId(), ConstraintSet.TOP, nameView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        c.connect(emailView.getId(), ConstraintSet.END, getId(), ConstraintSet.END);

        c.applyTo(this);
    }

    public void bindUser(User user) {
        // The placeholder drawable is handed over together with the URL, and the size is given as
        // the same 54dp in pixels used for the avatar's layout params.
        avatarView.applyAvatar(user.getAvatarUrl(), ViewUtils.getDrawable(R.drawable.ic_avatar_placeholder), ViewUtils.dpToPx(54));
        nameView.setText(user.getName());
        emailView.setText(user.getEmail());
    }

}
