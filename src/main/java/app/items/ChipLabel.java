package app.items;

import android.graphics.drawable.Drawable;

/**
 * Text of a selectable row, with an optional icon and a chip colour.
 */
public class ChipLabel {
    public String text;
    public Drawable icon;
    public int color;

    public ChipLabel() {
    }

    public ChipLabel(String text) {
        this.text = text;
    }
}
