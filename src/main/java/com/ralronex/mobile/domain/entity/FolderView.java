/*
 * Describes one saved view of a folder: its filter, sort, optional grouping, card field layout,
 * hidden, pinned and ordered field ids, summaries and users, plus sharing, favorite and selection
 * flags. The nested SortBy, GroupBy, FieldLayout and Summary types hold the parts of that setup.
 * The copy constructor duplicates those parts so an edited copy can be checked against the stored
 * view. There are two equality checks: equals and hashCode cover the whole configuration, while
 * compare skips presentation fields so GroupHeader can detect a real configuration change. GroupBy
 * also turns date group keys into labels and tracks which group values are pinned or hidden.
 */
package com.ralronex.mobile.domain.entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import util.CalendarUtils;

public class FolderView {

    public static final String CAMPAIGN_COLUMN_DATE_ID = "DATE";
    public static final int CAMPAIGN_GROUP_ID = -2;
    public static final int LIST_GROUP_ID = -1;
    public static final int CARD_GROUP_ID = -3;
    /**
     * Prefix for the per-folder default view id; getDefaultId joins it to a folder id and
     * isDefaultId tests for it.
     */
    public static final String DEFAULT_ID = "default_";
    public static final String TASKS_COMPLETED_ID = "completed_id";
    public static final String TASKS_NEXT_WEEK_ID = "next_week_id";
    public static final String TASKS_NO_DATE_ID = "no_date_id";
    public static final String TASKS_OVERDUE_ID = "overdue_id";
    public static final String TASKS_THIS_WEEK_ID = "this_week_id";
    public static final String TASKS_TODAY_ID = "today_id";
    public static final String TASKS_TOMORROW_ID = "tomorrow_id";
    /**
     * A single shared instance whose SortBy fields are public, so changing its fields changes it
     * for every user of the constant.
     */
    public static final SortBy DEFAULT_SORT_BY = new SortBy("created", false);
    /**
     * Lowercased once at class load, so each of these ids is the name in lower case, e.g.
     * "campaign_completed_id"; any comparison has to use that lowercase form.
     */
    public static final String CAMPAIGN_COMPLETED_ID = "CAMPAIGN_COMPLETED_ID".toLowerCase();
    public static final String CAMPAIGN_SCHEDULED_ID = "CAMPAIGN_SCHEDULED_ID".toLowerCase();
    public static final String CAMPAIGN_COMPOSING_ID = "CAMPAIGN_COMPOSING_ID".toLowerCase();
    public static final String CAMPAIGN_FAILED_ID = "CAMPAIGN_FAILED_ID".toLowerCase();
    public static final String CAMPAIGN_PAUSED_ID = "CAMPAIGN_PAUSED_ID".toLowerCase();
    public static final String CAMPAIGN_SENDING_ID = "CAMPAIGN_SENDING_ID".toLowerCase();
    private String id;
    private String label;
    private String folderId;
    private String filter;
    private SortBy sortBy;
    private GroupBy groupBy;
    private FieldLayout fieldLayout;
    /**
     * These field id lists may be null; the copy constructor keeps null as null.
     */
    private List<String> hiddenFieldIds;
    private List<String> pinnedFieldIds;
    private List<String> orderedFieldIds;
    /**
     * Summary equality ignores the computed value, so this list compares by column name and type
     * only.
     */
    private List<Summary> summaries;
    private List<User> users;
    /**
     * Boxed, so shared and favorite can be unset; isFavorite reads a null favorite as true.
     */
    private Boolean shared;
    private Boolean favorite;
    /**
     * False until setSelected is called; equals checks it but compare does not.
     */
    private boolean selected;
    private long updated;//Date of last update

    public FolderView() {
    }

    /**
     * Builds a copy for editing: nested SortBy, GroupBy and FieldLayout objects and every list are
     * new instances, while list elements such as Summary and User are the same objects, and
     * FieldLayout's copy still shares its arrays with the source. Parts that are null in the
     * source stay null.
     */
    public FolderView(FolderView folderView) {
        this.id = folderView.getId();
        this.label = folderView.getLabel();
        this.folderId = folderView.getFolderId();
        this.filter = folderView.getFilter();
        if (folderView.getSortBy() != null)
            this.sortBy = new FolderView.SortBy(folderView.sortBy);
        if (folderView.getGroupBy() != null)
            this.groupBy = new FolderView.GroupBy(folderView.groupBy);
        if (folderView.fieldLayout != null)
            this.fieldLayout = new FolderView.FieldLayout(folderView.fieldLayout);
        if (folderView.hiddenFieldIds != null) this.hiddenFieldIds = new ArrayList<>(folderView.hiddenFieldIds);
        if (folderView.pinnedFieldIds != null) this.pinnedFieldIds = new ArrayList<>(folderView.pinnedFieldIds);
        if (folderView.orderedFieldIds != null) this.orderedFieldIds = new ArrayList<>(folderView.orderedFieldIds);
        if (folderView.summaries != null) this.summaries = new ArrayList<>(folderView.summaries);
        if (folderView.users != null) this.users = new ArrayList<>(folderView.users);
        this.shared = folderView.shared;
        this.favorite = folderView.favorite;
        this.selected = folderView.selected;
        this.updated = folderView.updated;
    }

    /**
     * Leaves layout, grouping, lists and the boxed flags null, selected false and updated 0.
     */
    public FolderView(
            String id,
            String label,
            String folderId,
            String filter,
            SortBy sortBy
    ) {
        this.id = id;
        this.label = label;
        this.folderId = folderId;
        this.filter = filter;
        this.sortBy = sortBy;
    }

    /**
     * For example, folder id "42" gives "default_42".
     */
    public static String getDefaultId(String folderId) {
        return DEFAULT_ID + folderId;
    }

    @SuppressWarnings({"DeprecatedIsStillUsed", "unused"})
    @Deprecated
    public static String getOldId(String id) {
        // Appends a fixed suffix, e.g. "abc" gives "abc_old".
        return id + "_old";
    }

    public static boolean isCompletedTaskId(String id) {
        // Calling equals on the constant makes a null id return false instead of throwing.
        return TASKS_COMPLETED_ID.equals(id);
    }

    public static boolean isDefaultId(String id) {
        // The null check keeps this from throwing. The bare prefix "default_" also counts, since
        // startsWith is true for an equal string.
        return id != null && id.startsWith(DEFAULT_ID);
    }

    /**
     * Compares two folder views, ignoring label, folder id, ordered field ids,
     * shared, favorite, selected and updated.
     *
     * @param o folder view to compare.
     * @return true if the compared fields are equal, or false if not.
     */
    public boolean compare(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FolderView that = (FolderView) o;

        // GroupHeader.equals uses this, so a header stays equal when only the view's label,
        // favorite flag or another skipped field changes.
        return Objects.equals(id, that.id) &&
                Objects.equals(filter, that.filter) &&
                Objects.equals(sortBy, that.sortBy) &&
                Objects.equals(groupBy, that.groupBy) &&
                Objects.equals(fieldLayout, that.fieldLayout) &&
                Objects.equals(hiddenFieldIds, that.hiddenFieldIds) &&
                Objects.equals(pinnedFieldIds, that.pinnedFieldIds) &&
                Objects.equals(summaries, that.summaries) &&
                Objects.equals(users, that.users);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FolderView that = (FolderView) o;

        // Covers every field except orderedFieldIds and updated; hashCode leaves out the same two,
        // which keeps the two methods in step.
        return shared == that.shared &&
                selected == that.selected &&
                favorite == that.favorite &&
                Objects.equals(id, that.id) &&
                Objects.equals(label, that.label) &&
                Objects.equals(folderId, that.folderId) &&
                Objects.equals(filter, that.filter) &&
                Objects.equals(sortBy, that.sortBy) &&
                Objects.equals(groupBy, that.groupBy) &&
                Objects.equals(fieldLayout, that.fieldLayout) &&
                Objects.equals(hiddenFieldIds, that.hiddenFieldIds) &&
                Objects.equals(pinnedFieldIds, that.pinnedFieldIds) &&
                Objects.equals(summaries, that.summaries) &&
                Objects.equals(users, that.users);
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public FieldLayout getFieldLayout() {
        return fieldLayout;
    }

    public String getFilter() {
        return filter;
    }

    public String getFolderId() {
        return folderId;
    }

    public GroupBy getGroupBy() {
        return groupBy;
    }

    /**
     * These getters return the stored lists themselves, so changing a returned list changes this
     * view.
     */
    public List<String> getHiddenFieldIds() {
        return hiddenFieldIds;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getOrderedFieldIds() {
        return orderedFieldIds;
    }

    public List<String> getPinnedFieldIds() {
        return pinnedFieldIds;
    }

    public Boolean getShared() {
        return shared;
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    public List<Summary> getSummaries() {
        return summaries;
    }

    public long getUpdated() {
        return updated;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean hasCardSettings() {
        // getIds builds a new list on each call and returns an empty one when the layout has no
        // cells, so any layout that is set, even an empty one, counts here.
        return getFieldLayout() != null && getFieldLayout().getIds() != null;
    }

    public boolean hasFilter() {
        return getFilter() != null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                id,
                label,
                folderId,
                filter,
                sortBy,
                groupBy,
                fieldLayout,
                hiddenFieldIds,
                pinnedFieldIds,
                shared,
                selected,
                favorite,
                summaries,
                users
        );
    }

    public boolean isFavorite() {
        // A favorite flag that was never set counts as favorite: null gives true, Boolean.FALSE
        // gives false.
        return favorite == null || favorite;
    }

    public boolean isGroupMode() {
        // Any non-null GroupBy switches to grouped mode, even one whose columnId is null.
        return getGroupBy() != null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public void setFieldLayout(FieldLayout fieldLayout) {
        this.fieldLayout = fieldLayout;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setGroupBy(GroupBy groupBy) {
        this.groupBy = groupBy;
    }

    public void setHiddenFieldIds(List<String> hiddenFieldIds) {
        this.hiddenFieldIds = hiddenFieldIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrderedFieldIds(List<String> orderedFieldIds) {
        this.orderedFieldIds = orderedFieldIds;
    }

    public void setPinnedFieldIds(List<String> pinnedFieldIds) {
        this.pinnedFieldIds = pinnedFieldIds;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShared(Boolean shared) {
        this.shared = shared;
    }

    public void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
    }

    public void setSummaries(List<Summary> summaries) {
        this.summaries = summaries;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Card layout stored as a grid of rows. Only layoutCells drives equality, hashing and getIds;
     * ids and gridColumns are carried along.
     */
    public static class FieldLayout {
        public String[][] ids;
        public String[][] gridColumns;
        public Cell[][] layoutCells;

        /**
         * Starts with empty grids rather than null, so getIds returns an empty list; gridColumns
         * is left null.
         */
        public FieldLayout() {
            this.ids = new String[0][0];
            this.layoutCells = new Cell[0][0];
        }

        /**
         * Shares the three arrays with the source instead of copying them, so editing a row
         * through one layout shows in the other.
         */
        public FieldLayout(FieldLayout fieldLayout) {
            this.ids = fieldLayout.ids;
            this.gridColumns = fieldLayout.gridColumns;
            this.layoutCells = fieldLayout.layoutCells;
        }

        /**
         * Puts each id on its own row with a single cell. For example, {"a","b"} gives ids
         * [[a],[b]] and layoutCells [[Cell(a)],[Cell(b)]], with withName null and gridColumns
         * empty.
         */
        public FieldLayout(String[] ids) {
            this.ids = new String[ids.length][];
            for (int i = 0; i < ids.length; i++)
                this.ids[i] = new String[] {ids[i]};
            this.gridColumns = new String[0][0];
            // Rows are first allocated empty, then the next loop replaces each with a one-cell
            // row.
            this.layoutCells = new Cell[ids.length][0];
            for (int i = 0; i < ids.length; i++)
                this.layoutCells[i] = new Cell[]{new Cell(ids[i], null)};
        }

        /**
         * Compares two grids row by row with Arrays.equals, which calls each element's equals. The
         * same array or two nulls give true, one null gives false, and a different row count gives
         * false before any row is read.
         */
        public static boolean equals(Object[][] lhs, Object[][] rhs) {
            if (lhs == rhs) return true;
            if (lhs == null || rhs == null) return false;

            int length = lhs.length;
            if (rhs.length != length) return false;

            for (int i = 0; i < length; i++)
                if (!Arrays.equals(lhs[i], rhs[i]))
                    return false;

            return true;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FieldLayout that = (FieldLayout) o;

            // Two layouts with the same cells but different ids or gridColumns are equal.
            return equals(layoutCells, that.layoutCells);
        }

        public List<String> getIds() {
            // Flattens the cells row by row in order and keeps duplicates. For example,
            // [[a,b],[c]] gives [a,b,c]. A new list is built on each call, so editing it leaves
            // the layout unchanged.
            List<String> result = new ArrayList<>();
            for (Cell[] aRet : layoutCells)
                result.addAll(Arrays.stream(aRet).map(cell -> cell.fieldId).collect(Collectors.toList()));
            return result;
        }

        @Override
        public int hashCode() {
            // deepHashCode walks into each row and uses Cell.hashCode, matching the row-wise
            // equals above.
            return Arrays.deepHashCode(layoutCells);
        }

        /**
         * Cells compare and hash by fieldId alone, so changing withName does not change layout
         * equality.
         */
        public static class Cell {
            public String fieldId;
            public Boolean withName;

            public Cell(String fieldId, Boolean withName) {
                this.fieldId = fieldId;
                this.withName = withName;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Cell cell = (Cell) o;
                return Objects.equals(fieldId, cell.fieldId);
            }

            @Override
            public int hashCode() {
                return Objects.hash(fieldId);
            }
        }
    }

    /**
     * A sort key with public fields; equality covers both the column and the direction.
     */
    public static class SortBy {
        public String columnId;
        public boolean asc;

        public SortBy() {
        }

        public SortBy(SortBy sortBy) {
            this.columnId = sortBy.columnId;
            this.asc = sortBy.asc;
        }

        public SortBy(String columnId, boolean asc) {
            this.columnId = columnId;
            this.asc = asc;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SortBy sortBy = (SortBy) o;

            return asc == sortBy.asc &&
                    Objects.equals(columnId, sortBy.columnId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(columnId, asc);
        }
    }

    public static class GroupBy {
        public static final String DATE_PATTERN_DAY         = "yyyy-MM-dd";
        /**
         * In SimpleDateFormat the quoted W is literal, ww is the week of the year and YYYY is the
         * week-based year, so a late-December date that falls in week 1 shows the following year.
         */
        public static final String DATE_PATTERN_WEEK        = "'W'ww YYYY";
        public static final String DATE_PATTERN_MONTH       = "MMM yyyy";
        /**
         * Not handed to SimpleDateFormat; convertToDateFormat spots this pattern and builds the
         * quarter text itself.
         */
        public static final String DATE_PATTERN_QUARTER     = "QQQ yyyy";
        public static final String DATE_PATTERN_YEAR        = "yyyy";
        public static final String DEFAULT_DATE_PATTERN     = DATE_PATTERN_MONTH;
        public String columnId;
        public String datePattern;
        /**
         * columnSize is copied by the copy constructor but is not part of equals or hashCode.
         */
        public String columnSize;
        /**
         * Group key values, created on first use by hideValue and changePinned; both stay null
         * until then.
         */
        public List<Object> hiddenValues;
        public List<Object> pinnedValues;
        public SortOptions sortOptions;
        public boolean desc;

        public GroupBy() {
        }

        /**
         * Makes a new SortOptions object, but hiddenValues and pinnedValues are the same lists as
         * in the source, so hideValue or changePinned on the copy also changes the source.
         */
        public GroupBy(GroupBy groupBy) {
            this.columnId = groupBy.columnId;
            this.datePattern = groupBy.datePattern;
            this.columnSize = groupBy.columnSize;
            this.hiddenValues = groupBy.hiddenValues;
            this.pinnedValues = groupBy.pinnedValues;
            if (groupBy.sortOptions != null)
                this.sortOptions = new SortOptions(groupBy.sortOptions);
            this.desc = groupBy.desc;
        }

        /**
         * Leaves datePattern, both value lists and sortOptions null.
         */
        public GroupBy(String columnId, boolean desc) {
            this.columnId = columnId;
            this.desc = desc;
        }

        /**
         * Creates the list on first use. Pinning appends without a duplicate check, so pinning
         * twice stores the value twice. Unpinning uses List.remove(Object), which drops only the
         * first equal entry and does nothing if the value is absent. Because value is typed
         * Object, an Integer is removed by equality and not taken as an index.
         */
        public void changePinned(Object value, boolean pin) {
            if (pinnedValues == null) {
                pinnedValues = new ArrayList<>(1);
            }
            if (pin)
                pinnedValues.add(value);
            else
                pinnedValues.remove(value);
        }

        public String convertToDateFormat(long date) {
            // The quarter pattern is formatted by hand as "Q<n> <year>".
            if (Objects.equals(datePattern, DATE_PATTERN_QUARTER)) {
                Calendar calendar = CalendarUtils.getCalendar();
                calendar.setTime(new Date(date));
                // Calendar.MONTH is 0-based, so dividing by 3 maps months 0-2 to Q1 and 9-11 to
                // Q4. For example, August is month 7, and 7/3+1 = 3 gives "Q3 <year>".
                return "Q" + (calendar.get(Calendar.MONTH) / 3 + 1) + " " + calendar.get(Calendar.YEAR);
            }
            // Every other pattern gets a new SimpleDateFormat on each call, using Locale.US so
            // month names from "MMM" are English. format(Object) reads the boxed long as epoch
            // milliseconds. A null datePattern makes the constructor throw.
            return new SimpleDateFormat(datePattern, Locale.US)
                    .format(date);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GroupBy groupBy = (GroupBy) o;

            // Leaves out columnSize, as hashCode does.
            return desc == groupBy.desc &&
                    Objects.equals(columnId, groupBy.columnId) &&
                    Objects.equals(datePattern, groupBy.datePattern) &&
                    Objects.equals(hiddenValues, groupBy.hiddenValues) &&
                    Objects.equals(pinnedValues, groupBy.pinnedValues) &&
                    Objects.equals(sortOptions, groupBy.sortOptions);
        }

        @Override
        public int hashCode() {
            return Objects.hash(columnId, datePattern, hiddenValues, pinnedValues, sortOptions, desc);
        }

        /**
         * Appends without a duplicate check, creating the list on first use.
         */
        public void hideValue(Object value) {
            if (hiddenValues == null) {
                hiddenValues = new ArrayList<>(1);
            }
            hiddenValues.add(value);
        }

        /**
         * ItemViewType.createSortOptions turns TOTAL into a record-count item and any other type
         * into a summary item.
         */
        public static class SortOptions {
            public Type type;
            public Summary summary;

            public SortOptions() {
            }

            public SortOptions(Type type, Summary summary) {
                this.type = type;
                this.summary = summary;
            }

            /**
             * Shallow copy: the Summary object is shared with the source.
             */
            public SortOptions(SortOptions sortOptions) {
                this.type = sortOptions.type;
                this.summary = sortOptions.summary;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                SortOptions that = (SortOptions) o;

                return type == that.type &&
                        Objects.equals(summary, that.summary);
            }

            @Override
            public int hashCode() {
                return Objects.hash(type, summary);
            }

            public enum Type {
                SUMMARIZE,
                TOTAL
            }
        }
    }

    /**
     * Equality and hash use columnName and type only and ignore value. Summaries that differ only
     * in value are equal, and FolderView.equals and compare see them the same way in the summaries
     * list.
     */
    public static class Summary {
        public String columnName;
        public String type;
        public Object value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Summary summary = (Summary) o;

            return Objects.equals(columnName, summary.columnName) &&
                    Objects.equals(type, summary.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(columnName, type);
        }
    }
}
