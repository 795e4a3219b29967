/*
 * Parses a paginated "campaigns_GetCampaigns" response. Each element of "campaigns" goes through
 * CampaignDeserializer.parseCampaign, and "total" is copied as the overall count.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.local.CampaignEntity;
import com.ralronex.mobile.data.remote.entity.PaginationResult;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CampaignsDeserializer implements JsonDeserializer<PaginationResult<CampaignEntity>> {

    @Override
    public PaginationResult<CampaignEntity> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject campaignsJson = json.getAsJsonObject()
                .getAsJsonArray("responses")
                .get(0).getAsJsonObject()
                .getAsJsonObject("result")
                .getAsJsonObject("campaigns_GetCampaigns");

        PaginationResult<CampaignEntity> result = new PaginationResult<>();

        JsonArray camapignsJsonArray = campaignsJson.getAsJsonArray("campaigns");
        // The list holds this response's campaigns in array order; an empty array gives an empty
        // list.
        result.list = new ArrayList<>(camapignsJsonArray.size());
        for (JsonElement campaignJson : camapignsJsonArray) {
            result.list.add(CampaignDeserializer.parseCampaign(campaignJson.getAsJsonObject(), context));
        }

        // total is read from the response and is not derived from the list size; a missing "total"
        // key throws.
        result.total = campaignsJson.get("total").getAsInt();

        return result;
    }
}
