/*
 * Pages records for a folder view. loadRecords submits a RecordsRequest, toParams builds a
 * RecordsPager from it, and createDataSource wraps a RecordsDataSource so each page of records
 * becomes a page of RecordItems. Before a record is wrapped, each of its columns has its hidden
 * flag set from the folder's rules for the user of the current session.
 */
package app.ui2;

import androidx.lifecycle.MediatorLiveData;

import com.ralronex.mobile.data.local.paging.RecordsDataSource;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.User;

import java.util.List;
import java.util.stream.Collectors;

import app.repository.RepositoryProvider;

import app.interactor.DataSourceParams;
import app.interactor.RecordsPager;

import app.model.RecordItem;

import androidx.arch.core.util.Function;

public class RecordsViewModel extends PagedViewModel<Record, RecordItem> {

    @Override
    public androidx.paging.DataSource<Integer, RecordItem> createDataSource(DataSourceParams<Record> params, MediatorLiveData<NetworkState> networkState) {
        return new RecordsDataSource(params, networkState)
                .mapByPage((Function<List<Record>, List<RecordItem>>) list -> toRecordItems(list));
    }

    @Override
    public DataSourceParams<Record> toParams(Request request) {
        // The cast requires that the submitted request be a RecordsRequest, as loadRecords
        // submits.
        RecordsRequest recordsRequest = (RecordsRequest) request;
        return new RecordsPager(
                recordsRequest.query,
                recordsRequest.folder,
                null,
                true,
                RepositoryProvider.getFolderView(),
                RepositoryProvider.getFolder(),
                RepositoryProvider.getWorkSpace()
        );
    }


    public void loadRecords(String query, FolderView folder) {
        submitRequest(new RecordsRequest(query, folder));
    }

    /**
     * The user is looked up once per page by the session email. The first collect runs
     * applyHiddenFields on every record before any RecordItem is built.
     */
    public static List<RecordItem> toRecordItems(List<? extends Record> records) {
        User user = RepositoryProvider.getUser().getUser(RepositoryProvider.getSession().getEmail());
        return records.stream()
                .peek(record -> applyHiddenFields(user, record))
                .collect(Collectors.toList())
                .stream()
                .map(f -> toRecordItem(user, f))
                .collect(Collectors.toList());
    }

    public static void applyHiddenFields(User user, Record record) {
        List<String> hiddenFields = record.getFolder().getHiddenFieldIds(user, record.getColumns());
        // The record gets a new list holding the same column objects, each with its hidden flag
        // just set.
        record.setColumns(record.getColumns().stream()
                .peek(field -> setHidden(hiddenFields, field))
                .collect(Collectors.toList()));
    }

    public static void setHidden(List<String> hiddenFields, Column column) {
        // The flag is set both ways: a column whose id is missing from hiddenFields becomes
        // visible, even if it was hidden before.
        column.setHidden(hiddenFields.contains(column.getId()));
    }

    public static RecordItem toRecordItem(User user, Record f) {
        return new RecordItem(f, user);
    }

    public static class RecordsRequest extends Request {
        public String query;
        public FolderView folder;

        public RecordsRequest(String query, FolderView folder) {
            this.query = query;
            this.folder = folder;
        }
    }
}
