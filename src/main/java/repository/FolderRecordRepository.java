package repository;

import com.ralronex.mobile.domain.entity.FolderView;

import ia.d_2;

import java.util.List;

public interface FolderRecordRepository<T> {
    d_2<Integer> countRecords(String folderId, FolderView folderView);

    d_2<Integer> countFilteredRecords(String folderId, FolderView folderView);

    d_2<Boolean> setRecordSelected(String folderId, FolderView folderView, int position, boolean isSelected);

    /**
     * Returns one page of records for the folder view. pageIndex and pageSize select which slice
     * comes back.
     */
    List<T> getRecordPage(String folderId, FolderView folderView, int pageIndex, int pageSize);
}
