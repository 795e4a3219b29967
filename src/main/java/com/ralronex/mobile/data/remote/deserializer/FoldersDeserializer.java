/*
 * Turns a batched folder response into an ordered folder list and adds a Campaigns folder that is
 * built on the client, not sent by the server. deserialize reads the folders of the first response
 * and numbers them from 1 with one running counter. It passes each tasks folder's workspace id to
 * createCampaignsFolder, so the extra folder belongs to the same workspace. After ordering, the
 * leading fixedFieldCount() entries of the combined list are flagged as favorites, and the
 * Campaigns folder counts among them.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.domain.entity.Color;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.repository.FolderRepository;

public class FoldersDeserializer implements JsonDeserializer<List<Folder>> {

    /**
     * Builds the Campaigns folder entirely from constants; the workspace id passed in is the only
     * input from the response.
     */
    public final Folder createCampaignsFolder(String workspaceId) {
        Folder folder = new Folder("campaigns");
        folder.setWorkspaceId(workspaceId);
        folder.setIconType(17);
        folder.setFolderColor(
                new Color(android.graphics.Color.parseColor("#39AFFC"), -1));
        folder.setName("Campaigns");
        folder.setFolderRoleType(4);

        List<Column> folderColumns = new ArrayList<>();
        folderColumns.add(new Column("NAME", folder.getId(),
                8, "Name"));
        folderColumns.add(new Column("DATE", folder.getId(),
                1, 7, "Date"));
        folderColumns.add(new Column("OWNER", folder.getId(),
                1, 9, "Owner"));
        folderColumns.add(new Column("STATUS", folder.getId(),
                2, 1, "Status"));
        folderColumns.add(new Column("EMAIL_SENT", folder.getId(),
                1, 10, "Email sent"));

        folderColumns.add(new Column("OPEN_RATE", folder.getId(),
                8, "Open rate"));
        folderColumns.add(new Column("CLICK_RATE", folder.getId(),
                8, "Click rate"));
        folderColumns.add(new Column("BOUNCE_RATE", folder.getId(),
                8, "Bounce rate"));
        folderColumns.add(new Column("UNSUBSCRIBE_RATE", folder.getId(),
                8, "Unsubscribe rate"));
        // Column orders follow list position from 0, so Name gets 0 and Unsubscribe rate gets 8;
        // inserting a column above shifts every later order by one.
        int j = 0;
        for (Column column : folderColumns) {
            column.setOrders(j);
            j++;
        }
        folder.setColumns(folderColumns.toArray(new Column[folderColumns.size()]));
        return folder;
    }

    @Override
    public List<Folder> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject result =
                json.getAsJsonObject().getAsJsonArray("responses").get(0).getAsJsonObject().getAsJsonObject("result");
        JsonArray folders = result.getAsJsonArray("folders");
        List<Folder> folderList = new ArrayList<>();
        int i = 1;
        for (JsonElement folderElement : folders) {
            Folder folder = FolderDeserializer.parseFolder(context, folderElement.getAsJsonObject());
            folder.setOrders(i++);
            folderList.add(folder);
            // a campaigns folder follows the tasks folder
            if (folder.isTasks()) {
                Folder campaigns = createCampaignsFolder(folder.getWorkspaceId());
                // Campaigns shares the counter, so with tasks as the second folder (order 2)
                // campaigns gets 3 and the next server folder gets 4 instead of 3.
                campaigns.setOrders(i++);
                folderList.add(campaigns);
            }
        }
        // Stops at whichever is smaller, the list size or fixedFieldCount(), so a short list is
        // never read past its end.
        for (int j = 0; j < folderList.size() && j < FolderRepository.fixedFieldCount(); j++) {
            Folder folder = folderList.get(j);
            folder.setFavorite(true);
        }
        return folderList;
    }
}
