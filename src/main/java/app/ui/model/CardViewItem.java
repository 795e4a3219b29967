package app.ui.model;

import android.graphics.drawable.Drawable;

/**
 * A row with an icon and a title.
 */
public class CardViewItem {
    public final Drawable icon;
    public final int titleRes;

    public CardViewItem(Drawable icon, int titleRes) {
        this.icon = icon;
        this.titleRes = titleRes;
    }
}
