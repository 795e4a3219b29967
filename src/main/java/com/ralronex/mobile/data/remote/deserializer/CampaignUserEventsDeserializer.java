/*
 * Reads the "events" array of a "campaigns_GetMessageHistory" response into a list of
 * CampaignEvent.UserEvent, one per element in array order. parseUserEvent copies id, link and
 * createdAt directly and leaves the two enum fields to the Gson context.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.CampaignEvent;
import com.ralronex.mobile.domain.entity.Campaign;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CampaignUserEventsDeserializer implements JsonDeserializer<List<CampaignEvent.UserEvent>> {
    @Override
    public List<CampaignEvent.UserEvent> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonArray eventJsons = json.getAsJsonObject()
                .getAsJsonArray("responses")
                .get(0).getAsJsonObject()
                .getAsJsonObject("result")
                .getAsJsonObject("campaigns_GetMessageHistory")
                .getAsJsonArray("events");

        List<CampaignEvent.UserEvent> events = new ArrayList<>(eventJsons.size());
        for (JsonElement eventJson : eventJsons) {
            events.add(parseUserEvent(eventJson.getAsJsonObject(), context));
        }

        return events;
    }

    public final CampaignEvent.UserEvent parseUserEvent(JsonObject jsonEvent, JsonDeserializationContext context) {
        CampaignEvent.UserEvent userEvent = new CampaignEvent.UserEvent();

        userEvent.id = jsonEvent.get("id").getAsString();
        // Enum values come from the context; with Gson's default enum adapter an unrecognised
        // string yields null rather than an error.
        userEvent.type = context.deserialize(jsonEvent.get("type"), Campaign.UserEvent.Type.class);
        // The JSON key is "userAgentType" while the field is userAgent.
        userEvent.userAgent = context.deserialize(jsonEvent.get("userAgentType"), Campaign.UserEvent.UserAgentType.class);

        // link is optional and stays unset when absent, whereas createdAt is required and is
        // stored in the field named create.
        if (jsonEvent.has("link"))
            userEvent.link = jsonEvent.get("link").getAsString();

        userEvent.create = jsonEvent.get("createdAt").getAsLong();

        return userEvent;
    }
}
