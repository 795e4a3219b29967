/*
 * Builds the JSON body that creates one record: a "requests" array holding a single
 * "records_CreateRecord" object with the record's folder id, a list of field actions and the
 * device's default time-zone id. Each action pairs a field id with an "add" value. The record name
 * can go out as its own "name" action, and each column holding a value adds one action whose value
 * ColumnJson renders.
 */
package com.ralronex.mobile.data.remote.serializer;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ralronex.mobile.data.remote.entity.CreateRecordRequest;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Record;

import java.lang.reflect.Type;
import java.util.TimeZone;

import app.util.ColumnJson;
import util.ColumnIds;

@Deprecated
public class CreateRecordRequestSerializer implements JsonSerializer<CreateRecordRequest> {

    /**
     * Produces {"fieldId":"name","add":{"s":name}}. This is the same fieldId/add shape the column
     * loop builds, with the name wrapped under key "s".
     */
    public final JsonObject createNameFieldRequest(String name) {
        JsonObject field = new JsonObject();
        field.addProperty("s", name);
        JsonObject request = new JsonObject();
        request.addProperty("fieldId", "name");
        request.add("add", field);
        return request;
    }

    @Override
    public JsonElement serialize(CreateRecordRequest src, Type typeOfSrc, JsonSerializationContext context) {
        Record record = src.record;

        JsonObject request = new JsonObject();
        JsonArray requests = new JsonArray();
        request.add("requests", requests);

        JsonObject requestBody = new JsonObject();
        JsonObject createRecord = new JsonObject();
        createRecord.addProperty("folderId", record.getFolderId());

        JsonArray updateFields = new JsonArray();
        // The name is sent as a separate action only when the folder has no name column of its own
        Column folderColumn = record.findColumn(ColumnIds.getNameId(record.getFolder()));

        // TextUtils.isEmpty treats null and "" alike, so a nameless record gets no name action.
        // Example: name "Q4", no name column in the folder, and columns a=5 and b=null give two
        // actions, name then a. Column b is skipped because the loop below never sends null
        // values.
        if (!TextUtils.isEmpty(record.getName()) && folderColumn == null) {
            updateFields.add(createNameFieldRequest(record.getName()));
        }
        for (Column column : record.getColumns()) {
            if(column.getValue() != null) {
                JsonObject field = new JsonObject();
                field.addProperty("fieldId", column.getId());
                field.add("add", ColumnJson.columnValueJson(column, column.getValue()));
                updateFields.add(field);
            }
        }
        createRecord.add("actions", updateFields);
        // The zone is read at serialization time, so the same record serialized on devices set to
        // different zones carries different ids.
        createRecord.addProperty("timeZoneId", TimeZone.getDefault().getID());

        requestBody.add("records_CreateRecord", createRecord);
        requests.add(requestBody);
        return request;
    }
}
