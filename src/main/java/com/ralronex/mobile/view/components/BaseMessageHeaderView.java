/*
 * A header row built in code: a 32dp avatar at the start, followed by a single-line title and a
 * 12sp subtitle placed side by side. The three children get generated ids so a ConstraintSet can
 * position them, and the constraints are applied once in the constructor. setTexts changes only
 * the labels. setAvatarTexts also has the avatar load an image from the given URL at 32dp, with a
 * placeholder shown in the meantime.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class BaseMessageHeaderView extends ConstraintLayout {

    public AvatarView avatar;

    public AppCompatTextView title;
    public AppCompatTextView subtitle;

    public BaseMessageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseMessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        avatar = new AvatarView(getContext());
        // ConstraintSet refers to children only by id, so each added view needs one.
        avatar.setId(View.generateViewId());
        avatar.setClickable(false);
        // Sets a plain placeholder image without going through the avatar's loading state.
        avatar.setImageResource(R.drawable.ic_avatar_placeholder);
        addView(avatar, new ConstraintLayout.LayoutParams(ViewUtils.dpToPx(32), ViewUtils.dpToPx(32)));

        title = new AppCompatTextView(getContext());
        title.setId(View.generateViewId());
        title.setClickable(false);
        title.setTextAppearance(getContext(), R.style.medium);
        title.setIncludeFontPadding(false);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        // The size is in sp and is set after setTextAppearance, so it overrides any size the style
        // sets.
        title.setTextSize(14);
        addView(title);

        subtitle = new AppCompatTextView(getContext());
        subtitle.setId(View.generateViewId());
        subtitle.setClickable(false);
        subtitle.setTextAppearance(getContext(), R.style.regular);
        subtitle.setTextSize(12);
        subtitle.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        addView(subtitle);

        ConstraintSet constraints = new ConstraintSet();
        // clone starts from the layout params of the children added above; the calls below add to
        // those.
        constraints.clone(this);
        constraints.connect(avatar.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(16));
        constraints.connect(avatar.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(18));
        // Top and bottom are both pinned at 18dp, which centers the avatar vertically.
        constraints.connect(avatar.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(18));
        constraints.setMargin(title.getId(), ConstraintSet.START, ViewUtils.dpToPx(10));
        constraints.setMargin(title.getId(), ConstraintSet.END, ViewUtils.dpToPx(8));
        constraints.connect(title.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(17));
        // Tying the subtitle's top and bottom to the title's centers it on the title's vertical
        // span.
        constraints.connect(subtitle.getId(), ConstraintSet.TOP, title.getId(), ConstraintSet.TOP);
        constraints.connect(subtitle.getId(), ConstraintSet.BOTTOM, title.getId(), ConstraintSet.BOTTOM);
        // Title and subtitle are chained between the avatar's right edge and the parent's right
        // edge. Packing keeps them together, and bias 0 on the title, the chain head, pushes the
        // pair toward the avatar.
        constraints.createHorizontalChain(avatar.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, new int[]{title.getId(), subtitle.getId()}, null, ConstraintSet.CHAIN_PACKED);
        constraints.setHorizontalBias(title.getId(), 0f);
        constraints.applyTo(this);
        // Lets the framework skip this layout's own drawing; the children still draw.
        setWillNotDraw(true);
    }

    public void setTexts(String title, String subtitle) {
        this.title.setText(title);
        this.subtitle.setText(subtitle);
    }

    public void setAvatarTexts(String photoUrl, String title, String subtitle) {
        // A fresh placeholder is passed on each call, with the image sized to 32dp in pixels. If
        // photoUrl equals the last non-null key, applyAvatar returns early and nothing is
        // reloaded.
        avatar.applyAvatar(photoUrl, ViewUtils.getDrawable(R.drawable.ic_avatar_placeholder), ViewUtils.dpToPx(32));
        this.title.setText(title);
        this.subtitle.setText(subtitle);
    }
}
