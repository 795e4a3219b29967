/*
 * Builds search requests for the records service from a folder view, an optional group and column
 * metadata read through FolderDao. getRecord, getRecordGroups and getRecords wrap a RecordRequest
 * in a NewRequest addressed to records-v2 searchRecords; search wraps one in a Requests batch
 * holding a temp_ExecuteQueryBatch command. The eight-argument createRecords turns the view's
 * filter, grouping and sort into FilterBy, GroupBy and SortBy parts: with a group it filters to
 * that group's records, without one it asks for grouped results. FolderDao must be non-null
 * whenever the view has a sort order or is in group mode.
 */
package com.ralronex.mobile.data.remote.entity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.ralronex.mobile.data.local.ColumnEntity;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.RecordGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.repository.EntityMapper;

import app.util.ColumnJson;

public class RecordsRequestBuilder {
    private RecordsRequestBuilder() {
    }

    /**
     * Looks up one record by id in a table: no view, query or group, limit 1 and a null offset.
     */
    public static NewRequest<Map<String, Object>> getRecord(String workSpaceId, String tableId, String recordId) {
        NewRequest<Map<String, Object>> r = null;
        Map params = new HashMap();
        params.put("workspaceId", workSpaceId);
        RecordsRequestBuilder.RecordRequest recordRequest = RecordsRequestBuilder.createRecords(tableId, recordId, null, null, 1, (RecordGroup) null, null);
        params.put("recordRequest", recordRequest);
        r = new NewRequest<>(null, "records-v2", "searchRecords", params);
        return r;
    }

    /**
     * Seven-argument overload that passes a null offset to the full builder.
     */
    private static RecordsRequestBuilder.RecordRequest createRecords(
            String tableId,
            String recordId,
            String recordQuery,
            FolderView folderView,
            int limit,
            RecordGroup recordGroup,
            FolderDao folderDao) {

        return createRecords(tableId, recordId, recordQuery, folderView, limit, null, recordGroup, folderDao);
    }

    /**
     * Requests a view's groups rather than a page of records: recordGroup is null, so a view in
     * group mode gets groupBy filled, and limit and offset are both 0.
     */
    public static NewRequest<Map<String, Object>> getRecordGroups(String workSpaceId, String folderId, FolderView folderView, FolderDao folderDao){
        NewRequest<Map<String, Object>> r;
        Map params = new HashMap();
        params.put("workspaceId", workSpaceId);
        RecordsRequestBuilder.RecordRequest recordRequest = RecordsRequestBuilder.createRecords(folderId, null, null, folderView, 0, 0, null, folderDao);
        params.put("recordRequest", recordRequest);
        r = new NewRequest<>(null, "records-v2", "searchRecords", params);
        return r;
    }

    /**
     * Fetches one page of records for a view, limited to recordGroup when one is given. recordId
     * and search stay null, so the view's filter is the only query, and offset is null.
     */
    public static NewRequest<Map<String, Object>> getRecords(
            String workSpaceId,
            FolderView folderView,
            RecordGroup recordGroup,
            FolderDao folderDao,
            int limit) {
        String recordId = null;
        String search = null;

        NewRequest<Map<String, Object>> r = null;
        Map params = new HashMap();
        params.put("workspaceId", workSpaceId);
        RecordsRequestBuilder.RecordRequest recordRequest =
                RecordsRequestBuilder.createRecords(folderView.getFolderId(), recordId, search, folderView, limit, recordGroup, folderDao);
        params.put("recordRequest", recordRequest);
        r = new NewRequest<>(null, "records-v2", "searchRecords", params);
        return r;
    }

    /**
     * Free-text search in one folder, sent in the batch Requests format; with no view, search is
     * the only query, and null or empty text leaves it unset.
     */
    public static Requests search(String folderId, String search, int limit) {
        RecordsRequestBuilder.RecordRequest recordRequest = RecordsRequestBuilder.createRecords(folderId, null, search, null, limit, (RecordGroup) null, null);
        return createSingleRequest(recordRequest);
    }

    /**
     * Puts one request into a list so it can go through createRequest.
     */
    private static Requests createSingleRequest(RecordsRequestBuilder.RecordRequest recordRequest) {
        List<RecordsRequestBuilder.RecordRequest> recordRequestList = new ArrayList<>();
        recordRequestList.add(recordRequest);
        return createRequest(recordRequestList);
    }

    /**
     * Assembles one RecordRequest. A null folderId or recordId leaves that id filter null. With a
     * view, its filter replaces any query text, and the group filter and the groupBy part are
     * mutually exclusive because one needs recordGroup non-null and the other null. Limit and
     * offset are copied as given.
     */
    private static RecordsRequestBuilder.RecordRequest createRecords(
            String folderId,
            String recordId,
            String recordQuery,
            FolderView folderView,
            int limit,
            Integer offset,
            RecordGroup recordGroup,
            FolderDao folderDao) {

        RecordsRequestBuilder.RecordRequest recordRequest = new RecordsRequestBuilder.RecordRequest();
        recordRequest.filterBy = new RecordsRequestBuilder.RecordRequest.FilterBy();

        if (!TextUtils.isEmpty(recordQuery)) {
            recordRequest.filterBy.query = recordQuery;
        }

        if (folderId != null) {
            recordRequest.filterBy.tableIds = new ArrayList<>();
            recordRequest.filterBy.tableIds.add(folderId);
        }

        if (recordId != null) {
            recordRequest.filterBy.recordIds = new ArrayList<>();
            recordRequest.filterBy.recordIds.add(recordId);
        }

        if (folderView != null) {
            // Overwrites the query set above even when the view's filter is null, so search text
            // and a view are never combined.
            recordRequest.filterBy.query = folderView.getFilter();

            // Filtering to one group: the group column is looked up by the view's groupBy column
            // id in this folder, and if it is not found no field filter is added.
            if (folderView.isGroupMode() && recordGroup != null) {
                ColumnEntity columnEntity = folderDao.getColumn(folderView.getGroupBy().columnId, folderId);
                if (columnEntity != null) {
                    Column column = EntityMapper.toColumn(columnEntity);
                    recordRequest.filterBy.fields = new HashMap<>();

                    // The value encoding depends on column type: time columns send the group value
                    // as a String under key s, so it must be a String; tag columns encode the
                    // group's original value; all others encode getValue() through ColumnJson.
                    if (recordGroup.getValue() != null) {
                        if (column.isTimeViewType()) {
                            JsonObject json = new JsonObject();
                            json.addProperty("s", (String) recordGroup.getValue());
                            recordRequest.filterBy.fields.put(column.getLabel(), json);
                        } else if (column.isTagViewType()) {
                            JsonObject json = ColumnJson.columnValueJson(column, recordGroup.getOriginalValue());
                            recordRequest.filterBy.fields.put(column.getLabel(), json);
                        } else {
                            // User columns have their property type marked non-multiple before the
                            // value is encoded.
                            if (column.isUserViewType() && column.getPropertyType() != null) {
                                column.getPropertyType().setMultiple(Boolean.FALSE);
                            }
                            JsonObject json = ColumnJson.columnValueJson(column, recordGroup.getValue());
                            recordRequest.filterBy.fields.put(column.getLabel(), json);
                        }
                    } else {
                        // A group with no value adds a null entry; the fields adapter writes it as
                        // an explicit JSON null instead of dropping the key.
                        recordRequest.filterBy.fields.put(column.getLabel(), null);
                    }

                    // Custom time columns and timestamp columns also send the view's date pattern,
                    // keyed by the same column label as the field filter.
                    if (Column.isCustomTimeId(column.getId()) || column.isTimeStampViewType()) {
                        recordRequest.filterBy.datePatterns = new HashMap<>();
                        recordRequest.filterBy.datePatterns.put(column.getLabel(), folderView.getGroupBy().datePattern);
                    }
                }
            }

            // Sort keys are rebuilt for every request with a view, in priority order.
            recordRequest.sortBy = new ArrayList<>();

            if (folderView.getSortBy() != null) {
                // Task folders sort by the column mapped to completed ascending, then by the
                // view's sort column, then by the column mapped to priority ascending; each id is
                // resolved through folderDao.getColumnName.
                if (folderDao.isFolderTask(folderId)) {
                    Folder folder = EntityMapper.toFolder(folderDao.getFolder(folderId));
                    String columnId = folderDao.getColumnName(folder.getMappedId("completed"), folderId);
                    recordRequest.sortBy.add(new RecordRequest.SortBy(columnId, true));

                    columnId = folderDao.getColumnName(folderView.getSortBy().columnId, folderId);
                    recordRequest.sortBy.add(new RecordRequest.SortBy(columnId, folderView.getSortBy().asc));

                    columnId = folderDao.getColumnName(folder.getMappedId("priority"), folderId);
                    recordRequest.sortBy.add(new RecordRequest.SortBy(columnId, true));
                } else {
                    // Other folders sort by the view's column and add created, with asc false, as
                    // a second key unless the view's column id is already created.
                    String columnId = folderDao.getColumnName(folderView.getSortBy().columnId, folderId);
                    recordRequest.sortBy.add(new RecordRequest.SortBy(columnId, folderView.getSortBy().asc));

                    if (!folderView.getSortBy().columnId.equals("created")) {
                        recordRequest.sortBy.add(new RecordsRequestBuilder.RecordRequest.SortBy());
                    }
                }
            } else {
                // With no view sort, records are ordered by created with asc false.
                recordRequest.sortBy.add(new RecordsRequestBuilder.RecordRequest.SortBy());
            }

            // Without a specific group, group mode makes this a grouping query: the column label,
            // the view's desc flag and, for time columns, the date pattern go into groupBy.
            if (folderView.isGroupMode() && recordGroup == null) {
                ColumnEntity columnEntity = folderDao.getColumn(folderView.getGroupBy().columnId, folderId);
                if (columnEntity != null) {
                Column column = EntityMapper.toColumn(columnEntity);
                recordRequest.groupBy = new RecordsRequestBuilder.RecordRequest.GroupBy();
                recordRequest.groupBy.columnName = column.getLabel();
                recordRequest.groupBy.desc = folderView.getGroupBy().desc;

                if (column.isTimeViewType() && folderView.getGroupBy().datePattern != null) {
                    recordRequest.groupBy.datePattern = folderView.getGroupBy().datePattern;
                }
                // Each summary becomes a one-entry map; for example, type T over column Amount
                // gives {T: {columnName: Amount}}.
                if (folderView.getSummaries() != null) {
                    List<Map<String, Object>> summaryRequests = new ArrayList<>(folderView.getSummaries().size());
                    for (FolderView.Summary summary : folderView.getSummaries()) {
                        summaryRequests.add(Collections.singletonMap(summary.type, Collections.singletonMap("columnName", summary.columnName)));
                    }
                    recordRequest.summaryRequests = summaryRequests;
                }
                // Group sort options are copied only when the view defines them.
                if (folderView.getGroupBy().sortOptions != null) {
                    recordRequest.groupBy.sortOptions = new RecordsRequestBuilder.RecordRequest.SortOptions(folderView.getGroupBy());
                }
                }
            }
        }

        // Offset is null from the seven-argument overload and 0 from getRecordGroups.
        recordRequest.offset = offset;

        recordRequest.limit = limit;

        return recordRequest;
    }

    /**
     * Gives each RecordRequest its own temp_ExecuteQueryBatch command, placed under key 1 of a
     * recordRequests map, so the result has one command per input request.
     */
    private static Requests createRequest(List<RecordsRequestBuilder.RecordRequest> recordRequestList) {
        Requests requests = new Requests();
        requests.requests = new ArrayList<>(recordRequestList.size());

        for (RecordsRequestBuilder.RecordRequest recordRequest : recordRequestList) {
            Map param = new HashMap(1);
            param.put("1", recordRequest);
            Map params = new HashMap(1);
            params.put("recordRequests", param);
            requests.requests.add(new Requests.Request("", new Requests.Request.Command("temp_ExecuteQueryBatch", params)));
        }

        return requests;
    }

    /**
     * withRefRecords defaults to true, and nothing here sets it false, so every request built here
     * also asks for referenced records.
     */
    public static class RecordRequest {
        public RecordsRequestBuilder.RecordRequest.FilterBy filterBy;
        public java.util.List<RecordsRequestBuilder.RecordRequest.SortBy> sortBy;
        public RecordsRequestBuilder.RecordRequest.GroupBy groupBy;
        public List<Map<String, Object>> summaryRequests;
        public boolean withRefRecords = true;

        /**
         * Boxed so it can be null, unlike limit.
         */
        public Integer offset;
        public int limit;

        /**
         * fields maps column labels to encoded group values; its adapter keeps null values as
         * explicit JSON nulls.
         */
        public static class FilterBy {
            public String query;
            @JsonAdapter(JsonNullableAdapter.class)
            public Map<String, Object> fields;
            public java.util.Map<String, String> datePatterns;
            public java.util.List<String> tableIds;
            public java.util.List<String> recordIds;
        }

        public static class SortBy {
            public String columnName;
            public boolean asc;

            /**
             * The no-argument form sorts by created and leaves asc false.
             */
            public SortBy() {
                this.columnName = "created";
            }

            /**
             * Callers pass resolved column names here, not ids.
             */
            public SortBy(String columnId, boolean asc) {
                this.columnName = columnId;
                this.asc = asc;
            }
        }

        public static class GroupBy {
            public String columnName;
            public boolean desc;
            public String datePattern;
            public RecordsRequestBuilder.RecordRequest.SortOptions sortOptions;
        }

        /**
         * Copies the name of the view's sort type; summarizeType and columnName are set only when
         * the sort options carry a summary. groupBy.sortOptions and its type must be non-null.
         */
        public static class SortOptions {
            public java.lang.String type;
            public java.lang.String summarizeType;
            public java.lang.String columnName;

            public SortOptions(FolderView.GroupBy groupBy) {
                type = groupBy.sortOptions.type.name();
                FolderView.Summary summary = groupBy.sortOptions.summary;
                if (summary != null) {
                    summarizeType = summary.type;
                    columnName = summary.columnName;
                }
            }
        }
    }
}
