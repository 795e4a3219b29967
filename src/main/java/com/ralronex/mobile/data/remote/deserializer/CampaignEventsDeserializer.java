/*
 * Turns a "campaigns_GetSelectedMessages" response into a list of CampaignEvent objects.
 * deserialize walks to the "messages" array in the first response and calls parseEvent on each
 * element in array order. parseEvent borrows CampaignDeserializer.parseStats for the optional
 * per-message stats, so stats here are built the same way as campaign stats.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.CampaignEvent;
import com.ralronex.mobile.domain.entity.UserSimple;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CampaignEventsDeserializer implements JsonDeserializer<List<CampaignEvent>> {

    @Override
    public List<CampaignEvent> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonArray eventJsons = json.getAsJsonObject()
                .getAsJsonArray("responses")
                .get(0).getAsJsonObject()
                .getAsJsonObject("result")
                .getAsJsonObject("campaigns_GetSelectedMessages")
                .getAsJsonArray("messages");

        // Sized to the array so that one event is added per message; an empty array yields an
        // empty list.
        List<CampaignEvent> events = new ArrayList<>(eventJsons.size());
        for (JsonElement eventJson : eventJsons) {
            events.add(parseEvent(eventJson.getAsJsonObject(), context));
        }

        return events;
    }

    public final CampaignEvent parseEvent(JsonObject jsonEvent, JsonDeserializationContext context) {
        CampaignEvent event = new CampaignEvent();

        // id, columnId and recordId are required, and a missing one throws; sentAt and stats are
        // left unset when their keys are absent.
        event.id = jsonEvent.get("id").getAsString();
        event.columnId = jsonEvent.get("columnId").getAsString();
        event.recordId = jsonEvent.get("recordId").getAsString();
        event.recipient = context.deserialize(jsonEvent.get("recipient"), UserSimple.class);

        if (jsonEvent.has("stats"))
            event.stats = CampaignDeserializer.parseStats(jsonEvent.getAsJsonObject("stats"), context);

        if (jsonEvent.has("sentAt"))
            event.sentAt = jsonEvent.get("sentAt").getAsLong();

        return event;
    }
}
