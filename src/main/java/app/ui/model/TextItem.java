package app.ui.model;

import android.graphics.Color;

import com.ralronex.mobile.view.utils.ViewUtils;

import app.menu.model.MenuEntry;

/**
 * Menu row with an icon and a text from resources, in the given text colour (black by default).
 */
public class TextItem implements MenuEntry {
    public final int id;
    public final int iconRes;
    public final int textRes;
    public final int textColor;

    public TextItem(int id, int iconRes, int textRes) {
        this(id, iconRes, textRes, Color.BLACK);
    }

    public TextItem(int id, int iconRes, int textRes, int textColor) {
        this.id = id;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.textColor = textColor;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getText() {
        return ViewUtils.getString(textRes);
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextColor() {
        return textColor;
    }
}
