/*
 * Turns an AuthRequest into a one-key JSON object by copying its token field under "authCode"; no
 * other field of the request reaches the output.
 */
package com.ralronex.mobile.data.remote.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ralronex.mobile.data.remote.entity.AuthRequest;

import java.lang.reflect.Type;

public class AuthRequestSerializer implements JsonSerializer<AuthRequest> {

    @Override
    public JsonElement serialize(AuthRequest src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject authRequestJson = new JsonObject();
        // With a null token, addProperty stores a JSON null under "authCode" rather than leaving
        // the key out.
        authRequestJson.addProperty("authCode", src.token);
        return authRequestJson;
    }
}
