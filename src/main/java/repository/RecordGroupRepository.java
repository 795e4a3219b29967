package repository;

import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.RecordGroup;

import io.reactivex.Flowable;

import java.util.List;

public interface RecordGroupRepository<T> {
    List<T> getRecordGroups(String fieldId, FolderView viewModel, int groupIndex, int pageIndex, int pageSize);
    /**
     * countGroups takes pageSize, whereas countGroupRecords takes a group index.
     */
    Flowable<Integer> countGroups(String fieldId, FolderView viewModel, int pageSize);
    Flowable<Integer> countGroupRecords(String fieldId, FolderView viewModel, int groupIndex);
    /**
     * Changing a group's expanded state needs both the group and the pageIndex. The outcome
     * arrives as Flowable<Boolean>.
     */
    Flowable<Boolean> setGroupExpanded(String fieldId, FolderView viewModel, RecordGroup group, int pageIndex, boolean expanded);
}
