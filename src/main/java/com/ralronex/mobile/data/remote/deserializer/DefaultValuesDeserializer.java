/*
 * Collects initial field values from every response that has a "result" into one map keyed by
 * field. Each value object under records_GetInitialFieldValues.fieldValues is converted with
 * JsonConverter.toObject.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.DefaultValues;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import util.JsonConverter;
import com.google.gson.reflect.TypeToken;

public class DefaultValuesDeserializer implements JsonDeserializer<DefaultValues> {

    @Override
    public DefaultValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        DefaultValues defaultValues = new DefaultValues();
        defaultValues.map = new HashMap<>();

        // All responses are scanned, not just the first; a response without "result" is skipped,
        // and a key seen again in a later response overwrites the earlier value.
        for (JsonElement response : json.getAsJsonObject().getAsJsonArray("responses")) {
            if (response.getAsJsonObject().has("result")) {
                Map<String, JsonObject> map = context.deserialize(response.getAsJsonObject()
                        .getAsJsonObject("result")
                        .getAsJsonObject("records_GetInitialFieldValues")
                        .get("fieldValues"), new TypeToken<Map<String, JsonObject>>() {
                }.getType());

                // A missing or JSON-null "fieldValues" makes the context return null, so that
                // response adds nothing.
                if (map != null) {
                    for (String key : map.keySet()) {
                        defaultValues.map.put(key, JsonConverter.toObject(map.get(key)));
                    }
                }
            }
        }

        return defaultValues;
    }
}
