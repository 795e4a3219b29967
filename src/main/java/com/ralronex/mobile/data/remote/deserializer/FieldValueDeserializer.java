/*
 * Collects the field values under the first response's result.fieldValues, keeping from each entry
 * only the value stored under its first key.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class FieldValueDeserializer implements JsonDeserializer<List<Object>> {

    @Override
    public List<Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonArray obj = json.getAsJsonObject().getAsJsonArray("responses").get(0)
                .getAsJsonObject().getAsJsonObject("result")
                .getAsJsonArray("fieldValues");

        List<Object> values = new ArrayList<>();

        for (JsonElement element : obj) {
            final Map<String, Object> valueMap = context.deserialize(element,
                    new TypeToken<Map<String, Object>>() {}.getType());

            // Keeps the value under the first key of the insertion-ordered map Gson builds, so
            // {"text":"Hi"} adds "Hi". An empty object throws NoSuchElementException.
            values.add(valueMap.get(valueMap.keySet().iterator().next()));
        }

        return values;
    }
}
