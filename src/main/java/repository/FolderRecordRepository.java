/*
 * Declares paged record access under a FolderView: Flowable counts of all and filtered records, a
 * Flowable result for selecting one position, and a synchronous page of T.
 */
package repository;

import com.ralronex.mobile.domain.entity.FolderView;

import io.reactivex.Flowable;

import java.util.List;

public interface FolderRecordRepository<T> {
    Flowable<Integer> countRecords(String folderId, FolderView folderView);

    Flowable<Integer> countFilteredRecords(String folderId, FolderView folderView);

    Flowable<Boolean> setRecordSelected(String folderId, FolderView folderView, int position, boolean isSelected);

    /**
     * Pages are addressed by index and size, not by offset.
     */
    List<T> getRecordPage(String folderId, FolderView folderView, int pageIndex, int pageSize);
}
