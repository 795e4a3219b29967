/*
 * Loads campaign pages for a folder view from CampaignApi, caches each page in local tables, and
 * answers counts and page reads from that cache. setRecordSelected fetches one page and saves it
 * through saveCampaignPageInTransaction before emitting whether more pages follow. getRecordPage
 * and the two count methods later read what was stored. On a refresh, the view's old filter
 * records, stored total and unsynced records are removed first. Every filter-record, total and
 * refresh row written or read here passes the same -2 argument, so they all share that key.
 */
package app.repository;

import com.ralronex.mobile.data.local.CampaignDao;
import com.ralronex.mobile.data.local.CampaignEntity;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.data.local.FolderViewRefreshEntity;
import com.ralronex.mobile.data.local.FolderViewTotalEntity;
import com.ralronex.mobile.data.local.ViewRecordIdsEntity;
import com.ralronex.mobile.data.remote.entity.CampaignsRequestBuilder;
import com.ralronex.mobile.data.remote.entity.PaginationResult;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.FolderView;

import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import api.CampaignApi;

import repository.FolderRecordRepository;

public class CampaignDataSource implements FolderRecordRepository<Campaign> {
    public final CampaignApi campaignApi;
    public final CampaignDao campaignDao;
    public final FolderDao folderDao;

    public CampaignDataSource(CampaignApi campaignApi, CampaignDao campaignDao, FolderDao folderDao) {
        this.campaignApi = campaignApi;
        this.campaignDao = campaignDao;
        this.folderDao = folderDao;
    }

    /**
     * Builds one ordering row linking a campaign to the folder view; index.getAndIncrement returns
     * the current position and advances the shared counter, so successive calls number campaigns
     * 1, 2, 3 in stream order.
     */
    private static ViewRecordIdsEntity createViewRecordId(String workspaceId,
                                                          FolderView folderView,
                                                          AtomicInteger index,
                                                          CampaignEntity campaign) {
        return new ViewRecordIdsEntity(workspaceId,
                folderView.getFolderId(),
                folderView.getId(),
                -2,
                campaign.id,
                index.getAndIncrement());
    }

    private void saveCampaignPage(boolean wasRefreshed, String workspaceId, FolderView folderView, PaginationResult<CampaignEntity> campaignsResult) {
        // Clearing happens before inserting, so a refreshed view holds only this page's rows; on a
        // plain page load the rows of earlier pages stay and this page is added to them.
        if (wasRefreshed) {
            folderDao.removeAllNotSyncedRecords(workspaceId,
                    folderView.getFolderId());
            folderDao.removeFilterRecords(workspaceId,
                    folderView.getFolderId(),
                    folderView.getId(),
                    -2);
            folderDao.removeTotalCount(workspaceId,
                    folderView.getFolderId(),
                    folderView.getId(),
                    -2);
            folderDao.insertLastTimeRefresh(new FolderViewRefreshEntity(folderView.getFolderId(),
                    folderView.getId(),
                    -2,
                    System.currentTimeMillis()));
        }
        campaignDao.insert(campaignsResult.list);
        // The server's total is written on every page, and countFilteredRecords reads it back
        // through getTotalCount.
        folderDao.insertTotal(new FolderViewTotalEntity(workspaceId,
                folderView.getFolderId(),
                folderView.getId(),
                -2,
                campaignsResult.total));
        // Positions restart at 1 for each saved page, so a second page of three campaigns also
        // gets 1 to 3; AtomicInteger gives the lambda a counter it can change.
        AtomicInteger index = new AtomicInteger(1);
        folderDao.insertFilterRecords(campaignsResult.list.stream()
                .map(e -> createViewRecordId(workspaceId,
                        folderView,
                        index,
                        e))
                .collect(Collectors.toList()));
    }

    /**
     * Runs the clear-and-insert steps through runInTransaction so they form one database unit,
     * rather than risking old records removed while the new page is not yet inserted.
     */
    private void saveCampaignPageInTransaction(boolean wasRefreshed, String workspaceId, FolderView folderView, PaginationResult campaignsResult) {
        DBManager.getInstance()
                .getDataBase()
                .runInTransaction(() -> saveCampaignPage(wasRefreshed,
                        workspaceId,
                        folderView,
                        campaignsResult));
    }

    /**
     * True while the requested page number is below the server's total count; for example, page 3
     * with total 50 gives true, and page 50 gives false.
     */
    private static Boolean hasMorePages(int page, PaginationResult campaignsResult) {
        return page < campaignsResult.total;
    }

    private Integer queryCampaignCount(String workspaceId, FolderView folderView) {
        return campaignDao.getCampaignCount(workspaceId,
                folderView.getId());
    }

    private Integer queryTotalRecordCount(String workspaceId, FolderView folderView) {
        return folderDao.getTotalCount(workspaceId,
                folderView.getFolderId(),
                folderView.getId(),
                -2);
    }

    /**
     * Both count methods use fromCallable, so the DAO query runs only on subscription, once per
     * subscriber, not when the method is called.
     */
    @Override
    public Flowable<Integer> countRecords(String workspaceId, FolderView folderView) {
        return Flowable.fromCallable(() -> queryCampaignCount(workspaceId, folderView));
    }

    @Override
    public Flowable<Integer> countFilteredRecords(String workspaceId, FolderView folderView) {
        return Flowable.fromCallable(() -> queryTotalRecordCount(workspaceId,
                folderView));
    }

    @Override
    public Flowable<Boolean> setRecordSelected(String workspaceId, FolderView folderView, int page, boolean wasRefreshed) {
        return campaignApi.getCampaigns(CampaignsRequestBuilder.createCampaigns(workspaceId,
                folderView,
                page))
                .doOnSuccess(e -> saveCampaignPageInTransaction(wasRefreshed,
                        workspaceId,
                        folderView,
                        e))
                .map(e -> hasMorePages(page, e))
                .toFlowable();
    }

    @Override
    public List<Campaign> getRecordPage(String workspaceId, FolderView folderView, int pageNumber, int pageSize) {
        List<CampaignEntity> campaignEntities = campaignDao.getCampaigns(workspaceId,
                folderView.getId(),
                pageNumber,
                pageSize);
        return EntityMapper.toCampaigns(campaignEntities);
    }
}
