/*
 * Holds one saved view of a folder: its sort, grouping, field layout, visible and pinned columns,
 * users and flags, with nested value types SortBy, GroupBy and FieldLayout. The copy constructors
 * give fresh nested objects and fresh lists, so a copy can be edited without touching the source,
 * while list elements and the folder are shared references. Equality and hashing compare the
 * folder only by its id. Helper getters turn nullable Boolean flags into plain answers, with null
 * meaning favorite but not shared.
 */
package com.ralronex.mobile.domain.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DetailFolderView {
    public String id;
    public Folder folder;
    public String label;
    public SortBy sortBy;
    public GroupBy groupBy;
    public FieldLayout fieldLayout;
    public List<ColumnWrapper> visibleColumns;
    public List<ColumnWrapper> pinnedColumns;
    public List<User> users;
    public Boolean shared;
    public Boolean favorite;
    public boolean showCompletedTasks;
    public boolean changed;

    public DetailFolderView() {
    }

    /**
     * Copies field by field. Each nested SortBy, GroupBy and FieldLayout is rebuilt through its
     * own copy constructor, and each list is copied into a new ArrayList. Null parts stay null.
     * The ColumnWrapper and User elements and the folder object are not duplicated, so changing an
     * element reaches both views.
     */
    public DetailFolderView(DetailFolderView detailFolderView) {
        id = detailFolderView.id;
        folder = detailFolderView.folder;
        label = detailFolderView.label;
        if (detailFolderView.sortBy != null)
            sortBy = new SortBy(detailFolderView.sortBy);
        if (detailFolderView.groupBy != null)
            groupBy = new GroupBy(detailFolderView.groupBy);
        if (detailFolderView.fieldLayout != null)
            fieldLayout = new FieldLayout(detailFolderView.fieldLayout);
        if (detailFolderView.visibleColumns != null)
            visibleColumns = new ArrayList<>(detailFolderView.visibleColumns);
        if (detailFolderView.pinnedColumns != null)
            pinnedColumns = new ArrayList<>(detailFolderView.pinnedColumns);
        if (detailFolderView.users != null)
            users = new ArrayList<>(detailFolderView.users);
        shared = detailFolderView.shared;
        favorite = detailFolderView.favorite;
        showCompletedTasks = detailFolderView.showCompletedTasks;
        changed = detailFolderView.changed;
    }

    /**
     * Lists are compared in order, so the same columns in a different order make two views
     * unequal. Both views need a non-null folder, because its id is read directly and only the id
     * is compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        DetailFolderView other = (DetailFolderView) obj;

        return
                showCompletedTasks == other.showCompletedTasks &&
                changed == other.changed &&
                Objects.equals(id, other.id) &&
                Objects.equals(favorite, other.favorite) &&
                Objects.equals(shared, other.shared) &&
                Objects.equals(folder.getId(), other.folder.getId()) &&
                Objects.equals(label, other.label) &&
                Objects.equals(sortBy, other.sortBy) &&
                Objects.equals(groupBy, other.groupBy) &&
                Objects.equals(fieldLayout, other.fieldLayout) &&
                Objects.equals(visibleColumns, other.visibleColumns) &&
                Objects.equals(pinnedColumns, other.pinnedColumns) &&
                Objects.equals(users, other.users);
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public Boolean getShared() {
        return shared;
    }

    /**
     * An empty column list counts the same as no layout. For example, a layout whose columns list
     * is empty returns false.
     */
    public boolean hasFieldLayout() {
        return fieldLayout != null && !fieldLayout.isEmpty();
    }

    /**
     * Only a null check, so an empty list still returns true.
     */
    public boolean hasVisibleColumns() {
        return visibleColumns != null;
    }

    /**
     * Uses the same fields as equals, including the folder id in place of the folder. This keeps
     * equal views hashing alike, and it needs a non-null folder too.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, folder.getId(), label, sortBy, groupBy, fieldLayout, users, shared, favorite, showCompletedTasks, visibleColumns, pinnedColumns, changed);
    }

    public boolean isCompletedTaskId() {
        return FolderView.isCompletedTaskId(id);
    }

    public boolean isDefaultId() {
        return FolderView.isDefaultId(id);
    }

    /**
     * A null flag counts as favorite. For example, null gives true, TRUE gives true and FALSE
     * gives false.
     */
    public boolean isFavorite() {
        return favorite == null || favorite;
    }

    public boolean isGroupMode() {
        return groupBy != null;
    }

    /**
     * A null flag counts as not shared, which is the opposite default to isFavorite.
     */
    public boolean isShare() {
        return shared != null && shared;
    }

    /**
     * Wraps an ordered list of column wrappers. The copy constructor gives the copy its own list.
     */
    public static class FieldLayout {
        public List<ColumnWrapper> columns;

        public FieldLayout() {
        }

        public FieldLayout(FieldLayout fieldLayout) {
            if (fieldLayout.columns != null)
                columns = new ArrayList<>(fieldLayout.columns);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;

            if (obj == null || getClass() != obj.getClass()) return false;

            FieldLayout other = (FieldLayout) obj;

            return
                    Objects.equals(columns, other.columns);
        }

        /**
         * Maps each wrapper to its column's id in list order, for example two columns with ids "a"
         * and "b" give ["a", "b"]. It returns null when columns is null and an empty array for an
         * empty list.
         */
        public String[] getIds() {
            return columns != null ? columns.stream().map(m -> m.getColumn().getId()).toArray(String[]::new) : null;
        }

        @Override
        public int hashCode() {
            return Objects.hash(columns);
        }

        public boolean isEmpty() {
            return columns == null || columns.isEmpty();
        }

    }

    /**
     * Holds the grouping column and direction, plus the lists of visible and pinned group values.
     */
    public static class GroupBy {
        public ColumnWrapper column;
        public ItemViewType sortOptions;
        public List<ColumnWrapper> visibleValues;
        public List<Object> pinnedValues;
        public boolean desc;

        public GroupBy() {
        }

        public GroupBy(ColumnWrapper column, boolean desc) {
            this.column = column;
            this.desc = desc;
        }

        /**
         * The column and sortOptions are shared with the source; only the two value lists are
         * copied.
         */
        public GroupBy(GroupBy groupBy) {
            column = groupBy.column;
            if (groupBy.visibleValues != null)
                visibleValues = new ArrayList<>(groupBy.visibleValues);
            if (groupBy.pinnedValues != null)
                pinnedValues = new ArrayList<>(groupBy.pinnedValues);
            this.sortOptions = groupBy.sortOptions;
            desc = groupBy.desc;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;

            if (obj == null || getClass() != obj.getClass()) return false;

            GroupBy other = (GroupBy) obj;

            return
                    desc == other.desc &&
                    Objects.equals(column, other.column) &&
                    Objects.equals(sortOptions, other.sortOptions) &&
                    Objects.equals(pinnedValues, other.pinnedValues) &&
                    Objects.equals(visibleValues, other.visibleValues);
        }

        /**
         * An empty list still counts as having visible values; only null returns false.
         */
        public boolean hasVisibleValues() {
            return visibleValues != null;
        }

        @Override
        public int hashCode() {
            return Objects.hash(column, sortOptions, visibleValues, pinnedValues, desc);
        }

    }

    /**
     * Holds a column and a direction. It has no no-arg constructor, so a column and direction must
     * be given or copied.
     */
    public static class SortBy {
        public ColumnWrapper column;
        public boolean asc;

        public SortBy(ColumnWrapper column, boolean asc) {
            this.column = column;
            this.asc = asc;
        }

        public SortBy(SortBy sortBy) {
            this.column = sortBy.column;
            this.asc = sortBy.asc;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;

            if (obj == null || getClass() != obj.getClass()) return false;

            SortBy other = (SortBy) obj;

            return
                    asc == other.asc &&
                    Objects.equals(column, other.column);
        }

        @Override
        public int hashCode() {
            return Objects.hash(column, asc);
        }

    }

}
