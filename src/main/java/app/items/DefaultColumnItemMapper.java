package app.items;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.utils.ViewUtils;

/**
 * The column's label with the icon of its type, tinted grey.
 */
public class DefaultColumnItemMapper implements ColumnItemMapper {
    @Override
    public ChipLabel map(Column column) {
        ChipLabel item = new ChipLabel(column.getLabel());
        item.icon = ViewUtils.getTintedDrawable(column.getIconColumnType(), ViewUtils.getColor(R.color.black_on_white_30));
        return item;
    }
}
