package util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Decodes one field value sent by the server, the reverse of app.util.ColumnJson.columnValueJson:
 * s, r give a String, as, ar a List of Strings, n a Double, d and t the time as a numeric String,
 * b a Boolean, p the person's email and ap a List of emails. An empty object gives null.
 */
public class JsonConverter {
    public static Object toObject(JsonObject json) {
        if (json == null || json.size() == 0) {
            return null;
        }
        Map.Entry<String, JsonElement> entry = json.entrySet().iterator().next();
        JsonElement value = entry.getValue();
        if (value == null || value.isJsonNull()) {
            return null;
        }
        switch (entry.getKey()) {
            case "n":
                return value.getAsDouble();
            case "d":
            case "t":
                return String.valueOf(value.getAsLong());
            case "b":
                return value.getAsBoolean();
            case "p":
                return emailOf(value);
            case "as":
            case "ar":
            case "ap":
                List<String> list = new ArrayList<>();
                for (JsonElement item : (JsonArray) value) {
                    list.add(item.isJsonObject() ? emailOf(item) : item.getAsString());
                }
                return list;
            default:
                return value.getAsString();
        }
    }

    private static String emailOf(JsonElement person) {
        return person.getAsJsonObject().get("emailAddress").getAsString();
    }
}
