/*
 * Record entity kept in a folder, with columns for its fields, creation and update times, and
 * Parcelable support for Android. First and last names come from columns whose ids ColumnIds
 * derives from the folder. Colour, icon, name and display flags come from the folder, so those
 * accessors need a folder to be set. Columns are either added one at a time through addColumn or
 * replaced by setColumns. The Parcel constructor has to read fields in exactly the order
 * writeToParcel writes them.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import util.ColumnIds;

public class Record implements IdObject, Parcelable {

    /**
     * Placeholder that getValidateName returns in place of a null or empty name.
     */
    public static final String UNKNOWN_VALUE = "\u2014";

    private String id;
    private Folder folder;
    private String name;
    
    private String imageUrl;

    private List<Column> columns;

    private long created;
    private long updated;

    /**
     * Creates the list lazily, so a record built with the no-arg constructor can take columns one
     * at a time.
     */
    public void addColumn(Column column) {
        if(columns == null) {
            columns = new ArrayList<>();
        }
        columns.add(column);
    }

    public Column findColumn(String fieldId) {
        return findColumn(fieldId, getColumns());
    }

    /**
     * Linear search that returns the first column whose id equals fieldId. It returns null when
     * the list is null or no column matches. Column ids must be non-null, because equals is called
     * on them.
     */
    public static Column findColumn(String fieldId, List<Column> list) {
        if (list != null) {
            for (Column column : list) {
                if (column.getId().equals(fieldId)) {
                    return column;
                }
            }
        }
        return null;
    }

    public int getColor() {
        return Folder.getColor(getFolderColor());
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * Joins first and last name with one space and falls back to whichever one is non-empty. For
     * example, "Ann" and "" give "Ann", and two empty parts give null.
     */
    public String getContactName() {
        String first = getFirstName();
        String last = getLastName();
        boolean hasFirst = !TextUtils.isEmpty(first);
        boolean hasLast = !TextUtils.isEmpty(last);
        if (hasFirst && hasLast) {
            return first + " " + last;
        } else if (hasFirst) {
            return first;
        } else if (hasLast) {
            return last;
        } else {
            return null;
        }
    }

    public long getCreated() {
        return created;
    }

    /**
     * Returns the value of the folder's first-name column, or "" when that column is missing or
     * has no value. The cast requires the value to be a String.
     */
    public String getFirstName() {
        Column firstNameColumn = findColumn(ColumnIds.getFirstNameId(folder));
        if (firstNameColumn != null && firstNameColumn.getValue() != null) {
            return (String) firstNameColumn.getValue();
        } else {
            return "";
        }
    }

    public Folder getFolder() {
        return folder;
    }

    /**
     * This method and the other folder delegates below throw NullPointerException when no folder
     * has been set.
     */
    public Color getFolderColor() {
        return getFolder().getFolderColor();
    }

    public String getFolderId() {
        return getFolder().getId();
    }

    public String getFolderName() {
        return getFolder().getName();
    }

    public int getIconType() {
        return getFolder().getIconType();
    }

    @Override
    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Mirrors getFirstName, using the last-name column id that ColumnIds gives for the folder.
     */
    public String getLastName() {
        Column lastNameColumn = findColumn(ColumnIds.getLastNameId(folder));
        if (lastNameColumn != null && lastNameColumn.getValue() != null) {
            return (String) lastNameColumn.getValue();
        } else {
            return "";
        }
    }

    public String getName() {
        return name;
    }

    public long getUpdated() {
        return updated;
    }

    public boolean hasAvatar() {
        return !TextUtils.isEmpty(getImageUrl());
    }

    /**
     * Returns a new list with every column except those carrying fieldId, compared null-safely.
     * The record's own list is left unchanged, and the result is null when the record has no
     * columns.
     */
    public List<Column> ignoreColumnId(String fieldId) {
        if (getColumns() != null) {
            return getColumns().stream().filter(each -> !Objects.equals(each.getId(), fieldId)).collect(Collectors.toList());
        }
        return null;
    }

    public boolean needShowColumnName() {
        return getFolder().needShowColumnName();
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdate(long updated) {
        this.updated = updated;
    }

    /**
     * Maps null or "" to UNKNOWN_VALUE and returns any other name unchanged.
     */
    public static String getValidateName(String name) {
        return TextUtils.isEmpty(name) ? UNKNOWN_VALUE : name;
    }

    public String getViewName() {
        return getValidateName(getName());
    }

    public boolean visibleAvatar() {
        return getFolder().visibleAvatar();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Record record = (Record) o;
        // Equality leaves out created, so two records that differ only in creation time are equal.
        // hashCode uses the same six fields, which keeps it consistent with equals.
        return updated == record.updated && Objects.equals(id, record.id) && Objects.equals(folder, record.folder) && Objects.equals(name, record.name) && Objects.equals(imageUrl, record.imageUrl) && Objects.equals(columns, record.columns);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, folder, name, imageUrl, columns, updated);
    }

    public Record() {
    }

    /**
     * Reads in the same order writeToParcel writes. Changing one side without the other misreads
     * every later field.
     */
    public Record(Parcel in) {
        id = in.readString();
        folder = in.readParcelable(Folder.class.getClassLoader());
        name = in.readString();
        imageUrl = in.readString();
        columns = in.createTypedArrayList(Column.CREATOR);
        created = in.readLong();
        updated = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(id);
        dest.writeParcelable(folder, parcelableFlags);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeTypedList(columns);
        dest.writeLong(created);
        dest.writeLong(updated);
    }

    /**
     * Parcel calls this creator to rebuild records, including the record lists that Task reads
     * with createTypedArrayList.
     */
    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };
}
