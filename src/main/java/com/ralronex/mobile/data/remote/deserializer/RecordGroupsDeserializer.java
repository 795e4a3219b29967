/*
 * Reads a grouped-records response whose data sits directly under a top-level "result" rather than
 * a responses array. deserialize copies the optional total and converts each group with
 * parseGroup, numbering the groups from 1. It then parses any referenced records through
 * RecordsDeserializer.parseRecords, so grouped and plain record lists share one record format.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.RecordGroupsResult;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.RecordGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;
import util.JsonConverter;

public class RecordGroupsDeserializer implements JsonDeserializer<RecordGroupsResult> {
    @Override
    public RecordGroupsResult deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) {
        RecordGroupsResult result = new RecordGroupsResult();
        JsonObject grouping
            = json.getAsJsonObject().getAsJsonObject("result");
        // total is optional; when it is absent this field is not assigned here.
        if (grouping.has("total")) {
            result.total = grouping.get("total").getAsInt();
        }
        JsonArray groups = grouping.getAsJsonArray("groups");
        List<RecordGroup> groupList = new ArrayList<>();
        // A missing groups array yields an empty groupList rather than null.
        if (groups != null) {
            int i = 1;
            for (JsonElement groupElement : groups) {
                RecordGroup group = parseGroup(groupElement.getAsJsonObject(), context);
                group.setOrders(i++);
                groupList.add(group);
            }
        }
        result.groupList = groupList;
        if (grouping.has("refRecords")) {
            result.refRecords = RecordsDeserializer.parseRecords(grouping.getAsJsonArray("refRecords"), context);
        }
        return result;
    }

    /**
     * value and fieldValue are optional, and when JsonConverter yields a List only its first
     * element is kept, so a value converting to [a, b] is stored as a. The group's own total is
     * required.
     */
    public final RecordGroup parseGroup(JsonObject groupField, JsonDeserializationContext context) {
        RecordGroup recordGroup = new RecordGroup();
        if (groupField.has("value")) {
            Object groupValue = JsonConverter.toObject(groupField.getAsJsonObject("value"));
            recordGroup.setValue(groupValue instanceof List
                ? ((List) groupValue).get(0)
                : groupValue);
        }

        if (groupField.has("fieldValue")) {
            Object groupValue = JsonConverter.toObject(groupField.getAsJsonObject("fieldValue"));
            recordGroup.setOriginalValue(groupValue instanceof List
                ? ((List) groupValue).get(0)
                : groupValue);
        }

        if (groupField.has("summaryResults")) {
            JsonArray summaryResults = groupField.get("summaryResults").getAsJsonArray();
            recordGroup.setSummaryResults(new ArrayList<>(summaryResults.size()));
            for (JsonElement summaryResult : summaryResults) {
                // Each summary entry is a one-key object whose key is the summary type and whose
                // inner object holds columnName and value, so
                // {"sum":{"columnName":"amount","value":10}} gives type "sum" and columnName
                // "amount"; only the first key is read.
                Map<String, Map<String, Object>> summaryItem =
                        context.deserialize(summaryResult, new TypeToken<Map<String, Map<String, Object>>>() {
                }.getType());
                FolderView.Summary summary = new FolderView.Summary();
                summary.type = summaryItem.keySet().iterator().next();
                summary.columnName = (String) summaryItem.get(summary.type).get("columnName");
                summary.value = summaryItem.get(summary.type).get("value");
                recordGroup.getSummaryResults().add(summary);
            }
        }
        recordGroup.setTotal(groupField.get("total").getAsInt());
        return recordGroup;
    }
}
