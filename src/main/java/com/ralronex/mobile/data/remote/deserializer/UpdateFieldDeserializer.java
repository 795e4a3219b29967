/*
 * Reads the fields changed by an update from updateRecords.fields and returns one Column per entry
 * in order. It returns null when the response has no updateRecords member, so callers must handle
 * null.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.UpdateField;
import com.ralronex.mobile.domain.entity.Column;

import java.lang.reflect.Type;
import java.util.ArrayList;

import util.JsonConverter;

public class UpdateFieldDeserializer implements JsonDeserializer<UpdateField> {
    @Override
    public UpdateField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.getAsJsonObject().has("updateRecords")) {
            JsonArray fields = json.getAsJsonObject()
                .getAsJsonObject("updateRecords")
                .get("fields").getAsJsonArray();
            UpdateField fieldList = new UpdateField();
            fieldList.columns = new ArrayList<>(fields.size());
            for (JsonElement e : fields) {
                JsonObject fieldObj = e.getAsJsonObject();
                Column column = new Column();
                column.setId(fieldObj.get("columnId").getAsString());
                // Without newValue the column carries only its id. With it, value is the converted
                // object and oldValue is the raw JSON text of newValue, the same pairing
                // RecordsDeserializer uses.
                if (fieldObj.has("newValue")) {
                    column.setValue(JsonConverter.toObject(fieldObj.get("newValue").getAsJsonObject()));
                    column.setOldValue(fieldObj.get("newValue").toString());
                }
                fieldList.columns.add(column);
            }
            return fieldList;
        }
        return null;
    }
}
