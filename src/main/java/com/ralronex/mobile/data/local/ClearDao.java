package com.ralronex.mobile.data.local;

import java.util.List;

/**
 * Removes everything stored for an account. Workspace-level tables are keyed by workspace ids; the
 * rest are keyed by folder ids.
 */
abstract public class ClearDao {
    public abstract void removeAllWorkspaces(String accountId);

    public abstract void removeAllFolders(List<String> workspaceIds);

    public abstract void removeAllCampaign(List<String> folderIds);

    public abstract void removeAllEvents(List<String> folderIds);

    public abstract void removeAllFields(List<String> folderIds);

    public abstract void removeAllEventFilters(List<String> workspaceIds);

    public abstract void removeAllFolderViews(List<String> folderIds);

    public abstract void removeAllFolderViewRefresh(List<String> folderIds);

    public abstract void removeAllColumns(List<String> folderIds);

    public abstract void removeAllRecordGroups(List<String> folderIds);

    public abstract void removeAllViewRecordIds(List<String> folderIds);

    public abstract void removeAllFolderViewTotal(List<String> folderIds);

    public abstract void removeAllSyncedRecordEntity(List<String> folderIds);

    public abstract List<String> getAllWorkspaceIds(String accountId);

    public abstract List<String> getAllFolderIds(List<String> workspaceIds);

    /**
     * Both id lists are read before any delete, because the workspace rows they come from are
     * removed next.
     */
    public void removeAccount(String accountId) {
        List<String> workspaceIds = getAllWorkspaceIds(accountId);
        List<String> folderIds = getAllFolderIds(workspaceIds);
        removeAllWorkspaces(accountId);
        removeAllFolders(folderIds);
        removeAllCampaign(folderIds);
        removeAllEvents(folderIds);
        removeAllFields(folderIds);
        // Event filters are the only table here cleared by workspace ids.
        removeAllEventFilters(workspaceIds);
        removeAllFolderViews(folderIds);
        removeAllFolderViewRefresh(folderIds);
        removeAllColumns(folderIds);
        removeAllRecordGroups(folderIds);
        removeAllViewRecordIds(folderIds);
        removeAllFolderViewTotal(folderIds);
        removeAllSyncedRecordEntity(folderIds);
    }
}
