/*
 * Unwraps the "campaigns_GetTemplate" result from the first response and maps it onto CampaignText
 * by field-by-field Gson binding.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.CampaignText;

import java.lang.reflect.Type;

import api.GsonHolder;

public class CampaignTextDeserializer implements JsonDeserializer<CampaignText> {

    @Override
    public CampaignText deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject campaignJson = json.getAsJsonObject()
                .getAsJsonArray("responses")
                .get(0).getAsJsonObject()
                .getAsJsonObject("result")
                .getAsJsonObject("campaigns_GetTemplate");

        // A separate Gson from GsonHolder binds the object instead of the context, so if this
        // class is registered for CampaignText on the context's Gson, it is not invoked again on
        // the inner object.
        return GsonHolder.getPlainGson().fromJson(campaignJson, CampaignText.class);
    }
}
