/*
 * Holds four values that tie a folder, a folder view and a group id to a lastTimeRefresh time, all
 * set together by the only constructor.
 */
package com.ralronex.mobile.data.local;

public class FolderViewRefreshEntity {
    public String folderId;
    public String folderViewId;
    public int groupId;
    public long lastTimeRefresh;

    public FolderViewRefreshEntity(String folderId, String folderViewId, int groupId, long lastTimeRefresh) {
        this.folderId = folderId;
        this.folderViewId = folderViewId;
        this.groupId = groupId;
        this.lastTimeRefresh = lastTimeRefresh;
    }
}
