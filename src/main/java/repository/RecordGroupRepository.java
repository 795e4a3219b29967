package repository;

import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.RecordGroup;

import ia.d_2;

import java.util.List;

public interface RecordGroupRepository<T> {
    List<T> getRecordGroups(String fieldId, FolderView viewModel, int groupIndex, int pageIndex, int pageSize);
    /**
     * countGroups takes pageSize, whereas countGroupRecords takes a group index.
     */
    d_2<Integer> countGroups(String fieldId, FolderView viewModel, int pageSize);
    d_2<Integer> countGroupRecords(String fieldId, FolderView viewModel, int groupIndex);
    /**
     * Changing a group's expanded state needs both the group and the pageIndex. The outcome
     * arrives as d_2<Boolean>.
     */
    d_2<Boolean> setGroupExpanded(String fieldId, FolderView viewModel, RecordGroup group, int pageIndex, boolean expanded);
}
