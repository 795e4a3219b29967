/*
 * Pairs a Column with display state: an optional folder color, an optional folder icon and a
 * pinned flag. equals and hashCode cover all four fields, so two wrappers are equal only when
 * their columns are equal by Column.equals and their color, icon and pinned state also match.
 * getColumnId reads the id through the wrapped column.
 */
package com.ralronex.mobile.domain.entity;

import java.util.Objects;

public class ColumnWrapper {
    private Column column;
    private Integer folderColor;
    private Integer folderIcon;
    private boolean pinned;

    public ColumnWrapper(Column column) {
        this.column = column;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ColumnWrapper wrapper = (ColumnWrapper) o;
        if (!Objects.equals(column, wrapper.column))
            return false;
        if (!Objects.equals(folderColor, wrapper.folderColor))
            return false;
        if (!Objects.equals(folderIcon, wrapper.folderIcon))
            return false;
        return Objects.equals(pinned, wrapper.pinned);
    }

    public Column getColumn() {
        return column;
    }

    public String getColumnId() {
        // Calls into the wrapped column, so the column set by the constructor or setColumn must be
        // non-null here.
        return column.getId();
    }

    public Integer getFolderColor() {
        return folderColor;
    }

    public Integer getFolderIcon() {
        return folderIcon;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal wrappers always produce equal
        // hashes.
        return Objects.hash(column, folderColor, folderIcon, pinned);
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public void setFolderColor(Integer folderColor) {
        this.folderColor = folderColor;
    }

    public void setFolderIcon(Integer folderIcon) {
        this.folderIcon = folderIcon;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
