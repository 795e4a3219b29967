/*
 * Parses record responses of three shapes into RecordsResult and exposes parseRecords and
 * parseRecord as static helpers, which the grouped-records deserializer also calls. deserialize
 * wraps what it finds in a single Records entry appended to result.list, and it appends nothing
 * when there is no top-level result. Each record gets its id, table id and timestamps, plus one
 * column per non-empty field that holds both the converted value and the raw JSON text.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.RecordsResult;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;
import util.JsonConverter;

public class RecordsDeserializer implements JsonDeserializer<RecordsResult> {
    @Override
    public RecordsResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RecordsResult result = new RecordsResult();
        if (json.getAsJsonObject().has("result")) {
            RecordsResult.Records recordsResult = new RecordsResult.Records();
            JsonElement recordEl = json.getAsJsonObject().get("result");
            // An array result is a bare record list, with no total and no referenced records.
            if (recordEl.isJsonArray()) {
                recordsResult.records = parseRecords(recordEl.getAsJsonArray(), context);
            } else {
                JsonObject resultObj = recordEl.getAsJsonObject();
                // Related-folder results are flattened: each related folder contributes only the
                // records of its first relatedColumns entry, in folder order, and total is not
                // set.
                if (resultObj.has("relatedFolders")) {
                    JsonArray relatedFolders = resultObj.getAsJsonArray("relatedFolders");
                    recordsResult.records = new ArrayList<>();
                    for (JsonElement relatedFolder : relatedFolders) {
                        recordsResult.records.addAll(
                            parseRecords(
                                relatedFolder.getAsJsonObject()
                                .getAsJsonArray("relatedColumns").get(0).getAsJsonObject()
                                .getAsJsonArray("records"), context));
                    }
                } else if (resultObj.has("list")) {
                    // A paged list result also carries a required total; an object with neither
                    // relatedFolders nor list leaves records unassigned here.
                    recordsResult.total = resultObj.get("total").getAsInt();
                    recordsResult.records = parseRecords(
                        resultObj.getAsJsonObject("list").getAsJsonArray("records"), context);
                }
                // Referenced records are read for both object shapes.
                if (resultObj.has("refRecords")) {
                    recordsResult.refRecords = parseRecords(
                        resultObj.getAsJsonArray("refRecords"), context);
                }
            }
            result.list.add(recordsResult);
        }
        return result;
    }

    public static List<Record> parseRecords(JsonArray records, JsonDeserializationContext context) {
        List<Record> recordList = new ArrayList<>();
        for (JsonElement recordElement : records) {
            recordList.add(parseRecord(recordElement.getAsJsonObject(), context));
        }
        return recordList;
    }

    /**
     * id, tableId, createdAt and updateTime are required, while name and imageUrl are optional;
     * the folder is a bare Folder holding only the tableId.
     */
    public static Record parseRecord(JsonObject recordObj, JsonDeserializationContext context) {
        Record record = new Record();
        record.setId(recordObj.get("id").getAsString());
        if (recordObj.has("name")) {
            record.setName(recordObj.get("name").getAsString());
        }
        Folder folder = new Folder(recordObj.get("tableId").getAsString());
        record.setFolder(folder);
        if (recordObj.has("imageUrl")) {
            record.setImageUrl(recordObj.get("imageUrl").getAsString());
        }

        record.setCreated(recordObj.get("createdAt").getAsLong());
        record.setUpdate(recordObj.get("updateTime").getAsLong());

        // Map keys are column ids; a null result, which Gson returns for a missing or null fields
        // member, leaves the record's columns unset.
        Map<String, JsonObject> fieldList =
            context.deserialize(recordObj.get("fields"), new TypeToken<Map<String, JsonObject>>(){}.getType());
        if (fieldList != null) {
            record.setColumns(new ArrayList<Column>(fieldList.size()));
            for (String columnId : fieldList.keySet()) {
                Column column = new Column();
                column.setId(columnId);
                column.setFolderId(record.getFolderId());
                JsonObject fieldObj = fieldList.get(columnId);
                // Null or empty field objects are dropped, so the columns list can be shorter than
                // the field map; oldValue keeps the field's raw JSON text next to its converted
                // value.
                if (fieldObj != null && fieldObj.size() > 0) {
                    column.setValue(JsonConverter.toObject(fieldObj));
                    column.setOldValue(fieldObj.toString());
                    record.getColumns().add(column);
                }
            }
        }
        return record;
    }
}
