/*
 * Clickable row with a ripple, showing an icon and a one-line label. The icon sets the height:
 * 16dp above and below it. The label starts 20dp after the icon, ends 48dp before the parent's end
 * and is vertically aligned to the icon. setIconTint recolours whatever icon is currently set, so
 * it has to be called after one of the setters that put an icon in place. Calling either of those
 * setters again replaces the tinted copy.
 */
package app.ui.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

import androidx.core.graphics.drawable.DrawableCompat;

public class IconLabelView extends ConstraintLayout {


    public final AppCompatImageView iconView;
    public final AppCompatTextView labelView;

    public IconLabelView(Context context) {
        super(context);

        setClickable(true);
        setBackground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));
        iconView = new AppCompatImageView(getContext());
        iconView.setId(android.R.id.icon);
        addView(iconView);

        labelView = new AppCompatTextView(getContext());
        labelView.setId(android.R.id.text1);
        labelView.setTextAppearance(getContext(), R.style.medium);
        labelView.setTextSize(14);
        labelView.setTextColor(ViewUtils.getColor(android.R.color.black));
        // Width 0 is MATCH_CONSTRAINT, so the label fills the space between the icon and the 48dp
        // end margin. A horizontal bias of 0 keeps its text at the start.
        addView(labelView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(iconView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(20));
        constraintSet.connect(iconView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(16));
        constraintSet.connect(iconView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
        constraintSet.connect(labelView.getId(), ConstraintSet.START, iconView.getId(), ConstraintSet.END, ViewUtils.dpToPx(20));
        constraintSet.connect(labelView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(48));
        constraintSet.connect(labelView.getId(), ConstraintSet.TOP, iconView.getId(), ConstraintSet.TOP);
        constraintSet.connect(labelView.getId(), ConstraintSet.BOTTOM, iconView.getId(), ConstraintSet.BOTTOM);
        constraintSet.setHorizontalBias(labelView.getId(), 0);
        constraintSet.applyTo(this);
        setWillNotDraw(true);
    }

    public void setIconResourceAndText(int imageId, String text) {
        iconView.setImageResource(imageId);
        labelView.setText(text);
    }

    public void setIconDrawableAndText(Drawable drawable, String text) {
        iconView.setImageDrawable(drawable);
        labelView.setText(text);
    }

    @Override
    public int getId() {
        return R.id.item_list;
    }

    /**
     * Does nothing when no icon is set. When the drawable has a constant state, a fresh instance
     * is made from it; otherwise the current drawable is used as is. Wrapping and mutating it
     * means the tint changes only this copy, not other drawables loaded from the same resource.
     */
    public void setIconTint(int color) {
        Drawable drawable = iconView.getDrawable();
        if (drawable != null) {
            Drawable.ConstantState constantState = drawable.getConstantState();
            if (constantState != null) {
                drawable = constantState.newDrawable();
            }
            drawable = DrawableCompat.wrap(drawable).mutate();
            // The single colour is turned into a ColorStateList, so the icon has the same tint in
            // every state.
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
            iconView.setImageDrawable(drawable);
        }
    }

    public void setTextColor(int color) {
        labelView.setTextColor(color);
    }
}
