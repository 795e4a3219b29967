/*
 * Specialises the record view repository for tasks, while fetching and storing are inherited
 * unchanged. Cached pages are read as Task objects. When the view is sorted by the folder's
 * "dueDate" column, they are grouped under headers by EntityMapper.groupTasksByHeader; otherwise
 * the flat list is returned.
 */
package app.repository;

import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.data.local.FolderEntity;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.Task;

import api.RecordApi;

import java.util.List;

public class TaskViewRepository extends RecordViewRepository {
    /**
     * This field holds the same DAO passed to super and hides the parent's field of the same name.
     */
    public final FolderDao folderDao;

    public TaskViewRepository(RecordApi recordApi, FolderDao folderDao) {
        super(recordApi, folderDao);
        this.folderDao = folderDao;
    }

    @Override
    public List getRecordGroups(final String userId, final FolderView view, int groupId, int offset, int limit) {
        List<Task> items = EntityMapper.toTasks(folderDao, folderDao.getRecords(userId, view.getFolderId(), view.getId(), groupId, offset, limit));
        FolderEntity folder = folderDao.getFolder(view.getFolderId());
        // If the folder row is missing locally, the sort column cannot be checked, so the tasks
        // come back ungrouped.
        if (folder == null) {
            return items;
        }
        // The folder maps the "dueDate" key to a column id. Grouping happens only when that id
        // equals the view's sort column.
        if (!EntityMapper.toFolder(folder).getMappedId("dueDate").equals(view.getSortBy().columnId)) {
            return items;
        }
        return EntityMapper.groupTasksByHeader(items);
    }

}
