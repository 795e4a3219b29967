/*
 * Adapts FolderRecordRepository's campaign calls to the DataSourceParams paging contract for one
 * workspace and folder view. fetch asks the repository to pull the first limit campaigns, read
 * returns a stored page, and observeCount tracks how many are stored.
 */
package app.interactor;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.FolderView;

import io.reactivex.Flowable;

import java.util.List;

import repository.FolderRecordRepository;
import repository.FolderRepository;

/**
 * Pages the campaigns of a campaign folder view (its state and owners).
 */
public class CampaignsPager extends DataSourceParams<Campaign> {
    public final String workspaceId;
    public final FolderView folderView;
    public final FolderRecordRepository<Campaign> campaigns;
    public final FolderRepository folders;

    public CampaignsPager(String workspaceId, FolderView folderView, FolderRecordRepository<Campaign> campaigns, FolderRepository folders) {
        this.workspaceId = workspaceId;
        this.folderView = folderView;
        this.campaigns = campaigns;
        this.folders = folders;
    }

    @Override
    public Flowable<Boolean> fetch(int limit, boolean refresh) {
        return campaigns.setRecordSelected(workspaceId, folderView, limit, refresh);
    }

    @Override
    public List<Campaign> read(int offset, int limit) {
        // The repository takes limit before offset, the reverse of this method's parameters.
        return campaigns.getRecordPage(workspaceId, folderView, limit, offset);
    }

    @Override
    public Flowable<Integer> observeCount() {
        return campaigns.countRecords(workspaceId, folderView);
    }

    @Override
    public boolean isRefreshNeeded() {
        // Leaves the decision to the folder repository, passing -2 where RecordsPager passes its
        // group id.
        return folders.isRefreshDue(folderView.getFolderId(), folderView.getId(), -2);
    }
}
