/*
 * Pulls the id of a newly created record out of a batched response. Every response that carries a
 * result is read in turn, so with several of them the last one's records_CreateRecord.recordId
 * wins. Responses without a result are skipped, and if none has one, recordId is left unassigned.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.ralronex.mobile.data.remote.entity.RecordId;

import java.lang.reflect.Type;

public class RecordIdDeserializer implements JsonDeserializer<RecordId> {
    @Override
    public RecordId deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RecordId id = new RecordId();
        JsonArray batchResponses = json.getAsJsonObject().getAsJsonArray("responses");
        for (JsonElement response : batchResponses) {
            if (response.getAsJsonObject().has("result")) {
                id.recordId = response.getAsJsonObject()
                    .getAsJsonObject("result")
                    .getAsJsonObject("records_CreateRecord")
                    .get("recordId")
                    .getAsString();
            }
        }
        return id;
    }
}
