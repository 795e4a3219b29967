/*
 * Static factory methods turn domain values into request payloads made of nested string-keyed maps
 * and small public-field classes. Most methods wrap one command under its name in a TypeRequests
 * envelope. getFolder, getFolders and getWorkSpaces use the older addCommand form, where the
 * command name sits in a "type" entry. The timeline, related-record and search builders return
 * NewRequest objects instead. Both getEvents overloads draw ids from the shared static MESSAGE_ID
 * counter, and GroupBy reads a column from the local database while a folder view request is
 * built.
 */
package com.ralronex.mobile.data.remote.entity;

import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.JsonObject;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.local.FolderViewEntity;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

import app.repository.EntityMapper;
import app.repository.RepositoryProvider;

import app.util.AppInfo;
import app.util.ColumnJson;
import app.util.FileUtils;

import app.AppContextHolder;

public class RequestBuilder {

    /**
     * Counter shared by both getEvents overloads. Each NewRequest it numbers takes the current
     * value as a decimal string, then increments it, so ids run "0", "1", "2" for the life of the
     * process. The other NewRequest builders pass null and leave it unchanged.
     */
    private static int MESSAGE_ID = 0;

    /**
     * Start and end are sent as given, but dateOnly is derived from the start time alone through
     * Task.isAllDay; endTime plays no part in that flag.
     */
    public static TypeRequests createCalendarEvent(String recordId, String summary, long time, long endTime, String description) {
        final TypeRequests request = new TypeRequests();
        final Map<String, Object> event = new HashMap<>();
        event.put("recordId", recordId);
        event.put("summary", summary);
        event.put("time", time);
        event.put("endTime", endTime);
        event.put("description", description);
        event.put("dateOnly", Task.isAllDay(time));
        request.addRequest("calendar_CreateNewEvent", event);
        return request;
    }

    /**
     * Call logs always go out with an empty mention list. Duration is a boxed Long, so a null
     * duration is put into the map as is.
     */
    public static TypeRequests createCallLog(String recordId, String text, long timestamp, Long duration) {
        final TypeRequests request = new TypeRequests();
        final Map<String, Object> conversation = new HashMap<>();
        conversation.put("recordId", recordId);
        final Map<String, Object> eventDetails = new HashMap<>();
        eventDetails.put("text", text);
        eventDetails.put("duration", duration);
        eventDetails.put("time", timestamp);
        eventDetails.put("mentions", Collections.emptyList());
        conversation.put("conversation", eventDetails);
        request.addRequest("conversations_CreateCallLog", conversation);
        return request;
    }

    public static TypeRequests createComment(String recordId, String text, List<String> mentions) {
        final TypeRequests request = new TypeRequests();
        final Map<String, Object> conversation = new HashMap<>();
        conversation.put("recordId", recordId);
        final Map<String, Object> eventDetails = new HashMap<>();
        eventDetails.put("text", text);
        // Each mention string becomes a Mention whose emailAddress is that string. A null list
        // yields an empty list rather than a missing key, so the payload always carries mentions.
        eventDetails.put("mentions", mentions != null
                ? mentions.stream().map(RequestBuilder.Mention::new).collect(Collectors.toList())
                : Collections.emptyList());
        conversation.put("conversation", eventDetails);
        request.addRequest("conversations_CreateComment", conversation);
        return request;
    }

    /**
     * The view body is the full FolderViewRequest built from the entity, while folderId sits
     * beside it at the top level of the command.
     */
    public static TypeRequests createFolderView(FolderViewEntity folderView) {
        Map<String, Object> view = new HashMap<>();
        view.put("folderId", folderView.folderId);
        view.put("view", new FolderViewRequest(folderView));
        return new TypeRequests("views_CreateView", view);
    }

    public static TypeRequests<Map<String, Object>> createRecordImageFileUpload(String recordId, String folderId, String filename) {
        // The workspace id comes from the repository's current workspace, not from the caller, so
        // one must be set before this is called. filename is only used to derive mimeType and is
        // not itself sent.
        WorkSpace ws = RepositoryProvider.getWorkSpace().getCurrentWorkSpace();
        final Map<String, Object> request = new HashMap<>();
        request.put("workspaceId", ws.getId());
        request.put("folderId", folderId);
        request.put("recordId", recordId);
        request.put("mimeType", FileUtils.getMimeType(filename));
        return new TypeRequests<>("records_CreateRecordImageFileUpload", request);
    }

    public static TypeRequests<Map<String, Object>> createWorkSpace(WorkSpace workSpace) {
        final Map<String, Object> commandObject = new HashMap<>();
        // The given workspace's id sits at the top level of the copy command next to
        // withData=true, while its name, team size, region and phone are nested under "workspace".
        commandObject.put("workspaceId", workSpace.getId());
        commandObject.put("withData", true);
        final Map<String, Object> workspaceObject = new HashMap<>();
        workspaceObject.put("name", workSpace.getName());
        workspaceObject.put("teamSize", workSpace.getTeamSize());
        workspaceObject.put("region", workSpace.getRegion());
        workspaceObject.put("phoneNumber", workSpace.getPhone());
        commandObject.put("workspace", workspaceObject);
        return new TypeRequests<>(
                "workspaces_CopyWorkspace",
                commandObject);
    }

    public static TypeRequests declineWorkSpace(String id) {
        // Counterpart of joinWorkSpace: the same single workspaceId map, sent under the reject
        // command.
        return new TypeRequests("roles_RejectInvite", Collections.singletonMap("workspaceId", id));
    }

    public static TypeRequests deleteRecord(String workspaceId, String folderId, String recordId) {
        // Single-record form that delegates with a one-element list, so both paths build the same
        // selection filter.
        return deleteRecords(workspaceId, folderId, Collections.singletonList(recordId));
    }

    public static TypeRequests deleteRecords(String workspaceId, String folderId, List<String> recordIds) {
        TypeRequests request = new TypeRequests();
        Map<String, Object> commandMap = new HashMap<>();
        commandMap.put("workspaceId", workspaceId);
        // Records are chosen by a selection filter of type "records" limited to one folder. An
        // empty id list is sent as is, without a check.
        Map<String, Object> selectionFilter = new HashMap<>();
        selectionFilter.put("type", "records");
        selectionFilter.put("folderId", folderId);
        selectionFilter.put("recordIds", recordIds);
        commandMap.put("selectionFilter", selectionFilter);
        request.addRequest("records_DeleteRecords", commandMap);
        return request;
    }

    public static TypeRequests<Map<String, Object>> getDefaultValues(String folderId) {
        final Map<String, Object> request = new HashMap<>();
        request.put("folderId", folderId);
        // Sends the device's default time zone ID, in a form such as "Europe/Paris", together with
        // the folder id.
        request.put("timeZoneId", TimeZone.getDefault().getID());
        return new TypeRequests<>("records_GetInitialFieldValues", request);
    }

    /**
     * Plain timeline page: a single request with no type or folder filter, not pinned, with a
     * fixed limit of 10. It takes one id from MESSAGE_ID.
     */
    public static NewRequest<RequestBuilder.Event>[] getEvents(String workspaceId, String recordId) {
        return new NewRequest[]{new NewRequest(
                String.valueOf(MESSAGE_ID++),
                "timeline",
                "getEvents",
                new Event(
                        workspaceId,
                        recordId,
                        null,
                        null,
                        false,
                        10))};
    }

    // First request loads pinned events, second one the regular timeline page
    public static NewRequest<RequestBuilder.Event>[] getEvents(String workspaceId, String recordId, List<EventType> eventTypes, List<String> folders, int limit) {
        // The pinned request's limit depends on the page limit: a limit of 20 gives 100 pinned
        // items, while any limit of 40 or more gives 0. Ids are taken in array order, so with
        // MESSAGE_ID at 5 the pinned request gets "5" and the page gets "6".
        return new NewRequest[]{
                new NewRequest(
                        String.valueOf(MESSAGE_ID++),
                        "timeline",
                        "getEvents",
                        new Event(
                                workspaceId,
                                recordId,
                                eventTypes,
                                folders,
                                true,
                                limit >= 40 ? 0 : 100)),
                new NewRequest(
                        String.valueOf(MESSAGE_ID++),
                        "timeline",
                        "getEvents",
                        new Event(
                                workspaceId,
                                recordId,
                                eventTypes,
                                folders,
                                false,
                                limit)),
        };
    }

    public static TypeRequests getFolder(String workSpaceId, String folderId) {
        TypeRequests task = new TypeRequests();

        // Older addCommand form: the command name is stored under "type" inside the map, and the
        // whole map is wrapped under the "command" key. addRequest instead uses the name itself as
        // the key.
        Map<String, Object> getFolder = new HashMap<>();
        getFolder.put("type", "folders_GetFolder");
        getFolder.put("workspaceId", workSpaceId);
        getFolder.put("folderId", folderId);
        getFolder.put("include", "FOLDER_STATS");

        task.addCommand(getFolder);

        return task;
    }

    public static TypeRequests getFolders(String id) {
        TypeRequests task = new TypeRequests();

        // Same addCommand form as getFolder; withTasks is always true here.
        Map<String, Object> getFolders = new HashMap<>();
        getFolders.put("type", "folders_GetFolders");
        getFolders.put("workspaceId", id);
        getFolders.put("withTasks", true);

        task.addCommand(getFolders);

        return task;
    }

    public static TypeRequests getMessages(String id) {
        final TypeRequests request = new TypeRequests();
        final Map<String, Object> requestObject = new HashMap<>();
        // Messages are requested by conversation id alone, with no workspace or paging values.
        requestObject.put("conversationId", id);
        request.addRequest("email_GetMessages", requestObject);
        return request;
    }

    public static NewRequest<Map<String, Object>> getRelatedRecords(String workspaceId, String relatedFolderId, String recordId) {
        Map<String, Object> request = new HashMap<String, Object>();
        // relatedFolderId is optional: when it is null the key is left out entirely rather than
        // sent as null.
        if (relatedFolderId != null) {
            request.put("relatedFolderId", relatedFolderId);
        }
        request.put("workspaceId", workspaceId);
        request.put("recordId", recordId);

        // Passes a null id, so these requests take no value from MESSAGE_ID.
        return new NewRequest<Map<String, Object>>(null, "records-v2", "getRelatedRecords", request);
    }

    /**
     * Returns a flat map rather than a request envelope. User values are added only for a non-null
     * user, workspace values only for a non-null workspace, and ru only when it is non-null. App,
     * OS, device, locale and screen values are always read at call time, so the context from
     * AppContextHolder must be available.
     */
    public static Map<String, Object> getStatsData(WorkSpace currentWorkspace, User user, String ui, String ru, String actionType) {
        Map<String, Object> data = new HashMap<>();

        data.put("ui", ui);

        if (user != null) {
            data.put("un", user.getName());
            data.put("ue", user.getEmail());
            data.put("up", user.getPhone());
        }
        data.put("np", AppContextHolder.getContext().getPackageName());
        data.put("npv", AppInfo.getVersionName());

        if (ru != null) {
            data.put("ru", ru);
        }

        data.put("ne", "Android");
        data.put("nev", Build.VERSION.RELEASE);

        data.put("es", "android");

        // Wall-clock time in epoch milliseconds at the moment the map is built.
        data.put("tm", System.currentTimeMillis());

        data.put("ua", AppInfo.getUserAgent());

        data.put("vn", Build.MANUFACTURER);

        Locale locale = Locale.getDefault();
        // A single language tag for the default locale, for example "en-US", wrapped in a
        // one-element array.
        final String[] languages = {locale.toLanguageTag()};
        data.put("lg", languages);

        // Screen width and height in pixels, taken from the display metrics of the app context's
        // resources.
        DisplayMetrics displayMetrics = AppContextHolder.getContext().getResources().getDisplayMetrics();
        data.put("sw", displayMetrics.widthPixels);
        data.put("sh", displayMetrics.heightPixels);

        // The event type is always "action"; the caller's actionType goes out beside it.
        data.put("et", "action");
        data.put("at", actionType);

        if (currentWorkspace != null) {
            data.put("nw", currentWorkspace.getId());
            data.put("nwu", currentWorkspace.getUserCount());
        }

        return data;
    }

    public static TypeRequests getWorkSpaces() {
        TypeRequests task = new TypeRequests();

        Map<String, Object> getWorkspaces = new HashMap<>();
        getWorkspaces.put("type", "workspaces_GetWorkspaces");
        task.addCommand(getWorkspaces);

        // The same command type is sent twice in one envelope: first with no filter, then
        // restricted by inviteStatus PENDING, in that order.
        Map<String, Object> getPendingWorkspaces = new HashMap<>();
        getPendingWorkspaces.put("type", "workspaces_GetWorkspaces");
        getPendingWorkspaces.put("inviteStatus", "PENDING");
        task.addCommand(getPendingWorkspaces);

        return task;
    }

    public static TypeRequests gmailCheckScopes() {
        TypeRequests task = new TypeRequests();
        Map<String, Object> request = new HashMap<>();
        // The scope set holds exactly one entry, a calendar scope URL.
        request.put("scopes", Collections.singleton("https://www.googleapis.com/auth/calendar"));
        task.addRequest("gmail_CheckScopes", request);
        return task;
    }

    public static TypeRequests joinWorkSpace(String id) {
        TypeRequests task = new TypeRequests();
        // Accepts by workspace id only; addRequest creates the command list on first use.
        task.addRequest("roles_AcceptInvite",
                Collections.singletonMap("workspaceId", id));
        return task;
    }

    public static NewRequest<Map<String, Object>> newSearchRequest(String workspaceId, List<String> folders, String query, int limit) {
        // The folder list, text and limit are passed through unchanged, and a null folder list is
        // put into the map as null. Like getRelatedRecords, it passes a null id to NewRequest.
        Map<String, Object> searchRequest = new HashMap<>();

        searchRequest.put("workspaceId", workspaceId);
        searchRequest.put("folderIds", folders);
        searchRequest.put("text", query);
        searchRequest.put("limit", limit);

        return new NewRequest<>(null, "records-v2", "searchText", searchRequest);
    }

    public static TypeRequests pinned(String recordId,
                                      String eventId,
                                      EventType eventType,
                                      boolean oldPinned,
                                      boolean newPinned) {
        TypeRequests task = new TypeRequests();
        Map<String, Object> request = new HashMap<>();
        request.put("itemId", eventId);
        request.put("recordId", recordId);
        request.put("itemType", eventType.getName());
        // Pin state is carried as tag sets: true becomes ["pinned"] and false an empty list.
        // Unpinning, for example, sends oldTags ["pinned"] and newTags [], and eventType must be
        // non-null for its name to be read.
        request.put("oldTags", oldPinned ? Collections.singleton("pinned") : Collections.emptyList());
        request.put("newTags", newPinned ? Collections.singleton("pinned") : Collections.emptyList());
        task.addRequest("timeline_SetItemTags", request);
        return task;
    }

    public static TypeRequests pinnedMessage(com.ralronex.mobile.domain.entity.Event message) {
        // Expects the message to already hold its new pin state, since the old state is taken as
        // its negation. A message with isPinned() true gives oldTags [] and newTags ["pinned"].
        return pinned(message.getRecordId(), message.getId(), message.getType(), !message.isPinned(), message.isPinned());
    }

    public static TypeRequests removeConversation(com.ralronex.mobile.domain.entity.Event event) {
        TypeRequests task = new TypeRequests();
        Map<String, Object> request = new HashMap<>();
        request.put("conversationId", event.getId());
        // updatedAt is included only when the event has one; otherwise the delete goes out with
        // the conversation id alone.
        if (event.getUpdated() != null) {
            request.put("updatedAt", event.getUpdated());
        }
        task.addRequest("conversations_DeleteConversation", request);
        return task;
    }

    /**
     * Unlike removeConversation, updatedAt here is a primitive and is always sent.
     */
    public static TypeRequests<Map<String, Object>> removeFolderView(String viewId, long updated) {
        Map<String, Object> deleteRequest = new HashMap<>();
        deleteRequest.put("viewId", viewId);
        deleteRequest.put("updatedAt", updated);
        return new TypeRequests<>("views_DeleteView", deleteRequest);
    }

    public static TypeRequests<Map<String, Object>> setShared(FolderViewEntity prev, FolderViewEntity newEntity) {
        Map<String, Object> updateRequest = new HashMap<>();
        updateRequest.put("viewId", newEntity.id);
        // The remove part is skipped when the old shared value is null, but add is always sent,
        // even when the new shared value is null.
        if (prev.shared != null) {
            updateRequest.put("remove", Collections.singletonMap("shared", prev.shared));
        }
        updateRequest.put("add", Collections.singletonMap("shared", newEntity.shared));
        return new TypeRequests<>("views_UpdateView", updateRequest);
    }

    public static TypeRequests unlinkFile(File file) {
        TypeRequests request = new TypeRequests();
        final Map<String, Object> commandObject = new HashMap<>();
        commandObject.put("fileId", file.getId());
        // Same optional updatedAt rule as removeConversation.
        if (file.getUpdated() != null) {
            commandObject.put("updatedAt", file.getUpdated());
        }
        request.addRequest("gdrive_UnlinkFile", commandObject);
        return request;
    }

    public static TypeRequests updateCallLog(com.ralronex.mobile.domain.entity.Event oldEvent,
                                             com.ralronex.mobile.domain.entity.Event newEvent) {
        TypeRequests request = new TypeRequests();
        // Only fields whose values differ are sent. Old values go under remove and new values
        // under add, and each map is left out when it is empty; Objects.equals treats two nulls as
        // equal. Changing the text from "a" to "b" with time and duration unchanged gives remove
        // {text: "a"} and add {text: "b"}. With no change at all, the command carries only
        // conversationId.
        Map<String, Object> commandMap = new HashMap<>();
        commandMap.put("conversationId", newEvent.getId());
        Map<String, Object> removes = new HashMap<>();
        if (!Objects.equals(oldEvent.getText(), newEvent.getText())) {
            removes.put("text", oldEvent.getText());
        }
        if (!Objects.equals(oldEvent.getTime(), newEvent.getTime())) {
            removes.put("time", oldEvent.getTime());
        }
        if (!Objects.equals(oldEvent.getDuration(), newEvent.getDuration())) {
            removes.put("duration", oldEvent.getDuration());
        }
        if (!removes.isEmpty()) {
            commandMap.put("remove", removes);
        }
        Map<String, Object> changes = new HashMap<>();
        if (!Objects.equals(oldEvent.getText(), newEvent.getText())) {
            changes.put("text", newEvent.getText());
        }
        if (!Objects.equals(oldEvent.getTime(), newEvent.getTime())) {
            changes.put("time", newEvent.getTime());
        }
        if (!Objects.equals(oldEvent.getDuration(), newEvent.getDuration())) {
            changes.put("duration", newEvent.getDuration());
        }
        if (!changes.isEmpty()) {
            commandMap.put("add", changes);
        }
        request.addRequest("conversations_UpdateCallLog", commandMap);
        return request;
    }

    /**
     * The new event comes first and the old one second, the reverse of updateCallLog. Both texts
     * are always sent as remove and add, even when they are equal.
     */
    public static TypeRequests updateComment(com.ralronex.mobile.domain.entity.Event newEvent,
                                             com.ralronex.mobile.domain.entity.Event oldEvent) {
        TypeRequests request = new TypeRequests();
        Map<String, Object> commandMap = new HashMap<>();
        commandMap.put("conversationId", newEvent.getId());
        commandMap.put("remove", Collections.singletonMap("text", oldEvent.getText()));
        commandMap.put("add", Collections.singletonMap("text", newEvent.getText()));
        request.addRequest("conversations_UpdateComment", commandMap);
        return request;
    }

    public static TypeRequests<Map<String, Object>> updateFavoriteFolderView(FolderView previousView, FolderView newView) {
        Map<String, Object> updateRequest = new HashMap<>();
        updateRequest.put("viewId", newView.getId());
        Map<String, Object> remove = new HashMap<>();
        // The favorite flag is sent inverted as hidden, so going from favorite true to false gives
        // remove {hidden: false} and add {hidden: true}. A null flag leaves its map empty, but
        // both the remove and add keys are always present.
        if (previousView.getFavorite() != null) {
            remove.put("hidden", !previousView.getFavorite());
        }
        updateRequest.put("remove", remove);
        Map<String, Object> add = new HashMap<>();
        if (newView.getFavorite() != null) {
            add.put("hidden", !newView.getFavorite());
        }
        updateRequest.put("add", add);
        return new TypeRequests<>("views_UpdateViewPrefs", updateRequest);
    }

    public static TypeRequests<Map<String, Object>> updateFolderView(FolderViewEntity prev, FolderViewEntity newEntity) {
        Map<String, Object> updateRequest = new HashMap<>();
        updateRequest.put("viewId", newEntity.id);
        // Sends the whole old view as remove and the whole new view as add, rather than only the
        // changed fields. The view id comes from the new entity.
        updateRequest.put("remove", new FolderViewRequest(prev));
        updateRequest.put("add", new FolderViewRequest(newEntity));
        return new TypeRequests<>("views_UpdateView", updateRequest);
    }


    /**
     * Request-shaped copy of a FolderViewEntity. Sort, group, layout and summary values are
     * rebuilt into request forms only when the entity has them; otherwise those fields stay null.
     */
    public static class FolderViewRequest {
        public String label;
        public String filter;
        public List<Map<String, Object>> summaryRequests;
        public SortBy sortBy;
        public GroupBy groupBy;
        public List<String> pinnedFieldIds;
        public List<String> hiddenFieldIds;
        public List<String> orderedFieldIds;
        public FolderView.FieldLayout fieldLayout;

        public FolderViewRequest(FolderViewEntity entity) {
            this.label = entity.label;
            this.filter = entity.filter;
            if (entity.sortBy != null) {
                this.sortBy = new SortBy(entity.sortBy);
            }
            if (entity.groupBy != null) {
                this.groupBy = new GroupBy(entity.groupBy, entity.folderId);
            }
            if (entity.fieldLayout != null) {
                this.fieldLayout = new FolderView.FieldLayout(entity.fieldLayout);
            }
            if (entity.summaries != null) {
                this.summaryRequests = new ArrayList<>(entity.summaries.size());
                for (FolderView.Summary summary : entity.summaries) {
                    // Each summary becomes a one-entry map keyed by its type: a summary of type T
                    // on column C yields {T: {"columnName": C}}.
                    this.summaryRequests.add(Collections.singletonMap(summary.type,
                            Collections.singletonMap("columnName", summary.columnName)));
                }
            }
            // The three field id lists are assigned by reference, so the request shares those list
            // objects with the entity.
            this.hiddenFieldIds = entity.hiddenFieldIds;
            this.pinnedFieldIds = entity.pinnedFieldIds;
            this.orderedFieldIds = entity.orderedFieldIds;
        }

        public static class SortBy {
            public String columnId;
            public boolean asc;

            public SortBy(FolderView.SortBy sortBy) {
                this.columnId = sortBy.columnId;
                this.asc = sortBy.asc;
            }
        }

        public static class GroupBy {
            public String columnId;
            public String columnSize;
            public String datePattern;
            /**
             * These lists start empty so they are never null in the request, even when the source
             * group has no hidden or pinned values.
             */
            public List<JsonObject> hiddenValues = new ArrayList<>(0);
            public List<JsonObject> pinnedValues = new ArrayList<>(0);
            public SortOptions sortOptions;
            public boolean desc;

            /**
             * Converts each raw value according to the column's view type and appends it to
             * handled. Time values must be Strings, because they are cast and wrapped as {"s":
             * value}; all other values go through ColumnJson.columnValueJson.
             */
            private void handleValues(List<JsonObject> handled,
                                      List<Object> values,
                                      Column column) {
                for (Object value : values) {
                    if (column.isTimeViewType()) {
                        final JsonObject timeJsonObject = new JsonObject();
                        timeJsonObject.addProperty(
                                "s",
                                (String) value);
                        handled.add(timeJsonObject);
                    } else if (column.isUserViewType()) {
                        // For user columns, the column's property type is set to single-valued
                        // before each value is converted.
                        if (column.getPropertyType() != null) {
                            column.getPropertyType().setMultiple(false);
                        }
                        handled.add(ColumnJson.columnValueJson(
                                column,
                                value
                        ));
                    } else {
                        handled.add(ColumnJson.columnValueJson(
                                column,
                                value));
                    }
                }
            }

            public static class SortOptions {
                public String type;
                public String summarizeType;
                public String columnName;

                public SortOptions(FolderView.GroupBy groupBy) {
                    // Requires groupBy.sortOptions to be non-null, which the GroupBy constructor
                    // checks before calling. The type enum goes out as its name, and the summary
                    // fields stay null when there is no summary.
                    this.type = groupBy.sortOptions.type.name();
                    FolderView.Summary summary = groupBy.sortOptions.summary;
                    if (summary != null) {
                        this.summarizeType = summary.type;
                        this.columnName = summary.columnName;
                    }
                }
            }

            public GroupBy(FolderView.GroupBy gb, String folderId) {
                this.columnId = gb.columnId;
                this.datePattern = gb.datePattern;
                this.columnSize = gb.columnSize;
                // columnId must already be assigned, because the lookup reads the field. The
                // column is loaded from the local database for this folder even when there are no
                // values to convert.
                final Column column = EntityMapper.toColumn(
                        DBManager.getInstance().getDataBase().folderDao()
                                .getColumn(columnId, folderId));
                if (gb.hiddenValues != null) {
                    // The assignment replaces the initial empty list with a fresh one, which
                    // handleValues then fills.
                    handleValues(hiddenValues = new ArrayList<>(), gb.hiddenValues, column);
                }
                if (gb.pinnedValues != null) {
                    handleValues(pinnedValues = new ArrayList<>(), gb.pinnedValues, column);
                }

                if (gb.sortOptions != null) {
                    this.sortOptions = new SortOptions(gb);
                }
                this.desc = gb.desc;
            }
        }
    }

    /**
     * Timeline query body for getEvents. timeZoneId is fixed to the device's default zone when the
     * object is created.
     */
    public static class Event {
        private String workspaceId;
        private String recordId;
        private String timeZoneId = TimeZone.getDefault().getID();
        private List<EventType> types;
        private RelatedFilter relatedFilter;
        private boolean pinned;
        private int limit;

        public Event(String workspaceId,
                     String recordId,
                     List<EventType> types,
                     List<String> folders,
                     boolean pinned,
                     int limit) {
            this.workspaceId = workspaceId;
            this.recordId = recordId;
            this.types = types;
            // A null or empty folder list leaves relatedFilter null rather than holding an empty
            // list.
            if (folders != null && !folders.isEmpty()) {
                this.relatedFilter = new RelatedFilter(folders);
            }
            this.pinned = pinned;
            this.limit = limit;
        }

        public static class RelatedFilter {
            private List<String> folderIds;
            private String[] relationDirections;

            public RelatedFilter(List<String> folderIds) {
                this.folderIds = folderIds;
                // Both relation directions are always requested for the given folders.
                this.relationDirections = new String[]{"FORWARD", "BACKWARD"};
            }
        }
    }

    /**
     * Wraps one mention; createComment treats each mention string as an email address.
     */
    public static class Mention {
        public String emailAddress;

        public Mention(String emailAddress) {
            this.emailAddress = emailAddress;
        }
    }
}
