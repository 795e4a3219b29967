package app.formatters;

import android.text.TextUtils;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.PaletteColors;
import app.ui.model.ChipContent;

/**
 * A linked Record shows its name with its folder's icon and colours, a User its name; a drop-down value takes the
 * light colour of its preset; anything else shows the column's display text. Lists are joined
 * with ", "; null, an empty list or empty text gives emptyText.
 */
public class ColumnChipFormatter implements CellFormatter<Column, Object> {

    @Override
    public ChipContent format(Column column, Object value, String emptyText) {
        ChipContent content = new ChipContent();
        if (value instanceof Record) {
            Record record = (Record) value;
            content.backgroundColor = PaletteColors.toLightColor(record.getColor());
            content.icon = ViewUtils.getTintedDrawable(Folder.getIcon(record.getIconType()), PaletteColors.toDarkColor(record.getColor()));
            content.text = record.getViewName();
        } else if (value instanceof List) {
            List<String> texts = new ArrayList<>();
            for (Object item : (List<?>) value) {
                texts.add(item instanceof Record ? ((Record) item).getViewName() : item instanceof User ? ((User) item).getName() : column.getValueForView(item));
            }
            content.text = TextUtils.join(", ", texts);
        } else if (value instanceof User) {
            content.text = ((User) value).getName();
        } else if (value != null) {
            content.text = column.getValueForView(value);
            Integer presetColor = column.isDropDownViewType() ? column.getPresetColor(value) : null;
            if (presetColor != null) {
                content.backgroundColor = PaletteColors.toLightColor(presetColor);
            }
        }
        if (TextUtils.isEmpty(content.text)) {
            content.text = emptyText;
        }
        return content;
    }
}
