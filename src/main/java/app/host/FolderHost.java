package app.host;

import app.model.FolderViewItem;

import java.util.List;

/**
 * The screen that hosts the folder screens (MainActivity): its tabs, toolbar, backdrop list of
 * folder views or workspaces, filters drawer and sync status.
 */
public interface FolderHost {
    /** The id of the folder shown now ("default_id" on the workspace tab). */
    String getFolderId();

    /** The id of the selected tab's folder ("default_id" for the workspace tab). */
    String getSelectedFolderId();

    /** Selects a favourite folder's tab, or with forceRefresh opens any folder directly. */
    void selectFolder(String folderId, boolean forceRefresh);

    void closeFilters();

    void setToolbarVisible(boolean visible);

    void setBottomNavigationVisible(boolean visible);

    void setBackNavigationEnabled(boolean enabled);

    /** The backdrop list: the shown folder's views, or the workspaces on the workspace tab. */
    void setFolderViews(List<FolderViewItem> items);

    void setSelectedFolderViewLabel(String label);

    void showWorkSpaces(boolean show);

    void onLoadStarted();

    void onLoadSucceeded();

    void onLoadFailed();

    void clearLoadState();
}
