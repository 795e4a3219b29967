/*
 * Pages a folder's records, optionally limited to one record group. Each load method submits a
 * RecordsRequest, which the base class turns into RecordsPager parameters through toParams and
 * then into a RecordsDataSource.
 */
package app.ui2;

import androidx.lifecycle.MediatorLiveData;

import com.ralronex.mobile.data.local.paging.BaseDataSource;
import com.ralronex.mobile.data.local.paging.RecordsDataSource;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordGroup;

import app.repository.RepositoryProvider;

import app.interactor.DataSourceParams;
import app.interactor.RecordsPager;

public class FolderRecordsViewModel extends PagedViewModel<Record, Record> {
  /**
   * A null group, as sent by loadFolderRecords, asks for the whole folder.
   */
  public static class RecordsRequest extends Request {
    public String folderId;
    public FolderView folderView;
    public RecordGroup group;

    public RecordsRequest(String folderId, FolderView folderView, RecordGroup group) {
      this.folderId = folderId;
      this.folderView = folderView;
      this.group = group;
    }
  }

  @Override
  public BaseDataSource<Record, Record> createDataSource(
      DataSourceParams<Record> params, MediatorLiveData<NetworkState> networkState) {
    return new RecordsDataSource(params, networkState);
  }

  public void loadFolderRecords(String folderId, FolderView folderView) {
    submitRequest(new RecordsRequest(folderId, folderView, null));
  }

  public void loadGroupRecords(String folderId, FolderView folderView, RecordGroup group) {
    submitRequest(new RecordsRequest(folderId, folderView, group));
  }

  @Override
  public <P extends Request> DataSourceParams<Record> toParams(P request) {
    // Both load methods submit a RecordsRequest, which this cast relies on; any other Request type
    // throws here.
    RecordsRequest recordsRequest = (RecordsRequest) request;

    // A new pager is built for every request, taking its repositories from RepositoryProvider.
    return new RecordsPager(
        recordsRequest.folderId,
        recordsRequest.folderView,
        recordsRequest.group,
        false,
        RepositoryProvider.getFolderView(),
        RepositoryProvider.getFolder(),
        RepositoryProvider.getWorkSpace());
  }
}
