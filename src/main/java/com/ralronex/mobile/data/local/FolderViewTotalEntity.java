/*
 * Holds a total for one group record in a folder view of a folder within a workspace, with all
 * five fields set together by the only constructor.
 */
package com.ralronex.mobile.data.local;

public class FolderViewTotalEntity {
    public String workSpaceId;
    public String folderId;
    public String folderViewId;
    public int groupRecordId;
    public int total;

    public FolderViewTotalEntity(String workSpaceId, String folderId, String folderViewId, int groupRecordId, int total) {
        this.workSpaceId = workSpaceId;
        this.folderId = folderId;
        this.folderViewId = folderViewId;
        this.groupRecordId = groupRecordId;
        this.total = total;

    }
}
