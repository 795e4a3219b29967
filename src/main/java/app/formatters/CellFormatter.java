package app.formatters;

import app.ui.model.ChipContent;

/**
 * Formats a cell's value for its column as chip content; emptyText stands in for no value.
 */
public interface CellFormatter<C, V> {
    ChipContent format(C column, V value, String emptyText);
}
