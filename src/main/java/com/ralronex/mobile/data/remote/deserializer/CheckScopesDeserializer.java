/*
 * Reads the "gmail_CheckScopes" result of the first response and marks CheckScopes as SUCCESS only
 * when "hasToken" is present and true.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.CheckScopes;

import java.lang.reflect.Type;

public class CheckScopesDeserializer implements JsonDeserializer<CheckScopes> {

    @Override
    public CheckScopes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        CheckScopes checkScopes = new CheckScopes();

        JsonObject checkScopesJson = json.getAsJsonObject()
                .getAsJsonArray("responses")
                .get(0).getAsJsonObject()
                .getAsJsonObject("result")
                .getAsJsonObject("gmail_CheckScopes");

        // When hasToken is missing or false, status is not assigned here and keeps whatever value
        // a new CheckScopes starts with.
        if (checkScopesJson.has("hasToken"))
            if (checkScopesJson.get("hasToken").getAsBoolean())
                checkScopes.status = CheckScopes.Status.SUCCESS;

        return checkScopes;
    }
}
