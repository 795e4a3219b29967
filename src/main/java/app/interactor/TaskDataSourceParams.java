/*
 * Pages the tasks of a task folder view through RecordGroupRepository as one ungrouped list. fetch
 * passes a null group, while read, observeCount and isRefreshDue pass -1, the id RecordsPager uses
 * when it has no group.
 */
package app.interactor;

import com.ralronex.mobile.domain.entity.FolderView;

import io.reactivex.Flowable;

import java.util.List;

import repository.FolderRepository;
import repository.RecordGroupRepository;

/**
 * Pages the tasks of a task folder view; the rows read back are tasks, under due-date headers
 * when the view sorts by due date.
 */
public class TaskDataSourceParams extends DataSourceParams<Object> {
    public final String workspaceId;
    public final FolderView folderView;
    public final RecordGroupRepository<Object> tasks;
    public final FolderRepository folders;

    public TaskDataSourceParams(String workspaceId, FolderView folderView, RecordGroupRepository<Object> tasks, FolderRepository folders) {
        this.workspaceId = workspaceId;
        this.folderView = folderView;
        this.tasks = tasks;
        this.folders = folders;
    }

    @Override
    public Flowable<Boolean> fetch(int limit, boolean refresh) {
        return tasks.setGroupExpanded(workspaceId, folderView, null, limit, refresh);
    }

    @Override
    public List<Object> read(int offset, int limit) {
        // The repository takes limit before offset.
        return tasks.getRecordGroups(workspaceId, folderView, -1, limit, offset);
    }

    @Override
    public Flowable<Integer> observeCount() {
        return tasks.countGroups(workspaceId, folderView, -1);
    }

    @Override
    public boolean isRefreshNeeded() {
        // Unlike RecordsPager, there is no forced first refresh: the time check applies from the
        // first call.
        return folders.isRefreshDue(folderView.getFolderId(), folderView.getId(), -1);
    }
}
