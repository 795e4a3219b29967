/*
 * Wraps a FieldValueRequest in a single "records_SuggestFieldValues" command, addressed by folder
 * and column id, then hands that Requests envelope to the Gson context to serialize.
 */
package com.ralronex.mobile.data.remote.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ralronex.mobile.data.remote.entity.FieldValueRequest;
import com.ralronex.mobile.data.remote.entity.Requests;

import java.lang.reflect.Type;

public class FieldValueRequestSerializer implements JsonSerializer<FieldValueRequest> {

    @Override
    public JsonElement serialize(FieldValueRequest src, Type typeOfSrc, JsonSerializationContext context) {
        // The first Command argument is null here. FolderViewRequestSerializer fills that position
        // with a workspace id. The column id is assigned to fieldId on the built command
        // afterwards.
        Requests.Request.Command command = new Requests.Request.Command(null, src.folderId,
                "records_SuggestFieldValues");
        command.fieldId = src.columnId;
        return context.serialize(Requests.single(new Requests.Request("", command)));
    }
}
