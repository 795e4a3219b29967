/*
 * Keeps a local DAO cache of folders, folder views, columns, records, record groups and refresh
 * timestamps in step with a remote record API, and maps cached rows to domain objects through
 * EntityMapper and ColumnValueResolver. Many reads first make a blocking network request, write
 * the response into the DAO, and then answer from the DAO, falling back to cached rows when the
 * request fails. Most local edits are written to the DAO first and then sent to the API, but view
 * creation and record deletion wait for the server before they change the cache. Methods that
 * return LiveData or void hand their blocking work to MainThread.runInBackground, and writes that
 * touch several tables run inside the shared database's runInTransaction. Refresh timing is shared
 * state kept in the DAO, keyed by folder, view and type and compared against REFRESH_INTERVAL_MS.
 */
package app.repository;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ralronex.mobile.data.local.ColumnEntity;
import com.ralronex.mobile.data.local.ColumnWithValue;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.data.local.FolderEntity;
import com.ralronex.mobile.data.local.FolderViewEntity;
import com.ralronex.mobile.data.local.FolderViewRefreshEntity;
import com.ralronex.mobile.data.local.FolderViewTotalEntity;
import com.ralronex.mobile.data.local.RecordEntityWithColumn;
import com.ralronex.mobile.data.local.RecordGroupEntity;
import com.ralronex.mobile.data.local.SyncedRecordEntity;
import com.ralronex.mobile.data.local.headers.GroupedHeaderManager;
import com.ralronex.mobile.data.remote.entity.CreateRecordRequest;
import com.ralronex.mobile.data.remote.entity.DefaultValues;
import com.ralronex.mobile.data.remote.entity.FieldValueRequest;
import com.ralronex.mobile.data.remote.entity.FolderViewId;
import com.ralronex.mobile.data.remote.entity.RecordGroupsResult;
import com.ralronex.mobile.data.remote.entity.RecordId;
import com.ralronex.mobile.data.remote.entity.RecordsRequestBuilder;
import com.ralronex.mobile.data.remote.entity.RecordsResult;
import com.ralronex.mobile.data.remote.entity.RequestBuilder;
import com.ralronex.mobile.data.remote.entity.UpdateField;
import com.ralronex.mobile.data.remote.entity.UpdateFieldValueRequest;
import com.ralronex.mobile.data.remote.entity.UploadUrl;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordFieldsViewModel;
import com.ralronex.mobile.domain.entity.RecordGroup;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.TaskColumns;
import com.ralronex.mobile.domain.entity.TaskDefaultValues;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;

import api.ChunkUploader;
import api.RecordApi;

import app.error.StorageException;

import app.util.FileUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import paths.PathResolver;

import app.AppContextHolder;
import util.ColumnIds;
import util.MainThread;
import util.RxSchedulers;

/**
 * Concrete repository behind the repository.FolderRepository interface. Its only fields are final,
 * so every piece of changing state lives in the DAO, including the refresh timestamps.
 */
public class FolderRepository implements repository.FolderRepository {

    /**
     * Thirty minutes in milliseconds. The same interval decides when isRefreshDue reports a view
     * as stale, and clearExpiredRecords passes it to isAllExpiredRecords as the age limit.
     */
    public static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(30);
    /**
     * Every cached read and write goes through this DAO, and its Flowable and LiveData queries
     * drive the reactive methods below.
     */
    public final FolderDao folderDao;
    /**
     * Most calls on the API are finished with blockingGet or execute, so they block whichever
     * thread calls them.
     */
    public final RecordApi api;

    public FolderRepository(FolderDao folderDao, RecordApi api) {
        this.folderDao = folderDao;
        this.api = api;
    }

    /**
     * Each DAO emission of the total for this query and page is paired with the folder's records
     * count. That count comes from a cache-only getFolder call made on every emission, so the
     * folder must already be stored locally.
     */
    @Override
    public Flowable<Pair<Integer, Integer>> getCountRange(String workspaceId, String folderId, String sql, int page) {
        return folderDao._getTotalCount(workspaceId, folderId, sql, page)
                .map(totals -> new Pair<>(totals.total, getFolder(workspaceId, folderId).getRecordsCount()));
    }

    /**
     * Looks the column up in the cache by column id and folder id. No network request is made.
     */
    @Override
    public Column getColumn(String columnId, String folderId) {
        return EntityMapper.toColumn(folderDao.getColumn(columnId, folderId));
    }

    /**
     * This is a cache-only lookup. With saveInCache set to false, fetchFolder is skipped, so the
     * result is null when the folder is not stored.
     */
    @Override
    public Folder getFolder(String workspace, String folderId) {
        return loadFolder(workspace, folderId, false);
    }

    /**
     * Clears the stored image reference on a background thread and returns at once. Nothing is
     * sent to the API.
     */
    @Override
    public void clearRecordImage(String recordId) {
        MainThread.runInBackground(() -> folderDao.updateRecordImage(recordId, null));
    }

    /**
     * The entities are mapped to domain folders each time the DAO's folder query emits.
     */
    @Override
    public Flowable<List<Folder>> getFolders(String workspace) {
        return folderDao._getFolders(workspace).map(EntityMapper::toFolders);
    }

    /**
     * This call blocks. It creates the record on the server, then fetches it back and stores the
     * server's copy. The returned Record is mapped from the row read right after creation, so
     * values that arrive only with the second fetch reach the DAO but not the returned object.
     */
    @Override
    public Record normalizeRecord(Record record) {
        record = EntityMapper.toRecord(createRecordRemote(record), folderDao);
        RecordsResult recordsResults = api.getRecords(RecordsRequestBuilder.getRecord(record.getFolder().getWorkspaceId(), record.getFolderId(), record.getId())).blockingGet();
        folderDao.insertRecords(recordsResults.concatRecords());
        return record;
    }

    @Override
    public void saveFolders(List<Folder> rebaseFolders) {
        // For each folder, only the workspace id, id, favorite flag and orders are written, all in
        // one transaction on a background thread.
        MainThread.runInBackground(() -> updateFolderOrdersInTransaction(rebaseFolders));
    }

    /**
     * Called only from updateFolderOrdersInTransaction, which wraps the whole loop in one
     * transaction.
     */
    private void updateFolderOrders(List<Folder> rebaseFolders) {
        for (Folder f : rebaseFolders) {
            folderDao.update(f.getWorkspaceId(), f.getId(), f.isFavorite(), f.getOrders());
        }
    }

    private void updateFolderOrdersInTransaction(List<Folder> rebaseFolders) {
        DBManager.getInstance().getDataBase().runInTransaction(() -> updateFolderOrders(rebaseFolders));
    }

    /**
     * The local and remote deletes run on a background thread, and the caller gets no result or
     * error.
     */
    @Override
    public void deleteFolderView(String viewId, String folderId) {
        MainThread.runInBackground(() -> deleteFolderViewRemote(viewId, folderId));
    }

    /**
     * The view is read before the local delete because its updated field is still needed for the
     * remote request. This removes the view locally and then remotely.
     */
    private void deleteFolderViewRemote(String viewId, String folderId) {
        // The view is read first because the next line removes it. If the view is not stored, the
        // field access inside the try below throws, and the remote call is skipped without any
        // error reaching the caller.
        FolderViewEntity folderViewEntity = folderDao.getFolderView(viewId, folderId);
        folderDao.removeAndSelectedFolderView(viewId, folderId);//remove locally
        folderDao.removeAllOldFolderView();
        try {
            // Any remote failure is swallowed. The local removal is not undone and no retry is
            // scheduled.
            api.deleteView(RequestBuilder.removeFolderView(viewId, folderViewEntity.updated)).blockingGet();//and remote
        } catch (Exception ignored) {

        }
    }

    /**
     * Both arguments to the outer call are evaluated right away in Java. So isRefreshDue, with
     * its timestamp write, and the first group query run when this method is called, not when the
     * result is consumed.
     */
    @Override
    public Flowable<List<GroupHeader>> getGroupHeaders(String workspaceId, FolderView folderView, boolean forceUpdate) {
        // shouldSkipRefresh is false only when both the refresh flag and forceUpdate are true.
        // Only in that case is the network branch empty, so firstElement takes the cached groups.
        // In every other case loadRecordGroups supplies the list and falls back to cached groups
        // on its own. The chosen list is then turned into headers, stripped of hidden values and
        // ordered with pinned headers first.
        return Flowable.concat(
                Flowable.just(isRefreshDue(folderView.getFolderId(), folderView.getId(), -3))
                        .filter(needRefresh -> shouldSkipRefresh(forceUpdate, needRefresh))
                        .flatMap(s -> loadRecordGroups(workspaceId, folderView, s)),
                Flowable.just(folderDao.getRecordGroups(folderView.getFolderId(), folderView.getId())))
                .firstElement()
                .map(EntityMapper::toRecordGroups)
                .map(e -> buildGroupHeaders(workspaceId, folderView, e))
                .map(s -> filterHiddenHeaders(folderView, s))
                .map(s -> sortPinnedHeaders(folderView, s))
                .toFlowable();
    }

    /**
     * Trace as (forceUpdate, needRefresh): (false, false) gives true, (false, true) gives true,
     * (true, false) gives true, and (true, true) gives false. getGroupHeaders passes the primitive
     * result of isRefreshDue, so the Boolean is never null there.
     */
    public static boolean shouldSkipRefresh(boolean forceUpdate, Boolean needRefresh) {
        return !needRefresh || !forceUpdate;
    }

    /**
     * Requests the view's groups and stores them in a transaction. It then emits the groups as
     * read back from the DAO, so callers see the ids assigned during storage. An error in the
     * request or in the storage step is replaced by the cached groups, so exactly one list is
     * emitted and the request's error is not passed on.
     */
    private Publisher<List<RecordGroupEntity>> loadRecordGroups(String workspaceId, FolderView folderView, Boolean has) {
        return api.getRecordGroups(RecordsRequestBuilder.getRecordGroups(workspaceId, folderView.getFolderId(), folderView, folderDao))
                .doOnSuccess(res -> storeRecordGroupsInTransaction(workspaceId, folderView, res))
                .flatMap(result -> recordGroupsFromDb(folderView, result))
                .onErrorResumeNext(e -> recordGroupsOnError(folderView, e))
                .toFlowable();
    }

    /**
     * The list comes from the DAO rather than from the response. This read runs only after
     * doOnSuccess has stored the response.
     */
    private SingleSource<List<RecordGroupEntity>> recordGroupsFromDb(FolderView folderView, RecordGroupsResult result) {
        return Single.just(folderDao.getRecordGroups(folderView.getFolderId(), folderView.getId()));
    }

    /**
     * The error is dropped, and the groups cached for this view are emitted instead.
     */
    private SingleSource<List<RecordGroupEntity>> recordGroupsOnError(FolderView folderView, Throwable e) {
        return Single.just(folderDao.getRecordGroups(folderView.getFolderId(), folderView.getId()));
    }

    /**
     * Runs storeRecordGroups as one transaction, so its delete and its three inserts are applied
     * together.
     */
    private void storeRecordGroupsInTransaction(String workspaceId, FolderView folderView, RecordGroupsResult result) {
        DBManager.getInstance().getDataBase().runInTransaction(() -> storeRecordGroups(workspaceId, folderView, result));
    }

    /**
     * Not-synced records are cleared before the fresh records and groups go in. The total is
     * stored under type -3, the same type getGroupHeaders passes to isRefreshDue for this view.
     */
    private void storeRecordGroups(String workspaceId, FolderView folderView, RecordGroupsResult r) {
        folderDao.removeAllNotSyncedRecords(workspaceId, folderView.getFolderId());
        folderDao.insertTotal(new FolderViewTotalEntity(workspaceId, folderView.getFolderId(),
                folderView.getId(), -3, r.total));
        folderDao.insertRecords(r.refRecords);
        // assignGroupId runs in peek, before each group is wrapped. The stored entities therefore
        // carry the computed id and this view's folder and view ids.
        folderDao.insertRecordGroups(folderView.getFolderId(), folderView.getId(), r.groupList.stream()
                .peek(e -> assignGroupId(r, folderView, e)).map(RecordGroupEntity::new).collect(Collectors.toList()));
    }

    /**
     * Turns the mapped record groups into headers through GroupedHeaderManager, which also
     * receives the DAO.
     */
    private List buildGroupHeaders(String workspaceId, FolderView folderView, List e) {
        return GroupedHeaderManager.getHeaders(workspaceId, folderView, e, folderDao);
    }

    /**
     * The hash covers the folder id, view id and value that the group carried in the response.
     * They are read before the two setters below overwrite the ids with the view's own. The
     * absolute value of that hash is then combined with the result's offset id.
     */
    public static void assignGroupId(RecordGroupsResult result, FolderView folderView, RecordGroup e) {
        e.setId(Math.abs(Objects.hash(e.getFolderId(), e.getFolderViewId(),
                e.getValue())) + result.getOffsetId());
        e.setFolderId(folderView.getFolderId());
        e.setFolderViewId(folderView.getId());
    }

    /**
     * A header is kept only when its value matches none of the hidden values under Objects.equals.
     * For example, hidden ["Done"] drops a header whose String value is "Done" but keeps "done". A
     * null header value is dropped only if the hidden list contains null.
     */
    public static List filterHiddenHeaders(FolderView folderView, List s) {
        return folderView.getGroupBy().hiddenValues == null ? s :
                (List) s.stream().filter(header -> notInValues(folderView.getGroupBy().hiddenValues, (GroupHeader) header))
                        .collect(Collectors.toList());
    }

    /**
     * Each header's pinned flag is rewritten from pinnedValues. Stream.sorted, which is stable for
     * this ordered stream, then moves pinned headers to the front and keeps the original order
     * within each part. For example, [A, B, C, D] with B and D pinned becomes [B, D, A, C]. With
     * no pinned list, the headers and their flags are returned untouched.
     */
    public static List<GroupHeader> sortPinnedHeaders(FolderView folderView, List s) {
        if (folderView.getGroupBy().pinnedValues != null) {
            List pinnedValues = folderView.getGroupBy().pinnedValues;
            return (List) s.stream()
                    .peek(header -> markPinnedHeader(pinnedValues, (GroupHeader) header))
                    .sorted((o1, o2) -> compareByPinned((GroupHeader) o1, (GroupHeader) o2))
                    .collect(Collectors.toList());
        }
        return s;
    }

    /**
     * Compares o2 against o1 so that true sorts before false. A pinned o1 against an unpinned o2
     * gives Boolean.compare(false, true) = -1, which puts o1 first.
     */
    public static int compareByPinned(GroupHeader o1, GroupHeader o2) {
        return Boolean.compare(o2.isPinned(), o1.isPinned());
    }

    public static boolean notInValues(List hiddenValues, GroupHeader header) {
        return hiddenValues.stream()
                .noneMatch(value -> headerValueEquals(header, value));
    }

    /**
     * Objects.equals lets a null header value match a null entry instead of throwing.
     */
    public static boolean headerValueEquals(GroupHeader header, Object value) {
        return Objects.equals(header.getValue(), value);
    }

    public static void markPinnedHeader(List pinnedValues, GroupHeader header) {
        header.setPinned(pinnedValues.stream()
                .anyMatch(value -> headerValueEquals(header, value)));
    }

    @Override
    public void setDetailFolderView(DetailFolderView detailFolderView) {
        // Creates the view on the server from a background thread. The local copy is rewritten
        // only after the server answers.
        MainThread.runInBackground(() -> createFolderViewRemote(detailFolderView));
    }

    /**
     * The view must already be stored locally, because the label is copied onto the cached entity
     * outside the try, and a missing view would throw there on the background thread. The new
     * label exists only in memory until the create succeeds.
     */
    private void createFolderViewRemote(DetailFolderView detailFolderView) {
        FolderViewEntity folderViewEntity = folderDao.getFolderView(detailFolderView.id, detailFolderView.folder.getId());
        folderViewEntity.label = detailFolderView.label;
        try {
            // On failure, doOnError posts the toast, blockingGet rethrows, and the catch below
            // swallows the error. Nothing is written to the DAO on that path.
            api.createView(RequestBuilder.createFolderView(folderViewEntity))
                    .doOnSuccess(folderViewId -> createFolderViewInTransaction(folderViewEntity, folderViewId))
                    .doOnError(FolderRepository::reportCreateError)
                    .blockingGet();
        } catch (Exception ignored) {

        }
    }

    /**
     * The server-assigned id and the cleared changed flag are set before the insert, so the row is
     * stored under the new id. The view is then selected for its folder.
     */
    private void storeCreatedFolderView(FolderViewEntity folderViewEntity, FolderViewId folderViewId) {
        folderViewEntity.id = folderViewId.viewId;
        folderViewEntity.changed = false;
        folderDao.insertFolderView(folderViewEntity);
        folderDao.selectedFolderView(folderViewEntity.id, folderViewEntity.folderId);
        folderDao.removeAllOldFolderView();
    }

    /**
     * Called from doOnSuccess, so the insert and the selection commit before blockingGet returns
     * in createFolderViewRemote.
     */
    private void createFolderViewInTransaction(FolderViewEntity folderViewEntity, FolderViewId folderViewId) {
        DBManager.getInstance().getDataBase().runInTransaction(() -> storeCreatedFolderView(folderViewEntity, folderViewId));
    }

    /**
     * reportCreateError calls this through MainThread.post, so the Toast is created on the main
     * thread.
     */
    public static void showCreateFailedToast() {
        Toast.makeText(AppContextHolder.getContext(), "Failed to create", Toast.LENGTH_SHORT).show();
    }

    public static void reportCreateError(Throwable e) {
        MainThread.post(() -> showCreateFailedToast());
    }

    /**
     * Writes the new shared flag locally first, then sends both entity copies through
     * RequestBuilder.setShared. A remote failure posts the save toast and is rethrown by
     * blockingGet out of this background task. The local flag stays changed in that case.
     */
    private void updateSharedFolderView(DetailFolderView detailFolderView) {
        FolderViewEntity folderViewEntity = folderDao.getFolderView(detailFolderView.id, detailFolderView.folder.getId());
        // A second read of the same view. This copy receives the new shared flag, and the first
        // copy is passed to the request alongside it.
        FolderViewEntity oldFolderViewEntity = folderDao.getFolderView(detailFolderView.id, detailFolderView.folder.getId());
        // update sharing
        oldFolderViewEntity.shared = detailFolderView.getShared();
        folderDao.updateFolderView(oldFolderViewEntity);
        api.updateView(RequestBuilder.setShared(folderViewEntity, oldFolderViewEntity))
                .doOnSuccess(folderViewId -> saveFolderViewInTransaction(oldFolderViewEntity, folderViewId))
                .doOnError(FolderRepository::reportSaveError)
                .blockingGet();
    }

    /**
     * Writes the view back and then calls removeAllOldFolderView, the same step
     * deleteFolderViewRemote and storeCreatedFolderView take after changing a view.
     */
    private void saveFolderView(FolderViewEntity folderViewEntity) {
        folderDao.updateFolderView(folderViewEntity);
        folderDao.removeAllOldFolderView();
    }

    /**
     * Runs after a successful share update, so the locally changed entity is written again inside
     * one transaction.
     */
    private void saveFolderViewInTransaction(FolderViewEntity folderViewEntity, FolderViewId folderViewId) {
        DBManager.getInstance().getDataBase().runInTransaction(() -> saveFolderView(folderViewEntity));
    }

    /**
     * reportSaveError calls this through MainThread.post, so the Toast is created on the main
     * thread.
     */
    public static void showSaveFailedToast() {
        Toast.makeText(AppContextHolder.getContext(), "Failed to save", Toast.LENGTH_SHORT).show();
    }

    /**
     * updateSharedFolderView uses this as its doOnError, which runs before blockingGet rethrows
     * the same error.
     */
    public static void reportSaveError(Throwable e) {
        MainThread.post(() -> showSaveFailedToast());
    }

    @Override
    public List<Column> getColumnsByIds(String workspaceId, String folderId, String[] ids) {
        // Keeps the folder's columns whose id appears in ids. The order follows the DAO, not ids.
        // Missing ids are skipped, a repeated id does not repeat a column, and an empty array
        // gives an empty list.
        return EntityMapper.toColumnsWithValue(folderDao.getColumns(workspaceId, folderId)
                .stream().filter(col -> matchesAnyColumnId(ids, col))
                .collect(Collectors.toList()));
    }

    @Override
    public LiveData<TaskColumns> observeTaskColumns(String linkFolderId, String linkRecordId) {
        MediatorLiveData<TaskColumns> liveData = new MediatorLiveData<>();
        // The LiveData is returned empty at once, and loadTaskColumns later posts a single
        // TaskColumns value to it from a background thread.
        MainThread.runInBackground(() -> loadTaskColumns(linkFolderId, linkRecordId, liveData));
        return liveData;
    }

    private void loadTaskColumns(String linkFolderId, String linkRecordId, MediatorLiveData<TaskColumns> liveData) {
        // The task folder is taken from the current workspace. The link ids are used only to
        // prefill the related record.
        String workspaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        Folder taskFolder = EntityMapper.toFolder(folderDao.getFolderTask(workspaceId));
        // Columns with these mapped ids and the two timestamp ids are left out of the task
        // columns, so none of them gets a prefilled value here.
        String[] ignoreColumns = new String[]{
                taskFolder.getMappedId("name"),
                taskFolder.getMappedId("completed"),
                taskFolder.getMappedId("allDay"),
                taskFolder.getMappedId("creator"),
                "created", "updated",
        };
        TaskColumns taskColumns = new TaskColumns();

        List<Column> columns = EntityMapper.toColumns(folderDao.getColumnsWithIgnoreIds(taskFolder.getId(), ignoreColumns));
        taskColumns.setColumns(columns);

        // set initial value for relatedRecord
        if ((linkFolderId != null) && (linkRecordId != null)) {
            // Both link ids must be present for this prefill. The related record is read from the
            // cache only. The task folder must also have a recordLink column among the kept
            // columns, because findColumn's result is used directly.
            Column relatedRecordColumn = Record.findColumn(taskFolder.getMappedId("recordLink"), columns);
            RecordEntityWithColumn relatedRecordEntity = folderDao.getFullRecord(workspaceId, linkFolderId, linkRecordId);
            if (relatedRecordEntity != null) {
                relatedRecordColumn.setValue(Collections.singletonList(EntityMapper.toRecord(relatedRecordEntity, folderDao)));
            }
        }

        // Each text default is applied only when it is non-empty. For the due date, the emptiness
        // check uses getDueDateExpression, while the stored value comes from getDueDate.
        TaskDefaultValues taskDefaultValues = taskFolder.getTaskDefaultValues();
        if (taskDefaultValues != null) {
            if (!TextUtils.isEmpty(taskDefaultValues.getName())) {
                taskColumns.setName(taskDefaultValues.getName());
            }
            if (!TextUtils.isEmpty(taskDefaultValues.getDescription())) {
                Column descriptionColumn = Record.findColumn(taskFolder.getMappedId("description"), columns);
                descriptionColumn.setValue(taskDefaultValues.getDescription());
            }
            if (!TextUtils.isEmpty(taskDefaultValues.getPriority())) {
                Column priorityColumn = Record.findColumn(taskFolder.getMappedId("priority"), columns);
                priorityColumn.setValue(taskDefaultValues.getPriority());
            }
            // Assignees default to the current user, and a lookup that finds no users keeps that
            // default. For example, assignee ids [u1, u2] where neither is found give an empty
            // list, so the current user stays assigned.
            List<User> users = Collections.singletonList(RepositoryProvider.getSession().getCurrentUser());
            if (taskDefaultValues.getAssignees() != null) {
                List<User> loadUsers = RepositoryProvider.getUser().getUsersByIds(taskDefaultValues.getAssignees());
                if (!loadUsers.isEmpty()) {
                    users = loadUsers;
                }
            }
            Column assignTo = Record.findColumn(taskFolder.getMappedId("assignee"), columns);
            assignTo.setValue(users);
            if (!TextUtils.isEmpty(taskDefaultValues.getDueDateExpression())) {
                Column dueDateColumn = Record.findColumn(taskFolder.getMappedId("dueDate"), columns);
                dueDateColumn.setValue(taskDefaultValues.getDueDate());
            }
        } else {
            // Without task defaults, only the assignee is prefilled, again with the current user.
            List<User> users = Collections.singletonList(RepositoryProvider.getSession().getCurrentUser());
            Column assignTo = Record.findColumn(taskFolder.getMappedId("assignee"), columns);
            assignTo.setValue(users);
        }
        // postValue is used because this method runs on a background thread.
        liveData.postValue(taskColumns);
    }

    @Override
    public void setRecordImage(String recordId, String folderId, String imagePath) {
        // Returns at once. The upload and the cached image update happen later, and a failure is
        // not reported to the caller.
        MainThread.runInBackground(() -> uploadRecordImage(imagePath, recordId, folderId));
    }

    private void uploadRecordImage(String imagePath, String recordId, String folderId) {
        // The path is resolved and turned into a File before any request is made.
        File source = FileUtils.toFile(new PathResolver().resolve(imagePath));
        UploadUrl request;
        try {
            // If the upload target cannot be obtained, the method ends silently before any chunk
            // is sent.
            request = api.getUploadUrl(RequestBuilder.createRecordImageFileUpload(recordId,
                    folderId, source.getAbsolutePath())).blockingGet();
        } catch (Exception e) {
            return;
        }
        // A single timestamp id is shared by every chunk of this upload.
        final String dataId = String.valueOf(System.currentTimeMillis());
        try {
            // upload the file in 128 KB chunks
            for (ChunkUploader.Chunk chunk : ChunkUploader.splitFile(source, dataId, 128 * 1024)) {
                // Chunks are sent one at a time in list order, each call blocking, at 128 * 1024 =
                // 131,072 bytes per chunk. An IOException stops the loop and skips both the
                // success call and the local update.
                api.uploadFile(request.uploadUrl, chunk.params, chunk.part).execute();
            }
            // The success URL is called only after the loop has sent every chunk. The download URL
            // is stored locally only after that call returns.
            api.downloadFile(request.successUrl).execute();
            folderDao.updateRecordImage(recordId, request.downloadUrl);
        } catch (IOException ignored) {

        }
    }

    @Override
    public Flowable<Boolean> deleteRecord(String workspaceId, String folderId, String recordId) {
        // The server is asked first. The record, its fields and its filter entry are removed
        // locally only after the delete request succeeds, and then the Flowable emits true. A
        // failed request reaches the subscriber as an error and leaves the cache unchanged.
        return api.deleteRecords(RequestBuilder.deleteRecord(workspaceId, folderId, recordId))
                .doOnSuccess(o -> deleteRecordInTransaction(folderId, recordId, workspaceId, o))
                .map(FolderRepository::alwaysTrue).toFlowable();
    }

    public static Boolean alwaysTrue(Object o) {
        return Boolean.TRUE;
    }

    /**
     * Runs the three removals of deleteRecordLocal as one transaction.
     */
    private void deleteRecordInTransaction(String folderId, String recordId, String workspaceId, Object o) {
        DBManager.getInstance().getDataBase().runInTransaction(() -> deleteRecordLocal(folderId, recordId, workspaceId));
    }

    private void deleteRecordLocal(String folderId, String recordId, String workspaceId) {
        folderDao.removeRecord(folderId, recordId);
        folderDao.removeFields(folderId, recordId);
        folderDao.removeFilterRecord(workspaceId, recordId);
    }

    @Override
    public Flowable<List<Record>> getRecords(String workspaceId, String folderId, String recordId) {
        // Fetches the records related to recordId and stores every record in the response. It then
        // emits domain records built from the cache, using one DAO lookup per returned record. Any
        // failure, including one during storing or mapping, turns into an empty list.
        return api.getRecords(RequestBuilder.getRelatedRecords(workspaceId, folderId, recordId))
                .doOnSuccess(this::storeRecords)
                .map(rr -> mapRelatedRecords(workspaceId, rr))
                .onErrorResumeNext(FolderRepository::emptyListOnError)
                .toFlowable();
    }

    /**
     * The raw SingleSource lets this fallback fit any list element type.
     */
    public static SingleSource emptyListOnError(Throwable e) {
        return Single.just(new ArrayList<>());
    }

    private void storeRecords(RecordsResult rr) {
        folderDao.insertRecords(rr.concatRecords());
    }

    /**
     * A returned record that is not found in the cache after the insert drops out, because its
     * stream is empty. peek resolves each record's column values in place with the DAO before the
     * record is collected.
     */
    private List mapRelatedRecords(String workspaceId, RecordsResult rr) {
        return rr.getRecords()
                .stream()
                .flatMap(rec -> streamFullRecords(workspaceId, rec))
                .map(this::toRecordFromColumn)
                .peek(this::persistRecord)
                .collect(Collectors.toList());
    }

    private Stream<RecordEntityWithColumn> streamFullRecords(String workspaceId, Record rec) {
        return folderDao.getFullRecords(workspaceId,
                rec.getFolderId(), Collections.singletonList(rec.getId())).stream();
    }

    /**
     * Only resolves the record's column values in place through ColumnValueResolver and the DAO.
     * No row is inserted here.
     */
    private void persistRecord(Record r) {
        ColumnValueResolver.resolveRecordValues(r, folderDao);
    }

    private Record toRecordFromColumn(RecordEntityWithColumn taskRecord) {
        return EntityMapper.toRecord(taskRecord, folderDao);
    }

    /**
     * Returns whether a refresh is due, and stores the
     * current time as soon as one is. A stored time of 0 means never refreshed. With the 1,800,000
     * ms interval, a refresh at T makes a call at T+29 min return false and a call at T+30 min
     * return true. The time is written before any load happens, so a failed load still waits a
     * full interval unless the time is reset.
     */
    @Override
    public boolean isRefreshDue(String folderId, String folderViewId, int type) {
        long refreshDate = folderDao.getLastTimeRefresh(folderId, folderViewId, type);
        // If the device clock is set back below the stored time, the difference is negative. No
        // refresh is then due until the clock passes the stored time plus the interval.
        boolean needRefresh = refreshDate == 0L ||
                (System.currentTimeMillis() - refreshDate) >= REFRESH_INTERVAL_MS;
        // Only a due refresh rewrites the time, so repeated calls within the interval keep the
        // earlier timestamp.
        if (needRefresh) {
            folderDao.insertLastTimeRefresh(new FolderViewRefreshEntity(folderId, folderViewId, type,
                    System.currentTimeMillis()));
        }
        return needRefresh;
    }

    @Override
    public List<Column> getColumns(String folderId) {
        // A cache-only read of the folder's columns.
        return EntityMapper.toColumns(folderDao.getColumns(folderId));
    }

    @Override
    public Object exportValue(Column c, Object value) {
        // This is the same export conversion that createRecordRemote and the field-update paths
        // apply before sending values.
        return ColumnValueResolver.toExportValue(c, value);
    }

    @Override
    public Record getRecord(String workspaceId, String folderId, String id) {
        // fetchRecordColumn tries the network first but always answers from the cache. A null
        // result means the record is not stored locally even after that attempt.
        RecordEntityWithColumn taskRecord = fetchRecordColumn(workspaceId, folderId, id);
        return taskRecord != null ? EntityMapper.toRecord(taskRecord, folderDao) : null;
    }

    @Override
    @SuppressLint("CheckResult")
    public void invalidateFolder(String workspaceId) {
        // Blocks until the folder list has been fetched, or read from the cache on failure, and
        // written back. The returned list is discarded.
        getFoldersByOwner(workspaceId);
    }

    @Override
    @SuppressLint("CheckResult")
    public Folder loadFolder(String workspaceId, String id, boolean saveInCache) {
        // The cached row is read before the optional fetch. With saveInCache true, the returned
        // folder still shows the state from before the fetch, and the fresh data lands only in the
        // DAO. Errors from fetchFolder are not caught here.
        Optional<FolderEntity> folder = Optional.ofNullable(folderDao.getFolder(workspaceId, id));
        if (saveInCache) {
            fetchFolder(workspaceId, id);
        }
        return folder.map(EntityMapper::toFolder).orElse(null);
    }

    public Folder fetchFolder(String workspaceId, String folderId) {
        // Read before the fetch so that saveFolderEntity can carry over the locally kept orders
        // and favorite flag.
        Optional<FolderEntity> folderEntity = Optional.ofNullable(folderDao.getFolder(workspaceId, folderId));
        // This request blocks. A failure propagates to the caller and nothing is saved.
        Folder folder = api.getFolder(RequestBuilder.getFolder(workspaceId, folderId)).blockingGet();
        if (folder != null) {
            saveFolderEntity(folder, folderEntity);
        }
        return folder;
    }

    @Override
    public Task getTask(String workspaceId, String folderId,
                        String recordId) {
        // Follows the same network-then-cache path as getRecord, but maps the result to a Task.
        RecordEntityWithColumn taskRecord = fetchRecordColumn(workspaceId, folderId, recordId);
        return taskRecord != null ? EntityMapper.toTask(folderDao, taskRecord) : null;
    }

    /**
     * Any exception, whether from the request or from storing the response, falls through to the
     * cached row, so an offline call still answers from the cache. A null result means the record
     * is not cached.
     */
    public final RecordEntityWithColumn fetchRecordColumn(String workspaceId, String folderId, String recordId) {
        try {
            RecordsResult recordsResults = api.getRecords(RecordsRequestBuilder.getRecord(workspaceId, folderId, recordId))
                    .blockingGet();
            folderDao.insertRecords(recordsResults.concatRecords());
            return folderDao.getFullRecord(workspaceId, folderId, recordId);
        } catch (Exception exception) {
            return folderDao.getFullRecord(workspaceId, folderId, recordId);
        }
    }

    /**
     * The record's folder must belong to the current workspace, because the final read uses the
     * current workspace id together with the record's folder id. The record passed in is modified:
     * its column values are converted, and its id and created time are set.
     */
    public final RecordEntityWithColumn createRecordRemote(Record defaultTaskRecord) {
        String workspaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        // No scheduler is involved, so subscribe runs the chain on this thread, and every column
        // value is converted to its export form before the create request is built.
        Observable.just(defaultTaskRecord.getColumns())
                .flatMapIterable(FolderRepository::asColumnValueIterable)
                .map(FolderRepository::refreshColumnValue)
                .subscribe();
        // This call blocks. A failure throws before anything is inserted locally.
        RecordId recordId = api.createRecord(new CreateRecordRequest(defaultTaskRecord)).blockingGet();
        defaultTaskRecord.setId(recordId.recordId);
        // The created time comes from the device clock, not from the server.
        defaultTaskRecord.setCreated(System.currentTimeMillis());
        folderDao.insertRecord(defaultTaskRecord);
        // Read back so the caller gets the record joined with its columns as they are stored.
        return folderDao.getFullRecord(workspaceId, defaultTaskRecord.getFolderId(), defaultTaskRecord.getId());
    }

    /**
     * Converts the column's value to its export form and passes on whatever setValue returns.
     */
    public static Column refreshColumnValue(Column c) {
        return c.setValue(ColumnValueResolver.toExportValue(c, c.getValue()));
    }

    /**
     * An identity mapper that lets flatMapIterable walk the column list.
     */
    public static Iterable<Column> asColumnValueIterable(List<Column> l) {
        return l;
    }

    @Override
    public boolean isTaskValid(String workspaceId, String folderId,
                               String recordId) {
        // Answers from the DAO's not-synced check for this record. No network call is made.
        return folderDao.hasNotSyncedRecords(workspaceId, folderId, recordId);
    }

    @Override
    public void clearExpiredRecords() {
        // The cached record data is dropped only when the DAO's isAllExpiredRecords check passes
        // for the thirty-minute interval. All tables are then cleared in one transaction.
        if (folderDao.isAllExpiredRecords(REFRESH_INTERVAL_MS)) {
            DBManager.getInstance().getDataBase().runInTransaction(this::clearAllCachedTables);
        }
    }

    /**
     * Folder and folder-view rows are kept. Records, fields, campaigns, groups, ids, refresh times
     * and totals are removed.
     */
    private void clearAllCachedTables() {
        folderDao.removeAllRecords();
        folderDao.removeAllCampaigns();
        folderDao.removeAllFields();
        folderDao.removeAllGroups();
        folderDao.removeAllIds();
        folderDao.removeAllRefresh();
        folderDao.removeAllTotals();
    }

    @Override
    public void removeFieldValue(String folderId, String viewId) {
        // Only the stored refresh times for this folder and view are cleared. No field values
        // change.
        folderDao.clearLastTimeRefresh(folderId, viewId);
    }

    @Override
    public Flowable<List<Column>> loadColumns(String workspaceId, String folderId) {
        // The empty ignore array keeps every column. Each DAO emission is checked against the
        // folder's snippet rules, and its values are resolved in place before it is emitted.
        return folderDao.getColumns(workspaceId, folderId, new String[0])
                .map(EntityMapper::toColumnsWithValue)
                .map(columns -> validateSnippetColumns(folderId, columns))
                .map(this::prepareColumns);
    }

    private List validateSnippetColumns(String folderId, List columns) {
        // The folder is read by id alone on every emission. checkSnippetColumns receives the list,
        // and the same list is returned.
        EntityMapper.toFolder(folderDao.getFolder(folderId)).checkSnippetColumns(columns);
        return columns;
    }

    private List prepareColumns(List columns) {
        ColumnValueResolver.resolveColumnValues(columns, folderDao);
        return columns;
    }

    @Override
    public Flowable<Record> loadRecord(String workspaceId, String folderId, String recordId) {
        // Each emission of the cached record is mapped and its column values resolved. No network
        // request is made.
        return folderDao.getRecord(workspaceId, folderId, recordId)
                .map(this::toRecordFromColumnWithDao)
                .map(this::prepareRecord);
    }

    private Record toRecordFromColumnWithDao(RecordEntityWithColumn taskRecord) {
        return EntityMapper.toRecord(taskRecord, folderDao);
    }

    private Record prepareRecord(Record r) {
        ColumnValueResolver.resolveRecordValues(r, folderDao);
        return r;
    }

    @Override
    public Flowable<Task> loadTask(String workspaceId, String folderId, String recordId) {
        // A cache-only stream of the record, mapped to a Task.
        return folderDao.getRecord(workspaceId, folderId, recordId)
                .map(this::mapTask);
    }

    private Task mapTask(RecordEntityWithColumn task) {
        return EntityMapper.toTask(folderDao, task);
    }

    @Override
    public Flowable<List<Task>> getTasks(String workspaceId, String id, String query) {
        // Each new subscriber starts its own getRecords fetch, with id as the folder id and query
        // as the record id. The list that fetch emits is discarded.
        return folderDao._getTasks(workspaceId, id, query)
                .map(this::mapRecordsFromList)
                .doOnSubscribe(c -> subscribeTaskRecords(workspaceId, id, query, c));
    }

    private List<Task> mapRecordsFromList(List records) {
        return EntityMapper.toTasks(folderDao, records);
    }

    private void subscribeTaskRecords(String workspaceId, String id, String folderId, Subscription c) {
        getRecords(workspaceId, id, folderId)
                .subscribe(new RxSchedulers.ListObserver<>());
    }

    @Override
    public List<Folder> getFoldersByOwner(String workspaceId) {
        // On a request error, the cached folders are substituted, and they still pass through
        // replaceFolders, which removes and reinserts the same folders. The emitted list is then
        // read again from the DAO, so it includes the locally kept orders and favorites.
        // subscribeOn moves the work to the IO scheduler, but blockingFirst still blocks the
        // caller until the work ends.
        return api.getFolders(RequestBuilder.getFolders(workspaceId))
                .onErrorResumeNext(e -> foldersOnError(workspaceId, e))
                .map(folders -> replaceFoldersInTransaction(workspaceId, folders))
                .map(folders -> foldersFromDb(workspaceId, folders))
                .compose(RxSchedulers.subscribeOnIo())
                .toFlowable().blockingFirst();
    }

    /**
     * Returns a fresh DAO read instead of the list it was given.
     */
    private List foldersFromDb(String workspaceId, List folders) {
        return EntityMapper.toFolders(folderDao.getFolders(workspaceId));
    }

    /**
     * Returns the input list so the chain continues only after the transaction has run.
     */
    private List replaceFoldersInTransaction(String workspaceId, List folders) {
        DBManager.getInstance().getDataBase().runInTransaction(() -> replaceFolders(workspaceId, folders));
        return folders;
    }

    /**
     * Example: the cache holds A (favorite) and B, and the response holds A and C. Afterwards A
     * keeps its favorite flag and orders, B is gone, and C is stored with the entity's defaults
     * for those two fields.
     */
    private void replaceFolders(String workspaceId, List folders) {
        // Read before the delete, because the old rows are the only source of the orders and
        // favorite flags being kept.
        Collection<FolderEntity> oldFolders = folderDao.getFolders(workspaceId);
        folderDao.removeFolders(workspaceId);//remove all cached folders for current workspace
        for (Object tmp : folders) {//and add new folder from api
            Folder folder = (Folder) tmp;
            //find matches from old folder info
            Optional<FolderEntity> folderEntity =
                    oldFolders.stream().filter(ent -> sameFolderId(folder, ent)).findFirst();
            saveFolderEntity(folder, folderEntity);
        }
    }

    /**
     * Builds a fresh entity and copies orders and favorite from the current row when one exists.
     * Columns are inserted only when the folder carries a column array. With null columns the
     * insert is skipped.
     */
    public final FolderEntity saveFolderEntity(Folder folder, Optional<FolderEntity> current) {
        FolderEntity folderEntity = new FolderEntity(folder);
        if (current.isPresent()) {
            folderEntity.orders = current.get().orders;
            folderEntity.favorite = current.get().favorite;
        }

        folderDao.insertFolder(folderEntity);
        if (folder.getColumns() != null) {
            List<ColumnEntity> columns = Arrays.stream(folder.getColumns())
                    .map(column -> toColumnEntity(folder, column))
                    .collect(Collectors.toList());
            folderDao.insertColumns(folder.getId(), columns);
        }
        return folderEntity;
    }

    public static boolean sameFolderId(Folder folder, FolderEntity folderEntity) {
        return Objects.equals(folderEntity.id, folder.getId());
    }

    public static ColumnEntity toColumnEntity(Folder folder, Column column) {
        return new ColumnEntity(folder.getId(), column);
    }

    /**
     * The error fallback for getFoldersByOwner: the cached folders for the workspace, with the
     * error dropped.
     */
    private SingleSource<List<Folder>> foldersOnError(String workspaceId, Throwable e) {
        return Single.just(EntityMapper.toFolders(folderDao.getFolders(workspaceId)));
    }

    @Override
    public LiveData<Folder> observeFolder(String id) {
        MediatorLiveData<Folder> folderLiveData = new MediatorLiveData<>();
        // MediatorLiveData.addSource must run on the main thread, so observeFolder must be called
        // there. Each cached-folder change is mapped on a background thread and posted. postValue
        // may skip intermediate values if several arrive before the main thread delivers them.
        folderLiveData.addSource(folderDao.getLiveFolder(id), folderEntity -> postFolderInBackground(folderLiveData, folderEntity));
        return folderLiveData;
    }

    public static void postFolderInBackground(MediatorLiveData<Folder> folderLiveData, FolderEntity folderEntity) {
        MainThread.runInBackground(() -> postFolder(folderLiveData, folderEntity));
    }

    public static void postFolder(MediatorLiveData<Folder> folderLiveData, FolderEntity folderEntity) {
        folderLiveData.postValue(EntityMapper.toFolder(folderEntity));
    }

    @Override
    public LiveData<List<String>> getFieldSuggestions(String columnId, String folderId, String query, boolean fromHistory) {
        MediatorLiveData<List<String>> suggestionsLiveData;
        suggestionsLiveData = new MediatorLiveData<>();
        // Returns at once, and the filtered suggestion list is posted later from a background
        // thread.
        MainThread.runInBackground(() -> loadFieldSuggestions(columnId, folderId, suggestionsLiveData, query));
        return suggestionsLiveData;
    }

    /**
     * The query parameter is the search text. History values are used only for columns that are not
     * preset-only and whose property type allows history. Non-null preset values come after the
     * history values.
     */
    private void loadFieldSuggestions(String columnId, String folderId, MediatorLiveData<List<String>> suggestionsLiveData, String query) {
        Column column = getColumn(columnId, folderId);
        // Starts empty, so a column without history contributes nothing, and only its presets, if
        // any, are offered.
        Observable<List<String>> fromHistory = Observable.empty();
        if (!column.isTagPresetsOnly()) {
            if (column.getPropertyType().getFromHistory()) {
                // A blocking fetch of earlier values for the column, each cast to String. If this
                // request fails, blockingGet below throws and nothing is posted.
                fromHistory = api
                        .getFieldValues(new FieldValueRequest(columnId, folderId))
                        .flattenAsObservable(FolderRepository::asHistoryIterable)
                        .cast(String.class)
                        .toList()
                        .toObservable();
            }
        }

        final Observable<List<String>> fromPreset;
        Column.Preset[] presets = column.getPresets();
        if (presets != null) {
            // concatWith keeps history values ahead of presets. Presets with a null value are
            // dropped before the cast.
            fromPreset = fromHistory
                    .concatWith(Observable
                            .fromArray(presets)
                            .map(Column.Preset::getValue)
                            .filter(Objects::nonNull)
                            .cast(String.class)
                            .toList().toObservable());
        } else {
            fromPreset = fromHistory;
        }
        // distinct runs across both sources, so a preset equal to a history value appears once, at
        // the history position. The search filter is applied after that.
        suggestionsLiveData.postValue(fromPreset
                .flatMapIterable(FolderRepository::asPresetIterable)
                .distinct().filter(suggestion -> matchesSearch(query, suggestion))
                .toList().blockingGet());
    }

    public static Iterable<String> asPresetIterable(List<String> l) {
        return l;
    }

    public static boolean matchesSearch(String searchBy, String s) {
        // This is a literal, case-insensitive substring match. Pattern.quote stops regex
        // characters from acting, so "a.b" matches "xA.Bx" but not "axb". A null or empty search
        // keeps every suggestion.
        return TextUtils.isEmpty(searchBy) || Pattern.compile(Pattern.quote(searchBy), Pattern.CASE_INSENSITIVE).matcher(s).find();
    }

    public static Iterable asHistoryIterable(List l) {
        return l;
    }

    /**
     * Marks the view as selected for its folder on a background thread. This is a local change
     * only, with no request.
     */
    @Override
    public void selectFolderView(String viewId, String folderId) {
        MainThread.runInBackground(() -> selectFolderViewLocal(viewId, folderId));
    }

    private void selectFolderViewLocal(String viewId, String folderId) {
        folderDao.selectedFolderView(viewId, folderId);
    }

    /**
     * Runs updateSharedFolderView on a background thread, where its errors end after the toast.
     */
    @Override
    public void shareFolderView(DetailFolderView detailFolderView) {
        MainThread.runInBackground(() -> updateSharedFolderView(detailFolderView));
    }

    @Override
    public void setFavoriteFolderView(DetailFolderView detailFolderView) {
        MainThread.runInBackground(() -> saveFavoriteFolderView(detailFolderView));
    }

    /**
     * Both domain views are built from the same entity, the first before the favorite flag is set
     * and the second after, and both are sent together. The flag is saved locally before the
     * request. A request failure is not caught, so the local change stays.
     */
    private void saveFavoriteFolderView(DetailFolderView detailFolderView) {
        FolderViewEntity folderViewEntity = folderDao.getFolderView(detailFolderView.id, detailFolderView.folder.getId());
        FolderView oldFolderView = EntityMapper.toFolderView(folderViewEntity, folderDao);
        folderViewEntity.favorite = detailFolderView.favorite;
        folderDao.updateFolderView(folderViewEntity);
        FolderView newFolderView = EntityMapper.toFolderView(folderViewEntity, folderDao);
        api.updateViewPrefs(RequestBuilder.updateFavoriteFolderView(oldFolderView, newFolderView)).blockingGet();
    }

    @Override
    public Column getColumnByName(String folderId, String recordId, String columnId) {
        // The parameters are folder, record and column ids, in that order. The stored value is
        // replaced by its resolved form before the column is returned.
        Column column = EntityMapper.toColumnWithValue(folderDao.getColumn(folderId, recordId, columnId));
        column.setValue(ColumnValueResolver.resolveValue(folderDao, column, column.getValue()));
        return column;
    }

    /**
     * A deprecated, blocking method that builds the form model for a new record in folderId.
     * allColumns holds the non-name columns with server defaults applied. fields holds the
     * displayed list, either grouped snippet columns or flat required columns, depending on
     * networkAllowed.
     */
    @Override
    @Deprecated
    public RecordFieldsViewModel getRecordFieldsViewModel(String folderId, boolean networkAllowed) {
        RecordFieldsViewModel model = new RecordFieldsViewModel();
        final List fields = new ArrayList<>();
        // Defaults are fetched from the server whether or not networkAllowed is true, and a
        // failure throws out of this method.
        final DefaultValues values = api.getDefaultValues(RequestBuilder.getDefaultValues(folderId)).blockingGet();
        // The owner is looked up by the current user's email and used only to compute the hidden
        // field ids.
        final User owner = RepositoryProvider.getUser().getUser(RepositoryProvider.getSession().getCurrentUser().getEmail());
        final Folder folder = EntityMapper.toFolder(folderDao.getFolder(folderId));
        // Each column's value is replaced by the resolved server default found in values.map under
        // its column id.
        model.allColumns = Observable.just(EntityMapper.toColumnsWithValue(folderDao.getColumns(
                folderId, true, new String[] {ColumnIds.getNameId(folder),
                        "created", "updated"})))
                .flatMapIterable(FolderRepository::asColumnIterable)
                .map(c -> applyDefaultValue(values, c))
                .toList().blockingGet();

        // For folders that show separate first and last name columns, the required flags of those
        // two columns are copied into the model. A missing column leaves its flag as it was.
        if (!folder.needShowColumnName()) {
            List<Column> columns = EntityMapper.toColumns(folderDao.getRequiredColumns(folderId, new String[0], true));
            Column firstNameColumn = Record.findColumn(ColumnIds.getFirstNameId(folder), columns);
            if (firstNameColumn != null) {
                model.isFirsNameRequired = firstNameColumn.isRequired();
            }
            Column lastNameColumn = Record.findColumn(ColumnIds.getLastNameId(folder), columns);
            if (lastNameColumn != null) {
                model.isLastNameRequired = lastNameColumn.isRequired();
            }
        }
        // The name columns, the timestamps and the owner's hidden fields become the ignored ids
        // for the DAO queries below.
        List<String> ignoreIds = new ArrayList<>(Arrays.asList(ColumnIds.getNameId(folder),
                ColumnIds.getFirstNameId(folder), ColumnIds.getLastNameId(folder), "created", "updated"));
        ignoreIds.addAll(folder.getHiddenFieldIds(owner, model.allColumns));
        final List<Column> requiredColumns;

        // When online, the model uses snippet columns with defaults applied, arranged by
        // buildFieldItems under group headers and dividers. showPlaceholder is true when that
        // column list is empty.
        if (networkAllowed) {
            List<Column> snippetColumns = EntityMapper.toColumnsWithValue(folderDao.getColumns(folderId, true, ignoreIds.toArray(new String[0])));
            folder.checkSnippetColumns(snippetColumns);
            requiredColumns = Observable.just(snippetColumns)
                    .flatMapIterable(FolderRepository::asSnapshotIterable)
                    .map(c -> applyDefaultValueForSync(values, c))
                    .toList().blockingGet();
            // Runs before showPlaceholder is read, because preset rules can append columns to
            // requiredColumns.
            addRequiredFields(folder, model.allColumns, requiredColumns);
            model.showPlaceholder = requiredColumns.isEmpty();
            fields.addAll(buildFieldItems(folder, requiredColumns));
        } else {
            // When offline, the model uses required columns only, with defaults applied, shown
            // after one unlabelled header.
            requiredColumns = Observable.just(EntityMapper.toColumns(folderDao.getRequiredColumns(folderId, ignoreIds.toArray(new String[0]), true)))
                    .flatMapIterable(FolderRepository::asValueIterable)
                    .map(c -> applyRequiredDefaultValue(values, c))
                    .toList()
                    .blockingGet();
            folder.checkSnippetColumns(requiredColumns);
            addRequiredFields(folder, model.allColumns, requiredColumns);
            // With no columns at all, the header is skipped and the placeholder is shown.
            // Otherwise the header is added even when requiredColumns is empty, and
            // showPlaceholder is then set as well.
            if (model.allColumns.isEmpty()) {
                model.showPlaceholder = true;
            } else {
                fields.add(new ItemViewType(null, ItemViewType.HEADER_WITH_FILTER_TYPE));
                model.showPlaceholder = requiredColumns.isEmpty();
                fields.addAll(requiredColumns);
            }
        }
        model.fields = fields;
        return model;
    }

    public static Iterable<Column> asValueIterable(List<Column> l) {
        return l;
    }

    /**
     * Takes the server default for this column id and resolves it through the DAO, with the same
     * body as applyDefaultValue.
     */
    private Column applyRequiredDefaultValue(DefaultValues values, Column c) {
        return c.setValue(ColumnValueResolver.resolveValue(folderDao, c, values.map.get(c.getId())));
    }

    /**
     * Makes fields required because of drop-down defaults. Example: a drop-down whose default is
     * accepted by a preset rule listing field ids [reason] makes the reason column required. If
     * requiredColumns already holds a column with that id, that column is flagged; otherwise the
     * allFields instance is flagged and appended. requiredColumns must therefore be mutable.
     */
    public final void addRequiredFields(Folder folder, List<Column> allFields, List<Column> requiredColumns) {
        final List<String> presetsRequiredIds = new ArrayList<>();
        for (Column col : allFields) {
            //check presets for these columns
            if (col.isDropDownViewType() && col.getDefaultValue() != null) {
                // Rules are looked up by the drop-down column's id, and a column without rules is
                // skipped.
                final List<Folder.RequiredPresetFields> requiredPresetFields = (List) folder.getRequiredPresetFields().get(col.getId());
                if (requiredPresetFields != null) {
                    for (Folder.RequiredPresetFields requirePreset : requiredPresetFields) {
                        // The default is converted to its export form, the same form sent to the
                        // API, before the comparison.
                        if (requirePreset.compare(ColumnValueResolver.toExportValue(col, col.getDefaultValue()))) {
                            //store required field which isn't required by it self
                            presetsRequiredIds.addAll(requirePreset.fieldIds);
                            // Only the first rule whose compare accepts the default contributes
                            // field ids for this column.
                            break;
                        }
                    }
                }
            }
        }

        if (!presetsRequiredIds.isEmpty()) {
            // Only columns present in allFields can be made required this way. A listed id that is
            // not among them is ignored.
            List<Column> presetRequiredColumns = allFields.stream()
                    .filter(col -> isInIdList(presetsRequiredIds, col))
                    .collect(Collectors.toList());

            for (Column col : presetRequiredColumns) {
                //it is already converted so it is in required columns
                Optional<Column> existsColumn = requiredColumns.stream()
                        .filter(c -> haveSameId(col, c))
                        .findFirst();
                if (existsColumn.isPresent()) {
                    existsColumn.get().setRequired(true);
                } else {
                    col.setRequired(true);
                    requiredColumns.add(col);
                }
            }
        }
    }

    public static boolean haveSameId(Column col, Column c) {
        return Objects.equals(c.getId(), col.getId());
    }

    public static boolean isInIdList(List<String> ids, Column va) {
        return ids.contains(va.getId());
    }

    public static Iterable<Column> asColumnIterable(List<Column> l) {
        return l;
    }

    private Column applyDefaultValue(DefaultValues values, Column c) {
        return c.setValue(ColumnValueResolver.resolveValue(folderDao, c, values.map.get(c.getId())));
    }

    private Column applyDefaultValueForSync(DefaultValues values, Column c) {
        return c.setValue(ColumnValueResolver.resolveValue(folderDao, c, values.map.get(c.getId())));
    }

    public static Iterable<Column> asSnapshotIterable(List<Column> l) {
        return l;
    }

    /**
     * Returns a mixed list of ItemViewType markers, group-name strings and Column objects.
     * Example: groups G1 [a], G2 [] and G3 [b] give [header(G1), a, divider, "G3", b]. Empty
     * groups are skipped, and columns that belong to no group are left out. Without field groups,
     * the result is an unlabelled header followed by every column.
     */
    @Deprecated
    public final List<?> buildFieldItems(Folder folder, List<Column> columns) {
        List items = new ArrayList<>();
        if (folder.getFieldGroups() != null && !folder.getFieldGroups().isEmpty()) {
            boolean headerAdded = false;
            for (int i = 0; i < folder.getFieldGroups().size(); i++) {
                Folder.FieldGroup group = folder.getFieldGroups().get(i);
                // Columns keep their input order within a group, and a column listed in two groups
                // appears under both.
                List groupColumns = (List) Observable.just(columns)
                        .flatMapIterable(FolderRepository::asGroupIterable)
                        .filter(column -> isColumnInGroup(group, column))
                        .toList().blockingGet();
                if (!groupColumns.isEmpty()) {
                    if (!headerAdded) {
                        // The first non-empty group gets the filter header carrying its name.
                        // Later groups get a divider and their name instead.
                        items.add(new ItemViewType(group.getName(), ItemViewType.HEADER_WITH_FILTER_TYPE));
                        headerAdded = true;
                    } else {
                        // no divider right after an empty filter header
                        boolean addDivider = true;
                        Object previous = items.get(items.size() - 1);
                        if (previous instanceof ItemViewType) {
                            ItemViewType type = (ItemViewType) previous;
                            if (type.data == null && type.viewType == ItemViewType.HEADER_WITH_FILTER_TYPE) {
                                addDivider = false;
                            }
                        }
                        if (addDivider) {
                            items.add(new ItemViewType(null, ItemViewType.DIVIDER));
                        }
                        items.add(group.getName());
                    }
                    items.addAll(groupColumns);
                }
            }
        } else {
            items.add(new ItemViewType(null, ItemViewType.HEADER_WITH_FILTER_TYPE));
            items.addAll(columns);
        }
        return items;
    }

    public static Iterable<Column> asGroupIterable(List<Column> l) {
        return l;
    }

    /**
     * True when one of the group's field ids equals the column's id.
     */
    public static boolean isColumnInGroup(Folder.FieldGroup group, Column column) {
        return !TextUtils.isEmpty((CharSequence) Observable.fromArray(group.getFieldIds())
                .filter(id -> matchesFieldId(column, id))
                .first("")
                .blockingGet());
    }

    public static boolean matchesFieldId(Column column, String id) {
        return id.equals(column.getId());
    }

    public static int fixedFieldCount() {
        return 4;
    }

    public static Iterable<Record> asRecordIterable(List<Record> l) {
        return l;
    }

    /**
     * A searchRecords filter that keeps a folder group whose first record is non-null. isNotEmpty
     * runs just before it, so the list is never empty here.
     */
    public static boolean firstIsNotNull(List l) {
        return l.get(0) != null;
    }

    public static boolean isNotEmpty(List l) {
        return !l.isEmpty();
    }

    /**
     * searchRecords groups records by folder before this call, so the first record's folder id is
     * used for the whole batch of ids.
     */
    private List loadFullRecordsByIds(String workspaceId, List l) {
        return folderDao.getFullRecords(workspaceId,
                ((Record) l.get(0)).getFolderId(), ((List<Record>) l).stream().map(Record::getId).collect(Collectors.toList()));
    }

    /**
     * Resolves the cached records' values in place and re-emits them. Used when the network search
     * fails.
     */
    private Publisher syncRecordsAndWrap(List l) {
        ColumnValueResolver.resolveListRecords(l, folderDao);
        return Flowable.just(l);
    }

    public static boolean matchesColumnId(ColumnWithValue c, String id2) {
        return id2.equals(c.entity.id);
    }

    private List<Record> mapSearchRecords(List rr) {
        return EntityMapper.toRecords(rr, folderDao);
    }

    public static boolean matchesAnyColumnId(String[] ids, ColumnWithValue e) {
        return Arrays.stream(ids).anyMatch(id->matchesColumnId(e, id));
    }

    /**
     * A blocking search that returns at most one Record per id. A single folder id narrows the
     * local query to that folder, while zero or several folder ids pass null for the folder.
     */
    @Override
    public List<Record> searchRecords(String workspaceId, List<String> folderIds, String searchBy) {
        // The local query runs here, when the Flowable is built, not when it is subscribed.
        Flowable<List<Record>> local =
                Flowable.just(folderDao.searchRecords(workspaceId,
                        folderIds.size() == 1 ? folderIds.get(0) : null, searchBy))
                        .map(this::mapSearchRecords);
        // Local results are emitted first. Network results are then stored, grouped into one list
        // per folder, and each group is rebuilt from the DAO by id, so the emitted records carry
        // the cached joins.
        Flowable<List<Record>> network = Flowable.concat(local, api.searchRecords(RequestBuilder.newSearchRequest(workspaceId, folderIds, searchBy, 100))
                .doOnSuccess(this::storeSearchResults)
                .map(RecordsResult::getRecords)
                .flattenAsFlowable(FolderRepository::asRecordListIterable)
                .groupBy(Record::getFolderId).flatMapSingle(Flowable::toList) // group by folder
                .filter(FolderRepository::isNotEmpty)
                .filter(FolderRepository::firstIsNotNull)
                .map(list -> loadFullRecordsByIds(workspaceId, list))
                .map(this::mapSearchRecords)); //map to model
        // If any part fails, the local list is emitted again with resolved values. A local list
        // already sent before the error is repeated, and distinct keeps only the first record per
        // id. Because local results come first, a cached record wins over a network copy with the
        // same id.
        return network.onErrorResumeNext((Throwable e) -> recoverSearch(local, e))
                .flatMapIterable(FolderRepository::asRecordIterable)
                .distinct(Record::getId) //remove dups
                .toList()
                .map(this::prepareColumnsForSync)
                .blockingGet();

    }

    /**
     * The error is dropped. Recovery uses the cached search result captured when searchRecords was
     * called.
     */
    private Publisher<List<Record>> recoverSearch(Flowable<List<Record>> local, Throwable e) {
        return local.flatMap(this::syncRecordsAndWrap);
    }

    private List prepareColumnsForSync(List l) {
        ColumnValueResolver.resolveListRecords(l, folderDao);
        return l;
    }

    public static Iterable<Record> asRecordListIterable(List<Record> l) {
        return l;
    }

    private void storeSearchResults(RecordsResult rr) {
        folderDao.insertRecords(rr.concatRecords());
    }

    @Override
    public int getRecordTotal(String folderId, boolean showEmpty) {
        // Returns the DAO's column count for the folder with no ignored ids, passing showEmpty
        // straight through.
        return folderDao.getColumnsCount(folderId, showEmpty, new String[0]);
    }

    /**
     * This call blocks. It sends every edited column in one request and, on success, saves the
     * columns the server confirmed. It returns true on success, while a failed request throws from
     * blockingGet instead of returning false.
     */
    @Override
    public boolean isColumnsValid(String workspaceId, String folderId, String recordId, List<Column> updatedFields) {
        UpdateFieldValueRequest updateFieldValueRequest = new UpdateFieldValueRequest(workspaceId, folderId, recordId);
        // Each edited column is paired with its stored counterpart for the request, so every id
        // must exist for this record in the cache.
        updatedFields.stream().forEach(col->addFieldToRequest(folderId, recordId, updateFieldValueRequest, col));
        return (Boolean) api.updateField(updateFieldValueRequest)
                .doOnSuccess(uf -> persistFieldValueUpdate(workspaceId, folderId, updatedFields, recordId, uf))
                .flatMap(FolderRepository::alwaysSuccess)
                .blockingGet();
    }

    public static SingleSource alwaysSuccess(UpdateField uf) {
        return Single.just(Boolean.TRUE);
    }

    /**
     * Only edited columns that the server echoed back are written locally, and editing the
     * folder's name column also rewrites the record's name. Afterwards the response columns are
     * saved as old values, and the record is flagged through notSyncedRecord.
     */
    private void persistFieldValueUpdate(String workspaceId, String folderId, List<Column> updatedFields, String recordId, UpdateField uf) {
        // A cache-only folder read, needed here only to find the name column id.
        Folder folder = getFolder(workspaceId, folderId);
        for (Column col : updatedFields) {//re-map all field that exist only
            if (uf.columns.stream().anyMatch(c -> sameColumnId(col, c))) {
                Object exportValue = ColumnValueResolver.toExportValue(col, col.getValue());
                folderDao.updateFieldValue(col.getFolderId(), recordId, col.getId(), exportValue);
                if (Objects.equals(col.getId(), ColumnIds.getNameId(folder))) {
                    // The export value of the name column must be a String here, or the cast
                    // throws.
                    folderDao.updateRecordName(recordId, (String) exportValue);
                }
            }
        }
        folderDao.updateFieldOldValues(folderId, recordId,  uf.columns);
        folderDao.notSyncedRecord(new SyncedRecordEntity(workspaceId, folderId, recordId));
    }

    public static boolean sameColumnId(Column col, Column c) {
        return c.getId().equals(col.getId());
    }

    private void addFieldToRequest(String folderId, String recordId, UpdateFieldValueRequest updateFieldValueRequest, Column c) {
        // The request receives the stored column from the DAO, paired with the exported value of
        // the edited column c.
        Column col = EntityMapper.toColumnWithValue(folderDao.getColumn(folderId, recordId, c.getId()));
        Object exportValue = ColumnValueResolver.toExportValue(c, c.getValue());
        updateFieldValueRequest.addNewField(new UpdateFieldValueRequest.NewField(col, exportValue));
    }

    @Override
    public LiveData<Integer> observeTaskCount(String session) {
        MediatorLiveData<Integer> liveData = new MediatorLiveData<>();
        // The argument named session is used as the record id when counting tasks.
        MainThread.runInBackground(() -> loadTaskCount(liveData, session));
        return liveData;
    }

    /**
     * Looks up the task folder, schedules the count LiveData to be attached on the main thread,
     * and then starts a fetch of the tasks related to recordId, whose results are written into the
     * DAO.
     */
    private void loadTaskCount(MediatorLiveData<Integer> liveData, String recordId) {
        String workspaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        Folder taskFolder = EntityMapper.toFolder(folderDao.getFolderTask(workspaceId));
        // addSource is posted to the main thread because MediatorLiveData requires it to be called
        // there.
        MainThread.post(() -> postTaskCount(liveData, taskFolder, recordId));
        getRecords(workspaceId, taskFolder.getId(), recordId).subscribe(new RxSchedulers.ListObserver<>());
    }

    private void postTaskCount(MediatorLiveData<Integer> liveData, Folder taskFolder, String recordId) {
        // Counts using the completed column's mapped id. Each later value from that DAO LiveData
        // is set directly on the mediator.
        liveData.addSource(folderDao.getTaskCount(taskFolder.getId(), recordId, taskFolder.getMappedId("completed")), liveData::setValue);
    }

    @Override
    public int countFolders() {
        // The current workspace is read on the calling thread, and the count comes from the cache.
        WorkSpace wp = RepositoryProvider.getWorkSpace().getCurrentWorkSpace();
        return folderDao.getFoldersCount(wp.getId());
    }

    @Override
    public void renameRecord(String recordId, String folderId, String firstName, String lastName) {
        MainThread.runInBackground(() -> updateRecordFieldsLocal(folderId, recordId, firstName, lastName));
    }

    /**
     * Writes locally first, then sends the same values in one request, and then flags the record
     * as not synced once the request attempt returns.
     */
    private void updateRecordFieldsLocal(String folderId, String recordId, String firstName, String lastName) {
        WorkSpace workSpace = RepositoryProvider.getWorkSpace().getCurrentWorkSpace();
        final Folder folder = EntityMapper.toFolder(folderDao.getFolder(workSpace.getId(), folderId));
        //update locally first
        final UpdateFieldValueRequest updateFieldValues = new UpdateFieldValueRequest(workSpace.getId(), folderId, recordId);
        // Display name rules: ("Ann", "Lee") gives "Ann Lee", ("Ann", "") gives "Ann", and ("",
        // "Lee") or (null, "Lee") gives "Lee", because TextUtils.isEmpty treats null as empty.
        String displayName = firstName + " " + lastName;
        if (TextUtils.isEmpty(firstName)) {
            displayName = lastName;
        } else if (TextUtils.isEmpty(lastName)) {
            displayName = firstName;
        }
        UpdateFieldValueRequest.NewField nameField;
        // Folders with separate first and last name columns get both columns written. Other
        // folders get the combined display name in their single name column.
        if (!folder.needShowColumnName()) {
            String firstNameId = ColumnIds.getFirstNameId(folder);
            Column colName = EntityMapper.toColumnWithValue(folderDao.getColumn(folderId, recordId, firstNameId));
            folderDao.updateFieldValue(folderId, recordId, firstNameId, firstName);
            updateFieldValues.addNewField(new UpdateFieldValueRequest.NewField(colName, firstName));

            String lastNameId = ColumnIds.getLastNameId(folder);
            colName = EntityMapper.toColumnWithValue(folderDao.getColumn(folderId, recordId, lastNameId));
            folderDao.updateFieldValue(folderId, recordId, lastNameId, lastName);
            nameField = new UpdateFieldValueRequest.NewField(colName, lastName);
        } else {
            String nameId = ColumnIds.getNameId(folder);
            Column columnName = EntityMapper.toColumnWithValue(folderDao.getColumn(folderId, recordId, nameId));
            folderDao.updateFieldValue(folderId, recordId, nameId, displayName);
            nameField = new UpdateFieldValueRequest.NewField(columnName, displayName);
        }
        // Added last: this is either the last-name field or the single name field.
        updateFieldValues.addNewField(nameField);
        // The record's own name is set to the display name, whichever columns hold the parts.
        folderDao.updateRecordName(recordId, displayName);
        // On a storage error, the retry calls renameRecord again, which queues this whole method
        // on a new background task.
        updateRecordValue(workSpace.getId(), recordId, folderId, updateFieldValues, () -> retryRecordFieldsUpdate(recordId, folderId, firstName, lastName));
        folderDao.notSyncedRecord(new SyncedRecordEntity(workSpace.getId(), folderId, recordId));
    }

    private void retryRecordFieldsUpdate(String recordId, String folderId, String firstName, String lastName) {
        renameRecord(recordId, folderId, firstName, lastName);
    }

    /**
     * On success, the server's columns become the stored old values. On failure, only an exception
     * whose cause is a StorageException triggers a reload of the record from the server followed
     * by one call to retry, and any other error is swallowed. The reload is outside the try, so
     * its own failure propagates.
     */
    @Deprecated
    public final void updateRecordValue(String workspaceId, String recordId, String folderId, UpdateFieldValueRequest updateFieldValues, Runnable retry) {
        try {
            UpdateField updatedValue = api.updateField(updateFieldValues).blockingGet();
            folderDao.updateFieldOldValues(folderId, recordId, updatedValue.columns);
        } catch (Exception e) {
            // reload the record and retry only for a storage error
            if (e.getCause() instanceof StorageException) {
                RecordsResult recordsResults = api.getRecords(RecordsRequestBuilder.getRecord(workspaceId, folderId, recordId)).blockingGet();
                folderDao.insertRecords(recordsResults.concatRecords());
                retry.run();
            }
        }
    }

    @Override
    public List<Folder> getFoldersFiltered(String workspaceId, boolean refresh) {
        // When refresh is true, the folders are fetched from the server with a blocking call that
        // also rewrites the cache. Otherwise the cache is read.
        if (refresh) {
            return getFoldersByOwner(workspaceId);
        }
        return EntityMapper.toFolders(folderDao.getFolders(workspaceId));
    }

    @Override
    public Folder getFolderById(String workspaceId) {
        // Takes a workspace id and returns that workspace's task folder from the cache.
        return EntityMapper.toFolder(folderDao.getFolderTask(workspaceId));
    }

    @Override
    public LiveData<Task> createTask(Record rec) {
        // Returns at once, and the created task is posted once it exists on the server.
        MediatorLiveData<Task> taskData = new MediatorLiveData<>();
        MainThread.runInBackground(() -> loadTaskRecord(rec, taskData));
        return taskData;
    }

    private void loadTaskRecord(Record rec, MediatorLiveData<Task> taskData) {
        String workspaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        Folder taskFolder = EntityMapper.toFolder(folderDao.getFolderTask(workspaceId));
        // The record's folder is replaced with the task folder. The two columns below are appended
        // to the record's own list, which must be mutable, before createRecordRemote converts and
        // sends them.
        rec.setFolder(taskFolder);
        //add all day column
        Column allDayField = EntityMapper.toColumn(folderDao.getColumn(taskFolder.getMappedId("allDay"), taskFolder.getId()));
        // The all-day value is derived from the record's due date column as it stands before
        // creation.
        allDayField.setValue(Task.isAllDay(rec.findColumn(taskFolder.getMappedId("dueDate"))));
        rec.getColumns().add(allDayField);

        Column nameField = EntityMapper.toColumn(folderDao.getColumn(taskFolder.getMappedId("name"), taskFolder.getId()));
        nameField.setValue(rec.getName());
        rec.getColumns().add(nameField);
        RecordEntityWithColumn recordWithColumn = createRecordRemote(rec);
        // Posted from the background thread. A failure in createRecordRemote leaves the LiveData
        // without a value.
        taskData.postValue(EntityMapper.toTask(folderDao, recordWithColumn));
    }

    @Override
    public void updateDueDate(String workspaceId, String recordId, Long newDate, Boolean isSynced) {
        MainThread.runInBackground(() -> applyDueDateUpdate(workspaceId, recordId, newDate, isSynced));
    }

    /**
     * The argument named workspaceId is used wherever a folder id is expected: in getFolder,
     * getColumn, updateFieldValue and the folder slot of the request. The request's workspace
     * comes from the current workspace instead.
     */
    private void applyDueDateUpdate(String workspaceId, String recordId, Long newDate, Boolean isSynced) {
        String workspace = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        Folder taskFolder = EntityMapper.toFolder(folderDao.getFolder(workspaceId));
        Column dueDateField = EntityMapper.toColumnWithValue(folderDao.getColumn(workspaceId, recordId, taskFolder.getMappedId("dueDate")));

        // The value is converted once, so the cache and the request receive the same value.
        Object exportToNetValue = ColumnValueResolver.toExportValue(dueDateField, newDate);
        //update locally
        folderDao.updateFieldValue(workspaceId, recordId, taskFolder.getMappedId("dueDate"), exportToNetValue);
        // A null isSynced leaves the all-day column untouched, both locally and in the request.
        // Otherwise the value is written to that column.
        if (isSynced != null) {
            folderDao.updateFieldValue(workspaceId, recordId, taskFolder.getMappedId("allDay"), isSynced);

        }
        //update remotely
        UpdateFieldValueRequest updateFieldValues = new UpdateFieldValueRequest(workspace, workspaceId, recordId);
        updateFieldValues.addNewField(new UpdateFieldValueRequest.NewField(dueDateField, exportToNetValue));
        if (isSynced != null) {
            // The variable is reused for the all-day column, so the request carries that column's
            // stored counterpart.
            dueDateField = EntityMapper.toColumnWithValue(folderDao.getColumn(workspaceId, recordId, taskFolder.getMappedId("allDay")));
            updateFieldValues.addNewField(new UpdateFieldValueRequest.NewField(dueDateField, isSynced));
        }
        // On a storage error, the retry queues the whole update again through updateDueDate.
        updateRecordValue(workspace, recordId, workspaceId, updateFieldValues, () -> updateDueDateLocal(workspaceId, recordId, newDate, isSynced));
        // The not-synced flag is written after the request attempt, under the current workspace.
        folderDao.notSyncedRecord(new SyncedRecordEntity(workspace, workspaceId, recordId));
    }

    private void updateDueDateLocal(String workspaceId, String recordId, Long newDate, Boolean isSynced) {
        updateDueDate(workspaceId, recordId, newDate, isSynced);
    }
}
