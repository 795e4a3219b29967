/*
 * Serves one folder view's records through RecordGroupRepository, where a null group means the
 * whole view. groupId maps the group to an id, and that id goes to read, observeCount and
 * isRefreshDue so that all three address the same list. fetch receives the group object itself.
 */
package app.interactor;

import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordGroup;

import io.reactivex.Flowable;

import java.util.List;

import repository.FolderRepository;
import repository.RecordGroupRepository;
import repository.WorkSpaceRepository;

/**
 * Pages the records of a folder view, or of one group of it. The list is refreshed from the
 * server when its last refresh is older than the repository's interval, or, without
 * checkRefreshTime, once when first shown.
 */
public class RecordsPager extends DataSourceParams<Record> {
    public final String workspaceId;
    public final FolderView folderView;
    public final RecordGroup group;
    /**
     * Not final: isRefreshNeeded sets it to true after the forced first refresh, and the time
     * check applies from then on.
     */
    public boolean checkRefreshTime;
    public final RecordGroupRepository<Record> records;
    public final FolderRepository folders;

    public RecordsPager(String workspaceId, FolderView folderView, RecordGroup group, boolean checkRefreshTime,
                        RecordGroupRepository<Record> records, FolderRepository folders, WorkSpaceRepository workSpaces) {
        this.workspaceId = workspaceId;
        this.folderView = folderView;
        this.group = group;
        this.checkRefreshTime = checkRefreshTime;
        this.records = records;
        this.folders = folders;
    }

    public int groupId() {
        // A null group maps to -1, the same id TaskDataSourceParams uses for its single list.
        return group == null ? -1 : group.getId();
    }

    @Override
    public Flowable<Boolean> fetch(int limit, boolean refresh) {
        return records.setGroupExpanded(workspaceId, folderView, group, limit, refresh);
    }

    @Override
    public List<Record> read(int offset, int limit) {
        return records.getRecordGroups(workspaceId, folderView, groupId(), limit, offset);
    }

    @Override
    public Flowable<Integer> observeCount() {
        return records.countGroups(workspaceId, folderView, groupId());
    }

    @Override
    public boolean isRefreshNeeded() {
        // For example, when constructed with false, the first call returns true and sets the flag,
        // and the second and later calls defer to isRefreshDue. When constructed with true, every
        // call asks the folder repository.
        if (!checkRefreshTime) {
            checkRefreshTime = true;
            return true;
        }
        return folders.isRefreshDue(folderView.getFolderId(), folderView.getId(), groupId());
    }
}
