package app.ui.model;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * What a RecordChip shows: text (through textFilter, if any), an icon loaded from the first icon
 * key with icon as placeholder, and a background colour (null for the style's default).
 */
public class ChipContent {
    public String text;
    public Drawable icon;
    public List<String> iconKeys;
    public Integer backgroundColor;
    public InputFilter textFilter;

    public void addImageUrl(String url) {
        if (iconKeys == null) {
            iconKeys = new ArrayList<>();
        }
        iconKeys.add(url);
    }
}
