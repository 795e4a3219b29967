/*
 * Builds the JSON body that changes fields of one record. It holds the workspace id, the folder id
 * sent as "tableId", a one-element "recordIds" array, and "updateRecords.fields" with one entry
 * per NewField. Each entry has its column id plus an optional old value and an optional new value.
 */
package com.ralronex.mobile.data.remote.serializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ralronex.mobile.data.remote.entity.UpdateFieldValueRequest;

import java.lang.reflect.Type;
import java.util.List;

import api.GsonHolder;

import app.util.ColumnJson;

public class UpdateFieldValueRequestSerializer implements JsonSerializer<UpdateFieldValueRequest> {

    @Override
    public JsonElement serialize(UpdateFieldValueRequest src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject requestBody = new JsonObject();

        requestBody.addProperty("workspaceId", src.workspaceId);
        requestBody.addProperty("tableId", src.folderId);

        // The constructor argument is only a capacity hint; the array ends up holding just the
        // single record id added next.
        JsonArray recordIds = new JsonArray(1);
        recordIds.add(src.recordId);
        requestBody.add("recordIds", recordIds);

        List<UpdateFieldValueRequest.NewField> newFields = src.newFields;
        // newFields must be non-null because size() is called on it; an empty list yields an empty
        // "fields" array.
        JsonArray fields = new JsonArray(newFields.size());
        for (UpdateFieldValueRequest.NewField newField : newFields) {
            JsonObject field = new JsonObject();
            field.addProperty("columnId", newField.column.getId());
            // The column's stored old value is parsed back into a JSON tree with GsonHolder's
            // Gson. The key is omitted entirely when there is no old value.
            if (newField.column.getOldValue() != null) {
                field.add("oldValue", GsonHolder.getGson().fromJson(newField.column.getOldValue(), JsonElement.class));
            }
            Object newValue = newField.newValue;
            // A null new value leaves "newValue" out instead of writing JSON null. Such an entry
            // then carries only its column id and possibly "oldValue".
            if (newValue != null) {
                field.add("newValue", ColumnJson.columnValueJson(newField.column, newValue));
            }
            fields.add(field);
        }

        JsonObject updateRecords = new JsonObject();
        updateRecords.add("fields", fields);
        requestBody.add("updateRecords", updateRecords);
        return requestBody;
    }
}
