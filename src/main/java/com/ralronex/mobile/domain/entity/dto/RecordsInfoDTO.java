/*
 * Mutable holder of record counts for a folder and folder view; the constructor sets four fields
 * and leaves hasNotSyncedData at its default false.
 */
package com.ralronex.mobile.domain.entity.dto;

public class RecordsInfoDTO {
    public String folderId;
    public String folderViewId;
    public int countRecords;
    public int totalRecords;
    public boolean hasNotSyncedData;

    public RecordsInfoDTO(String folderId, String folderViewId, int countRecords, int totalRecords) {
        this.folderId = folderId;
        this.folderViewId = folderViewId;
        this.countRecords = countRecords;
        this.totalRecords = totalRecords;
    }
}
