package com.ralronex.mobile.domain.entity;

import java.util.List;

/**
 * What a record's details screen shows: its folder, the columns to show, how many columns the
 * folder has and the related records.
 */
public class RecordDetailsViewModel {
    public Folder folder;
    public List<Column> columns;
    public int allColumnsCount;
    public List<Record> related;

    /**
     * Position of the first related record of the folder, or -1 when there is none.
     */
    public int indexOf(String folderId) {
        for (int i = 0; i < related.size(); i++) {
            if (folderId.equals(related.get(i).getFolderId())) {
                return i;
            }
        }
        return -1;
    }
}
