/*
 * Turns repository streams into LiveData for one folder screen: task rows with a leading header, a
 * single record or task, a count, the folder, and a FieldsResult describing a record's fields.
 * Most loads go through the RecordInteractor built in the constructor from RepositoryProvider and
 * push results with setValue. loadRows replaces rowDisposables on each call so only the latest row
 * load reaches rows. loadCount and loadFolder swap the source feeding a MediatorLiveData so only
 * the latest folder id feeds it. buildDetails filters columns, arranges them by the folder's field
 * groups, appends related records grouped per folder and checks whether the current user appears
 * in a user column.
 */
package app.ui2;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.FieldsResult;
import app.common.ResultCallback;
import io.reactivex.disposables.CompositeDisposable;
import com.trello.rxlifecycle2.LifecycleTransformer;
import app.interactor.RecordInteractor;
import app.repository.EntityMapper;
import app.repository.RepositoryProvider;
import io.reactivex.Observable;
import util.ColumnIds;
import util.MainThread;
import util.RxSchedulers;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordDetailsViewModel;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.TaskFilters;
import com.ralronex.mobile.domain.entity.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Holds the LiveData for one folder screen. Work kept in the three CompositeDisposables is disposed in
 * onCleared.
 */
public class FolderViewModel extends ViewModel {
    /**
     * Used by most loads; loadCount, loadFolder, updateRecordField and updateTask call
     * RepositoryProvider.getFolder() directly instead.
     */
    public final RecordInteractor repository;
    /**
     * Source currently attached to counts, kept so the next loadCount can detach it; folderSource
     * plays the same role for folder.
     */
    public LiveData<Integer> countSource;
    public LiveData<Folder> folderSource;
    public final MediatorLiveData<Integer> counts = new MediatorLiveData<>();
    public final MutableLiveData<Record> records = new MutableLiveData<>();
    public final MediatorLiveData<FieldsResult> details = new MediatorLiveData<>();
    public final MutableLiveData<Task> tasks = new MutableLiveData<>();
    public final MutableLiveData<TaskFilters> taskFilters = new MediatorLiveData<>();
    public final MediatorLiveData<Folder> folder = new MediatorLiveData<>();
    public final MediatorLiveData<List<Object>> rows = new MediatorLiveData<>();
    public final CompositeDisposable loadDisposables = new CompositeDisposable();
    public final CompositeDisposable saveDisposables = new CompositeDisposable();
    /**
     * Read by isColumnVisible: while true, buildDetails keeps every column regardless of value.
     */
    public boolean assignedOnly;
    /**
     * Not final because loadRows swaps in a fresh container on every call.
     */
    public CompositeDisposable rowDisposables;

    public FolderViewModel() {
        this.rowDisposables = new CompositeDisposable();
        this.repository = new RecordInteractor(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(), RepositoryProvider.getSession(), RepositoryProvider.getUser());
    }

    public void applyFilters(TaskFilters filters) {
        this.taskFilters.setValue(filters);
    }

    public boolean isAssignedOnly() {
        return this.assignedOnly;
    }

    /**
     * Keeps only the required columns whose value is still null and delivers them together on the
     * main thread. For example, required columns A with null and B with "x" give the callback [A].
     */
    public void loadColumns(String folderId, String recordId, String columnId, Object value, final ResultCallback<List<Column>> resultCallback) {
        this.repository.loadRequiredColumns(folderId, recordId, columnId, value).toFlowable()
                .flatMapIterable(list -> asRecordIterable(list))
                .filter(column -> hasNoValue((Column) column))
                .toList()
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new RxSchedulers.ListObserver<List<Column>>() {
                    @Override
                    public void onSuccess(List<Column> list) {
                        resultCallback.onResult(list);
                    }
                });
    }

    @Deprecated
    public void loadCount(String folderId) {
        // Detaching the old source first stops a previous folder's count from still writing into
        // counts.
        LiveData<Integer> liveData = this.countSource;
        if (liveData != null) {
            this.counts.removeSource(liveData);
        }
        LiveData<Integer> countData = RepositoryProvider.getFolder().observeTaskCount(folderId);
        this.countSource = countData;
        this.counts.addSource(countData, counts::setValue);
    }

    public void loadDetails(String folderId, String recordId) {
        // On error nothing is set, so details keeps its previous value.
        this.saveDisposables.add(this.repository.loadRecordDetails(folderId, recordId)
                .map(recordDetailsViewModel -> buildDetails(recordDetailsViewModel))
                .subscribe(details::setValue, error -> logTimestamp(error)));
    }

    public void loadDetailsLight(String folderId, String recordId) {
        // Unlike loadDetails, no visibility filtering, grouping or related section is applied;
        // errors are dropped.
        this.saveDisposables.add(this.repository.loadFolderDetails(folderId, recordId)
                .map(recordDetailsViewModel -> buildDetailsWithoutGroups(recordDetailsViewModel))
                .subscribe(details::setValue, error -> ignoreError(error)));
    }

    public LiveData<Record> getRecord() {
        return this.records;
    }

    public void loadRecord(String folderId, String recordId, LifecycleTransformer<Record> consumer) {
        // The transformer ties the subscription to the caller's lifecycle.
        this.repository.fetchRecord(folderId, recordId).compose(consumer).subscribe(records::setValue, error -> onRecordError(error));
    }

    public LiveData<FieldsResult> getDetails() {
        return this.details;
    }

    public LiveData<Task> getTask() {
        return this.tasks;
    }

    public void loadTask(String folderId, String taskId, LifecycleTransformer<Task> consumer) {
        this.repository.fetchTask(folderId, taskId).compose(consumer).subscribe(tasks::setValue, error -> onTaskError(error));
    }

    public LiveData<TaskFilters> getTaskFilters() {
        return this.taskFilters;
    }

    public LiveData<List<Object>> getRows() {
        return this.rows;
    }

    public void loadRows(String folderId, boolean includeCompleted, boolean onlyAssigned) {
        // A disposed CompositeDisposable disposes anything added later, so a new one is needed.
        // Disposing the old one first keeps an earlier, slower load from overwriting rows after a
        // newer one.
        this.rowDisposables.dispose();
        this.rowDisposables = new CompositeDisposable();
        this.rowDisposables.add(this.repository.loadTasks(folderId, includeCompleted, onlyAssigned)
                .map(list -> withHeader(list))
                .subscribe(rows::setValue, error -> onRowsError(error)));
    }

    public void setAssignedOnly(boolean assignedOnly) {
        this.assignedOnly = assignedOnly;
    }

    public LiveData<Integer> getCount() {
        return this.counts;
    }

    public LiveData<Folder> getFolder() {
        return this.folder;
    }

    @Deprecated
    public void loadFolder(String folderId) {
        LiveData<Folder> liveData = this.folderSource;
        if (liveData != null) {
            this.folder.removeSource(liveData);
        }
        LiveData<Folder> folderData = RepositoryProvider.getFolder().observeFolder(folderId);
        this.folderSource = folderData;
        this.folder.addSource(folderData, folder::setValue);
    }

    private FieldsResult buildDetails(RecordDetailsViewModel recordDetailsViewModel) {
        FieldsResult fieldsResult = new FieldsResult();
        fieldsResult.folder = recordDetailsViewModel.folder;
        Collection<Column> columns = recordDetailsViewModel.columns;
        // The local columns still holds the unfiltered collection, and the assigned-user check
        // below uses it.
        recordDetailsViewModel.columns = columns.stream().filter(column -> isColumnVisible(column)).collect(Collectors.toList());
        if (!recordDetailsViewModel.columns.isEmpty()) {
            fieldsResult.items = buildColumnList(recordDetailsViewModel.folder, recordDetailsViewModel.columns);
        } else if (recordDetailsViewModel.allColumnsCount > 0) {
            fieldsResult.items = new ArrayList<>(1);
            fieldsResult.items.add(new ItemViewType(null, ItemViewType.HEADER_WITH_FILTER_TYPE));
        }
        if (!(recordDetailsViewModel.related == null || recordDetailsViewModel.related.isEmpty())) {
            // Related records are grouped into one pseudo column per folder.
            List<Column> arrayList = new ArrayList<>();
            Map<String, List<Record>> groupingBy = recordDetailsViewModel.related.stream()
                    .filter(record -> isRecordNotTask(record))
                    .collect(Collectors.groupingBy(Record::getFolderId));
            // One pseudo column per folder: its id and folder id are both the folder id, its type
            // is 4, and its title comes from the first record. groupingBy never makes an empty
            // group, so get(0) exists.
            for (String folderId : groupingBy.keySet()) {
                List<Record> list = groupingBy.get(folderId);
                Record firstRecord = list.get(0);
                Column column = new Column(folderId, folderId, 4, firstRecord.getFolderName());
                column.setValue(list);
                arrayList.add(column);
            }
            if (!arrayList.isEmpty()) {
                // A divider is added first unless the result reports itself empty.
                if (!fieldsResult.isEmpty()) {
                    fieldsResult.items.add(new ItemViewType(null, ItemViewType.DIVIDER));
                }
                // Groups are ordered by where recordDetailsViewModel.indexOf places their folder
                // id.
                Collections.sort(arrayList, Comparator.comparingInt(column -> columnPosition(recordDetailsViewModel, column)));
                fieldsResult.items.add(new ItemViewType(arrayList, ItemViewType.RELATED));
            }
        }
        // Columns hidden by the visibility filter still count here, because the unfiltered
        // collection is searched.
        if (recordDetailsViewModel.folder.canUpdateOnlyAssignedRecords()) {
            final User currentUser = RepositoryProvider.getSession().getCurrentUser();
            fieldsResult.assignedToCurrentUser = columns.stream()
                    .filter(column -> isUserColumn(column))
                    .anyMatch(column -> containsUser(currentUser, column));
        }
        return fieldsResult;
    }

    public static void onColumnUpdateError(Throwable error) {
    }

    public static void onColumnUpdated(Boolean result) {
    }

    @Deprecated
    public void updateColumnValue(Column column, String recordId, Object value) {
        // Delegates with the column's own id and folder id; the result and errors go to empty
        // handlers.
        updateFieldValue(column.getId(), recordId, column.getFolderId(), value);
    }

    @Deprecated
    public void updateFieldValue(String columnId, String recordId, String folderId, Object value) {
        this.repository.updateColumn(folderId, recordId, columnId, value)
                .subscribe(result -> onColumnUpdated(result), error -> onColumnUpdateError(error));
    }

    public void updateColumnValues(String folderId, String recordId, String columnId, Object value, final ResultCallback<List<String>> resultCallback) {
        // The callback receives the ids of required columns that still have no value after
        // loadColumns.
        loadColumns(folderId, recordId, columnId, value, list -> assignColumnIds(resultCallback, list));
    }

    public static void assignColumnIds(ResultCallback<List<String>> resultCallback, List<Column> list) {
        resultCallback.onResult(list.stream().map(Column::getId).collect(Collectors.toList()));
    }

    @Deprecated
    public void updateFolderField(String recordId, Folder targetFolder, String value) {
        // The column to update is the folder's name column, as given by ColumnIds.getNameId.
        updateFieldValue(ColumnIds.getNameId(targetFolder), recordId, targetFolder.getId(), value);
    }

    @Deprecated
    public void updateRecordField(String folderId, String recordId, String columnId, String value) {
        RepositoryProvider.getFolder().renameRecord(folderId, recordId, columnId, value);
    }

    @Deprecated
    public void updateRecordAndRun(String folderId, String recordId, boolean completed, final Runnable runnable) {
        // Only a successful true result runs the runnable, one second later; false or an error
        // never runs it.
        this.loadDisposables.add(this.repository.updateCompletion(folderId, recordId, completed)
                .subscribe(result -> runAfterDelay(runnable, result), error -> ignoreError(error)));
    }

    @Deprecated
    public void updateTask(String folderId, String taskId, Long dueDate, Boolean completed) {
        RepositoryProvider.getFolder().updateDueDate(folderId, taskId, dueDate, completed);
    }

    public void saveFieldsList(String folderId, String recordId, List<Column> list) {
        // The list is saved on the io scheduler; its result is not passed back to the caller.
        this.repository.saveRecordColumns(folderId, recordId, list)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new RxSchedulers.ListObserver<>());
    }

    public void resetRecord(String folderId, String recordId) {
        this.repository.isRecordChecked(folderId, recordId)
                .subscribe(result -> onRecordReset(result), error -> onResetError(error));
    }

    public void updateColumnFlag(String folderId, String recordId, String columnId, Object value, final ResultCallback<Boolean> resultCallback) {
        // The callback gets true when at least one required column still lacks a value.
        updateColumnValues(folderId, recordId, columnId, value, list -> notifyNonEmpty(resultCallback, list));
    }

    public static void notifyNonEmpty(ResultCallback<Boolean> resultCallback, List<String> list) {
        resultCallback.onResult(!list.isEmpty());
    }

    public static void onRowsError(Throwable error) {
    }

    /**
     * Replaces the leading title string with a header item. For example, ["Today", t1, t2] becomes
     * [header("Today"), t1, t2]; an empty list becomes [header(null)]. The grouped list must be
     * mutable and start with a String when not empty.
     */
    public static List<Object> withHeader(List list) {
        List<Object> grouped = EntityMapper.groupTasksByHeader(list);
        // The first entry of the grouped list is the title of the leading header.
        if (!grouped.isEmpty()) {
            String title = (String) grouped.get(0);
            grouped.remove(0);
            grouped.add(0, ItemViewType.createHeader(title, true));
        } else {
            grouped.add(ItemViewType.createHeader(null, true));
        }
        return grouped;
    }

    private boolean isColumnVisible(Column column) {
        // Besides assignedOnly, a column stays visible when it has a value or is required.
        return isAssignedOnly() || column.getValue() != null || column.isRequired();
    }

    public static boolean isUserColumn(Column column) {
        // Matches subtype 9 only; a null subtype never matches.
        return column.getSubType() != null && column.getSubType().intValue() == 9;
    }

    public static boolean containsUser(final User user, Column column) {
        Object value = column.getValue();
        // Values that are not a List never match, even if they hold a single user.
        if (value instanceof List) {
            return ((List<User>) value).stream().anyMatch(other -> hasSameEmail(user, other));
        }
        return false;
    }

    public static boolean hasSameEmail(User user, User other) {
        // Objects.equals makes two null emails count as a match.
        return Objects.equals(other.getEmail(), user.getEmail());
    }

    public static boolean isRecordNotTask(Record record) {
        return !record.getFolder().isTasks();
    }

    public static int columnPosition(RecordDetailsViewModel recordDetailsViewModel, Column column) {
        return recordDetailsViewModel.indexOf(column.getFolderId());
    }

    public static FieldsResult buildDetailsWithoutGroups(RecordDetailsViewModel recordDetailsViewModel) {
        FieldsResult fieldsResult = new FieldsResult();
        fieldsResult.folder = recordDetailsViewModel.folder;
        // All columns are copied as items with no header, divider or filtering.
        fieldsResult.items = new ArrayList<>(recordDetailsViewModel.columns);
        return fieldsResult;
    }

    public static Iterable asIterable(List list) {
        return list;
    }

    /**
     * Returns the same list typed as Iterable so flatMapIterable can use it; asIterable does the
     * same.
     */
    public static Iterable asRecordIterable(List list) {
        return list;
    }

    public static boolean hasNoValue(Column column) {
        return column.getValue() == null;
    }

    public static void runAfterDelay(Runnable runnable, Boolean result) {
        // A null result would throw on unboxing; only true schedules the runnable, 1000 ms later
        // through MainThread.postDelayed.
        if (result) {
            MainThread.postDelayed(runnable, TimeUnit.SECONDS.toMillis(1L));
        }
    }

    public static void logTimestamp(Throwable error) {
        // Reads the clock and discards it, so the error is dropped.
        System.currentTimeMillis();
    }

    /**
     * Columns keep their order from list, not the group's field order, and empty groups are
     * skipped. For example, groups G1{a}, G2{}, G3{b,c} give [header(G1), a, divider, "G3", b, c].
     * Only the first non-empty group becomes a header item; later ones are plain name strings.
     */
    public final List<Object> buildColumnList(Folder folder, List<Column> list) {
        List<Object> arrayList = new ArrayList<>();
        if (folder.getFieldGroups() != null && !folder.getFieldGroups().isEmpty()) {
            boolean hasHeader = false;
            for (int i = 0; i < folder.getFieldGroups().size(); i++) {
                final Folder.FieldGroup fieldGroup = folder.getFieldGroups().get(i);
                // Observable.just runs synchronously, so blockingGet returns at once with this
                // group's columns.
                List groupColumns = (List) Observable.just(list)
                        .flatMapIterable(columns -> asIterable(columns))
                        .filter(column -> hasFieldInGroup(fieldGroup, (Column) column))
                        .toList()
                        .blockingGet();
                if (!groupColumns.isEmpty()) {
                    boolean needsDivider = true;
                    // A divider is skipped only when the previous entry is an untitled header;
                    // otherwise every later group gets one before its name.
                    if (hasHeader) {
                        // No divider directly after a header without a title.
                        Object objLast = arrayList.get(arrayList.size() - 1);
                        if (objLast instanceof ItemViewType) {
                            ItemViewType itemViewType = (ItemViewType) objLast;
                            if (itemViewType.data == null && itemViewType.viewType == ItemViewType.HEADER_WITH_FILTER_TYPE) {
                                needsDivider = false;
                            }
                        }
                        if (needsDivider) {
                            arrayList.add(new ItemViewType(null, ItemViewType.DIVIDER));
                        }
                        arrayList.add(fieldGroup.getName());
                    } else {
                        arrayList.add(new ItemViewType(fieldGroup.getName(), ItemViewType.HEADER_WITH_FILTER_TYPE));
                        hasHeader = true;
                    }
                    arrayList.addAll(groupColumns);
                }
            }
        } else {
            // Without field groups, one untitled header precedes every column.
            arrayList.add(new ItemViewType(null, ItemViewType.HEADER_WITH_FILTER_TYPE));
            arrayList.addAll(list);
        }
        return arrayList;
    }

    public static boolean hasFieldInGroup(final Folder.FieldGroup fieldGroup, Column column) {
        // True when some field id of the group equals the column's id; first("") yields the empty
        // string when none matches.
        return !TextUtils.isEmpty((CharSequence) Observable.fromArray(fieldGroup.getFieldIds())
                .filter(fieldId -> hasColumnId(column, fieldId))
                .first("")
                .blockingGet());
    }

    public static boolean hasColumnId(Column column, String fieldId) {
        return fieldId.equals(column.getId());
    }

    @Override
    public void onCleared() {
        this.loadDisposables.dispose();
        this.saveDisposables.dispose();
        this.rowDisposables.dispose();
        super.onCleared();
    }

    public static void ignoreError(Throwable error) {
    }

    public static void onRecordError(Throwable error) {
    }

    public static void onResetError(Throwable error) {
    }

    public static void onTaskError(Throwable error) {
    }

    public static void onRecordReset(Boolean result) {
    }
}
