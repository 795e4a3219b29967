/*
 * Extracts the upload, success and download URLs for a record image from a batched response. Each
 * response with a result overwrites all three fields, so the last such response wins, and if no
 * response has a result the fields stay unassigned. A result must contain
 * records_CreateRecordImageFileUpload with all three URLs.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.remote.entity.UploadUrl;

import java.lang.reflect.Type;

public class UploadUrlDeserializer implements JsonDeserializer<UploadUrl> {
    @Override
    public UploadUrl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        UploadUrl uploadUrl = new UploadUrl();
        JsonArray responses = json.getAsJsonObject().getAsJsonArray("responses");
        for (JsonElement response : responses) {
            if (response.getAsJsonObject().has("result")) {
                JsonObject u =
                    response.getAsJsonObject()
                    .getAsJsonObject("result")
                    .getAsJsonObject("records_CreateRecordImageFileUpload");
                uploadUrl.uploadUrl = u.get("uploadUrl").getAsString();
                uploadUrl.successUrl = u.get("successUrl").getAsString();
                uploadUrl.downloadUrl = u.get("downloadUrl").getAsString();
            }
        }
        return uploadUrl;
    }
}
