/*
 * A square image button whose background is derived from one color. setColor makes a light fill
 * and a dark tint from that color and paints them into the circle and done layers of the default
 * button drawable. It then pairs the result with a separate disabled drawable in a
 * StateListDrawable, so the view's enabled state picks which image shows and setEnabled needs
 * nothing beyond the superclass call.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.PaletteColors;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class ApplyButton extends AppCompatImageView {
    /**
     * Last color applied, starting at 0; calling setColor(0) on a fresh button therefore builds
     * nothing and leaves the background unset.
     */
    public int color;

    public ApplyButton(Context context) {
        this(context, null);
    }

    public ApplyButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplyButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height spec is discarded, so a height given in the layout has no effect on measuring.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //нужно, чтобы кнопка была квадратом
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

    }

    /**
     * Skips all work when the color is unchanged; any other value builds a new state-list
     * background.
     */
    public void setColor(@ColorInt int color) {
        if (this.color != color) {
            this.color = color;

            int lightColor = PaletteColors.toLightColor(color);
            int darkColor = PaletteColors.toDarkColor(color);

            // mutate() keeps the fill and tint changes from spreading to other drawables loaded
            // from the same resource. The resource must be a layer list whose circle layer is a
            // GradientDrawable and whose done layer is a VectorDrawable, or the casts throw.
            LayerDrawable shape = (LayerDrawable) ViewUtils.getDrawable(R.drawable.apply_button_default).mutate();
            GradientDrawable fill = (GradientDrawable) shape.findDrawableByLayerId(R.id.circle);
            VectorDrawable icon = (VectorDrawable) shape.findDrawableByLayerId(R.id.done);

            fill.setColor(lightColor);
            icon.setTint(darkColor);

            StateListDrawable drawable = new StateListDrawable();
            // A negative attribute id means the state must be absent, so state1 matches a disabled
            // view and state2 an enabled one.
            int[] state1 = {-android.R.attr.state_enabled};
            int[] state2 = {android.R.attr.state_enabled};
            drawable.addState(state1, ViewUtils.getDrawable(R.drawable.apply_button_disable));
            drawable.addState(state2, shape);
            setBackground(drawable);
        }
    }
}
