/*
 * Serializes a fixed user-settings query as a single "temp_ExecuteQueryBatch" command whose
 * payload comes from a constant query text. Nothing is read from the UserRequest itself, so every
 * instance produces the same JSON.
 */
package com.ralronex.mobile.data.remote.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ralronex.mobile.data.remote.entity.Requests;
import com.ralronex.mobile.data.remote.entity.UserRequest;

import java.lang.reflect.Type;

public class UserRequestSerializer implements JsonSerializer<UserRequest> {
    @Override
    public JsonElement serialize(UserRequest src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(new Requests(new Requests.Request("",
                new Requests.Request.Command("temp_ExecuteQueryBatch",
                        context.serialize("{\"userSettingsRequest\":{}}", Object.class)))));
    }
}
