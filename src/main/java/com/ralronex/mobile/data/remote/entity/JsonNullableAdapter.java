/*
 * Write-only Gson adapter for a string-keyed map that writes null entries as explicit JSON nulls
 * even when the writer otherwise skips nulls. JsonElement values are written raw from their JSON
 * text, strings as JSON strings, and any other object through a default Gson. read always returns
 * null, so the adapter is useful only for serialisation.
 */
package com.ralronex.mobile.data.remote.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

public class JsonNullableAdapter extends TypeAdapter<Map<String, Object>> {
    @Override
    public void write(JsonWriter out, Map<String, Object> json) throws IOException {
        out.beginObject();
        // json must be non-null; keys are written in the map's iteration order.
        for (String key : json.keySet()) {
            out.name(key);
            Object value = json.get(key);
            if (value != null) {
                if (value instanceof JsonElement) {
                    out.jsonValue(value.toString());
                } else if (value instanceof String) {
                    out.value((String) value);
                } else {
                    // A default Gson is created for each such value and its output is inserted as
                    // raw JSON.
                    out.jsonValue(new Gson().toJson(value));
                }
            } else {
                // serializeNulls is turned on only for this one value and then set to false,
                // whatever the writer's earlier setting was.
                out.setSerializeNulls(true);
                out.nullValue();
                out.setSerializeNulls(false);
            }
        }
        out.endObject();
    }

    @Override
    public Map<String, Object> read(JsonReader in) throws IOException {
        return null;
    }
}
