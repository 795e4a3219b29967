/*
 * Builds the user list from the users array of the first batched response and keeps server order.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.domain.entity.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UsersDeserializer implements JsonDeserializer<List<User>> {
    @Override
    public List<User> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject result =
            json.getAsJsonObject().getAsJsonArray("responses").get(0).getAsJsonObject().getAsJsonObject("result");
        JsonArray users = result.getAsJsonArray("users");
        List<User> userList = new ArrayList<>();
        for (JsonElement userElement : users) {
            JsonObject userObj = userElement.getAsJsonObject();
            // person is looked up for every entry but is only used for kept ones, where it must be
            // present.
            JsonObject person = userObj.getAsJsonObject("person");
            User user = new User();
            // Entries without userAccountId are skipped, so the list can be shorter than the
            // array. For kept entries, workspaceId, roleId, status, me and the person's
            // emailAddress are required, while personalName and pictureUrl are optional.
            if (userObj.has("userAccountId")) {
                user.setId(userObj.get("userAccountId").getAsString());
                user.setWorkspaceId(userObj.get("workspaceId").getAsString());
                user.setRoleId(userObj.get("roleId").getAsString());
                if (person.has("personalName")) {
                    user.setName(person.get("personalName").getAsString());
                }
                user.setEmail(person.get("emailAddress").getAsString());
                if (userObj.has("pictureUrl")) {
                    user.setAvatarUrl(userObj.get("pictureUrl").getAsString());
                }
                user.setStatus(userObj.get("status").getAsString());
                user.setMe(userObj.get("me").getAsBoolean());
                userList.add(user);
            }
        }
        return userList;
    }
}
