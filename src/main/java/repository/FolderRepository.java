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
    Folder loadFolder(String workSpaceId, String title, boolean isNew);
    Flowable<List<Folder>> getFolders(String workSpaceId);
    @Deprecated
    void saveFolders(List<Folder> folders);
    @Deprecated
    void setDetailFolderView(DetailFolderView recordsViewModel);
    @Deprecated
    void shareFolderView(DetailFolderView recordsViewModel);
    @Deprecated
    void setFavoriteFolderView(DetailFolderView recordsViewModel);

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
    Flowable<List<Task>> getTasks(String workSpaceId, String columns, String dataSource);

    Flowable<Record> loadRecord(String workSpaceId, String folderId, String recordId);
    /**
     * Takes the same ids as loadRecord but yields only a Boolean.
     */
    Flowable<Boolean> hasRecord(String workSpaceId, String folderId, String recordId);
    @Deprecated
    void renameRecord(String fieldSettingsViewModel, String recordId, String newValue, String value);
    @Deprecated
    Record getRecord(String workSpaceId, String folderId, String recordId);
    /**
     * Takes and returns a Record, so the result can replace the argument.
     */
    Record normalizeRecord(Record recordDtoLocal);
    /**
     * Both the record argument and the returned value are typed Object. Callers must cast the
     * result themselves.
     */
    Object exportValue(Column column, Object record);

    @Deprecated
    void invalidateFolder(String folderId);
    @Deprecated
    void clearFolder(String folderId);
    /**
     * clearExpiredRecords takes no folder id, unlike the deprecated invalidateFolder and clearFolder.
     */
    void clearExpiredRecords();

    Flowable<List<Record>> getRecords(String workSpaceId, String name, String value);
    @Deprecated
    LiveData<Integer> observeTaskCount(String valueIfKey);

    List<Folder> getFoldersFiltered(String workSpaceId, boolean angle);
    Folder getFolderById(String value);
    Folder getFolder(String workSpaceId, String folderId);
    List<Folder> getFoldersByOwner(String ownerId);
    List<Record> searchRecords(String viewName, List<String> viewId, String uri);
    @Deprecated
    LiveData<Folder> observeFolder(String activeViewId);
    @Deprecated
    LiveData<List<String>> getFieldSuggestions(String workSpaceId, String folderId, String fieldId, boolean distinct);
    @Deprecated
    void selectFolderView(String yState, String mod);
    @Deprecated
    void setRecordField(String random, String id, String firstName);
    void removeFieldValue(String zoomToFitView, String column);
    List<Column> getColumns(String clientId);
    Flowable<List<Column>> loadColumns(String workSpaceId, String cls);
    Column getColumn(String zoomToFitView, String columnName);
    Column getColumnByName(String clientId, String column, String columnName);
    boolean isColumnsValid(String workSpaceId, String workExperiences, String id, List<Column> columnList);
    /**
     * columnIds is passed as an array, unlike the List<Column> that isColumnsValid takes.
     */
    List<Column> getColumnsByIds(String workSpaceId, String folderId, String[] columnIds);
    @Deprecated
    void renameFolder(String columnName, String updated);
    @Deprecated
    void updateDueDate(String columnName, String updated, Long rowId, Boolean params);
    @Deprecated
    RecordFieldsViewModel getRecordFieldsViewModel(String id, boolean profileColumns);
    boolean isRefreshDue(String folderId, String folderViewId, int type);
    int countFolders();
    @Deprecated
    LiveData<TaskColumns> observeTaskColumns(String linkFolderId, String linkRecordId);

    /**
     * The two Integers of the Pair come back together inside one Flowable.
     */
    Flowable<Pair<Integer,Integer>> getCountRange(String databaseId,  String columnName, String columnId, int viewId);

    int getRecordTotal(String columnName, boolean isExpanded);
    Flowable<List<GroupHeader>> getGroupHeaders(String valueIfKey, FolderView formId, boolean isConfigured);
}
