/*
 * Exposes reads and edits of folder views as Flowables. Most public methods wrap a private emitter
 * method in Flowable.create with LATEST backpressure and compose RxSchedulers.observeOnMain and
 * subscribeInBackground. getRecordsInfo instead chains off the current-workspace stream. The
 * emitter methods call the repositories synchronously, then either emit one value and complete or
 * emit the thrown exception as an error. The edit paths (saveView, setPinnedValue, hideGroupValue)
 * share one order: build the view with createFolderView, change it, call removeFieldValue, call
 * saveFolderView, then emit true. session supplies the current workspace id, which is passed
 * alongside the given one.
 */
package app.interactor;

import android.util.Pair;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.domain.entity.dto.RecordsInfoDTO;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import repository.FolderRepository;
import repository.FolderViewRepository;
import repository.UserSessionStore;
import repository.WorkSpaceRepository;

import app.repository.ColumnValueResolver;
import util.RxSchedulers;

public class FolderViewController {

    public final FolderRepository folderStore;
    public final FolderViewRepository viewStore;
    public final UserSessionStore userProvider;
    public final WorkSpaceRepository session;

    public FolderViewController(FolderViewRepository viewStore,
                                FolderRepository folderStore,
                                WorkSpaceRepository session,
                                UserSessionStore userProvider) {
        this.viewStore = viewStore;
        this.folderStore = folderStore;
        this.session = session;
        this.userProvider = userProvider;
    }

    /**
     * Emits true once deleteFolderView returns. onComplete also runs after the catch, but the
     * create emitter ignores it once onError has ended the stream.
     */
    private void removeView(String workSpaceId, String viewId, FlowableEmitter emitter) {

        try {
            viewStore.deleteFolderView(workSpaceId, viewId);

            emitter.onNext(true);
        } catch (Exception ex) {

            emitter.onError(ex);
        }
        emitter.onComplete();
    }

    /**
     * Both requireNonNull checks sit inside the try. A missing view, or a view without a GroupBy,
     * therefore reaches the subscriber as a NullPointerException error and no change is made.
     * changePinned edits the GroupBy in place, and only the later saveFolderView stores it.
     */
    private void setPinnedValue(String workSpaceId, String viewId, Object value, boolean pinned, FlowableEmitter emitter) {

        try {

            String currentWorkSpaceId = session.getCurrentWorkSpaceId();

            FolderView view = viewStore.createFolderView(currentWorkSpaceId, workSpaceId, viewId);

            Objects.requireNonNull(view);

            Objects.requireNonNull(view.getGroupBy());

            view.getGroupBy().changePinned(value, pinned);

            folderStore.removeFieldValue(workSpaceId, viewId);

            viewStore.saveFolderView(view);

            emitter.onNext(true);
        } catch (Exception ex) {

            emitter.onError(ex);
        }

        emitter.onComplete();
    }

    /**
     * The null checks run before the try. An exception they throw leaves the create callback, and
     * Flowable.create turns it into an error signal.
     */
    private void loadColumnWrappers(String workSpaceId, String viewId, FlowableEmitter emitter) {

        Objects.requireNonNull(workSpaceId);

        Objects.requireNonNull(viewId);

        try {

            emitter.onNext(viewStore.getColumnWrappers(workSpaceId, viewId));
        } catch (Exception ex) {

            emitter.onError(ex);
        }

        emitter.onComplete();
    }

    /**
     * Same shape as loadColumnWrappers but with no view id: it emits every wrapper for the given
     * workspace id as one list.
     */
    private void loadAllColumnWrappers(String workSpaceId, FlowableEmitter emitter) {

        Objects.requireNonNull(workSpaceId);

        try {

            emitter.onNext(viewStore.getColumnWrappersByFolder(workSpaceId));
        } catch (Exception ex) {

            emitter.onError(ex);
        }

        emitter.onComplete();
    }

    /**
     * Looks up the folder under the current workspace id, using viewId as the folder id. The
     * folder kind then picks the repository call: task folders use getDetailFolderView with the
     * user's email, campaign folders use loadDetailFolderView, and any other folder uses
     * createDetailFolderView. A null folder fails requireNonNull and becomes an error.
     */
    private void loadDetailView(String workSpaceId, String viewId, FlowableEmitter emitter) {

        try {

            Objects.requireNonNull(workSpaceId);

            Objects.requireNonNull(viewId);

            String currentWorkSpaceId = session.getCurrentWorkSpaceId();

            Folder folder = folderStore.getFolder(currentWorkSpaceId, viewId);

            Objects.requireNonNull(folder);

            Object result;

            if (folder.isTasks()) {

                result = viewStore.getDetailFolderView(currentWorkSpaceId, workSpaceId, viewId, userProvider.getEmail());
            } else if (folder.isCampaigns()) {

                result = viewStore.loadDetailFolderView(workSpaceId, viewId);
            } else {

                result = viewStore.createDetailFolderView(currentWorkSpaceId, workSpaceId, viewId);
            }

            emitter.onNext(result);
        } catch (Throwable ex) {

            emitter.onError(ex);
        }

        emitter.onComplete();
    }

    // Emits the repository stream itself; the caller flattens it.
    private void loadFolderViews(String workSpaceId, String viewId, FlowableEmitter emitter) {

        Objects.requireNonNull(workSpaceId);

        Objects.requireNonNull(viewId);

        try {

            // Unlike loadDetailView, this looks the folder up under the given workspace id, not
            // the current one. The folder kind picks the stream: tasks use observeFolderViews,
            // campaigns use loadFolderViewsByOwner, and others use loadFolderViews.
            Folder folder = folderStore.getFolder(workSpaceId, viewId);

            emitter.onNext(folder.isTasks()
                    ? viewStore.observeFolderViews(workSpaceId, viewId)
                    : folder.isCampaigns()
                    ? viewStore.loadFolderViewsByOwner(workSpaceId, viewId)
                    : viewStore.loadFolderViews(workSpaceId, viewId));
            // This ends only the outer stream. The inner stream keeps delivering through the
            // flatMap in getFolderViews until it completes itself.
            emitter.onComplete();
        } catch (Throwable ex) {

            emitter.onError(ex);
        }
    }

    /**
     * Subscribing runs saveView, which emits true once the edit is stored or emits the exception
     * as an error.
     */
    public Flowable<Boolean> saveDetailView(DetailFolderView detail) {

        return Flowable
                .create((FlowableEmitter<Boolean> emitter) -> saveView(detail, emitter), BackpressureStrategy.LATEST)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    public Flowable<Boolean> removeFolderView(String workSpaceId, String viewId) {

        return Flowable
                .create((FlowableEmitter<Boolean> emitter) -> removeView(workSpaceId, viewId, emitter), BackpressureStrategy.LATEST)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    public Flowable<Boolean> pinValue(String workSpaceId, String viewId, Object val, boolean pin) {

        return Flowable
                .create((FlowableEmitter<Boolean> emitter) -> setPinnedValue(viewId, workSpaceId, val, pin, emitter), BackpressureStrategy.LATEST)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    /**
     * Builds a GroupBy on the column's id with the given direction. For a time-typed column it
     * also sets datePattern; other columns keep whatever pattern the constructor leaves.
     */
    public final FolderView.GroupBy createGroupBy(Column column, boolean desc) {

        FolderView.GroupBy result = new FolderView.GroupBy(column.getId(), desc);

        if (column.isTimeViewType()) {

            result.datePattern = "MMM yyyy";
        }

        return result;
    }

    public Flowable<List<ColumnWrapper>> getColumnWrappers(String worksSpaceId, String folderId) {

        return Flowable
                .create((FlowableEmitter<List<ColumnWrapper>> emitter) -> loadColumnWrappers(worksSpaceId, folderId, emitter), BackpressureStrategy.LATEST)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    public Flowable<List<ColumnWrapper>> getAllColumnWrappers(String workSpaceId) {

        return Flowable
                .create((FlowableEmitter<List<ColumnWrapper>> emitter) -> loadAllColumnWrappers(workSpaceId, emitter), BackpressureStrategy.LATEST)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    public Flowable<DetailFolderView> getDetailFolderView(String workspaceId, String viewId) {

        return Flowable
                .create((FlowableEmitter<DetailFolderView> emitter) -> loadDetailView(workspaceId, viewId, emitter), BackpressureStrategy.LATEST)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    /**
     * The create callback emits a Flowable, and flatMap through toObservable subscribes to it, so
     * subscribers see each list the inner stream produces.
     */
    public Flowable<List<FolderView>> getFolderViews(String worksSpaceId, String folderId) {

        return Flowable
                .create((FlowableEmitter<Flowable<List<FolderView>>> emitter) -> loadFolderViews(worksSpaceId, folderId, emitter), BackpressureStrategy.LATEST)
                .flatMap(FolderViewController::toObservable)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    /**
     * For each workspace that loadCurrentWorkSpace emits, loadRecordsInfo gets a count pair,
     * createRecordsInfo wraps it in a DTO, and markNotSynced adds the sync flag. Because this
     * skips Flowable.create, it emits as many results as the two upstream streams produce.
     */
    public Flowable<RecordsInfoDTO> getRecordsInfo(String workSpaceId, String folderId) {

        return session
                .loadCurrentWorkSpace()
                .flatMap(ws -> loadRecordsInfo(workSpaceId, folderId, ws))
                .map(x -> createRecordsInfo(workSpaceId, folderId, x))
                .map(x -> markNotSynced(workSpaceId, folderId, x))
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    public Flowable<List<ItemViewType>> getItemViewTypes(String workSpaceId, String folderId) {

        return Flowable
                .create((FlowableEmitter<List<ItemViewType>> emitter) -> loadItemViewTypes(workSpaceId, folderId, emitter), BackpressureStrategy.LATEST)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    /**
     * Emits the item view types the view repository reports for the folder, with the same error
     * and completion pattern as loadColumnWrappers.
     */
    private void loadItemViewTypes(String workSpaceId, String folderId, FlowableEmitter emitter) {

        Objects.requireNonNull(workSpaceId);

        Objects.requireNonNull(folderId);

        try {

            emitter.onNext(viewStore.getItemViewTypesForFolder(workSpaceId, folderId));
        } catch (Exception ex) {

            emitter.onError(ex);
        }

        emitter.onComplete();
    }

    public Flowable<Boolean> hideValue(String workSpaceId, String viewId, Object value) {

        return Flowable
                .create((FlowableEmitter<Boolean> emitter) -> hideGroupValue(viewId, workSpaceId, value, emitter), BackpressureStrategy.LATEST)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeInBackground());
    }

    /**
     * Same sequence as setPinnedValue, except the GroupBy change is hideValue(value).
     */
    private void hideGroupValue(String workSpaceId, String viewId, Object value, FlowableEmitter emitter) {

        try {

            String currentWorkSpaceId = session.getCurrentWorkSpaceId();

            FolderView view = viewStore.createFolderView(currentWorkSpaceId, workSpaceId, viewId);

            Objects.requireNonNull(view);

            Objects.requireNonNull(view.getGroupBy());

            view.getGroupBy().hideValue(value);

            folderStore.removeFieldValue(workSpaceId, viewId);

            viewStore.saveFolderView(view);

            emitter.onNext(true);
        } catch (Exception ex) {

            emitter.onError(ex);
        }

        emitter.onComplete();
    }

    /**
     * The loaded workspace's id serves as the current id here. The count type is -3 when the view
     * is grouped and -1 otherwise, so an ungrouped view calls getCountRange(wsId, workSpaceId,
     * folderId, -1). The pair stream that call returns becomes the inner publisher.
     */
    private Publisher<Pair<Integer, Integer>> loadRecordsInfo(String workSpaceId, String folderId, WorkSpace workSpace) {

        FolderView view = viewStore.createFolderView(workSpace.getId(), workSpaceId, folderId);

        // grouped views are counted in a different mode
        int countType = view.isGroupMode() ? -3 : -1;

        return folderStore.getCountRange(workSpace.getId(), workSpaceId, folderId, countType);
    }

    /**
     * The pair's first and second values become the DTO's third and fourth constructor arguments,
     * so the pair (12, 40) passes 12 and then 40.
     */
    public static RecordsInfoDTO createRecordsInfo(String workSpaceId, String folderId, Pair<Integer, Integer> x) {
        return new RecordsInfoDTO(workSpaceId, folderId, x.first, x.second);
    }

    /**
     * Stores the result of isTaskValid for the current workspace, the given workspace and the
     * folder in hasNotSyncedData, then returns the same DTO changed in place.
     */
    private RecordsInfoDTO markNotSynced(String workSpaceId, String folderId, RecordsInfoDTO info) {

        String currentWorkSpaceId = session.getCurrentWorkSpaceId();

        Boolean notSynced = folderStore.isTaskValid(currentWorkSpaceId, workSpaceId, folderId);

        info.hasNotSyncedData = notSynced;

        return info;
    }

    /**
     * Identity cast used as the flatMap function in getFolderViews.
     */
    public static Publisher toObservable(Flowable observable) {

        return observable;
    }

    /**
     * Delegates to ColumnValueResolver.toExportValue. saveView uses it to map each pinned group
     * value through the group column.
     */
    public static Object toColumnValue(Column column, Object x) {

        return ColumnValueResolver.toExportValue(column, x);
    }

    /**
     * Writes an edited DetailFolderView back to storage. It builds the FolderView with
     * createFolderView from the detail's folder id and id, and calls removeFieldValue with the
     * view's folder and view ids before taking any branch. For campaign folders it stores only
     * sort and users. Other non-task folders also take the label and sort, then fall into one of
     * three grouping cases: grouped before and after, newly grouped, or not grouped. A null
     * detail.sortBy or detail.folder throws, and the exception becomes an error.
     */
    private void saveView(DetailFolderView detail, FlowableEmitter emitter) {

        try {

            String currentWorkSpaceId = session.getCurrentWorkSpaceId();

            Folder folder = detail.folder;

            FolderView view = viewStore.createFolderView(currentWorkSpaceId, folder.getId(), detail.id);

            folderStore.removeFieldValue(view.getFolderId(), view.getId());

            if (folder.isTasks()) {

                // task folders store the detail view as a whole
                viewStore.saveDetailFolderView(detail);

                emitter.onNext(true);
            } else {

                if (folder.isCampaigns()) {

                    view.setSortBy(new FolderView.SortBy(detail.sortBy.column.getColumnId(), detail.sortBy.asc));
                    view.setUsers(detail.users);
                } else {

                    view.setLabel(detail.label);

                    view.setSortBy(new FolderView.SortBy(detail.sortBy.column.getColumnId(), detail.sortBy.asc));

                    // When the view stays grouped and the group column has changed, the old
                    // GroupBy is replaced by a fresh one and the folder's field layout is
                    // reloaded. When the column is the same, each setting is updated on the
                    // existing GroupBy.
                    if (view.isGroupMode() && detail.groupBy != null) {

                        if (!Objects.equals(view.getGroupBy().columnId, detail.groupBy.column.getColumnId())) {

                            view.setGroupBy(createGroupBy(detail.groupBy.column.getColumn(), detail.groupBy.desc));

                            view.setFieldLayout(viewStore.getFieldLayout(folder.getId()));
                        } else {

                            ItemViewType sortOptions = detail.groupBy.sortOptions;

                            // A missing option or COLUMN_NAME clears sortOptions. SUMMARY maps to
                            // SUMMARIZE and any other view type maps to TOTAL, with the option's
                            // data cast to FolderView.Summary.
                            if (sortOptions == null || sortOptions.viewType == ItemViewType.COLUMN_NAME) {

                                view.getGroupBy().sortOptions = null;
                            } else {

                                FolderView.GroupBy.SortOptions.Type sortType = sortOptions.viewType == ItemViewType.SUMMARY
                                        ? FolderView.GroupBy.SortOptions.Type.SUMMARIZE
                                        : FolderView.GroupBy.SortOptions.Type.TOTAL;

                                view.getGroupBy().sortOptions = new FolderView.GroupBy.SortOptions(sortType, (FolderView.Summary) detail.groupBy.sortOptions.data);
                            }

                            // Stored pinned values stay as they are when the detail has none.
                            // Otherwise each value goes through toColumnValue, using the group
                            // column looked up by id in this folder.
                            if (detail.groupBy.pinnedValues != null) {

                                Column column = folderStore.getColumn(view.getGroupBy().columnId, folder.getId());

                                view.getGroupBy().pinnedValues = detail.groupBy.pinnedValues.stream().map(x -> toColumnValue(column, x)).collect(Collectors.toList());
                            }

                            // hiddenValues is recomputed by buildRowValues from the visible values
                            // the detail keeps.
                            view.getGroupBy().hiddenValues = viewStore.buildRowValues(currentWorkSpaceId,
                                    view,
                                    detail.groupBy.visibleValues);

                            view.setFieldLayout(detail.hasFieldLayout()
                                    ? new FolderView.FieldLayout(detail.fieldLayout.getIds())
                                    : new FolderView.FieldLayout());

                            view.getGroupBy().desc = detail.groupBy.desc;
                        }
                    } else if (!view.isGroupMode() && detail.groupBy != null) {

                        // Switching into group mode sets a fresh GroupBy and the folder's field
                        // layout, and resets the hidden, ordered and pinned field id lists to
                        // empty.
                        view.setGroupBy(createGroupBy(detail.groupBy.column.getColumn(), detail.groupBy.desc));

                        view.setFieldLayout(viewStore.getFieldLayout(folder.getId()));

                        view.setHiddenFieldIds(new ArrayList<>(0));
                        view.setOrderedFieldIds(new ArrayList<>(0));
                        view.setPinnedFieldIds(new ArrayList<>(0));
                    } else {

                        // When no grouping is requested, the group, field layout and summaries are
                        // all cleared.
                        view.setGroupBy(null);

                        view.setFieldLayout(null);

                        view.setSummaries(null);

                        // Pinned field ids are replaced only when the detail lists pinned columns;
                        // a null list keeps the stored ones.
                        if (detail.pinnedColumns != null) {
                            view.setPinnedFieldIds(detail.pinnedColumns
                                    .stream()
                                    .map(ColumnWrapper::getColumnId)
                                    .collect(Collectors.toList()));
                        }

                        // Hidden ids are the folder's columns that are absent from visibleColumns.
                        // For example, columns A, B and C with A and C visible give [B], and an
                        // empty visible list hides all three.
                        if (detail.visibleColumns != null){

                            view.setHiddenFieldIds(folderStore.getColumns(detail.folder.getId())
                                    .stream()
                                    .filter(x -> isHiddenColumn(detail, x))
                                    .map(Column::getId)
                                    .collect(Collectors.toList()));
                        }
                    }
                }

                viewStore.saveFolderView(view);

                emitter.onNext(true);
            }
        } catch (Exception ex) {

            emitter.onError(ex);
        }

        emitter.onComplete();
    }

    /**
     * Matches by id through isSameColumn and returns true when no visible wrapper carries the
     * column's id.
     */
    public static boolean isHiddenColumn(DetailFolderView detail, Column column) {
        return detail.visibleColumns.stream().noneMatch(x -> isSameColumn(column, x));
    }

    public static boolean isSameColumn(Column column, ColumnWrapper columnWrapper) {

        return Objects.equals(columnWrapper.getColumnId(), column.getId());
    }
}
