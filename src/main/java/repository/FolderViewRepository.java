/*
 * Declares lookup and storage of folder views and detail views: synchronous getters and builders,
 * Flowable streams of view lists, and create, save and delete calls.
 */
package repository;

import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.ItemViewType;

import io.reactivex.Flowable;

import java.util.List;

public interface FolderViewRepository {
    DetailFolderView getDetailFolderView(String workSpaceId, String folderId, String detailViewId, String value);
    List<ItemViewType> getItemViewTypesForFolder(String workSpaceId, String folderId);

    /**
     * Column wrappers come either by folder id or by client id and version.
     */
    List<ColumnWrapper> getColumnWrappersByFolder(String folderId);
    List<ColumnWrapper> getColumnWrappers(String clientId, String version);
    /**
     * Returns a list of Object, so element types are not fixed by the interface; it takes the
     * wrapper list as input.
     */
    List<Object> buildRowValues(String fieldId, FolderView folderView, List<ColumnWrapper> columnWrapperList);
    FolderView.FieldLayout getFieldLayout(String folderId);
    void deleteFolderView(String id, String folderId);

    /**
     * observeFolderViews and loadFolderViews take the same ids and both return Flowable of the view
     * list.
     */
    Flowable<List<FolderView>> observeFolderViews(String workSpaceId, String folderId);
    Flowable<List<FolderView>> loadFolderViews(String workSpaceId, String folderId);
    /**
     * Takes an owner string in place of the workspace id.
     */
    Flowable<List<FolderView>> loadFolderViewsByOwner(String owner, String folderId);

    /**
     * loadDetailFolderView returns its result directly rather than through Flowable.
     */
    DetailFolderView loadDetailFolderView(String id, String folderId);
    void saveDetailFolderView(DetailFolderView detailFolderView);
    /**
     * createFolderView and createDetailFolderView take the same ids and name and return the new
     * view synchronously.
     */
    FolderView createFolderView(String workSpaceId, String folderId, String name);
    DetailFolderView createDetailFolderView(String workSpaceId, String folderId, String name);
    void saveFolderView(FolderView folderView);
}
