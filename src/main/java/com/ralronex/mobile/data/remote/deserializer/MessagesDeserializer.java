/*
 * Takes the message array nested under responses[0].result.email_GetMessages and converts each
 * entry to a Message through the Gson context, so any adapter registered for Message is applied
 * per item. The list keeps server order and is empty when the array is empty.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.ralronex.mobile.data.remote.entity.Message;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessagesDeserializer implements JsonDeserializer<List<Message>> {
    @Override
    public List<Message> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonArray messages =
            json.getAsJsonObject()
                .getAsJsonArray("responses").get(0).getAsJsonObject()
                .getAsJsonObject("result")
                .getAsJsonObject("email_GetMessages")
                .getAsJsonArray("messages");
        List<Message> responseList = new ArrayList<>();
        for (JsonElement message : messages) {
            responseList.add((Message) context.deserialize(message, Message.class));
        }
        return responseList;
    }
}
