/*
 * Reads the id of a newly created view from the first response and raises an error when that
 * response reports one.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.FolderViewId;

import java.lang.reflect.Type;

public class FolderViewIdDeserializer implements JsonDeserializer<FolderViewId> {

    @Override
    public FolderViewId deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) {
        final FolderViewId folderViewId = new FolderViewId();
        final JsonObject response = json.getAsJsonObject().get("responses")
                .getAsJsonArray().get(0).getAsJsonObject();

        // If the result lacks views_CreateView, or the response has neither result nor error,
        // viewId stays null. An error response throws IllegalStateException, which propagates out
        // of deserialization.
        if (response.has("result")) {
            final JsonObject result = response.get("result").getAsJsonObject();

            if (result.has("views_CreateView")) {
                folderViewId.viewId = result.get("views_CreateView").getAsJsonObject()
                        .get("viewId").getAsString();
            }
        } else if (response.has("error")) {
            throw new IllegalStateException();
        }

        return folderViewId;
    }
}
