/*
 * Merges two workspace lists from a two-part batched response into one list, with joined
 * workspaces first and pending ones after. parseWorkSpaces converts each result's workspaces array
 * field by field. deserialize then sets status "pending" on every pending entry and leaves the
 * status of joined entries untouched, so status is what tells them apart afterwards.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.domain.entity.WorkSpace;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WorkSpacesDeserializer implements JsonDeserializer<List<WorkSpace>> {
    @Override
    public List<WorkSpace> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonArray responses = json.getAsJsonObject().get("responses").getAsJsonArray();
        List<WorkSpace> list = new ArrayList<>();

        // the first response holds the joined workspaces, the second the pending ones
        List<WorkSpace> instalCompleted = parseWorkSpaces(responses.get(0).getAsJsonObject().getAsJsonObject("result"));
        // The response array must hold at least two entries, each with a result that contains
        // workspaces.
        List<WorkSpace> instalPending = parseWorkSpaces(responses.get(1).getAsJsonObject().getAsJsonObject("result"));

        for (WorkSpace workSpace : 
                instalPending) {
            workSpace.setStatus("pending");
        }

        // With two joined workspaces and one pending, the result is [joined1, joined2, pending],
        // at indices 0 to 2.
        list.addAll(instalCompleted);
        list.addAll(instalPending);

        return list;
    }

    /**
     * id, name, userCount, expirationTime and restrictionTime are required; phoneNumber and
     * teamSize are set only when present.
     */
    public final List<WorkSpace> parseWorkSpaces(JsonObject resultObject) {
        JsonArray workspaces = resultObject.getAsJsonArray("workspaces");
        List<WorkSpace> list = new ArrayList<>();
        for (JsonElement workspace : workspaces) {
            JsonObject workspaceObject = workspace.getAsJsonObject();
            WorkSpace workSpace = new WorkSpace();
            workSpace.setId(workspaceObject.get("id").getAsString());
            workSpace.setName(workspaceObject.get("name").getAsString());
            if (workspaceObject.has("phoneNumber")) {
                workSpace.setPhone(workspaceObject.get("phoneNumber").getAsString());
            }
            if (workspaceObject.has("teamSize")) {
                workSpace.setTeamSize(workspaceObject.get("teamSize").getAsInt());
            }
            workSpace.setUserCount(workspaceObject.get("userCount").getAsInt());
            workSpace.setExpirationTime(workspaceObject.get("expirationTime").getAsLong());
            workSpace.setRestrictionTime(workspaceObject.get("restrictionTime").getAsLong());
            list.add(workSpace);
        }
        return list;
    }
}
