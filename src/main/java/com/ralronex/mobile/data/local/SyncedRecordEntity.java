/*
 * Holds the workspace, folder and record ids of one record, all set together by the only
 * constructor.
 */
package com.ralronex.mobile.data.local;

public class SyncedRecordEntity {
    public String workspaceId;
    public String folderId;
    public String recordId;

    public SyncedRecordEntity(String workspaceId, String folderId, String recordId) {
        this.workspaceId = workspaceId;
        this.folderId = folderId;
        this.recordId = recordId;
    }
}
