/*
 * Holds one group of records in a folder view: its id, value and original value, summary results,
 * order and total. Its fields are either copied from a RecordGroup or assigned directly.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.RecordGroup;

import java.util.List;

import api.GsonHolder;

public class RecordGroupEntity {
    public int id;
    public String folderId;
    public String folderViewId;
    public Object value;
    public Object originalValue;
    public List<FolderView.Summary> summaryResults;
    public int orders;
    public int total;

    public RecordGroupEntity() {
    }

    public RecordGroupEntity(RecordGroup group) {
        id = group.getId();
        folderId = group.getFolderId();
        folderViewId = group.getFolderViewId();
        value = group.getValue();
        originalValue = group.getOriginalValue();
        summaryResults = group.getSummaryResults();
        orders = group.getOrders();
        total = group.getTotal();
    }

    /**
     * from accepts any Object and writes it as JSON, but to always parses the text as a list of
     * FolderView.Summary, so only summary lists come back intact. Null or empty text reads back as
     * null.
     */
    public static class SummaryConverter {

        public static String from(Object order) {
            if (order != null) {
                return GsonHolder.getPlainGson().toJson(order);
            }
            return null;
        }

        public static List<FolderView.Summary> to(String resultsSummary) {
            if (!TextUtils.isEmpty(resultsSummary)) {
                return GsonHolder.getPlainGson().fromJson(resultsSummary, new TypeToken<List<FolderView.Summary>>() {
                }.getType());
            }
            return null;
        }
    }
}
