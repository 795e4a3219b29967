/*
 * Places a FolderViewRequest's workspace and folder ids in a single "views_GetViews" command and
 * passes that Requests envelope to the Gson context. The output shape is therefore whatever
 * Requests serializes to.
 */
package com.ralronex.mobile.data.remote.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ralronex.mobile.data.remote.entity.FolderViewRequest;
import com.ralronex.mobile.data.remote.entity.Requests;

import java.lang.reflect.Type;

public class FolderViewRequestSerializer implements JsonSerializer<FolderViewRequest> {
    @Override
    public JsonElement serialize(FolderViewRequest src, Type typeOfSrc, JsonSerializationContext context) {
        Requests.Request.Command command = new Requests.Request.Command(src.workSpaceId, src.folderId,
                "views_GetViews");
        return context.serialize(Requests.single(new Requests.Request("", command)));
    }
}
