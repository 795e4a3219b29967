/*
 * Holds the record screen's data as LiveData and loads it through two interactors. loadFields
 * fetches a field model, prefills contact columns from optional FillValues through fillFields and
 * fillColumn, and posts the result to recordFieldsData. loadRecordDetails and fetchColumnIds run
 * similar Rx chains. loadTask and loadTaskColumns replace the repository LiveData that feeds their
 * mediators, removing the old source first so only the latest request reaches observers.
 */
package ralronex.view.columns;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordFieldsViewModel;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.TaskColumns;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.entity.FillValues;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import app.repository.RepositoryProvider;

import app.results.RecordCreatedResult;
import app.common.ResultCallback;

import app.interactor.RecordInteractor;
import app.interactor.FolderColumnsInteractor;

import util.RxSchedulers;

public class RecordViewModel extends ViewModel {
    /**
     * The repository LiveData now feeding taskColumnsData, kept so it can be removed when
     * replaced.
     */
    public LiveData<TaskColumns> taskColumnsSource;
    /**
     * The repository LiveData now feeding taskData, kept for the same reason.
     */
    public LiveData<Task> taskSource;
    public final MediatorLiveData<Task> taskData = new MediatorLiveData<>();
    public final MediatorLiveData<RecordCreatedResult> recordDetailsData = new MediatorLiveData<>();
    public final MediatorLiveData<RecordFieldsViewModel> recordFieldsData = new MediatorLiveData<>();
    public final MediatorLiveData<TaskColumns> taskColumnsData = new MediatorLiveData<>();
    /**
     * Both interactors are built from the RepositoryProvider instances when the view model is
     * created.
     */
    public final RecordInteractor recordRepository = new RecordInteractor(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(), RepositoryProvider.getSession(), RepositoryProvider.getUser());
    public final FolderColumnsInteractor fieldRepository = new FolderColumnsInteractor(RepositoryProvider.getFolder(), RepositoryProvider.getWorkSpace(), RepositoryProvider.getUser(), RepositoryProvider.getSession());

    /**
     * Casts obj to Column, so callers filter with isColumn first, as fillFields does.
     */
    public static boolean hasSameId(Column column, Object obj) {
        return ((Column) obj).getId().equals(column.getId());
    }

    // Prefills the folder's mapped contact fields from the given values.
    private RecordFieldsViewModel fillFields(FillValues fillValues, String folderId, RecordFieldsViewModel recordFieldsViewModel) {
        if (fillValues != null) {
            // A current workspace is required, and the folder for folderId must exist, because
            // fillColumn reads its mappings.
            WorkSpace workSpace = RepositoryProvider.getWorkSpace().getCurrentWorkSpace();
            Folder folder = RepositoryProvider.getFolder().getFolder(workSpace.getId(), folderId);
            // Each column of allColumns is filled, and when fields holds a column with the same
            // id, that shown object is filled as well.
            if (!recordFieldsViewModel.allColumns.isEmpty()) {
                for (Column column : recordFieldsViewModel.allColumns) {
                    if (fillColumn(column, folder, fillValues)) {
                        Optional<?> optionalFindFirst = recordFieldsViewModel.fields.stream().filter(obj -> isColumn(obj)).filter(obj -> hasSameId(column, obj)).findFirst();
                        // First and last names are filled only in allColumns; they are never added
                        // to fields or updated there.
                        if (column.getId().equals(folder.getMappedId("firstName")) || column.getId().equals(folder.getMappedId("lastName"))) {
                            continue;
                        }
                        if (optionalFindFirst.isPresent()) {
                            fillColumn((Column) optionalFindFirst.get(), folder, fillValues);
                        } else if (column.getId().equals(folder.getMappedId("jobTitle")) || column.getId().equals(folder.getMappedId("emailAddress")) || column.getId().equals(folder.getMappedId("phoneNumber")) || column.getId().equals(folder.getMappedId("address")) || column.getId().equals(folder.getMappedId("website"))) {
                            recordFieldsViewModel.fields.add(column);
                        }
                    }
                    // Updated on every column except the name columns skipped above; with
                    // allColumns empty it keeps the loaded value.
                    recordFieldsViewModel.showPlaceholder = recordFieldsViewModel.fields.isEmpty();
                }
            }
        }
        // With null fillValues the model is returned unchanged.
        return recordFieldsViewModel;
    }

    /**
     * These static accessors give the anonymous observers below their mediator.
     */
    public static MediatorLiveData<RecordFieldsViewModel> fieldsDataOf(RecordViewModel recordViewModel) {
        return recordViewModel.recordFieldsData;
    }

    public static MediatorLiveData<RecordCreatedResult> recordDetailsDataOf(RecordViewModel recordViewModel) {
        return recordViewModel.recordDetailsData;
    }

    /**
     * Keeps the columns' order; the raw cast only adapts the collected list's type.
     */
    public static List<String> toColumnIds(List<Column> list) {
        return (List) list.stream().map(Column::getId).collect(Collectors.toList());
    }

    public static RecordCreatedResult toRecordResult(Record record) {
        return new RecordCreatedResult(record, false);
    }

    public static boolean isColumn(Object obj) {
        return obj instanceof Column;
    }

    /**
     * loadRequiredColumns gets folderId, a null second argument, columnId and value, and its
     * Column list is reduced to ids. resultCallback is called only from onSuccess.
     */
    public void fetchColumnIds(String folderId, String columnId, Object value, final ResultCallback<List<String>> resultCallback) {
        this.recordRepository.loadRequiredColumns(folderId, null, columnId, value).map(list -> toColumnIds(list)).compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain()).subscribe(new RxSchedulers.ListObserver<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                resultCallback.onResult(list);
            }
        });
    }

    /**
     * Saves the record together with imagePath and posts the returned record to recordDetailsData.
     * setValue must run on the main thread, which the observeOnMain step comes before.
     */
    public void loadRecordDetails(Record record, String imagePath) {
        this.recordRepository.updateRecordAsync(record, imagePath).compose(RxSchedulers.subscribeOnIo()).map(record1 -> toRecordResult(record1)).compose(RxSchedulers.observeOnMain()).subscribe(new RxSchedulers.ListObserver<RecordCreatedResult>() {
            @Override
            public void onSuccess(RecordCreatedResult recordCreatedResult) {
                RecordViewModel.recordDetailsDataOf(RecordViewModel.this).setValue(recordCreatedResult);
            }
        });
    }

    /**
     * Each call builds a new task LiveData from the record; removing the old source first stops an
     * earlier record's task from overwriting the new one.
     */
    public void loadTask(Record record) {
        LiveData<Task> liveData = this.taskSource;
        if (liveData != null) {
            this.taskData.removeSource(liveData);
        }
        this.taskSource = RepositoryProvider.getFolder().createTask(record);
        this.taskData.addSource(this.taskSource, this.taskData::setValue);
    }

    /**
     * Checks the mappings in a fixed order and fills the column from the first whose value is
     * present and whose mapped id equals the column's id, returning false when none applies. A
     * firstName column with a one-word name returns false at once, even if it also matches a later
     * mapping.
     */
    public final boolean fillColumn(Column column, Folder folder, FillValues fillValues) {
        Object value;
        // fullName is split on single spaces: "Ann Lee" gives Ann and Lee, and "Ann Marie Lee"
        // gives Ann and Lee. One word fills neither and returns false. The last name is always
        // the last word.
        if (!TextUtils.isEmpty(fillValues.fullName) && matchesMappedId(column, folder, "firstName")) {
            String[] words = fillValues.fullName.split(" ");
            if (words.length < 2) {
                return false;
            }
            value = words[0];
        } else if (!TextUtils.isEmpty(fillValues.fullName) && matchesMappedId(column, folder, "lastName")) {
            String[] words = fillValues.fullName.split(" ");
            if (words.length < 2) {
                return false;
            }
            value = words[words.length - 1];
        } else if (!TextUtils.isEmpty(fillValues.jobTitle) && matchesMappedId(column, folder, "jobTitle")) {
            value = fillValues.jobTitle;
        } else if (!TextUtils.isEmpty(fillValues.email) && matchesMappedId(column, folder, "emailAddress")) {
            // Email is wrapped in a one-element list. Phones are passed as they are and need only
            // be non-null, so an empty phone list still fills the column.
            value = Collections.singletonList(fillValues.email);
        } else if (fillValues.phones != null && matchesMappedId(column, folder, "phoneNumber")) {
            value = fillValues.phones;
        } else if (!TextUtils.isEmpty(fillValues.address) && matchesMappedId(column, folder, "address")) {
            value = fillValues.address;
        } else {
            if (TextUtils.isEmpty(fillValues.website) || !matchesMappedId(column, folder, "website")) {
                return false;
            }
            value = fillValues.website;
        }
        column.setValue(value);
        return true;
    }

    /**
     * flag goes straight to loadFieldsViewModel; with null fillValues the model is posted as
     * loaded.
     */
    public void loadFields(final String folderId, boolean flag, final FillValues fillValues) {
        this.fieldRepository.loadFieldsViewModel(folderId, flag).map(model -> fillFields(fillValues, folderId, model)).compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain()).subscribe(new RxSchedulers.ListObserver<RecordFieldsViewModel>() {
            @Override
            public void onSuccess(RecordFieldsViewModel recordFieldsViewModel) {
                RecordViewModel.fieldsDataOf(RecordViewModel.this).setValue(recordFieldsViewModel);
            }
        });
    }

    /**
     * These getters expose the mediators as read-only LiveData.
     */
    public LiveData<RecordCreatedResult> getRecordDetails() {
        return this.recordDetailsData;
    }

    public LiveData<RecordFieldsViewModel> getFields() {
        return this.recordFieldsData;
    }

    public LiveData<Task> getTask() {
        return this.taskData;
    }

    public LiveData<TaskColumns> getTaskColumns() {
        return this.taskColumnsData;
    }

    /**
     * Swaps the source the same way as loadTask, for the task columns linked to linkFolderId and
     * linkRecordId.
     */
    public void loadTaskColumns(String linkFolderId, String linkRecordId) {
        LiveData<TaskColumns> liveData = this.taskColumnsSource;
        if (liveData != null) {
            this.taskColumnsData.removeSource(liveData);
        }
        this.taskColumnsSource = RepositoryProvider.getFolder().observeTaskColumns(linkFolderId, linkRecordId);
        this.taskColumnsData.addSource(this.taskColumnsSource, this.taskColumnsData::setValue);
    }

    /**
     * If the column id and the mapping are both null, this returns true.
     */
    public final boolean matchesMappedId(Column column, Folder folder, String str) {
        return Objects.equals(column.getId(), folder.getMappedId(str));
    }
}
