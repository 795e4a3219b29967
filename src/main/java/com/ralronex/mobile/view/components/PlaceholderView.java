/*
 * Builds an empty-state view in code: a full-size background image with a centred block of
 * optional icon, title and subtitle drawn over it. Constraints are laid out at two levels, one for
 * the outer layout and one inside the text block. Each of the three setters ends in
 * applyPlaceholder. The resource setters resolve their strings first, and the short forms pass no
 * background image, which clears any earlier one.
 */
package com.ralronex.mobile.view.components;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.END;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.START;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class PlaceholderView extends ConstraintLayout {
    public AppCompatTextView titleView;
    public AppCompatTextView subtitleView;
    public AppCompatImageView iconView;
    public AppCompatImageView imageView;

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The image is added first, so the text block added later draws on top of it.
        imageView = new AppCompatImageView(context);
        imageView.setId(View.generateViewId());
        // Centre-crop fills the whole area and cuts off whatever part of the image does not fit.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A nested layout lets the icon, title and subtitle be centred as one unit inside the
        // outer view.
        final ConstraintLayout textContainer = new ConstraintLayout(context);
        textContainer.setId(View.generateViewId());
        addView(textContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        iconView = new AppCompatImageView(context);
        iconView.setId(View.generateViewId());
        textContainer.addView(iconView);

        titleView = new AppCompatTextView(context);
        titleView.setId(View.generateViewId());
        // The text appearance is applied first, so the explicit size and colour that follow
        // override the style's values.
        titleView.setTextAppearance(context, R.style.medium);
        titleView.setTextSize(14f);
        titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        textContainer.addView(titleView);

        subtitleView = new AppCompatTextView(context);
        subtitleView.setId(View.generateViewId());
        subtitleView.setTextAppearance(context, R.style.regular);
        subtitleView.setTextSize(12f);
        subtitleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        // Centred gravity keeps a subtitle that wraps onto several lines centred under the title.
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        textContainer.addView(subtitleView);

        // One ConstraintSet serves twice. It is cloned from the outer layout and applied to it,
        // then cloned again from the text block, which replaces what it held before.
        final ConstraintSet cs = new ConstraintSet();
        cs.clone(this);

        // Tied to all four sides, the text block is centred both ways with an 80 dp margin on each
        // side.
        cs.connect(textContainer.getId(), START, PARENT_ID, START, ViewUtils.dpToPx(80));
        cs.connect(textContainer.getId(), TOP, PARENT_ID, TOP);
        cs.connect(textContainer.getId(), END, PARENT_ID, END, ViewUtils.dpToPx(80));
        cs.connect(textContainer.getId(), BOTTOM, PARENT_ID, BOTTOM);

        // The image is pinned to all four edges so that it fills the view behind the text block.
        cs.connect(imageView.getId(), START, PARENT_ID, START);
        cs.connect(imageView.getId(), TOP, PARENT_ID, TOP);
        cs.connect(imageView.getId(), END, PARENT_ID, END);
        cs.connect(imageView.getId(), BOTTOM, PARENT_ID, BOTTOM);
        cs.applyTo(this);

        cs.clone(textContainer);
        // Ties to both container sides centre the icon horizontally at the top of the block.
        cs.connect(iconView.getId(), START, textContainer.getId(), START);
        cs.connect(iconView.getId(), TOP, textContainer.getId(), TOP);
        cs.connect(iconView.getId(), END, textContainer.getId(), END);

        cs.connect(titleView.getId(), START, textContainer.getId(), START);
        // Each child hangs under the one above: the title 20 dp below the icon, and the subtitle 4
        // dp below the title. The container wraps them.
        cs.connect(titleView.getId(), TOP, iconView.getId(), BOTTOM, ViewUtils.dpToPx(20));
        cs.connect(titleView.getId(), END, textContainer.getId(), END);
        cs.setGoneMargin(titleView.getId(), BOTTOM, 0);

        cs.connect(subtitleView.getId(), START, textContainer.getId(), START);
        cs.connect(subtitleView.getId(), TOP, titleView.getId(), BOTTOM, ViewUtils.dpToPx(4));
        cs.connect(subtitleView.getId(), END, textContainer.getId(), END);

        cs.applyTo(textContainer);
        setWillNotDraw(true);
    }

    public void setPlaceholderRes(int titleRes, int subtitleRes, Integer iconRes) {
        // Both strings are resolved from resources, and no background image is shown.
        applyPlaceholder(ViewUtils.getString(titleRes), ViewUtils.getString(subtitleRes), iconRes, null);
    }

    public void setPlaceholderResFull(
            int titleRes,
            int subtitleRes,
            Integer iconRes,
            Integer imageRes
    ) {
        applyPlaceholder(ViewUtils.getString(titleRes), ViewUtils.getString(subtitleRes), iconRes, imageRes);
    }

    public void setPlaceholderText(String title, String subtitle, Integer iconRes) {
        applyPlaceholder(title, subtitle, iconRes, null);
    }

    /**
     * A null icon hides the icon view and clears its drawable, and a null image clears the
     * background. The title and subtitle are set exactly as given.
     */
    public void applyPlaceholder(String title, String subtitle, Integer iconRes, Integer imageRes) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        ViewUtils.setVisible(iconView, iconRes != null);
        if (iconRes != null) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setImageDrawable(null);
        }

        if (imageRes != null) {
            imageView.setImageResource(imageRes);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
