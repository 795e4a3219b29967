package app.ui.model;

import android.graphics.drawable.Drawable;

import app.menu.model.MenuEntry;

/**
 * Menu row with a title, a subtitle and an icon loaded from iconLabel (a URL), icon shown until it
 * loads. pending shows the more button, active the relogin hint; selected highlights the row.
 */
public class ListItem implements MenuEntry {
    public final int id;
    public final String title;
    public final String subtitle;
    public final String iconLabel;
    public final Drawable icon;
    public final boolean selected;
    public final boolean pending;
    public final boolean active;

    public ListItem(int id, String title, String subtitle, String iconLabel, Drawable icon,
                    boolean selected, boolean pending, boolean active) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.iconLabel = iconLabel;
        this.icon = icon;
        this.selected = selected;
        this.pending = pending;
        this.active = active;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconLabel() {
        return iconLabel;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isActive() {
        return active;
    }
}
