/*
 * Shared state for the detail folder screens, which obtain it from the activity. Each load method
 * subscribes to a repository stream and pushes the result into a matching MediatorLiveData that
 * fragments observe. Most subscriptions go into requests, while the detail folder request sits
 * alone in disposables so that a new load cancels the old one; onCleared disposes both.
 * observeEventFilters and observeUsers forward repository LiveData into eventFilters and
 * usersSource, replacing any earlier source.
 */
package app.filters;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import app.repository.EntityMapper;
import app.repository.FolderViewRepository;
import app.repository.RepositoryProvider;

import app.interactor.FolderColumnsInteractor;
import app.interactor.FolderViewController;

import util.RxSchedulers;

public class DetailFolderViewModel extends ViewModel {

    public final FolderViewController folderRepository;
    public final FolderColumnsInteractor columnRepository;
    public final MediatorLiveData<List<ColumnWrapper>> allColumns = new MediatorLiveData<>();
    public final MediatorLiveData<List<ColumnWrapper>> visibleColumns = new MediatorLiveData<>();
    public final MediatorLiveData<List<ColumnWrapper>> summaryColumns = new MediatorLiveData<>();
    public final MediatorLiveData<List<ColumnWrapper>> folderColumns = new MediatorLiveData<>();
    public final MediatorLiveData<DetailFolderView> detailFolder = new MediatorLiveData<>();
    public final MediatorLiveData<EventFilters> eventFilters = new MediatorLiveData<>();
    public final MediatorLiveData<List<ItemViewType>> itemTypes = new MediatorLiveData<>();
    public final MediatorLiveData<List<User>> usersSource = new MediatorLiveData<>();
    public LiveData<EventFilters> filtersSource;
    public LiveData<List<User>> usersLiveSource;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds every subscription except the detail folder one, and is disposed only in onCleared.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public DetailFolderViewModel() {
        this.folderRepository = new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(), RepositoryProvider.getWorkSpace(), RepositoryProvider.getSession());
        this.columnRepository = new FolderColumnsInteractor(RepositoryProvider.getFolder(), RepositoryProvider.getWorkSpace(), RepositoryProvider.getUser(), RepositoryProvider.getSession());
    }

    /**
     * Example: a summary with columnName Revenue and type sum gives Revenue (SUM). Any view type
     * other than RECORD_COUNT and SUMMARY, including COLUMN_NAME, gets the column-name string.
     */
    public static String getItemTitle(ItemViewType itemViewType) {
        if (itemViewType.viewType == ItemViewType.RECORD_COUNT) {
            return ViewUtils.getString(R.string.record_count);
        }
        if (itemViewType.viewType == ItemViewType.SUMMARY) {
            // SUMMARY items must carry a FolderView.Summary in data; anything else fails this
            // cast.
            final FolderView.Summary summary = (FolderView.Summary) itemViewType.data;
            return String.format("%s (%s)", summary.columnName, summary.type.toUpperCase());
        }
        return ViewUtils.getString(R.string.column_name);
    }

    public static void onRemoveSuccess(Boolean aBoolean) {
    }

    public static void onRemoveError(Throwable throwable) {

    }

    public static void onSaveSuccess(Boolean aBoolean) {
    }

    public static void onSaveError(Throwable throwable) {
        FolderViewRepository.showSaveError();
    }

    // Looks up the folder given by folderId in the current workspace; the mapped element is not used
    public static Folder findFolder(String folderId, String id) {
        final String workSpaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        return RepositoryProvider.getFolder().getFolder(workSpaceId, folderId);
    }

    public static List<ColumnWrapper> findFolders(String folderId, List ids) {
        // Every id is mapped through findFolder, which resolves the same folder for each id.
        return EntityMapper.wrapColumns(ids, id -> findFolder(folderId, id));
    }


    public static MediatorLiveData<List<ColumnWrapper>> getAllColumns(DetailFolderViewModel detailFolderViewModel) {
        return detailFolderViewModel.allColumns;
    }

    public static MediatorLiveData<List<ColumnWrapper>> getVisibleColumns(DetailFolderViewModel detailFolderViewModel) {
        return detailFolderViewModel.visibleColumns;
    }

    public static void onSummaryError(Throwable error) {
    }


    public static void onFolderColumnsError(Throwable error) {

    }

    public static void onDetailError(Throwable throwable) {
    }

    /**
     * Same lookup as findFolder: the id argument is not read, and the folder comes from the
     * current workspace.
     */
    public static Folder findFolderOf(String folderId, String id) {
        final String workSpaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        return RepositoryProvider.getFolder().getFolder(workSpaceId, folderId);
    }

    /**
     * Same mapping as findFolders; loadAllColumns uses this one.
     */
    public static List<ColumnWrapper> findFoldersOf(String folderId, List ids) {
        return EntityMapper.wrapColumns(ids, id -> findFolderOf(folderId, id));
    }

    public void loadSummaryColumns(String workspaceId, String folderViewId) {
        requests.add(folderRepository.getColumnWrappers(workspaceId, folderViewId)
                .subscribe(summaryColumns::setValue, DetailFolderViewModel::onSummaryError));
    }

    public LiveData<List<ColumnWrapper>> getFolderColumns() {
        return folderColumns;
    }

    public void loadFolderColumns(String workspaceId) {
        requests.add(folderRepository.getAllColumnWrappers(workspaceId)
                .subscribe(folderColumns::setValue, DetailFolderViewModel::onFolderColumnsError));
    }

    public LiveData<List<ColumnWrapper>> getSummaryColumns() {
        return summaryColumns;
    }

    public LiveData<DetailFolderView> getDetailFolder() {
        return detailFolder;
    }

    public void loadDetailFolder(String workspaceId, String folderViewId) {
        // Disposing first cancels an earlier detail request that is still running, so its late
        // result cannot overwrite detailFolder. A disposed CompositeDisposable disposes anything
        // added to it later, so a fresh one must follow.
        disposables.dispose();
        // A new CompositeDisposable is created for every call, so disposables only ever holds the latest detail
        // request.
        disposables = new CompositeDisposable();
        disposables.add(folderRepository
                .getDetailFolderView(workspaceId, folderViewId)
                .subscribe(detailFolder::setValue, DetailFolderViewModel::onDetailError));
    }

    @Override
    protected void onCleared() {
        // After this, requests stays disposed, so any load started on a cleared instance is
        // cancelled at once.
        disposables.dispose();
        requests.dispose();
        super.onCleared();
    }

    public void observeEventFilters() {
        // The previous source is removed first, so that only one repository LiveData feeds
        // eventFilters after repeated calls.
        if (filtersSource != null) {
            eventFilters.removeSource(filtersSource);
        }
        filtersSource = RepositoryProvider.getLocalEvent().observeEventFilters();
        eventFilters.addSource(filtersSource, eventFilters::setValue);
    }

    public LiveData<EventFilters> getEventFilters() {
        return eventFilters;
    }

    public LiveData<List<ColumnWrapper>> getAllColumnsLive() {
        return allColumns;
    }

    public void loadAllColumns(String folderId, String folderViewId) {
        // Requests columns with false where loadVisibleColumns passes true, maps the ids to
        // ColumnWrappers and posts the result to allColumns.
        requests.add(columnRepository.loadColumns(folderId, folderViewId, false)
                .map(e -> findFoldersOf(folderId, e))
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new RxSchedulers.ListObserver<List<ColumnWrapper>>() {
                    @Override
                    public void onResult(List<ColumnWrapper> result) {
                        getAllColumns(DetailFolderViewModel.this).postValue(result);
                    }
                }));
    }

    public void loadItemTypes(String workSpaceId, String id) {
        requests.add(folderRepository.getItemViewTypes(workSpaceId, id)
                .subscribe(itemTypes::setValue, DetailFolderViewModel::onItemTypesError));
    }

    public static void onItemTypesError(Throwable throwable) {}

    public LiveData<List<ItemViewType>> getItemTypes() {
        return itemTypes;
    }

    public LiveData<List<User>> getUsers() {
        return usersSource;
    }

    public void observeUsers() {
        // The earlier user source is dropped first, so that usersSource has a single input after
        // repeated calls.
        if (usersLiveSource != null) {
            usersSource.removeSource(usersLiveSource);
        }
        usersLiveSource = RepositoryProvider.getUser().observeAllUsers();
        usersSource.addSource(usersLiveSource, usersSource::setValue);
    }

    public void deleteFolderView(String viewId, String folderId) {
        RepositoryProvider.getFolder().deleteFolderView(viewId, folderId);
    }

    public void saveEventFilters(EventFilters eventFilters) {
        RepositoryProvider.getLocalEvent().setEventFilters(eventFilters);
    }

    public void saveDetailFolder(DetailFolderView folderView) {
        // Success is ignored; a failure shows a save error through FolderViewRepository.
        requests.add(folderRepository.saveDetailView(folderView).subscribe(DetailFolderViewModel::onSaveSuccess, DetailFolderViewModel::onSaveError));
    }

    public void removeColumn(String detailFolderViewId, String workspaceId) {
        requests.add(folderRepository
                .removeFolderView(detailFolderViewId, workspaceId)
                .subscribe(DetailFolderViewModel::onRemoveSuccess, DetailFolderViewModel::onRemoveError));
    }

    /**
     * createFolder, updateFolder and deleteFolder each forward folderView to one folder-repository
     * call (setFavoriteFolderView, shareFolderView, setDetailFolderView) and observe no result.
     */
    public void createFolder(DetailFolderView folderView) {
        RepositoryProvider.getFolder().setFavoriteFolderView(folderView);
    }

    public void updateFolder(DetailFolderView folderView) {
        RepositoryProvider.getFolder().shareFolderView(folderView);
    }

    public void deleteFolder(DetailFolderView folderView) {
        RepositoryProvider.getFolder().setDetailFolderView(folderView);
    }

    public LiveData<List<ColumnWrapper>> getVisibleColumnsLive() {
        return visibleColumns;
    }

    public void loadVisibleColumns(String folderId, String folderViewId) {
        // Feeds visibleColumns, which CardLayoutFragment observes; the returned ids become
        // ColumnWrappers through findFolders before the result is posted.
        requests.add(columnRepository.loadColumns(folderId, folderViewId, true)
                .map(e -> findFolders(folderId, e))
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new RxSchedulers.ListObserver<List<ColumnWrapper>>() {
                    @Override
                    public void onResult(List<ColumnWrapper> result) {
                        getVisibleColumns(DetailFolderViewModel.this).postValue(result);
                    }
                }));
    }
}
