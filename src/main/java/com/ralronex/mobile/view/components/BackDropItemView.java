/*
 * Fills a row from a folder item: it sets the label, and sets the text colour and the
 * selected-state background only when the item carries them.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import app.model.FolderViewItem;
import app.ui.items.IconLabelView;

/**
 * Backdrop menu row. Its background takes the light colour while it is selected.
 */
public class BackDropItemView extends IconLabelView {

    public BackDropItemView(Context context) {
        super(context);
    }

    public void bind(FolderViewItem item) {
        labelView.setText(item.title);
        // A null colour skips the call and leaves the view's current colour as it is.
        if (item.color != null) {
            setTextColor(item.color);
        }
        if (item.accentColor != null) {
            setLightColor(item.accentColor);
        }
    }

    /**
     * Only the selected state gets the colour. Every other state falls through to the empty state
     * set, which is transparent colour 0, so the order of these two addState calls matters.
     */
    public void setLightColor(int color) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(color));
        background.addState(new int[]{}, new ColorDrawable(0));
        setBackground(background);
    }
}
