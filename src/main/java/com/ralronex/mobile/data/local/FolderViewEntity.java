/*
 * Holds a saved folder view as a flat record, with nested converters that turn its sort, grouping,
 * field layout, summaries and string lists into JSON text and back through GsonHolder's plain
 * Gson. Most converters map empty text to null and a null object to null text. ListStringConverter
 * instead reads empty text as an empty list.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralronex.mobile.domain.entity.FolderView;

import java.util.ArrayList;
import java.util.List;

import api.GsonHolder;

public class FolderViewEntity {
    public String id;
    public String label;
    public String folderId;
    public List<String> users;
    public String filter;
    /**
     * Starts as true under both constructors, so a view counts as visible unless code sets this to
     * false.
     */
    public boolean visible = true;
    public FolderView.SortBy sortBy;
    public List<String> hiddenFieldIds;
    public List<String> pinnedFieldIds;
    public FolderView.FieldLayout fieldLayout;
    public List<String> orderedFieldIds;
    public List<FolderView.Summary> summaries;
    /**
     * shared, favorite and selected are boxed Booleans and stay null until set, while changed
     * defaults to false.
     */
    public Boolean shared;

    public long updated;
    public Boolean favorite;
    public Boolean selected;
    public boolean changed;
    public int orders;

    public FolderView.GroupBy groupBy;

    public FolderViewEntity() {
    }

    /**
     * Sets only identity, filter and sort: every list and the group-by stay null, visible stays
     * true and orders stays 0.
     */
    public FolderViewEntity(String id, String label, String folderId, String filter, FolderView.SortBy sortBy) {
        this.id = id;
        this.label = label;
        this.folderId = folderId;
        this.filter = filter;
        this.sortBy = sortBy;
    }


    public static class SortByConverter {
        public static FolderView.SortBy to(String json) {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getPlainGson().fromJson(json, FolderView.SortBy.class);
            }
            return null;
        }

        public static String from(FolderView.SortBy sortBy) {
            if (sortBy != null)
                return GsonHolder.getPlainGson().toJson(sortBy);
            return null;
        }
    }

    /**
     * Its methods are named toGroupBy and fromGroupBy rather than to and from, so callers must use
     * those names.
     */
    public static class GroupByConverter {
        public static FolderView.GroupBy toGroupBy(String json) {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getPlainGson().fromJson(json, FolderView.GroupBy.class);
            }
            return null;
        }

        public static String fromGroupBy(FolderView.GroupBy groupBy) {
            if (groupBy != null) {
                return GsonHolder.getPlainGson().toJson(groupBy);
            }
            return null;
        }
    }

    public static class FieldLayoutConverter {
        public static FolderView.FieldLayout to(String json) {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getPlainGson().fromJson(json, FolderView.FieldLayout.class);
            }
            return null;
        }

        public static String from(FolderView.FieldLayout fieldLayout) {
            if (fieldLayout != null)
                return GsonHolder.getPlainGson().toJson(fieldLayout);
            return null;
        }
    }

    public static class SummaryRequestConverter {
        public static List<FolderView.Summary> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                // The TypeToken keeps the element type, so each list item is built as a
                // FolderView.Summary.
                return GsonHolder.getPlainGson().fromJson(json, new TypeToken<List<FolderView.Summary>>() {
                }.getType());
            }
            return null;
        }

        public static String from(List<FolderView.Summary> summaries) {
            if (summaries != null)
                return GsonHolder.getPlainGson().toJson(summaries);
            return null;
        }
    }


    public static class ListStringConverter {

        public static List<String> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getPlainGson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
            // Returns a new empty list rather than null, so readers can iterate without a null
            // check. Because from(null) writes null, a null list comes back as an empty one after
            // storage.
            return new ArrayList<String>(0);
        }

        public static String from(List<String> list) {
            if (list != null)
                return GsonHolder.getPlainGson().toJson(list);
            return null;
        }
    }
}
