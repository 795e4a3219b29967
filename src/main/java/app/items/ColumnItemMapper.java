package app.items;

import com.ralronex.mobile.domain.entity.Column;

/**
 * Turns a column into the label of its row.
 */
public interface ColumnItemMapper {
    ChipLabel map(Column column);
}
