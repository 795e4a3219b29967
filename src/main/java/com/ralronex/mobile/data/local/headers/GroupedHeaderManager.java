/*
 * Turns the record groups of a grouped folder view into display headers. The grouping column is
 * loaded once from the DAO and passed to each handler in turn. The first handler that sets handle
 * true supplies the headers, and the rest are skipped. Then every header whose group carries
 * summary results gets a one-line summary built from those results. The handlers share no state,
 * so their order alone decides which one claims a column.
 */
package com.ralronex.mobile.data.local.headers;

import android.text.TextUtils;

import app.repository.ColumnValueResolver;
import app.repository.EntityMapper;

import com.ralronex.mobile.data.local.ColumnEntity;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.RecordGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupedHeaderManager {

    /**
     * Drop-down, time, folder-link and user columns are tried first. GroupedOthers always claims
     * the column, so it goes last as the fallback.
     */
    public static List<GroupHeader> getHeaders(String folderId, FolderView folderView, List<RecordGroup> keys, FolderDao dao) {
        return getHeaders(folderId, folderView, keys, dao, new GroupedDropDown(),
                new GroupedTimes(),
                new GroupedFolderLinks(),
                new GroupedUsers(),
                new GroupedOthers());
    }

    public static List<GroupHeader> getHeaders(String folderId, FolderView folderView, List<RecordGroup> keys, FolderDao dao, GroupedHandler... handlers) {
        List<GroupHeader> groupHeaders = null;
        // The column is found by the view's group-by column id within the view's own folder, not
        // within folderId.
        Column column = EntityMapper.toColumn(dao.getColumn(folderView.getGroupBy().columnId, folderView.getFolderId()));
        for (GroupedHandler handler : handlers) {
            HandleValue handleValue = handler.group(folderId, folderView, column, keys, dao);
            if (handleValue.handle) {
                groupHeaders = handleValue.groupHeaders;
                break;
            }
        }
        // When no handler claims the column, an empty list is returned.
        if (groupHeaders == null)
            groupHeaders = new ArrayList<>();

        if (!groupHeaders.isEmpty()) {
            for (GroupHeader groupHeader : groupHeaders) {
                RecordGroup key = groupHeader.getKey();
                if (key.getSummaryResults() != null) {
                    List<String> summary = new ArrayList<>();
                    for (FolderView.Summary summaryResult : key.getSummaryResults()) {
                        ColumnEntity columnEntity = dao.getColumnByName(summaryResult.columnName, key.getFolderId());
                        // A summary whose column can't be found by name in the group's folder is
                        // left out. A null summary value is shown as a dash.
                        if (columnEntity == null) continue;
                        Column sumColumn = EntityMapper.toColumn(columnEntity);
                        String value = "—";
                        if (summaryResult.value != null) {
                            value = sumColumn.getValueForView(ColumnValueResolver.resolveTypedValue(dao, sumColumn, summaryResult.value, true));
                        }
                        // Each entry is the upper-cased type followed by the value. For example,
                        // type sum with 12 and type avg with 4 join to "SUM 12 / AVG 4".
                        summary.add(String.format(summaryResult.type.toUpperCase() + " %s", value));
                    }
                    if (!summary.isEmpty()) {
                        groupHeader.setSummary(TextUtils.join(" / ", summary));
                    }
                }
            }
        }
        return groupHeaders;
    }

    /**
     * Holds one handler's result: handle tells whether it claimed the column, and groupHeaders is
     * read only when it did.
     */
    public static class HandleValue {
        public boolean handle;
        public List<GroupHeader> groupHeaders;
    }

    public interface GroupedHandler {
        HandleValue group(String folderId, FolderView folderView, Column column, List<RecordGroup> keys, FolderDao dao);
    }
}
