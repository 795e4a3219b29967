/*
 * Pairs a list item's data with an integer view type so list code can tell row kinds apart; the
 * factory methods match each kind of data with its type. The static block assigns the type numbers
 * once from a running counter. Equality covers both the data and the type.
 */
package com.ralronex.mobile.domain.entity;

import java.util.Objects;

@Deprecated
public class ItemViewType {
    public static final int HEADER_TYPE;
    public static final int HEADER_WITH_FILTER_TYPE;
    public static final int PINNED_TYPE;
    public static final int EVENT_TYPE;
    public static final int RELATED;
    public static final int FOLDER;
    public static final int DIVIDER;
    public static final int STUB;
    public static final int COLUMN_NAME;
    public static final int RECORD_COUNT;
    public static final int SUMMARY;
    public static final int RECENTLY;

    public static final int SENDING_EVENT_TYPE;

    /**
     * Counter used only while the static block runs; it ends at 13.
     */
    private static int nextViewType;

    static {
        // The order of these assignments sets the values, not the order of the declarations:
        // PINNED_TYPE is 0, EVENT_TYPE 1, SENDING_EVENT_TYPE 2, HEADER_TYPE 3, and so on up to
        // RECENTLY at 12. Inserting or moving a line renumbers every type after it.
        PINNED_TYPE   = nextViewType++;
        EVENT_TYPE    = nextViewType++;
        SENDING_EVENT_TYPE = nextViewType++;
        HEADER_TYPE   = nextViewType++;
        HEADER_WITH_FILTER_TYPE = nextViewType++;
        RELATED       = nextViewType++;
        FOLDER        = nextViewType++;
        DIVIDER       = nextViewType++;
        STUB          = nextViewType++;
        COLUMN_NAME   = nextViewType++;
        RECORD_COUNT  = nextViewType++;
        SUMMARY       = nextViewType++;
        RECENTLY      = nextViewType++;
    }

    public Object data;
    public int viewType;

    public ItemViewType(Object data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    public static ItemViewType createEvent(Event event) {
        return new ItemViewType(event, EVENT_TYPE);
    }

    public static ItemViewType createHeader(String header) {
        return createHeader(header, false);
    }

    public static ItemViewType createHeader(String header, boolean showFilter) {
        return new ItemViewType(header, showFilter ? HEADER_WITH_FILTER_TYPE : HEADER_TYPE);
    }

    public static ItemViewType createPinnedHeader(String header) {
        return new ItemViewType(header, PINNED_TYPE);
    }

    public static ItemViewType createSortOptionColumnName() {
        return new ItemViewType(null, COLUMN_NAME);
    }

    public static ItemViewType createSortOptionRecordTotal() {
        return new ItemViewType(null, RECORD_COUNT);
    }

    public static ItemViewType createSortOptionSummary(FolderView.Summary summary) {
        return new ItemViewType(summary, SUMMARY);
    }

    public static ItemViewType createSortOptions(FolderView.GroupBy.SortOptions groupBySortOptions) {
        // Null options give a column-name item and TOTAL gives a record-count item. Any other
        // type, a null type included, gives a summary item carrying the options' summary.
        if (groupBySortOptions != null)
            if (groupBySortOptions.type == FolderView.GroupBy.SortOptions.Type.TOTAL)
                return createSortOptionRecordTotal();
            else return createSortOptionSummary(groupBySortOptions.summary);
        else return createSortOptionColumnName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemViewType that = (ItemViewType) o;

        // Data is compared with its own equals, so two headers with the same text and type are
        // equal.
        return viewType == that.viewType &&
                Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(data, viewType);
    }
}
