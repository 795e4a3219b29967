/*
 * Loads and saves records, folder details, required columns and tasks for the current workspace.
 * Most Flowable methods first take the workspace from workspaceRepo.loadCurrentWorkSpace, then
 * query FolderRepository, and finish with RxSchedulers.applySchedulers. The Single methods run a
 * Callable on subscription and apply no scheduler of their own. Inside these steps, further
 * streams are read with blockingFirst or blockingGet, so each such step waits on the nested call.
 * loadRecordDetails calls loadRequiredColumns for each shown column, and updateColumn and
 * updateCompletion both write through saveRecordColumns, which retries on storage failures.
 */
package app.interactor;

import android.text.TextUtils;

import app.error.StorageException;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordDetailsViewModel;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;


import repository.FolderRepository;
import repository.UserRepository;
import repository.UserSessionStore;
import repository.WorkSpaceRepository;

import util.ColumnIds;
import util.RxSchedulers;

public class RecordInteractor {

    public final WorkSpaceRepository workspaceRepo;
    public final FolderRepository dataRepo;
    public final UserSessionStore userRepo;
    public final UserRepository authRepo;

    public RecordInteractor(WorkSpaceRepository workspaceRepository,
                            FolderRepository dataRepository,
                            UserSessionStore userRepository,
                            UserRepository authRepository) {
        this.workspaceRepo = workspaceRepository;
        this.dataRepo = dataRepository;
        this.userRepo = userRepository;
        this.authRepo = authRepository;
    }

    /**
     * Returns the normalized record. When imagePath is null or empty the image upload is skipped
     * and only normalization happens.
     */
    public Single<Record> updateRecordAsync(Record record, String imagePath) {
        return Single.fromCallable(
            () -> {
                // Normalization runs first, so the image is attached to the id and folder of the
                // normalized record rather than those of the input.
                Record result = dataRepo.normalizeRecord(record);
                if (!TextUtils.isEmpty(imagePath)) {
                    dataRepo.setRecordImage(result.getId(), result.getFolderId(), imagePath);
                }
                return result;
            }
        );
    }

    public Single<Record> findContactRecordAsync(String query) {
        return Single.fromCallable(
                () -> {
                    // With no current user, or no workspace that yields a match, control falls
                    // through to the IllegalStateException, which becomes the Single's error.
                    User user = userRepo.getCurrentUser();
                    if (user != null) {
                        // Only workspaces that are neither pending nor expired are searched, in
                        // the order loadWorkSpaces returns them; the first match wins.
                        List<WorkSpace> workSpaces = workspaceRepo.loadWorkSpaces(user.getId()).stream()
                                .filter(space -> !space.isPending())
                                .filter(space -> !space.isExpire())
                                .collect(Collectors.toList());

                        for (WorkSpace space : workSpaces) {
                            List<Folder> folders = dataRepo.getFoldersFiltered(space.getId(), false);
                            if (folders == null || folders.isEmpty()) {
                                folders = dataRepo.getFoldersFiltered(space.getId(), true);
                            }

                            // Only the first contacts folder in a workspace is searched, and only
                            // the first record found is returned.
                            Optional<Folder> candidate = folders.stream().filter(Folder::isContacts).findFirst();
                            if (candidate.isPresent()) {
                                List<Record> records = dataRepo.searchRecords(space.getId(), Collections.singletonList(candidate.get().getId()), query);
                                if (records != null && !records.isEmpty()) {
                                    Record r = records.get(0);
                                    List<String> fieldIds = Arrays.asList(candidate.get().getDisplayedFieldIds());
                                    // The record's columns are cut to displayed fields that hold a
                                    // value, in displayed order. With displayed ids [phone, email]
                                    // and columns email, name and phone where phone holds null,
                                    // the result is [email]. Give phone a value and it becomes
                                    // [phone, email].
                                    List<Column> columns = r.getColumns().stream()
                                            .filter(column -> column.getValue() != null)
                                            .filter(column -> fieldIds.contains(column.getId()))
                                            .sorted(Comparator.comparingInt(c -> fieldIds.indexOf(c.getId())))
                                            .collect(Collectors.toList());
                                    r.setColumns(columns);
                                    return r;
                                }
                            }
                        }
                    }

                    throw new IllegalStateException("Not found record");
                }
        );
    }

    /**
     * arg1 is passed as the record id to loadRequiredColumns, and arg2 as the folder id to
     * getFolder and getRecordTotal. Because the second step uses flatMap, each list that
     * getRecords emits starts its own column stream alongside earlier ones rather than replacing
     * them.
     */
    public Flowable<RecordDetailsViewModel> loadRecordDetails(String arg1, String arg2) {
        return workspaceRepo.loadCurrentWorkSpace()
                .flatMap(
                    space -> {
                        String workspaceId = space.getId();
                        return dataRepo.getRecords(workspaceId, null, arg1);
                    }
                )
                .flatMap(
                    records -> dataRepo.loadColumns(arg1, arg2)
                                .map(
                                    columns -> {
                                        User user = authRepo.getUser(userRepo.getCurrentUser().getEmail());
                                        // The workspace is read again by blocking rather than
                                        // taken from the first step, so this step waits for
                                        // loadCurrentWorkSpace to emit.
                                        WorkSpace space = workspaceRepo.loadCurrentWorkSpace().blockingFirst();
                                        Folder folder = dataRepo.getFolder(space.getId(), arg2);
                                        // Name, first-name, last-name, created and
                                        // updated columns never appear in details. This is a
                                        // mutable copy because addAll below would throw
                                        // UnsupportedOperationException on the fixed-size
                                        // Arrays.asList view.
                                        List<String> skipIds = new ArrayList<>(Arrays.asList(new String[] { ColumnIds.getNameId(folder), ColumnIds.getFirstNameId(folder), ColumnIds.getLastNameId(folder), "created", "updated" }));
                                        // Fields hidden for this user are added on top of the
                                        // fixed ids, so a column is dropped if either list names
                                        // it.
                                        skipIds.addAll(folder.getHiddenFieldIds(user, columns));
                                        List<Column> list = columns.stream()
                                                .filter(column -> !skipIds.contains(column.getId()))
                                                .collect(Collectors.toList());
                                        return list;
                                    }
                                )
                                .map(
                                    columns -> {
                                        // Requirements are gathered across all shown columns first
                                        // and applied afterwards. If dropdown A holds a value
                                        // whose preset requires B and C, then B and C in this list
                                        // get required set, while A's own entry is untouched. Each
                                        // loadRequiredColumns call blocks until it finishes.
                                        Set<String> requiredColumns = new HashSet<>();
                                        for (Column c : columns) {
                                            List<Column> requires = loadRequiredColumns(c.getFolderId(), arg1, c.getId(), c.getValue()).blockingGet();
                                            if (!requires.isEmpty()) {
                                                requiredColumns.addAll(requires.stream().map(Column::getId).collect(Collectors.toList()));
                                            }
                                        }
                                        if (!requiredColumns.isEmpty()) {
                                            for (Column col : columns) {
                                                if (requiredColumns.contains(col.getId())) {
                                                    col.setRequired(true);
                                                }
                                            }
                                        }

                                        RecordDetailsViewModel model = new RecordDetailsViewModel();
                                        model.folder = dataRepo.getFolder(workspaceRepo.loadCurrentWorkSpace().blockingFirst().getId(), arg2);
                                        model.allColumnsCount = dataRepo.getRecordTotal(arg2, true);
                                        model.columns = columns;
                                        model.related = records;

                                        return model;
                                    }
                                )
                )
                .compose(RxSchedulers.applySchedulers());
    }

    public Flowable<RecordDetailsViewModel> loadFolderDetails(String arg1, String arg2) {
        // Unlike loadRecordDetails, there is no workspace step before loading columns. The
        // workspace id comes synchronously from getCurrentWorkSpaceId inside each map.
        return dataRepo.loadColumns(arg1, arg2)
                .map(
                    columns -> {
                        String workspaceId = workspaceRepo.getCurrentWorkSpaceId();
                        Folder folder = dataRepo.getFolder(workspaceId, arg2);
                        // This fixed-size list is only read, never added to. The mapped name,
                        // completed, allDay and creator columns plus created and updated are left
                        // out, and the rest are sorted by ascending getOrders.
                        List<String> skipIds = Arrays.asList(new String[] { folder.getMappedId("name"), folder.getMappedId("completed"), folder.getMappedId("allDay"), folder.getMappedId("creator"), "created", "updated" });
                        List<Column> list = columns.stream()
                                .filter(column -> !skipIds.contains(column.getId()))
                                .sorted(Comparator.comparingInt(Column::getOrders))
                                .collect(Collectors.toList());
                        return list;
                    }
                )
                .map(
                    columns -> {
                        RecordDetailsViewModel model = new RecordDetailsViewModel();
                        // The folder is looked up again rather than carried over from the previous
                        // map, so each columns emission makes two getFolder calls.
                        model.folder = dataRepo.getFolder(workspaceRepo.getCurrentWorkSpaceId(), arg2);
                        model.columns = columns;
                        return model;
                    }
                )
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Returns the columns that become required when columnId holds rawValue, each with its required
     * flag set. Only a dropdown column can require others; any other type yields an empty list.
     */
    public Single<List<Column>> loadRequiredColumns(String folderId, String recordId, String columnId, Object rawValue) {
        return Single.fromCallable(
                () -> {
                    // The type check comes before any workspace or folder lookup, so a
                    // non-dropdown column costs only this one getColumn call.
                    Column column = dataRepo.getColumn(columnId, folderId);
                    if (!column.isDropDownViewType()) {
                        return new ArrayList<Column>(0);
                    }

                    String locationId = workspaceRepo.loadCurrentWorkSpace().blockingFirst().getId();
                    Folder folder = dataRepo.getFolder(locationId, folderId);
                    List<Folder.RequiredPresetFields> fields;
                    // A folder with no preset map, or with no entry for this column, gives an
                    // empty preset list, which leads to the empty result further on.
                    if (folder.getRequiredPresetFields() != null && folder.getRequiredPresetFields().get(columnId) != null) {
                        fields = folder.getRequiredPresetFields().get(columnId);
                    } else {
                        fields = new ArrayList<>(0);
                    }

                    // Presets compare against the exported form of rawValue, not the raw one.
                    // Matching presets' field ids are merged without duplicates: matching presets
                    // that require [x, y] and [y, z] give ids x, y, z.
                    Object value = dataRepo.exportValue(column, rawValue);
                    String[] ids = fields.stream()
                            .filter(f -> f.compare(value))
                            .map(f -> f.fieldIds)
                            .flatMap(strings -> strings.stream())
                            .distinct()
                            .toArray(String[]::new);

                    if (ids.length == 0) {
                        return new ArrayList<>(0);
                    }

                    // Without a record id, the matches come from the folder's full column list, in
                    // that list's order; with one, getColumnsByIds fetches them for that record.
                    // Either way, setRequired(true) changes each returned column in place.
                    if (recordId == null) {
                        return dataRepo.getColumns(folderId).stream()
                                .filter(c -> Arrays.stream(ids).anyMatch(id -> id.equals(c.getId())))
                                .map(c -> {
                                    c.setRequired(true);
                                    return c;
                                })
                                .collect(Collectors.toList());
                    }

                    return dataRepo.getColumnsByIds(folderId, recordId, ids).stream()
                            .map(c -> {
                                c.setRequired(true);
                                return c;
                            })
                            .collect(Collectors.toList());
                }
        );
    }

    public Flowable<Record> fetchRecord(String folderId, String recordId) {
        // Each workspace emission starts a loadRecord for that workspace's id, and earlier inner
        // streams keep running because this is flatMap.
        return workspaceRepo.loadCurrentWorkSpace()
                .flatMap(
                    space -> {
                        String workspaceId = space.getId();
                        return dataRepo.loadRecord(workspaceId, folderId, recordId);
                    }
                )
                .compose(RxSchedulers.applySchedulers());
    }

    public Flowable<Boolean> isRecordChecked(String folderId, String recordId) {
        // Emits the Boolean stream that dataRepo.deleteRecord returns for this folder and record
        // in the current workspace.
        return workspaceRepo.loadCurrentWorkSpace()
                .flatMap(
                    space -> {
                        String workspaceId = space.getId();
                        return dataRepo.deleteRecord(workspaceId, folderId, recordId);
                    }
                )
                .compose(RxSchedulers.applySchedulers());
    }

    public Flowable<Task> fetchTask(String folderId, String columnId) {
        return workspaceRepo.loadCurrentWorkSpace()
                .flatMap(
                    space -> {
                        String workspaceId = space.getId();
                        return dataRepo.loadTask(workspaceId, folderId, columnId);
                    }
                )
                .compose(RxSchedulers.applySchedulers());
    }

    public Flowable<Boolean> updateColumn(String folderId, String recordId, String columnId, Object value) {
        return workspaceRepo.loadCurrentWorkSpace()
                .flatMap(
                    space -> {
                        String workspaceId = space.getId();
                        return Flowable.just(dataRepo.getFolder(workspaceId, folderId));
                    }
                )
                .flatMap(
                    folder -> {
                        User user = authRepo.getUser(userRepo.getEmail());
                        Column column = dataRepo.getColumnByName(folderId, recordId, columnId);
                        // Hidden ids are taken before setValue so they can be compared with the
                        // ids computed after a successful save. The comparison shows whether the
                        // new value changed which fields are hidden; moving this line below
                        // setValue would make both lists come from the same value.
                        List<String> hiddenIds = folder.getHiddenFieldIds(user, Collections.singletonList(column));
                        column.setValue(value);

                        return saveRecordColumns(
                                folderId,
                                recordId,
                                Collections.singletonList(column)
                        )
                        .map(
                            b -> {
                                if (b) {
                                    List<String> currentHiddenIds = folder.getHiddenFieldIds(user, Collections.singletonList(column));
                                    // dataRepo.getRecord is called for the record only when that
                                    // visibility changed. A failed save (false) skips the check
                                    // and is returned as is.
                                    if (!hiddenIds.equals(currentHiddenIds)) {
                                        dataRepo.getRecord(folder.getWorkspaceId(), folderId, recordId);
                                    }
                                }

                                return b;
                            }
                        )
                        .toFlowable();
                    }
                )
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * includeCompleted false drops completed tasks; onlyAssigned true keeps only tasks assigned to the current
     * user's email. Tasks are changed in place.
     */
    public Flowable<List<Task>> loadTasks(String recordId, boolean includeCompleted, boolean onlyAssigned) {
        return workspaceRepo.loadCurrentWorkSpace()
                .flatMap(
                    space -> Flowable.just(dataRepo.getFolderById(space.getId()))
                )
                .flatMap(
                    folder -> dataRepo.getTasks(folder.getWorkspaceId(), folder.getId(), recordId)
                )
                .map(
                    tasks -> {
                        // count() only drives the peek that drops each task's link back to this record
                        tasks.stream()
                                .filter(task -> task.getRecordLink() != null)
                                .filter(task -> !task.getRecordLink().isEmpty())
                                .peek(task -> {
                                    // A task linked to records r1 and this record keeps only r1; a
                                    // task linked only to this record ends with an empty link
                                    // list.
                                    List<Record> records = task.getRecordLink().stream()
                                            .filter(record -> !record.getId().equals(recordId))
                                            .collect(Collectors.toList());
                                    task.setRecordLink(records);
                                })
                                .count();

                        // When includeCompleted is true this is the same list object as tasks.
                        List<Task> list = tasks;
                        if (!includeCompleted) {
                            // The Observable round trip builds a new list holding only tasks that
                            // are not completed, in their original order.
                            list = Observable.just(list)
                                    .flatMapIterable(items -> items)
                                    .filter(task -> !task.isCompleted())
                                    .toList()
                                    .blockingGet();
                        }

                        if (onlyAssigned) {
                            // The email is read from the session store on each emission, not once
                            // per call.
                            String email = userRepo.getCurrentUser().getEmail();
                            List<Task> resultList = list.stream()
                                    .filter(task -> task.isAssignToMe(email))
                                    .collect(Collectors.toList());
                            return resultList;
                        }

                        return list;
                    }
                )
                .compose(RxSchedulers.applySchedulers());
    }

    public Flowable<Boolean> updateCompletion(String folderId, String columnId, boolean flag) {
        return workspaceRepo.loadCurrentWorkSpace()
                .flatMap(
                    space -> {
                        String workspaceId = space.getId();
                        return Flowable.just(dataRepo.getFolder(workspaceId, folderId));
                    }
                )
                .flatMap(
                    folder -> {
                        // The value is written to the folder's mapped completed column. columnId
                        // is handed to saveRecordColumns as its recordId argument.
                        Column column = dataRepo.getColumn(folder.getMappedId("completed"), folderId);
                        column.setValue(flag);
                        return saveRecordColumns(
                                folderId,
                                columnId,
                                Collections.singletonList(column)
                        )
                        .toFlowable();
                    }
                )
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * The Callable blocks for the current workspace and returns isColumnsValid. retryWhen
     * resubscribes only when the error's cause, not the error itself, is a StorageException; any
     * other error ends the Single. Each retry waits one second after its signal, and take(3) stops
     * after three signals, so a lasting storage failure leads to at most three retries.
     */
    public Single<Boolean> saveRecordColumns(String folderId, String recordId, List<Column> columns) {
        return Single.fromCallable(
                () -> {
                    WorkSpace space = workspaceRepo.loadCurrentWorkSpace().blockingFirst();
                    String locationId = space.getId();
                    return dataRepo.isColumnsValid(locationId, folderId, recordId, columns);
                }
        )
                .retryWhen(
                    items -> items.flatMap(
                            error -> error.getCause() instanceof StorageException
                                    ? Flowable.just(error)
                                    : Flowable.<Throwable>error(error)
                        )
                        .flatMap(
                                error -> workspaceRepo.loadCurrentWorkSpace()
                        )
                        .flatMap(
                                space -> {
                                    // Before each retry, the record is fetched again via getRecord
                                    // in the current workspace. The emitted value only serves as
                                    // the resubscribe signal.
                                    String workspaceId = space.getId();
                                    return Flowable.just(dataRepo.getRecord(workspaceId, folderId, recordId));
                                }
                        )
                        .take(3L)
                        .delay(1L, TimeUnit.SECONDS)
                );
    }

}
