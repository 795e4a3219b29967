/*
 * Deletes every locally stored row that belongs to one account. removeAccount first reads the
 * account's workspace ids, then the folder ids inside those workspaces, and only then deletes,
 * since removing workspaces first would leave the id lookups empty and the child rows behind.
 * Event filters are matched by workspace id, and all other child tables by folder id.
 */
package com.ralronex.mobile.data.local;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
abstract public class ClearDao {
    @Query("DELETE FROM WorkSpaceEntity WHERE userId=:accountId")
    public abstract void removeAllWorkspaces(String accountId);

    /**
     * Room expands the list into one placeholder per id; an empty list leaves IN with nothing in
     * it, so no row matches.
     */
    @Query("DELETE FROM FolderEntity WHERE id IN (:folderIds)")
    public abstract void removeAllFolders(List<String> folderIds);

    @Query("DELETE FROM CampaignEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllCampaign(List<String> folderIds);

    @Query("DELETE FROM EventEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllEvents(List<String> folderIds);

    @Query("DELETE FROM FieldEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllFields(List<String> folderIds);

    @Query("DELETE FROM EventFiltersEntity WHERE workspaceId IN (:workspaceIds)")
    public abstract void removeAllEventFilters(List<String> workspaceIds);

    @Query("DELETE FROM FolderViewEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllFolderViews(List<String> folderIds);

    @Query("DELETE FROM FolderViewRefreshEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllFolderViewRefresh(List<String> folderIds);

    @Query("DELETE FROM ColumnEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllColumns(List<String> folderIds);

    @Query("DELETE FROM RecordGroupEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllRecordGroups(List<String> folderIds);

    @Query("DELETE FROM ViewRecordIdsEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllViewRecordIds(List<String> folderIds);

    @Query("DELETE FROM FolderViewTotalEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllFolderViewTotal(List<String> folderIds);

    @Query("DELETE FROM SyncedRecordEntity WHERE folderId IN (:folderIds)")
    public abstract void removeAllSyncedRecordEntity(List<String> folderIds);

    @Query("SELECT id FROM WorkSpaceEntity WHERE userId=:accountId")
    public abstract List<String> getAllWorkspaceIds(String accountId);

    @Query("SELECT id FROM FolderEntity WHERE workspaceId IN (:workspaceIds)")
    public abstract List<String> getAllFolderIds(List<String> workspaceIds);

    /**
     * For an account with no workspaces, both id lists come back empty, so every delete in this
     * method matches nothing.
     */
    public void removeAccount(String accountId) {
        List<String> workspaceIds = getAllWorkspaceIds(accountId);
        List<String> folderIds = getAllFolderIds(workspaceIds);
        removeAllWorkspaces(accountId);
        removeAllFolders(folderIds);
        // Campaign rows are matched only by folder, so every campaign in a collected folder goes,
        // whatever its workspace column holds.
        removeAllCampaign(folderIds);
        removeAllEvents(folderIds);
        removeAllFields(folderIds);
        removeAllEventFilters(workspaceIds);
        removeAllFolderViews(folderIds);
        removeAllFolderViewRefresh(folderIds);
        removeAllColumns(folderIds);
        removeAllRecordGroups(folderIds);
        // View record ids go too, which empties the join that CampaignDao's paged listing reads
        // for these folders.
        removeAllViewRecordIds(folderIds);
        removeAllFolderViewTotal(folderIds);
        removeAllSyncedRecordEntity(folderIds);
    }
}
