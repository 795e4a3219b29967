/*
 * Declares access to folders, tasks, records, columns and group headers in a workspace. Several
 * items come both as a synchronous getter and as a Flowable loader, and many synchronous or
 * LiveData members are deprecated; getTask and loadTask, and getRecord and loadRecord, take the
 * same three ids with the getter deprecated.
 */
package repository;

import android.util.Pair;

import androidx.lifecycle.LiveData;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordFieldsViewModel;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.TaskColumns;

import io.reactivex.Flowable;

import java.util.List;

public interface FolderRepository {
    /**
     * The folder is returned directly, not through Flowable, with saveInCache passed as a flag.
     */
    Folder loadFolder(String workSpaceId, String folderId, boolean saveInCache);
    Flowable<List<Folder>> getFolders(String workSpaceId);
    @Deprecated
    void saveFolders(List<Folder> folders);
    @Deprecated
    void setDetailFolderView(DetailFolderView detailFolderView);
    @Deprecated
    void shareFolderView(DetailFolderView detailFolderView);
    @Deprecated
    void setFavoriteFolderView(DetailFolderView detailFolderView);

    @Deprecated
    Task getTask(String workSpaceId, String folderId, String recordId);
    /**
     * isTaskValid answers synchronously, while loadTask delivers the task through Flowable. Both take
     * the same three ids.
     */
    boolean isTaskValid(String workSpaceId, String folderId, String recordId);
    Flowable<Task> loadTask(String workSpaceId, String folderId, String recordId);
    @Deprecated
    LiveData<Task> createTask(Record rawRecord);
    /**
     * Unlike the id-based task calls, getTasks takes the workspace plus columns and data source as
     * strings and streams the list.
     */
    Flowable<List<Task>> getTasks(String workSpaceId, String columns, String dataSource);

    Flowable<Record> loadRecord(String workSpaceId, String folderId, String recordId);
    /**
     * deleteRecord reports its outcome as a Flowable of Boolean and takes the same three ids as
     * loadRecord.
     */
    Flowable<Boolean> deleteRecord(String workSpaceId, String folderId, String recordId);
    @Deprecated
    void renameRecord(String fieldSettingsViewModel, String recordId, String newValue, String value);
    @Deprecated
    Record getRecord(String workSpaceId, String folderId, String recordId);
    Record normalizeRecord(Record record);
    /**
     * exportValue accepts and returns plain Object, so callers must cast the result.
     */
    Object exportValue(Column column, Object record);

    @Deprecated
    void invalidateFolder(String workSpaceId);
    @Deprecated
    void clearRecordImage(String recordId);
    /**
     * clearExpiredRecords takes no id, unlike the deprecated invalidateFolder and clearRecordImage.
     */
    void clearExpiredRecords();

    /**
     * getRecords takes a record id as well as workspace and folder and streams a list.
     */
    Flowable<List<Record>> getRecords(String workSpaceId, String folderId, String recordId);
    @Deprecated
    LiveData<Integer> observeTaskCount(String valueIfKey);

    /**
     * The filtered list is returned synchronously, with refresh passed as a flag.
     */
    List<Folder> getFoldersFiltered(String workSpaceId, boolean refresh);
    Folder getFolderById(String workSpaceId);
    Folder getFolder(String workSpaceId, String folderId);
    List<Folder> getFoldersByOwner(String workSpaceId);
    List<Record> searchRecords(String workSpaceId, List<String> folderIds, String searchBy);
    @Deprecated
    LiveData<Folder> observeFolder(String folderId);
    @Deprecated
    LiveData<List<String>> getFieldSuggestions(String columnId, String folderId, String query, boolean fromHistory);
    @Deprecated
    void selectFolderView(String viewId, String folderId);
    @Deprecated
    void setRecordImage(String recordId, String folderId, String imagePath);
    void removeFieldValue(String folderId, String viewId);
    List<Column> getColumns(String folderId);
    Flowable<List<Column>> loadColumns(String workSpaceId, String folderId);
    Column getColumn(String columnId, String folderId);
    Column getColumnByName(String folderId, String recordId, String columnId);
    /**
     * Column validity is answered synchronously for the given list and record ids.
     */
    boolean isColumnsValid(String workSpaceId, String folderId, String recordId, List<Column> columns);
    /**
     * Columns are requested by an array of ids, not a List.
     */
    List<Column> getColumnsByIds(String workSpaceId, String folderId, String[] columnIds);
    @Deprecated
    void deleteFolderView(String viewId, String folderId);
    @Deprecated
    void updateDueDate(String columnName, String updated, Long rowId, Boolean params);
    @Deprecated
    RecordFieldsViewModel getRecordFieldsViewModel(String folderId, boolean networkAllowed);
    boolean isRefreshDue(String folderId, String folderViewId, int type);
    /**
     * The folder count is returned synchronously.
     */
    int countFolders();
    @Deprecated
    LiveData<TaskColumns> observeTaskColumns(String linkFolderId, String linkRecordId);

    /**
     * The two Integers of the Pair come back together inside one Flowable.
     */
    Flowable<Pair<Integer,Integer>> getCountRange(String databaseId,  String columnName, String columnId, int viewId);

    /**
     * getRecordTotal answers synchronously, while getCountRange delivers its two numbers through
     * Flowable.
     */
    int getRecordTotal(String folderId, boolean showEmpty);
    /**
     * forceUpdate is passed through as a flag; the headers arrive as a Flowable list.
     */
    Flowable<List<GroupHeader>> getGroupHeaders(String workSpaceId, FolderView folderView, boolean forceUpdate);
}
