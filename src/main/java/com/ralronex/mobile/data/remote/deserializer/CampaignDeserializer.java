/*
 * Builds a CampaignEntity from a campaign JSON object, and its two static helpers are reused by
 * the other campaign deserializers. deserialize unwraps the single campaign from the first entry
 * of the "responses" envelope and passes it to parseCampaign. parseCampaign reads scalar fields
 * directly and hands nested objects and enums to the Gson context. parseStats turns a stats object
 * into a list of Stat entries tagged with their StatName.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.local.CampaignEntity;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.domain.entity.Totals;
import com.ralronex.mobile.domain.entity.UserSimple;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CampaignDeserializer implements JsonDeserializer<CampaignEntity> {

    /**
     * id, workspaceId, folderId, name and createdAt must be present, since get() on a missing key
     * returns null and the getAs call then throws; stats and scheduledAt are optional and stay
     * unset when absent.
     */
    public static CampaignEntity parseCampaign(JsonObject campaignJson, JsonDeserializationContext context) {
        CampaignEntity campaign = new CampaignEntity();
        campaign.id = campaignJson.get("id").getAsString();
        campaign.workspaceId = campaignJson.get("workspaceId").getAsString();
        campaign.folderId = campaignJson.get("folderId").getAsString();
        campaign.name = campaignJson.get("name").getAsString();
        campaign.owner = context.deserialize(campaignJson.get("owner"), UserSimple.class);
        campaign.totals = context.deserialize(campaignJson.get("totals"), Totals.class);

        if (campaignJson.has("stats"))
            campaign.stats = parseStats(campaignJson.getAsJsonObject("stats"), context);

        campaign.step = context.deserialize(campaignJson.get("step"), Campaign.Step.class);
        // The JSON key here is "campaignState", while the field is state.
        campaign.state = context.deserialize(campaignJson.get("campaignState"), Campaign.State.class);

        if (campaignJson.has("scheduledAt"))
            campaign.scheduledAt = campaignJson.get("scheduledAt").getAsLong();

        campaign.createdAt = campaignJson.get("createdAt").getAsLong();

        return campaign;
    }

    public static Stats parseStats(JsonObject jsonStats, JsonDeserializationContext context) {
        Stats stats = new Stats();
        stats.list = new ArrayList<>();
        // Each StatName constant is looked up by its exact name, so the list follows enum
        // declaration order rather than JSON order, and JSON keys that match no constant are
        // ignored.
        for (Stats.StatName name : Stats.StatName.values()) {
            if (jsonStats.has(name.name())) {
                Stats.Stat stat = context.deserialize(jsonStats.get(name.name()), Stats.Stat.class);
                // The stat's own JSON carries no name, so the key it was found under is written
                // onto it.
                stat.statName = name;
                stats.list.add(stat);
            }
        }

        if (jsonStats.has("updatedAt"))
            stats.updateAt = jsonStats.get("updatedAt").getAsLong();

        return stats;
    }

    @Override
    public CampaignEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Only the first response is read; an empty "responses" array or a missing level on this
        // path throws instead of returning null.
        JsonObject campaignJson = json.getAsJsonObject()
                .getAsJsonArray("responses")
                .get(0).getAsJsonObject()
                .getAsJsonObject("result")
                .getAsJsonObject("campaigns_GetCampaign")
                .getAsJsonObject("campaign");

        return parseCampaign(campaignJson, context);
    }
}
