/*
 * Reads only the first batched response and takes workspaceId from its workspaces_CopyWorkspace
 * result. When that member is absent, a WorkSpaceId is still returned, but its id is left
 * unassigned.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.domain.entity.WorkSpaceId;

import java.lang.reflect.Type;

/**
 * Deserializes workspace IDs from responses
 */
public class WorkSpaceIdDeserializer implements JsonDeserializer<WorkSpaceId> {
    @Override
    public WorkSpaceId deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        WorkSpaceId workSpace = new WorkSpaceId();
        // The first response must exist and hold a result object.
        JsonObject result = json.getAsJsonObject()
            .get("responses")
            .getAsJsonArray()
            .get(0)
            .getAsJsonObject()
            .getAsJsonObject("result");
        if (result.has("workspaces_CopyWorkspace")) {
            workSpace.id = result.getAsJsonObject("workspaces_CopyWorkspace")
                .get("workspaceId")
                .getAsString();
        }
        return workSpace;
    }
}
