/*
 * Loads the records of a folder view, or of one group within it, from the record API. It caches
 * them in folderDao together with their order and total, and it serves pages and counts from that
 * cache. setGroupExpanded builds a request for an offset, stores the result in one transaction and
 * emits whether more records remain. getRecordGroups reads a cached page back and resolves its
 * column values. A group id of -1 stands for the view without a group.
 */
package app.repository;

import api.RecordApi;

import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.data.local.FolderViewRefreshEntity;
import com.ralronex.mobile.data.local.FolderViewTotalEntity;
import com.ralronex.mobile.data.local.ViewRecordIdsEntity;
import com.ralronex.mobile.data.remote.entity.RecordsRequestBuilder;
import com.ralronex.mobile.data.remote.entity.RecordsResult;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordGroup;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import repository.RecordGroupRepository;

public class RecordViewRepository implements RecordGroupRepository<Record> {
    public final RecordApi remote;
    public final FolderDao folderDao;

    public RecordViewRepository(RecordApi remote, FolderDao folderDao) {
        this.remote = remote;
        this.folderDao = folderDao;
    }

    /**
     * Compares the offset the request started at with the server total. With offset 40 and total
     * 55 it returns true; with offset 60 and total 55 it returns false.
     */
    public static Boolean hasMoreRecords(int offset, RecordsResult it) {
        return offset < it.getTotal();
    }

    /**
     * getAndIncrement on the shared counter gives each record the next position, 0, 1, 2 and so
     * on, so the stored order matches the response order.
     */
    public static ViewRecordIdsEntity toViewRecordIds(String userId, FolderView view, int groupId, AtomicInteger position, Record record) {
        return new ViewRecordIdsEntity(userId, view.getFolderId(), view.getId(), groupId, record.getId(), position.getAndIncrement());
    }

    /**
     * runInTransaction applies the refresh deletes and all inserts together.
     */
    private void insertViewRecordsInTransaction(RecordGroup group, boolean isRefresh, String userId, FolderView view, RecordsResult result) {
        DBManager.getInstance().getDataBase().runInTransaction(() -> insertViewRecords(group, isRefresh, userId, view, result));
    }

    private void insertViewRecords(RecordGroup group, boolean isRefresh, String userId, FolderView view, RecordsResult result) {
        int groupId = -1;
        if (group != null) {
            groupId = group.getId();
        }

        // On refresh, the stored total is removed only for the ungrouped view, and the refresh
        // time is recorded. The view's record-id links and the folder's not-synced records are
        // then cleared before the new rows go in.
        if (isRefresh) {
            if (group == null) {
                folderDao.removeTotalCount(userId, view.getFolderId(), view.getId(), groupId);
            }
            folderDao.insertLastTimeRefresh(new FolderViewRefreshEntity(view.getFolderId(), view.getId(), groupId, System.currentTimeMillis()));
            folderDao.removeFilterRecords(userId, view.getFolderId(), view.getId(), groupId);
            folderDao.removeAllNotSyncedRecords(userId, view.getFolderId());
        }

        final int fGroupId = groupId;
        // The counter starts at 0 on every call.
        AtomicInteger position = new AtomicInteger();
        // Every record from concatRecords is stored. Only the records from getRecords are linked
        // to the view below.
        folderDao.insertRecords(result.concatRecords());
        // The total from the latest response overwrites the stored total for this view and group.
        folderDao.insertTotal(new FolderViewTotalEntity(userId, view.getFolderId(), view.getId(), groupId, result.getTotal()));
        if (result.getRecords() != null) {
            folderDao.insertFilterRecords(result.getRecords().stream().map(record -> toViewRecordIds(userId, view, fGroupId, position, record)).collect(Collectors.toList()));
        }
    }

    private Integer getTotalCountLocal(String userId, FolderView view, int groupId) {
        return folderDao.getTotalCount(userId, view.getFolderId(), view.getId(), groupId);
    }

    private Integer getRecordsCountLocal(String userId, FolderView folderView, int groupId) {
        return folderDao.getRecordsCount(userId, folderView.getFolderId(), folderView.getId(), groupId);
    }

    /**
     * Reads a page from the local cache only; fetching is done by setGroupExpanded.
     */
    @Override
    public List<Record> getRecordGroups(String userId, FolderView view, int groupId, int offset, int limit) {
        List<Record> records = EntityMapper.toRecords(folderDao.getRecords(userId, view.getFolderId(), view.getId(), groupId, offset, limit), folderDao);
        ColumnValueResolver.resolveListRecords(records, folderDao);
        return records;
    }

    /**
     * Single.just evaluates its argument when this method is called, so the request is built, with
     * a folderDao lookup, at call time. queryRecords runs only on subscription. Records are stored
     * only after a successful response.
     */
    @Override
    public Flowable<Boolean> setGroupExpanded(final String userId, final FolderView view, final RecordGroup group, final int offset, final boolean isRefresh) {
        return Single.just(RecordsRequestBuilder.getRecords(userId, view, group, folderDao, offset))
                .flatMap(remote::queryRecords)
                .doOnSuccess(it -> insertViewRecordsInTransaction(group, isRefresh, userId, view, it))
                .map(it -> hasMoreRecords(offset, it))
                .toFlowable();
    }

    /**
     * Emits the server total saved by insertTotal, read when subscribed.
     */
    @Override
    public Flowable<Integer> countGroupRecords(String userId, FolderView view, int groupId) {
        return Flowable.fromCallable(() -> getTotalCountLocal(userId, view, groupId));
    }

    /**
     * Emits the number of records cached for the view and group, from getRecordsCount.
     */
    @Override
    public Flowable<Integer> countGroups(String userId, FolderView folder, int groupId) {
        return Flowable.fromCallable(() -> getRecordsCountLocal(userId, folder, groupId));
    }

}
