/*
 * Shows a folder in the toolbar title: a tinted folder icon before the text, an up or down arrow
 * after it, and a rounded background, all set in bindFolder. One GradientDrawable with 4 dp
 * corners is created in the constructor and reused as the title background on every bind.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import app.ui.PaletteColors;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.view.utils.ViewUtils;

public class FolderTitleToolbar extends CustomTitleToolbar {
    public GradientDrawable iconBackground;

    public FolderTitleToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public FolderTitleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconBackground = new GradientDrawable();
        iconBackground.setCornerRadius(ViewUtils.dpToPx(4));
    }

    public void bindFolder(Folder folder, BackdropBehavior.DropState backdropState) {
        // The arrow points up while the backdrop is open and down otherwise, so bindFolder has to
        // be called again whenever the drop state changes.
        final Drawable iconAfter = ViewUtils.getDrawable(
                backdropState == BackdropBehavior.DropState.OPEN
                        ? R.drawable.ic_arrow_light_up
                        : R.drawable.ic_arrow_light_down
        );
        final Drawable icon = ViewUtils.getDrawable(folder.getIcon());
        // The folder colour yields two shades: the dark one tints the icon and the light one tints
        // the rounded background behind the title.
        int color = folder.getColor();
        DrawableCompat.setTintList(icon, ColorStateList.valueOf(PaletteColors.toDarkColor(color)));
        DrawableCompat.setTintList(iconBackground, ColorStateList.valueOf(PaletteColors.toLightColor(color)));
        titleView.setBackground(iconBackground);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, iconAfter, null);
        final int padding = ViewUtils.dpToPx(4);
        // The 4 dp padding keeps the icons and text off the edges of the rounded background.
        titleView.setPadding(padding, padding, padding, padding);
    }
}
