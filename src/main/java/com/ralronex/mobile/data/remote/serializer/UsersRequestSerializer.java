/*
 * Passes a UsersRequest's workspace id and prebuilt command straight into a single-request
 * Requests envelope, which the Gson context serializes; no fields of its own are added.
 */
package com.ralronex.mobile.data.remote.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ralronex.mobile.data.remote.entity.Requests;
import com.ralronex.mobile.data.remote.entity.UsersRequest;

import java.lang.reflect.Type;

public class UsersRequestSerializer implements JsonSerializer<UsersRequest> {
    @Override
    public JsonElement serialize(UsersRequest src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(Requests.single(new Requests.Request(src.workSpaceId, src.command)));
    }
}
