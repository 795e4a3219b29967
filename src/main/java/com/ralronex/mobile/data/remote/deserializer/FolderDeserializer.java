/*
 * Builds a Folder from the first response's result.folder, reading its scalar properties, color,
 * role, columns, task defaults and nested rule maps. parseFolder stores the server columns first.
 * addSystemColumns then wraps them with name, update-time and created-at columns and renumbers
 * every order, and for task folders addTaskColumns overwrites the orders of mapped columns. That
 * order must stay, because each step reads the array the one before it stored. Some nested values
 * go through the deserialization context and others through the shared Gson from GsonHolder.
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
import com.ralronex.mobile.domain.entity.TaskDefaultValues;

import api.GsonHolder;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class FolderDeserializer implements JsonDeserializer<Folder> {
    /**
     * Finds the first column whose id equals the folder's mapped id for expectedMappedId and sets
     * its order in place, which reaches the folder because fromArray emits the array's own Column
     * objects. With no match, first supplies a fresh Column that takes the order but belongs to no
     * folder, so nothing visible changes.
     */
    public static void setMappedColumnOrders(String expectedMappedId, Folder folder, int orders) {
        Observable.fromArray(folder.getColumns())
                .filter(column -> isMappedColumn(folder, expectedMappedId, column))
                .first(new Column())
                .map((column) -> withOrder(orders, column)).blockingGet();
    }

    public static void addSystemColumns(Folder folder) {
        // Copies the columns into a mutable list, because Arrays.asList alone is fixed-size and
        // would reject the add calls.
        final List<Column> columnList = new ArrayList<>(Arrays.asList(folder.getColumns()));

        if (folder.needShowColumnName()) {
            columnList.add(0, Column.createNameColumn(folder));
        }
        columnList.add(Column.createUpdateTimeColumn(folder.getId()));
        columnList.add(Column.createCratedAtColumn(folder.getId()));

        // Renumbers every column by position. Example: three server columns plus a name column
        // give name 0, the server columns 1 to 3, update time 4 and created-at 5.
        for (int i = 0; i < columnList.size(); i++) {
            columnList.get(i).setOrders(i);
        }

        final Column[] columns = new Column[columnList.size()];
        columnList.toArray(columns);
        folder.setColumns(columns);
    }

    // Maps an icon name to its numeric icon type; unknown names get 16
    public static int iconTypeCode(String iconType) {
        // A String switch throws NullPointerException on null, and parseFolder passes the
        // getAsString of a key it has checked. The codes do not follow case order: photoCamera is
        // 10 and calendar is 11.
        switch (iconType) {
            case "deals":
                return 1;
            case "companies":
                return 2;
            case "contacts":
                return 3;
            case "supportCases":
                return 4;
            case "tasks":
                return 5;
            case "phone":
                return 6;
            case "person":
                return 7;
            case "check":
                return 8;
            case "lock":
                return 9;
            case "calendar":
                return 11;
            case "photoCamera":
                return 10;
            case "favorite":
                return 12;
            case "accountBalance":
                return 13;
            case "visibility":
                return 14;
            case "charts":
                return 15;
            case "category":
                return 19;
            case "folderSpecial":
                return 18;
            case "verified":
                return 20;
            case "vpnKey":
                return 21;
            case "emojiEmotions":
                return 22;
            case "hub":
                return 24;
            case "image":
                return 25;
            case "localFire":
                return 26;
            case "work":
                return 27;
            case "school":
                return 29;
            case "emojiEvents":
                return 28;
            case "grade":
                return 31;
            case "extension":
                return 32;
            case "insertDriveFile":
                return 30;
            case "offlineBolt":
                return 33;
            case "assistantPhoto":
                return 34;
            case "workspaces":
                return 35;
            case "bookmark":
                return 36;
            case "savings":
                return 37;
            case "accountBalanceWallet":
                return 38;
            case "lightbulb":
                return 39;
            case "casino":
                return 41;
            case "shoppingCart":
                return 40;
            case "sell":
                return 42;
            case "fmdGood":
                return 43;
            case "calculate":
                return 44;
            case "rocket":
                return 45;
            case "confirmation":
                return 46;
            case "brightnessHigh":
                return 47;
            case "doNotDisturbOn":
                return 48;
            case "error":
                return 49;
            case "cloud":
                return 50;
            case "precisionManufacturing":
                return 51;
            case "lunchDining":
                return 52;
            case "directionsCar":
                return 53;
            case "localHospital":
                return 54;
            case "flight":
                return 55;
            case "localCafe":
                return 56;
            case "localGasStation":
                return 57;
            case "localBar":
                return 58;
            case "icecream":
                return 59;
            case "emergency":
                return 60;
            case "directionsBoat":
                return 61;
            case "forest":
                return 62;
            case "factory":
                return 63;
            case "hourglassTop":
                return 64;
            case "gpsFixed":
                return 65;
            case "diamond":
                return 66;
        }

        return 16;
    }


    public static boolean isMappedColumn(Folder folder, String expectedMappedId, Column column) {
        // column.getId() must be non-null, while a null mapped id from the folder simply fails
        // equals.
        return column.getId().equals(folder.getMappedId(expectedMappedId));
    }

    public static Column withOrder(int orders, Column column) {
        column.setOrders(orders);
        return column;
    }

    public static void addTaskColumns(Folder folder) {
        // Call order matters because each call overwrites the one before it: name gets 0 here and
        // 4 below, so it ends at 4, and dueDate keeps 0. Only mapped columns change, so their
        // values can coincide with the positions addSystemColumns gave other columns.
        setMappedColumnOrders("name", folder, 0);
        setMappedColumnOrders("dueDate", folder, 0);
        setMappedColumnOrders("priority", folder, 1);
        setMappedColumnOrders("description", folder, 2);
        setMappedColumnOrders("assignee", folder, 3);
        setMappedColumnOrders("name", folder, 4);
        setMappedColumnOrders("recordLink", folder, 5);
        setMappedColumnOrders("completed", folder, 6);
        setMappedColumnOrders("creator", folder, 7);
        setMappedColumnOrders("allDay", folder, 8);
        setMappedColumnOrders("created", folder, 9);
        setMappedColumnOrders("updated", folder, 10);
    }

    public static Folder parseFolder(JsonDeserializationContext context, JsonObject folderObj) {
        final Folder folder = new Folder();

        // id, name, workspaceId, createdAt, updatedAt, folderRoles and columns are required, and a
        // missing key throws NullPointerException.
        folder.setId(folderObj.get("id").getAsString());
        folder.setName(folderObj.get("name").getAsString());
        folder.setWorkspaceId(folderObj.get("workspaceId").getAsString());
        folder.setCreatedAt(folderObj.get("createdAt").getAsLong());
        folder.setUpdateTime(folderObj.get("updatedAt").getAsLong());

        if (folderObj.has("iconType")) {
            // Unknown icon names become 16 through iconTypeCode, and without iconType the folder's
            // icon type is left unset.
            folder.setIconType(iconTypeCode(folderObj.get("iconType").getAsString()));
        }

        // Without folderColor, a dark grey parsed from #424242 is used, with -1 as the second
        // Color argument.
        folder.setFolderColor(
                folderObj.has("folderColor")
                        ? context.deserialize(folderObj.get("folderColor"), Color.class)
                        : new Color(android.graphics.Color.parseColor("#424242"), -1)
        );

        folder.setDisplayedFieldIds(context.deserialize(
                folderObj.get("displayedFieldIds"), String[].class));

        final JsonArray folderRoleArr = folderObj.getAsJsonArray("folderRoles");

        // Only the first folder role is read, and an empty array leaves the role type and field
        // map unset.
        if (folderRoleArr.size() > 0) {
            final JsonObject folderRole = folderRoleArr.get(0).getAsJsonObject();

            folder.setFolderRoleType(roleTypeCode(folderRole.get("type").getAsString()));

            if (folderRole.has("fieldMap")) {
                folder.setFieldMap(context.deserialize(folderRole.get("fieldMap"),
                        new TypeToken<Map<String, String>>() {}.getType()));
            }
        }

        // Columns must be stored before addSystemColumns and addTaskColumns, since both read them
        // back from the folder.
        folder.setColumns(context.deserialize(folderObj.get("columns"), Column[].class));

        addSystemColumns(folder);

        // Runs after addSystemColumns so that, for mapped columns, the task orders override the
        // positional numbering.
        if (folder.isTasks()) {
            addTaskColumns(folder);
        }

        if (folderObj.has("prefs")) {
            final JsonObject prefs = folderObj.getAsJsonObject("prefs");

            if (prefs.has("defaultViewId")) {
                folder.setDefaultViewId(prefs.get("defaultViewId").getAsString());
            }

            if (prefs.has("taskDefaults")) {
                final JsonObject taskDefaultValues = prefs.get("taskDefaults").getAsJsonObject();
                final TaskDefaultValues defaultValues = new TaskDefaultValues();

                // Each task default is optional. Every assignee must carry emailAddress, and only
                // those addresses are kept.
                if (taskDefaultValues.has("name")) {
                    defaultValues.setName(taskDefaultValues.get("name").getAsString());
                }

                if (taskDefaultValues.has("description")) {
                    defaultValues.setDescription(taskDefaultValues.get("description").getAsString());
                }

                if (taskDefaultValues.has("priority")) {
                    defaultValues.setPriority(taskDefaultValues.get("priority").getAsString());
                }

                if (taskDefaultValues.has("assignees")) {
                    final JsonArray assigneeArr = taskDefaultValues.getAsJsonArray("assignees");
                    List<String> emails = new ArrayList<>(assigneeArr.size());

                    for (JsonElement element : assigneeArr) {
                        final JsonObject assignee = element.getAsJsonObject();
                        emails.add(assignee.get("emailAddress").getAsString());
                    }

                    defaultValues.setAssignees(emails);
                }

                if (taskDefaultValues.has("dueDateExpression")) {
                    defaultValues.setDueDateExpression(taskDefaultValues.get("dueDateExpression")
                            .getAsString());
                }

                if (taskDefaultValues.has("dueTime")) {
                    defaultValues.setDueTime(taskDefaultValues.get("dueTime").getAsLong());
                }

                folder.setTaskDefaultValues(defaultValues);
            }
        }

        folder.setAccessRights(GsonHolder.getGson().fromJson(folderObj.get("accessRights"),
                Folder.AccessRights.class));

        folder.setRequiredPresetFields(
                GsonHolder.getGson().fromJson(folderObj.get("requiredPresetFields"),
                        new TypeToken<Map<String, List<Folder.RequiredPresetFields>>>() {}.getType()));

        if (folderObj.has("stats")) {
            final JsonObject stats = folderObj.getAsJsonObject("stats");

            // recordCount is read only when both stats and the key exist; otherwise the folder's
            // count is left as is.
            if (stats.has("recordCount")) {
                folder.setRecordsCount(stats.get("recordCount").getAsInt());
            }
        }

        folder.setFieldGroups(GsonHolder.getGson().fromJson(folderObj.get("fieldGroups"),
                new TypeToken<List<Folder.FieldGroup>>() {
                }.getType()));

        folder.setFieldsVisibility(
                GsonHolder.getGson().fromJson(folderObj.get("fieldsVisibility"),
                        new TypeToken<Map<String, List<Folder.VisibilityRules>>>() {
                        }.getType()));

        return folder;
    }

    /**
     * Unknown role names yield null rather than a default code.
     */
    public static Integer roleTypeCode(String types) {
        switch(types) {
            case "task": return 3;
            case "contact": return 1;
            case "company": return 2;
        }

        return null;
    }

    @Override
    public Folder deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) {
        // The folder sits at responses[0].result.folder, and any missing step throws.
        return parseFolder(context,
                json.getAsJsonObject().getAsJsonArray("responses")
                        .get(0).getAsJsonObject().getAsJsonObject("result")
                        .getAsJsonObject("folder")
        );
    }
}
