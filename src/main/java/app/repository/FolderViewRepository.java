/*
 * Keeps a folder's saved views in the local database and in step with the record API, and builds
 * the editable detail model for one view. loadFolderViews fetches views from the server, replaces
 * the local rows in one transaction (adding a default "all" view), then streams the DAO rows as
 * domain objects, falling back to the local rows on any error. observeFolderViews and
 * loadFolderViewsByOwner follow the same replace-then-stream path, but with fixed view lists built
 * locally instead of fetched. The three detail builders read a stored view and join it with column
 * metadata and, for grouped views, record groups fetched from the server with a blocking call.
 * Edits follow an order: saveFolderView first backs up the current row under its old id and marks
 * it changed, and deleteFolderView then sends the old and new rows to the server and clears the
 * changed flag on success.
 */
package app.repository;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.ralronex.mobile.data.local.ColumnEntity;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.data.local.FolderViewEntity;
import com.ralronex.mobile.data.local.UserDao;
import com.ralronex.mobile.data.remote.entity.FolderViewId;
import com.ralronex.mobile.data.remote.entity.FolderViewRequest;
import com.ralronex.mobile.data.remote.entity.RecordGroupsResult;
import com.ralronex.mobile.data.remote.entity.RecordsRequestBuilder;
import com.ralronex.mobile.data.remote.entity.RequestBuilder;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.RecordGroup;
import com.ralronex.mobile.domain.entity.User;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import api.RecordApi;

import app.util.FolderFilters;

import com.ralronex.mobile.R;

import app.AppContextHolder;
import util.MainThread;

public class FolderViewRepository implements repository.FolderViewRepository {
  /**
   * Source of stored views, folders, columns and cached record groups; passed on to EntityMapper
   * and ColumnValueResolver so they can resolve column data.
   */
  public final FolderDao folderDao;
  public final UserDao userDao;
  public final RecordApi apiClient;

  public FolderViewRepository(FolderDao folderDao, UserDao userDao, RecordApi apiClient) {
    this.folderDao = folderDao;
    this.userDao = userDao;
    this.apiClient = apiClient;
  }

  @Override
  public Flowable<List<FolderView>> loadFolderViews(String uid, String folderId) {
    // The save in doOnSuccess runs before flatMap subscribes to the DAO stream, so the first local
    // emission already holds the synced rows. Because onErrorResumeNext sits after flatMap, a
    // network error, a failed save or a DAO stream error all switch to the plain local stream. The
    // mapping steps run after the fallback, so both paths give domain views with default field
    // layouts.
    return apiClient.getFolderViews(new FolderViewRequest(uid, folderId))
        .doOnSuccess(folderViewEntities -> saveFolderViewsInTransaction(folderId, folderViewEntities))
        .toFlowable()
        .flatMap(folderViewEntities -> fetchFolderViewsAfterSync(folderId, folderViewEntities))
        .onErrorResumeNext((Throwable throwable) -> fallbackFolderViews(folderId, throwable))
        .map(folderViewEntities -> mapFolderViewsForSync(folderViewEntities))
        .map(folderViews -> applyDefaultFieldLayouts(folderId, folderViews));
  }

  @Override
  public void deleteFolderView(String id, String folderId) {
    // Reads the backup stored under the old id and the current row; both feed the update request
    // as the previous and new state.
    FolderViewEntity oldFolderViewEntity = folderDao.getFolderView(FolderView.getOldId(id), folderId);
    FolderViewEntity folderView = folderDao.getFolderView(id, folderId);
    // Sends the update and blocks the caller until it ends. On success the row's changed flag is
    // cleared in a transaction, and on error a toast is posted to the main thread. blockingGet
    // rethrows the failure after the toast is posted.
    FolderViewId savedFolderViewId = apiClient.updateView(RequestBuilder.updateFolderView(oldFolderViewEntity, folderView))
        .doOnSuccess(folderViewId -> saveFolderViewInTransaction(folderView, folderViewId))
        .doOnError(throwable -> reportSaveError(throwable))
        .blockingGet();
  }

  @Override
  public List<Object> buildRowValues(String workSpace, FolderView folderView, List<ColumnWrapper> columns) {
    // Keeps each fetched record group whose value matches none of the given columns. Example:
    // groups A, B and C, with columns whose exported values are A and C, give [B]. An empty result
    // is returned as null, not as an empty list.
    Column groupColumn = EntityMapper.toColumn(folderDao.getColumn(folderView.getGroupBy().columnId, folderView.getFolderId()));
    List<Object> rowValues = fetchRecordGroups(workSpace, folderView)
        .stream()
        .filter(recordResult -> noMatchingGroup(columns, groupColumn, recordResult))
        .map(RecordGroup::getValue)
        .collect(Collectors.toList());
    return rowValues.isEmpty() ? null : rowValues;
  }

  @Override
  public DetailFolderView createDetailFolderView(String workSpaceId, String folderViewId, String folderId) {
    FolderViewEntity folderViewEntity = folderDao.getFolderView(folderViewId, folderId);
    DetailFolderView detailFolderView = new DetailFolderView();
    detailFolderView.id = folderViewEntity.id;
    detailFolderView.label = folderViewEntity.label;
    detailFolderView.folder = EntityMapper.toFolder(folderDao.getFolder(folderViewEntity.folderId));

    // The default sort is set on the in-memory entity only; this method never writes the entity
    // back.
    if (folderViewEntity.sortBy == null) {
      folderViewEntity.sortBy = FolderView.DEFAULT_SORT_BY;
    }

    detailFolderView.sortBy = new DetailFolderView.SortBy(
        toColumnWrapper(folderDao.getColumn(folderViewEntity.sortBy.columnId, folderId)),
        folderViewEntity.sortBy.asc
    );

    // A grouped view gets group values and a field layout; an ungrouped view gets visible and
    // pinned columns instead. If the group-by column no longer exists, groupBy stays unset and the
    // field layout is skipped.
    if (folderViewEntity.groupBy != null) {
      ColumnEntity groupByColumnEntity = folderDao.getColumn(folderViewEntity.groupBy.columnId, folderId);
      if (groupByColumnEntity != null) {
        detailFolderView.groupBy = new DetailFolderView.GroupBy(
            toColumnWrapper(groupByColumnEntity),
            folderViewEntity.groupBy.desc
        );
        // The visible values are the server's record groups, in their orders sequence, minus the
        // hidden values, each resolved to the column's typed value.
        List<Object> visibleGroupValues = getVisibleGroupValues(workSpaceId, EntityMapper.toFolderView(folderViewEntity, folderDao), folderViewEntity.groupBy.hiddenValues);
        detailFolderView.groupBy.visibleValues = visibleGroupValues.stream().map(value -> toGroupValueWrapper(groupByColumnEntity, value)).collect(Collectors.toList());
        if (folderViewEntity.groupBy.pinnedValues != null) {
          Column groupByColumn = EntityMapper.toColumn(groupByColumnEntity);
          // Pinned values go through the same resolver as the visible values, so the equality
          // check in markPinnedValue compares like with like.
          detailFolderView.groupBy.pinnedValues = folderViewEntity.groupBy.pinnedValues.stream().map(value -> convertPinnedValue(groupByColumn, value)).collect(Collectors.toList());
          // peek sets each wrapper's pinned flag before sorting. The sort on an ordered stream is
          // stable, so pinned values move to the front and keep their server order within each
          // part.
          detailFolderView.groupBy.visibleValues = detailFolderView.groupBy.visibleValues.stream()
              .peek(column -> markPinnedValue(detailFolderView, column))
              .sorted(FolderViewRepository::comparePinnedValues)
              .collect(Collectors.toList());
        }

        detailFolderView.groupBy.sortOptions = ItemViewType.createSortOptions(folderViewEntity.groupBy.sortOptions);
        // With no stored layout ids, the folder's displayed fields are used instead, as
        // getFieldLayout builds them.
        if (folderViewEntity.fieldLayout == null || folderViewEntity.fieldLayout.ids == null) {
          folderViewEntity.fieldLayout = getFieldLayout(folderId);
        }
        if (folderViewEntity.fieldLayout != null) {
          detailFolderView.fieldLayout = new DetailFolderView.FieldLayout();
          List<String> ids = folderViewEntity.fieldLayout.getIds();
          // With an empty id list, fieldLayout exists but its columns list stays unset.
          if (!ids.isEmpty()) {
            List<ColumnEntity> columnEntities = folderDao.getColumnsWithoutOrder(folderId, ids);
            // Only columns whose id is in the layout ids are kept. They come out in the order the
            // DAO returned them, not in the order of ids.
            detailFolderView.fieldLayout.columns = EntityMapper.toColumns(columnEntities).stream()
                .filter(column -> containsColumn(ids, column))
                .map(this::toFieldLayoutWrapper)
                .collect(Collectors.toList());
          }
        }
      }
    } else {
      // Every folder column not named in hiddenFieldIds is visible; a null or empty hidden list
      // keeps them all.
      detailFolderView.visibleColumns = getVisibleColumns(EntityMapper.toFolderView(folderViewEntity, folderDao), folderViewEntity.hiddenFieldIds).stream().map(this::toVisibleColumnWrapper).collect(Collectors.toList());
      if (folderViewEntity.pinnedFieldIds != null) {
        detailFolderView.pinnedColumns = folderViewEntity.pinnedFieldIds.stream().map(pinnedId -> getPinnedColumnWrapper(folderId, pinnedId)).collect(Collectors.toList());
        // Pinned columns are sorted ahead of the others, as with group values; pinnedColumns
        // itself follows pinnedFieldIds order.
        detailFolderView.visibleColumns = detailFolderView.visibleColumns.stream().peek(column -> markPinnedColumn(folderViewEntity, column))
            .sorted(FolderViewRepository::comparePinnedColumns)
            .collect(Collectors.toList());
      }
    }

    detailFolderView.shared = folderViewEntity.shared;
    detailFolderView.changed = folderViewEntity.changed;
    detailFolderView.favorite = folderViewEntity.favorite;

    return detailFolderView;
  }

  @Override
  public DetailFolderView getDetailFolderView(String workSpaceId, String folderViewId, String folderId, String currentUserEmail) {
    FolderViewEntity folderViewEntity = folderDao.getFolderView(folderViewId, folderId);
    DetailFolderView detailFolderView = new DetailFolderView();
    detailFolderView.id = folderViewEntity.id;
    detailFolderView.label = folderViewEntity.label;
    detailFolderView.folder = EntityMapper.toFolder(folderDao.getFolder(folderViewEntity.folderId));
    detailFolderView.sortBy = new DetailFolderView.SortBy(
        toColumnWrapper(folderDao.getColumn(folderViewEntity.sortBy.columnId, folderId)),
        folderViewEntity.sortBy.asc
    );
    Folder folder = EntityMapper.toFolder(folderDao.getFolder(folderId));
    // Resolves the column names mapped to assignee and completed, because the stored filter refers
    // to columns by name.
    String assigneeColumnName = folderDao.getColumnName(folder.getMappedId("assignee"), folderId);
    String completeColumnName = folderDao.getColumnName(folder.getMappedId("completed"), folderId);
    // Assignee emails come from the filter's assignee clause; currentUserEmail is handed to the
    // helper along with the filter and column name.
    List<String> users = FolderFilters.getAssigneeEmails(folderViewEntity.filter, assigneeColumnName, currentUserEmail);
    if (users != null && !users.isEmpty()) {
      // users stays unset when the filter yields no emails.
      detailFolderView.users = EntityMapper.toUsers(userDao.getUsersByEmails(workSpaceId, users, users.size()));
    }
    // Completed tasks show unless the filter hides them through the completed column.
    detailFolderView.showCompletedTasks = !FolderFilters.hidesCompleted(folderViewEntity.filter, completeColumnName);
    return detailFolderView;
  }

  @Override
  public DetailFolderView loadDetailFolderView(String id, String folderId) {
    FolderViewEntity folderViewEntity = folderDao.getFolderView(id, folderId);
    DetailFolderView detailFolderView = new DetailFolderView();
    detailFolderView.id = folderViewEntity.id;
    detailFolderView.label = folderViewEntity.label;
    detailFolderView.folder = EntityMapper.toFolder(folderDao.getFolder(folderViewEntity.folderId));
    detailFolderView.sortBy = new DetailFolderView.SortBy(
        toColumnWrapper(folderDao.getColumn(folderViewEntity.sortBy.columnId, folderId)),
        folderViewEntity.sortBy.asc
    );
    // Users come from the emails stored on the view by saveFolderView, looked up through the user
    // repository; a null or empty list leaves users unset.
    if (folderViewEntity.users != null && !folderViewEntity.users.isEmpty()) detailFolderView.users = RepositoryProvider.getUser().getUsersByIds(folderViewEntity.users);
    return detailFolderView;
  }

  @Override
  public FolderView.FieldLayout getFieldLayout(String folderId) {
    // Builds a layout from the folder's displayed field ids, dropping the custom name field.
    // Example: displayed [name, status, owner] where name is the custom name field gives [status,
    // owner]. If the result is empty or the folder has no displayed ids, an empty layout is
    // returned.
    Folder folder = EntityMapper.toFolder(folderDao.getFolder(folderId));
    if (folder.getDisplayedFieldIds() != null) {
      String[] fieldIds = Arrays.stream(folder.getDisplayedFieldIds()).filter(fieldId -> isNotCustomNameField(folder, fieldId)).toArray(FolderViewRepository::newStringArray);
      if (fieldIds.length > 0) return new FolderView.FieldLayout(fieldIds);
    }
    return new FolderView.FieldLayout();
  }

  @Override
  public List<ColumnWrapper> getColumnWrappers(String folderId, String workSpace) {
    // The first argument is used as the view id and the second as the folder id for both lookups.
    // Each cached record group becomes a wrapper of the group-by column whose value is the group's
    // resolved typed value.
    FolderView folderView = EntityMapper.toFolderView(folderDao.getFolderView(folderId, workSpace), folderDao);
    ColumnEntity columnEntity = folderDao.getColumn(folderView.getGroupBy().columnId, workSpace);
    return EntityMapper.toRecordGroups(folderDao.getRecordGroups(workSpace, folderId)).stream()
        .map(recordGroup -> toColumnWrapperForGroup(columnEntity, recordGroup))
        .collect(Collectors.toList());
  }

  @Override
  public void saveDetailFolderView(DetailFolderView detailFolderView) {
    // Only the filter, rebuilt from the detail model, and the sort are written back. The changed
    // flag and the backup that saveFolderView handles are left untouched here.
    FolderViewEntity folderView = folderDao.getFolderView(detailFolderView.id, detailFolderView.folder.getId());
    folderView.filter = FolderFilters.updateFilter(folderView.filter, detailFolderView.folder, detailFolderView, folderDao);
    folderView.sortBy = new FolderView.SortBy(detailFolderView.sortBy.column.getColumnId(), detailFolderView.sortBy.asc);

    folderDao.updateFolderView(folderView);
  }

  @Override
  public Flowable<List<FolderView>> observeFolderViews(String uid, String folderId) {
    // Date views are built locally, not fetched, and then replace every stored view of the folder
    // before the DAO stream is read. Any selection stored earlier is lost, since the default view
    // is always the one marked selected.
    return Single.<List<FolderViewEntity>>create(emitter -> createDateFolderViews(folderId, emitter))
        .doOnSuccess(folderViewEntities -> replaceDateFolderViewsInTransaction(folderId, folderViewEntities))
        .toFlowable()
        .flatMap(folderViewEntities -> fetchDateFolderViews(folderId, folderViewEntities))
        .map(folderViewEntities -> mapDateFolderViews(folderViewEntities));
  }

  @Override
  public List<ColumnWrapper> getColumnWrappersByFolder(String folderId) {
    return folderDao.getColumns(folderId)
        .stream()
        .map(this::toColumnWrapper)
        .collect(Collectors.toList());
  }

  @Override
  public Flowable<List<FolderView>> loadFolderViewsByOwner(String owner, String folderId) {
    // Same replace-then-stream flow as observeFolderViews, with the fixed campaign status views.
    // The owner argument is not used.
    return Single.<List<FolderViewEntity>>create(emitter -> createCampaignFolderViews(folderId, emitter))
        .doOnSuccess(folderViewEntities -> replaceFolderViewsInTransaction(folderId, folderViewEntities))
        .toFlowable()
        .flatMap(folderViewEntities -> fetchCampaignFolderViews(folderId, folderViewEntities))
        .map(folderViewEntities -> mapFolderViewsForCampaign(folderViewEntities));
  }

  @Override
  public void saveFolderView(FolderView folderView) {
    Folder folder = EntityMapper.toFolder(folderDao.getFolder(folderView.getFolderId()));
    // Task folders reject this kind of edit with UnsupportedOperationException.
    if (folder.isTasks()) {
      throw new UnsupportedOperationException();
    }
    // The backup must be taken before any field is overwritten so it holds the previous state that
    // deleteFolderView sends.
    backupFolderView(folderView.getId(), folderView.getFolderId());
    FolderViewEntity folderViewEntity = folderDao.getFolderView(folderView.getId(), folderView.getFolderId());
    folderViewEntity.label = folderView.getLabel();
    folderViewEntity.sortBy = folderView.getSortBy();
    folderViewEntity.groupBy = folderView.getGroupBy();
    folderViewEntity.fieldLayout = folderView.getFieldLayout();
    folderViewEntity.summaries = folderView.getSummaries();
    folderViewEntity.hiddenFieldIds = folderView.getHiddenFieldIds();
    folderViewEntity.pinnedFieldIds = folderView.getPinnedFieldIds();
    folderViewEntity.orderedFieldIds = folderView.getOrderedFieldIds();
    // Users are stored as email addresses; a null user list keeps the stored one.
    if (folderView.getUsers() != null) folderViewEntity.users = folderView.getUsers().stream().map(User::getEmail).collect(Collectors.toList());

    // Marks the row as having unsent edits; commitSavedFolderView resets the flag once the server
    // accepts the change.
    folderViewEntity.changed = true;
    folderDao.updateFolderView(folderViewEntity);
  }

  @Override
  public FolderView createFolderView(String uid, String folderId, String folderViewId) {
    FolderViewEntity folderView = folderDao.getFolderView(folderViewId, folderId);
    return EntityMapper.toFolderView(folderView, folderDao);
  }

  @Override
  public List<ItemViewType> getItemViewTypesForFolder(String folderViewId, String folderId) {
    FolderViewEntity folderViewEntity = folderDao.getFolderView(folderViewId, folderId);
    // The column-name and record-total sort options always come first. A header and one option per
    // summary are added only when the view has summaries.
    List<ItemViewType> itemViewTypeList = new ArrayList<>();
    itemViewTypeList.add(ItemViewType.createSortOptionColumnName());
    itemViewTypeList.add(ItemViewType.createSortOptionRecordTotal());
    if (folderViewEntity.summaries != null && !folderViewEntity.summaries.isEmpty()) {
      itemViewTypeList.add(new ItemViewType(null, ItemViewType.HEADER_TYPE));
      itemViewTypeList.addAll(folderViewEntity.summaries.stream().map(ItemViewType::createSortOptionSummary).collect(Collectors.toList()));
    }
    return itemViewTypeList;
  }

  @SuppressLint("StringFormatInvalid")
  public final FolderViewEntity createDefaultFolderView(String folderId, String folderName) {
    FolderViewEntity defaultFolderView = new FolderViewEntity();
    // Id derived from the folder id, and label from a string resource filled with the lower-cased
    // folder name. A null folderName throws here.
    defaultFolderView.id = FolderView.getDefaultId(folderId);
    defaultFolderView.folderId = folderId;
    defaultFolderView.label = AppContextHolder.getContext().getString(R.string.all_folder_view, folderName.toLowerCase());
    defaultFolderView.orders = -1;
    defaultFolderView.sortBy = FolderView.DEFAULT_SORT_BY;
    return defaultFolderView;
  }

  /**
   * Keeps a hidden copy of the view under its old id, used as the previous state when the change is sent.
   */
  @Deprecated
  public final void backupFolderView(String folderViewId, String folderId) {
    FolderViewEntity oldFolderView = folderDao.getFolderView(FolderView.getOldId(folderViewId), folderId);
    // The backup is only made when none exists, so repeated edits keep the earliest state until
    // the backups are removed after a commit.
    if (oldFolderView == null) {
      FolderViewEntity folderView = folderDao.getFolderView(folderViewId, folderId);
      folderView.id = FolderView.getOldId(folderViewId);
      // The copy is hidden, so it stays a backup and is not offered as a view of its own.
      folderView.visible = false;
      folderDao.insertFolderView(folderView);
    }
  }

  public final List<RecordGroup> fetchRecordGroups(String workSpace, FolderView folderView) {
    // Blocks until the server replies. The groups are flattened, tagged with this view's ids and
    // sorted by orders (for example 3, 1, 2 become 1, 2, 3). Any error, from the request or the
    // mapping, yields an empty list instead of an exception.
    return apiClient.getRecordGroups(RecordsRequestBuilder.getRecordGroups(workSpace, folderView.getFolderId(), folderView, folderDao))
        .flatMap(recordsResultGroup -> toRecordGroupsSingle(recordsResultGroup))
        .flattenAsFlowable(recordGroups -> asIterable(recordGroups))
        .map(groupItem -> fillGroupMetadata(folderView, groupItem))
        .sorted((item1, item2) -> compareGroupOrders(item1, item2))
        .toList()
        .onErrorResumeNext(throwable -> emptyRecordGroups(throwable))
        .blockingGet();
  }

  public List<Column> getVisibleColumns(FolderView folderView, List<String> hiddenFieldIds) {
    // Each visible column's value is re-resolved through ColumnValueResolver before it is
    // returned.
    return folderDao.getColumns(folderView.getFolderId()).stream()
        .filter(column -> isNotInList(hiddenFieldIds, column))
        .map(EntityMapper::toColumn)
        .peek(this::refreshColumnValue)
        .collect(Collectors.toList());
  }

  public List<Object> getVisibleGroupValues(String workSpace, FolderView folderView, List<Object> hiddenValues) {
    // Record groups whose raw value equals a hidden value are dropped before resolving, so
    // hiddenValues must hold raw server values.
    Column groupColumn = EntityMapper.toColumn(folderDao.getColumn(folderView.getGroupBy().columnId, folderView.getFolderId()));
    return fetchRecordGroups(workSpace, folderView).stream()
        .filter(recordResult -> notInValues(hiddenValues, recordResult))
        .map(record -> groupValue(groupColumn, record))
        .collect(Collectors.toList());
  }

  private ColumnWrapper toColumnWrapperForGroup(ColumnEntity columnEntity, RecordGroup recordGroup) {
    Column groupByColumn = EntityMapper.toColumn(columnEntity);
    // The true flag is passed the same way in every resolver call here, so group, pinned and
    // column values share one form.
    groupByColumn.setValue(ColumnValueResolver.resolveTypedValue(folderDao, groupByColumn, recordGroup.getValue(), true));
    return EntityMapper.wrapColumnWithDao(groupByColumn, folderDao);
  }

  private ColumnWrapper toColumnWrapper(ColumnEntity columnEntity) {
    return EntityMapper.toColumnWrapper(columnEntity, folderDao);
  }

  private Object convertPinnedValue(Column groupByColumn, Object value) {
    return ColumnValueResolver.resolveTypedValue(folderDao, groupByColumn, value, true);
  }

  public static void markPinnedValue(DetailFolderView detailFolderView, ColumnWrapper columnWrapper) {
    // A value wrapper counts as pinned when its column value equals one of the resolved pinned
    // values.
    columnWrapper.setPinned(detailFolderView.groupBy.pinnedValues.stream().anyMatch(value -> isPinnedValue(columnWrapper, value)));
  }

  private void refreshColumnValue(Column column) {
    column.setValue(ColumnValueResolver.resolveTypedValue(folderDao, column, column.getValue(), true));
  }

  private ColumnWrapper getPinnedColumnWrapper(String folderId, String pinnedId) {
    return EntityMapper.toColumnWrapper(folderDao.getColumn(pinnedId, folderId), folderDao);
  }

  private ColumnWrapper toFieldLayoutWrapper(Column column) {
    return EntityMapper.wrapColumnWithDao(column, folderDao);
  }

  public static void markPinnedColumn(FolderViewEntity folderViewEntity, ColumnWrapper column) {
    // A column counts as pinned when its id appears in the view's pinnedFieldIds; callers check
    // that list for null first.
    column.setPinned(folderViewEntity.pinnedFieldIds.stream().anyMatch(pinnedId -> hasColumnIdMatch(column, pinnedId)));
  }

  private ColumnWrapper toVisibleColumnWrapper(Column column) {
    return EntityMapper.wrapColumnWithDao(column, folderDao);
  }

  public static int comparePinnedColumns(ColumnWrapper o1, ColumnWrapper o2) {
    // The arguments are swapped so pinned sorts first: (pinned, unpinned) gives -1.
    return Boolean.compare(o2.isPinned(), o1.isPinned());
  }

  private ColumnWrapper toGroupValueWrapper(ColumnEntity groupByColumnEntity, Object value) {
    // A fresh column is built for each value, so each wrapper holds its own value.
    Column column = EntityMapper.toColumn(groupByColumnEntity);
    column.setValue(value);
    return EntityMapper.wrapColumnWithDao(column, folderDao);
  }

  public static void markSelected(FolderViewEntity defaultFolderView) {
    defaultFolderView.selected = Boolean.TRUE;
  }

  public static int comparePinnedValues(ColumnWrapper o1, ColumnWrapper o2) {
    return Boolean.compare(o2.isPinned(), o1.isPinned());
  }

  public static void showSaveError() {
    Toast.makeText(AppContextHolder.getContext(), "Failed to save", Toast.LENGTH_SHORT).show();
  }

  public static boolean isNotCustomNameField(Folder folder, String fieldId) {
    return !Column.isCustomNameId(folder, fieldId);
  }

  public static boolean hasColumnIdMatch(ColumnWrapper column, String columnId) {
    return Objects.equals(columnId, column.getColumnId());
  }

  private void saveFolderViews(String folderId, List<FolderViewEntity> folderViewEntities) {
    // Adds the default view to the list from the server, so that list must be mutable. The default
    // is last in the list.
    folderViewEntities.add(createDefaultFolderView(folderId, EntityMapper.toFolder(folderDao.getFolder(folderId)).getName()));
    // A selection saved earlier is moved to the view with the same id; if that id is gone, nothing
    // is marked selected. With no saved selection the default view is selected.
    String selectedFolderViewId = folderDao.getSelectedFolderView(folderId);
    if (selectedFolderViewId != null) {
      folderViewEntities.stream().filter(folderViewEntity -> hasFolderViewId(selectedFolderViewId, folderViewEntity)).findFirst().ifPresent(defaultFolderView -> markSelected(defaultFolderView));
    } else {
      folderViewEntities.get(folderViewEntities.size() - 1).selected = Boolean.TRUE;
    }
    // Delete then insert, both inside the caller's transaction, so readers never see the folder
    // with no views.
    folderDao.removeFolderViews(folderId);
    folderDao.insertFolderView(folderViewEntities);
  }

  public static String[] newStringArray(int size) {return new String[size];}

  public static boolean hasColumnId(Column column, String columnId) {
    return Objects.equals(columnId, column.getId());
  }

  public static boolean hasFolderViewId(String uid, FolderViewEntity folderViewEntity) {
    // Calls equals on the view's id, so a stored view with a null id throws here.
    return folderViewEntity.id.equals(uid);
  }

  private void commitSavedFolderView(FolderViewEntity folderViewEntity) {
    // Runs only after the server accepted the update: clears the pending flag and removes old-id
    // backup rows.
    folderViewEntity.changed = false;
    folderDao.updateFolderView(folderViewEntity);
    folderDao.removeAllOldFolderView();
  }

  private void saveFolderViewInTransaction(FolderViewEntity folderViewEntity, FolderViewId folderViewId) {
    // The returned id from the server is not used; only the local commit happens.
    DBManager.getInstance().getDataBase().runInTransaction(() -> commitSavedFolderView(folderViewEntity));
  }

  public static boolean isPinnedValue(ColumnWrapper columnWrapper, Object value) {
    return Objects.equals(value, columnWrapper.getColumn().getValue());
  }

  public static boolean containsColumn(List<String> pinnedIds, Column column) {
    return pinnedIds.stream().anyMatch(pinnedId -> hasColumnId(column, pinnedId));
  }

  public static boolean isNotInList(List<String> dataList, ColumnEntity columnEntity) {
    // A null or empty hidden list lets every column through.
    return dataList == null || dataList.isEmpty() || dataList.stream().noneMatch(data -> hasEntityId(columnEntity, data));
  }

  public static boolean hasEntityId(ColumnEntity columnEntity, String entityId) {
    return Objects.equals(columnEntity.id, entityId);
  }

  public static void reportSaveError(Throwable throwable) {
    // Toast has to be shown on the main thread, and the Rx error callback can run on another
    // thread, so the toast is posted there.
    MainThread.post(() -> showSaveError());
  }

  private Publisher<List<FolderViewEntity>> fallbackFolderViews(String folderId, Throwable throwable) {
    // The error is dropped and the stored rows are served as they are, without the sync.
    return folderDao.getFolderViews(folderId);
  }

  private List applyDefaultFieldLayouts(String folderId, List folderViews) {
    // Sets layouts on the listed views themselves and returns the same list.
    folderViews.stream().forEach(folderView -> applyDefaultFieldLayout(folderId, (FolderView) folderView));
    return folderViews;
  }

  private void createCampaignFolderViews(String folderId, SingleEmitter<List<FolderViewEntity>> emitter) {
    Folder folder = EntityMapper.toFolder(folderDao.getFolder(folderId));
    List<FolderViewEntity> folderViews = new ArrayList<>();
    // All campaign views share this one sort instance and have no filter.
    FolderView.SortBy sortBy = new FolderView.SortBy("DATE", false);
    folderViews.add(new FolderViewEntity(FolderView.CAMPAIGN_COMPLETED_ID, "Completed", folderId, null, sortBy));
    folderViews.add(new FolderViewEntity(FolderView.CAMPAIGN_SCHEDULED_ID, "Scheduled", folderId, null, sortBy));
    folderViews.add(new FolderViewEntity(FolderView.CAMPAIGN_COMPOSING_ID, "Composing", folderId, null, sortBy));
    folderViews.add(new FolderViewEntity(FolderView.CAMPAIGN_FAILED_ID, "Failed", folderId, null, sortBy));
    folderViews.add(new FolderViewEntity(FolderView.CAMPAIGN_PAUSED_ID, "Paused", folderId, null, sortBy));
    folderViews.add(new FolderViewEntity(FolderView.CAMPAIGN_SENDING_ID, "Sending", folderId, null, sortBy));
    FolderViewEntity defaultFolderView = createDefaultFolderView(folder.getId(), folder.getName());
    defaultFolderView.sortBy = sortBy;
    folderViews.add(defaultFolderView);
    // The default view is the last one added, so it is the one marked selected.
    folderViews.get(folderViews.size() - 1).selected = Boolean.TRUE;
    emitter.onSuccess(folderViews);
  }

  private void applyDefaultFieldLayout(String folderId, FolderView folderView) {
    // Only grouped views with no card settings of their own get the folder's displayed fields as a
    // layout.
    if (folderView.isGroupMode() && !folderView.hasCardSettings()) {
      folderView.setFieldLayout(getFieldLayout(folderId));
    }
  }

  private void replaceFolderViews(String folderId, List folderViews) {
    folderDao.removeFolderViews(folderId);
    folderDao.insertFolderView(folderViews);
  }

  private void replaceFolderViewsInTransaction(String folderId, List<FolderViewEntity> folderViewEntities) {
    DBManager.getInstance().getDataBase().runInTransaction(() -> replaceFolderViews(folderId, folderViewEntities));
  }

  private Publisher<List<FolderViewEntity>> fetchCampaignFolderViews(String folderId, List<FolderViewEntity> folderViewEntities) {
    // The entity list from the save step is not used; the DAO stream is read instead.
    return folderDao.getFolderViews(folderId);
  }

  private List mapFolderViewsForCampaign(List<FolderViewEntity> folderViewEntities) {
    return EntityMapper.toFolderViews(folderViewEntities, folderDao);
  }

  private void saveFolderViewsInTransaction(String folderId, List<FolderViewEntity> folderViewEntities) {
    DBManager.getInstance().getDataBase().runInTransaction(() -> saveFolderViews(folderId, folderViewEntities));
  }

  private Publisher<List<FolderViewEntity>> fetchFolderViewsAfterSync(String folderId, List<FolderViewEntity> folderViewEntities) {
    return folderDao.getFolderViews(folderId);
  }

  private List mapFolderViewsForSync(List<FolderViewEntity> folderViewEntities) {
    return EntityMapper.toFolderViews(folderViewEntities, folderDao);
  }

  private Object groupValue(Column groupByColumn, RecordGroup recordResult) {
    return ColumnValueResolver.resolveTypedValue(folderDao, groupByColumn, recordResult.getValue(), true);
  }

  public static boolean noMatchingGroup(List<ColumnWrapper> list, Column groupColumn, RecordGroup recordResult) {
    // True when no column's exported value equals the group's raw value.
    return list.stream().noneMatch(column -> matchesGroup(recordResult, groupColumn, column));
  }

  public static <T> Iterable<T> asIterable(List<T> groups) {
    return groups;
  }

  public static RecordGroup fillGroupMetadata(FolderView folderView, RecordGroup groupItem) {
    groupItem.setFolderId(folderView.getFolderId());
    groupItem.setFolderViewId(folderView.getId());
    // A multi-value group key is reduced to its first value.
    if (groupItem.getValue() instanceof List) {
      // A multi-value key is replaced by its first element; an empty list is left as it is.
      List values = (List) groupItem.getValue();
      if (!values.isEmpty()) {
        groupItem.setValue(values.get(0));
      }
    }
    return groupItem;
  }

  public static SingleSource<List<RecordGroup>> emptyRecordGroups(Throwable throwable) {
    // Fallback for fetchRecordGroups: a fresh empty list, so callers stream it without null
    // checks.
    return Single.just(new ArrayList<>(0));
  }

  public static SingleSource<List<RecordGroup>> toRecordGroupsSingle(RecordGroupsResult recordsResultGroup) {
    return Single.just(recordsResultGroup.groupList);
  }

  public static boolean matchesGroup(RecordGroup recordResult, Column groupColumn, ColumnWrapper column) {
    // The wrapper's value is converted to export form first, because group values come raw from
    // the server.
    return Objects.equals(recordResult.getValue(), ColumnValueResolver.toExportValue(groupColumn, column.getColumn().getValue()));
  }

  public static boolean notInValues(List hiddenValues, RecordGroup recordResult) {
    return hiddenValues == null || hiddenValues.isEmpty() || hiddenValues.stream().noneMatch(value -> valueEquals(recordResult, value));
  }

  public static int compareGroupOrders(RecordGroup item1, RecordGroup item2) {
    // Ascending by orders; equal orders keep their arrival order.
    return Integer.compare(item1.getOrders(), item2.getOrders());
  }

  public static boolean valueEquals(RecordGroup recordResult, Object value) {
    return Objects.equals(recordResult.getValue(), value);
  }

  private void createDateFolderViews(String folderId, SingleEmitter<List<FolderViewEntity>> emitter) {
    Folder folder = EntityMapper.toFolder(folderDao.getFolder(folderId));
    String dueDateColumnId = folder.getMappedId("dueDate");
    // Filters address columns by name, so the ids mapped to due date and completed are turned into
    // names first.
    String dueDateColumnName = folderDao.getColumnName(dueDateColumnId, folder.getId());
    String completedColumnId = folder.getMappedId("completed");
    String completedColumnName = folderDao.getColumnName(completedColumnId, folder.getId());

    List<FolderViewEntity> folderViews = new ArrayList<>();
    // Overdue means not completed and due before now; every dated view sorts by due date
    // ascending.
    folderViews.add(new FolderViewEntity("overdue_id", "Overdue", folderId, "-\"" + completedColumnName + "\": \"" + dueDateColumnName + "\"<now", new FolderView.SortBy(folder.getMappedId("dueDate"), true)));
    folderViews.add(new FolderViewEntity("today_id", "Today", folderId, "\"" + dueDateColumnName + "\":today", new FolderView.SortBy(folder.getMappedId("dueDate"), true)));
    folderViews.add(new FolderViewEntity("tomorrow_id", "Tomorrow", folderId, "\"" + dueDateColumnName + "\":tomorrow", new FolderView.SortBy(folder.getMappedId("dueDate"), true)));
    folderViews.add(new FolderViewEntity("this_week_id", "This week", folderId, "\"" + dueDateColumnName + "\":\"this week\"", new FolderView.SortBy(folder.getMappedId("dueDate"), true)));
    folderViews.add(new FolderViewEntity("next_week_id", "Next week", folderId, "\"" + dueDateColumnName + "\":\"next week\"", new FolderView.SortBy(folder.getMappedId("dueDate"), true)));
    folderViews.add(new FolderViewEntity("no_date_id", "No date", folderId, "-\"" + dueDateColumnName + "\":", new FolderView.SortBy(folder.getMappedId("dueDate"), true)));
    // Completed views sort by last update, newest first.
    folderViews.add(new FolderViewEntity("completed_id", "Completed", folderId, "\"" + completedColumnName + "\":", new FolderView.SortBy("updated", false)));
    // Each raw filter is passed with its view id through buildFilter, which also gets the folder
    // and DAO.
    folderViews.forEach(defaultView -> defaultView.filter = FolderFilters.buildFilter(defaultView.id, defaultView.filter, folder, folderDao));
    FolderViewEntity defaultFolderView = createDefaultFolderView(folder.getId(), folder.getName());
    defaultFolderView.sortBy = new FolderView.SortBy(folder.getMappedId("dueDate"), true);
    // The default view gets a filter built from an empty base string, so only what buildFilter
    // adds for it applies.
    defaultFolderView.filter = FolderFilters.buildFilter(defaultFolderView.id, "", folder, folderDao);
    folderViews.add(defaultFolderView);
    // As with campaign views, the default view is last and selected.
    folderViews.get(folderViews.size() - 1).selected = Boolean.TRUE;
    emitter.onSuccess(folderViews);
  }

  private void replaceDateFolderViews(String folderId, List folderViews) {
    // Runs inside the transaction opened by replaceDateFolderViewsInTransaction.
    folderDao.removeFolderViews(folderId);
    folderDao.insertFolderView(folderViews);
  }

  private void replaceDateFolderViewsInTransaction(String folderId, List<FolderViewEntity> folderViewEntities) {
    DBManager.getInstance().getDataBase().runInTransaction(() -> replaceDateFolderViews(folderId, folderViewEntities));
  }

  private Publisher<List<FolderViewEntity>> fetchDateFolderViews(String folderId, List<FolderViewEntity> folderViewEntities) {
    return folderDao.getFolderViews(folderId);
  }

  private List mapDateFolderViews(List<FolderViewEntity> folderViewEntities) {
    return EntityMapper.toFolderViews(folderViewEntities, folderDao);
  }
}
