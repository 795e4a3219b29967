package app.ui.model;

import android.view.View;

import app.menu.model.MenuEntry;

/**
 * Menu row that shows no data of its own; it has no id.
 */
public class PlaceholderItem implements MenuEntry {
    @Override
    public int getId() {
        return View.NO_ID;
    }
}
