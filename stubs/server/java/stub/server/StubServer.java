/*
 * Stand-in for the app's REST server: the product backend behind AppConstants.getBaseUrl, which the Retrofit
 * interfaces api/UserApi, WorkspaceApi, RecordApi, CommandApi and CampaignApi call. It cannot be had here.
 * In-memory state, seeded from stubs/server/seed.json ("{base}" in it becomes this server's URL).
 * Endpoints: api/v<n>/security/authenticate, the batch envelopes api/v<n>/requests and api/v<n>/commands,
 * api/v<n>/actions (409 on a stale old value), api/command (records), api/commands (timeline), stats/events and the
 * upload and file URLs it hands out; also Cloud Vision's v1/images:annotate, read by Debian's tesseract-ocr.
 * Sign-in: the Google server auth code "auth-code:<email>" (an unknown email gets a new user); the answer carries
 * the session token in the x-nh-user-token header, and every api call must send "Authorization: Bearer <token>".
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import okhttp3.MultipartReader;
import okio.Okio;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {
    static final Gson GSON = new Gson();
    final String base;
    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JsonObject> uploads = new HashMap<>();
    long seq = 1000;
    JsonObject me;

    /** Starts a server with fresh state on 127.0.0.1 and a free port; returns its base URL, ending in "/". */
    public static String start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", new StubServer(base, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8)));
        http.start();
        return base;
    }

    StubServer(String base, String seed) {
        this.base = base;
        db = JsonParser.parseString(seed.replace("{base}", base)).getAsJsonObject();
        db.remove("files").getAsJsonObject().entrySet().forEach(f -> files.put(f.getKey(), f.getValue().getAsString().getBytes(UTF_8)));
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        JsonElement out;
        try {
            if (path.startsWith("/upload/") || path.startsWith("/files/")) {
                file(ex, path.split("/"));
                return;
            }
            if (path.equals("/stats/events")) {
                String data = ex.getRequestURI().getQuery().replaceFirst("^data=", "");
                db.getAsJsonArray("stats").add(JsonParser.parseString(URLDecoder.decode(new String(Base64.getDecoder().decode(data), UTF_8), UTF_8)));
                out = new JsonObject();
            } else if (path.equals("/v1/images:annotate")) {
                out = annotate(ex, JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject());
            } else if (path.matches("/api/v\\d+/security/authenticate")) {
                out = authenticate(ex, JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject());
            } else {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String uid = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
                if (uid == null) throw new HttpError(401, "not signed in");
                me = find("users", uid);
                JsonElement in = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                if (path.matches("/api/v\\d+/(requests|commands)")) out = batch(in.getAsJsonObject());
                else if (path.matches("/api/v\\d+/actions")) out = updateFields(in.getAsJsonObject());
                else if (path.equals("/api/command")) out = obj("result", records(in.getAsJsonObject()));
                else if (path.equals("/api/commands")) out = timeline(in.getAsJsonArray());
                else throw new HttpError(404, "no endpoint " + path);
            }
        } catch (HttpError e) {
            code = e.code;
            // The Cloud Vision path also gets its errors in this form, as {"error": message
            // string}, and not as the error object with code, message and status that Google APIs
            // send.
            out = obj("error", e.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            out = obj("error", String.valueOf(e));
        }
        send(ex, code, "application/json", GSON.toJson(out).getBytes(UTF_8));
    }

    JsonObject authenticate(HttpExchange ex, JsonObject in) {
        String code = str(in, "authCode");
        if (code == null || !code.startsWith("auth-code:")) throw new HttpError(401, "unknown auth code");
        String email = code.substring("auth-code:".length());
        JsonObject user = all("users").filter(u -> email.equalsIgnoreCase(str(u, "email"))).findFirst().orElse(null);
        if (user == null) {
            user = obj("id", newId("u"), "name", email.replaceFirst("@.*", ""), "email", email);
            db.getAsJsonArray("users").add(user);
        }
        String token = "tok-" + UUID.randomUUID();
        tokens.put(token, str(user, "id"));
        ex.getResponseHeaders().add("x-nh-user-token", token);
        return strip(user, "scopes");
    }

    /**
     * Cloud Vision's images:annotate (the OCR URL, setting "ralronex.ocrUrl"): each posted image is read by Debian's
     * tesseract-ocr, and its lines come back as fullTextAnnotation.text; an image without text gets an empty response.
     */
    JsonObject annotate(HttpExchange ex, JsonObject in) throws IOException {
        String query = ex.getRequestURI().getQuery();
        // Only the presence of a key parameter is checked here, and any non-empty value passes;
        // Cloud Vision itself also rejects a key that is not valid.
        if (query == null || !query.matches("(.*&)?key=[^&]+.*")) throw new HttpError(403, "no API key");
        JsonArray responses = new JsonArray();
        // The request's features list is ignored, so every image is read for text whatever feature
        // types are asked for, whereas Cloud Vision answers only the features each request names.
        for (JsonElement r : in.getAsJsonArray("requests")) {
            Path image = Files.createTempFile("ocr", ".img");
            // Only inline base64 content is read. Cloud Vision also accepts an image by source
            // (imageUri or gcsImageUri), but such a request leaves content null here, and the
            // decode fails, so the whole call ends in a 400.
            Files.write(image, Base64.getMimeDecoder().decode(str(r.getAsJsonObject().getAsJsonObject("image"), "content")));
            ProcessBuilder tesseract = new ProcessBuilder("tesseract", image.toString(), "stdout").redirectError(ProcessBuilder.Redirect.DISCARD);
            tesseract.environment().put("OMP_THREAD_LIMIT", "1"); // its OpenMP threads crawl on a busy machine
            String text = new String(tesseract.start().getInputStream().readAllBytes(), UTF_8).replaceAll("\\s*\n\\s*", "\n").strip();
            Files.delete(image);
            // A found text comes back only as fullTextAnnotation.text, without the textAnnotations
            // list or the pages, blocks and confidence values that Cloud Vision fills in.
            responses.add(text.isEmpty() ? new JsonObject() : obj("fullTextAnnotation", obj("text", text + "\n")));
        }
        return obj("responses", responses);
    }

    /** Envelopes A ({"command":{"type":T, ...}}) and B ({CMD:{...}}); one response each, a failed one as "error". */
    JsonObject batch(JsonObject in) {
        JsonArray responses = new JsonArray();
        for (JsonElement e : in.getAsJsonArray("requests")) {
            JsonObject req = e.getAsJsonObject();
            try {
                if (req.has("command")) {
                    responses.add(obj("result", command(str(req.getAsJsonObject("command"), "type"), req.getAsJsonObject("command"))));
                } else {
                    String name = req.keySet().iterator().next();
                    responses.add(obj("result", obj(name, command(name, req.getAsJsonObject(name)))));
                }
            } catch (RuntimeException x) {
                responses.add(obj("error", obj("message", String.valueOf(x.getMessage()))));
            }
        }
        return obj("responses", responses);
    }

    JsonElement command(String name, JsonObject c) {
        String ws = str(c, "workspaceId");
        String uid = str(me, "id");
        switch (name) {
            case "workspaces_GetWorkspaces": {
                boolean pending = "PENDING".equals(str(c, "inviteStatus"));
                JsonArray list = new JsonArray();
                all("workspaces").filter(w -> pending ? invite(w) != null : first(w.getAsJsonArray("members"), m -> uid.equals(str(m, "userId"))) != null)
                        .forEach(w -> {
                            JsonObject o = strip(w, "members", "invites");
                            o.addProperty("userCount", w.getAsJsonArray("members").size());
                            list.add(o);
                        });
                return obj("workspaces", list);
            }
            case "workspaces_CopyWorkspace":
                return copyWorkspace(c);
            case "roles_AcceptInvite":
            case "roles_RejectInvite": {
                JsonObject w = find("workspaces", ws), invite = invite(w);
                if (invite == null) throw new IllegalArgumentException("no invite to " + ws);
                w.getAsJsonArray("invites").remove(invite);
                if (name.equals("roles_AcceptInvite")) w.getAsJsonArray("members").add(obj("userId", uid, "roleId", str(invite, "roleId"), "status", "ACCEPTED"));
                return new JsonObject();
            }
            case "roles_GetUsers": {
                JsonArray users = new JsonArray();
                for (JsonElement m : find("workspaces", ws).getAsJsonArray("members")) {
                    JsonObject u = find("users", str(m.getAsJsonObject(), "userId"));
                    users.add(obj("userAccountId", str(u, "id"), "workspaceId", ws, "roleId", str(m.getAsJsonObject(), "roleId"),
                            "status", str(m.getAsJsonObject(), "status"), "me", u == me, "pictureUrl", str(u, "avatarUrl"),
                            "person", obj("emailAddress", str(u, "email"), "personalName", str(u, "name"))));
                }
                return obj("users", users);
            }
            case "folders_GetFolders": {
                JsonArray list = new JsonArray();
                all("folders").filter(f -> ws.equals(str(f, "workspaceId")) && (bool(c, "withTasks") || !"task".equals(str(role(f), "type"))))
                        .forEach(f -> list.add(folderJson(f)));
                return obj("folders", list);
            }
            case "folders_GetFolder":
                return obj("folder", folderJson(find("folders", str(c, "folderId"))));
            case "records_SuggestFieldValues": {
                Set<JsonElement> values = new LinkedHashSet<>();
                all("records").filter(r -> str(c, "folderId").equals(str(r, "tableId")))
                        .map(r -> RecordQuery.value(r, str(c, "fieldId"))).filter(Objects::nonNull).forEach(v -> values.addAll(RecordQuery.elements(v)));
                JsonArray list = new JsonArray();
                values.forEach(list::add);
                return obj("fieldValues", list);
            }
            case "views_GetViews": {
                JsonArray list = new JsonArray();
                all("views").filter(v -> str(c, "folderId").equals(str(v, "folderId")) && (bool(v, "shared") || uid.equals(str(v, "owner"))))
                        .forEach(v -> list.add(strip(v, "owner")));
                return obj("views", list);
            }
            case "views_CreateView": {
                JsonObject v = c.getAsJsonObject("view").deepCopy();
                if (str(v, "label") == null) throw new IllegalArgumentException("a view needs a label");
                v.addProperty("id", newId("v"));
                v.addProperty("folderId", str(c, "folderId"));
                v.addProperty("owner", uid);
                v.addProperty("updatedAt", now());
                db.getAsJsonArray("views").add(v);
                return obj("viewId", str(v, "id"));
            }
            case "views_UpdateView":
            case "views_UpdateViewPrefs": {
                JsonObject v = find("views", str(c, "viewId"));
                if (name.equals("views_UpdateViewPrefs") && !v.has("prefs")) v.add("prefs", new JsonObject());
                apply(name.equals("views_UpdateView") ? v : v.getAsJsonObject("prefs"), c.getAsJsonObject("remove"), c.getAsJsonObject("add"));
                v.addProperty("updatedAt", now());
                return obj("viewId", str(v, "id"));
            }
            case "views_DeleteView":
                find("views", str(c, "viewId"));
                remove("views", v -> str(c, "viewId").equals(str(v, "id")));
                return new JsonObject();
            case "records_GetInitialFieldValues": {
                JsonObject f = find("folders", str(c, "folderId")), values = new JsonObject();
                for (JsonElement k : f.getAsJsonArray("columns")) {
                    JsonObject col = k.getAsJsonObject();
                    if (col.has("defaultValue")) values.add(str(col, "id"), col.get("defaultValue"));
                    if ("autoincrement".equals(str(col, "defaultValueExpression"))) values.add(str(col, "id"), nextNumber(f, str(col, "id")));
                }
                return obj("fieldValues", values);
            }
            case "records_CreateRecord": {
                JsonObject f = find("folders", str(c, "folderId")), fields = new JsonObject();
                JsonObject r = obj("id", newId("r"), "tableId", str(f, "id"), "createdAt", now(), "updateTime", now(), "fields", fields);
                for (JsonElement a : c.getAsJsonArray("actions")) {
                    JsonObject action = a.getAsJsonObject();
                    RecordQuery.set(r, str(action, "fieldId"), action.getAsJsonObject("add"));
                }
                for (JsonElement k : f.getAsJsonArray("columns")) {
                    JsonObject col = k.getAsJsonObject();
                    if ("autoincrement".equals(str(col, "defaultValueExpression")) && !fields.has(str(col, "id"))) fields.add(str(col, "id"), nextNumber(f, str(col, "id")));
                }
                name(f, r);
                db.getAsJsonArray("records").add(r);
                JsonArray created = new JsonArray();
                for (String id : fields.keySet()) created.add(obj("fieldId", id, "value", fields.get(id)));
                addEvent(r, "recordCreated", obj("fields", created));
                return obj("recordId", str(r, "id"));
            }
            case "records_DeleteRecords": {
                JsonObject sel = c.getAsJsonObject("selectionFilter");
                Set<String> ids = strings(sel.getAsJsonArray("recordIds"));
                remove("records", r -> ids.contains(str(r, "id")) && str(sel, "folderId").equals(str(r, "tableId")));
                remove("events", e -> ids.contains(str(e, "recordId")));
                return new JsonObject();
            }
            case "records_CreateRecordImageFileUpload": {
                find("records", str(c, "recordId"));
                String id = UUID.randomUUID().toString();
                uploads.put(id, obj("recordId", str(c, "recordId"), "mimeType", str(c, "mimeType")));
                return obj("uploadUrl", base + "upload/" + id, "successUrl", base + "upload/" + id + "/done", "downloadUrl", base + "files/" + id);
            }
            case "conversations_CreateComment":
            case "conversations_CreateCallLog":
                addEvent(find("records", str(c, "recordId")), name.endsWith("Comment") ? "comment" : "callLog", strip(c.getAsJsonObject("conversation"), "mentions"));
                return new JsonObject();
            case "conversations_UpdateComment":
            case "conversations_UpdateCallLog": {
                JsonObject e = find("events", str(c, "conversationId"));
                apply(e, c.getAsJsonObject("remove"), c.getAsJsonObject("add"));
                e.addProperty("updatedAt", now());
                return new JsonObject();
            }
            case "conversations_DeleteConversation":
                find("events", str(c, "conversationId"));
                remove("events", e -> str(c, "conversationId").equals(str(e, "id")));
                return new JsonObject();
            case "calendar_CreateNewEvent":
                addEvent(find("records", str(c, "recordId")), "calendarEvent", strip(c, "recordId", "dateOnly"));
                return new JsonObject();
            case "timeline_SetItemTags":
                item(str(c, "itemId")).add("tags", c.get("newTags"));
                return new JsonObject();
            case "gdrive_UnlinkFile":
                item(str(c, "fileId"));
                all("events").filter(e -> e.has("files")).forEach(e -> e.getAsJsonArray("files").remove(first(e.getAsJsonArray("files"), x -> str(c, "fileId").equals(str(x, "id")))));
                remove("events", e -> e.has("files") && e.getAsJsonArray("files").size() == 0);
                return new JsonObject();
            case "email_GetMessages":
                return obj("messages", find("events", str(c, "conversationId")).get("messages"));
            case "gmail_CheckScopes":
                return obj("hasToken", strings(me.getAsJsonArray("scopes")).containsAll(strings(c.getAsJsonArray("scopes"))));
            case "campaigns_GetCampaigns": {
                JsonObject by = c.getAsJsonObject("filterBy"), sort = c.getAsJsonArray("sortBy").get(0).getAsJsonObject();
                Set<String> states = strings(by.getAsJsonArray("states")), owners = strings(by.getAsJsonArray("owners"));
                List<JsonObject> list = all("campaigns").filter(k -> ws.equals(str(k, "workspaceId")) && (states.isEmpty() || states.contains(str(k, "campaignState")))
                                && (owners.isEmpty() || owners.contains(str(k.getAsJsonObject("owner"), "email"))))
                        .sorted(Comparator.comparing(k -> campaignKey(k, str(sort, "field")), RecordQuery.order(bool(sort, "asc")))).collect(Collectors.toList());
                JsonArray page = new JsonArray();
                list.stream().limit(c.get("limit").getAsLong()).forEach(k -> page.add(strip(k, "template", "messages")));
                return obj("campaigns", page, "total", list.size());
            }
            case "campaigns_GetCampaign":
                return obj("campaign", strip(find("campaigns", str(c, "campaignId")), "template", "messages"));
            case "campaigns_GetTemplate":
                return obj("campaignId", str(c, "campaignId"), "template", find("campaigns", str(c, "campaignId")).get("template"));
            case "campaigns_GetSelectedMessages": {
                Set<String> statuses = strings(c.getAsJsonArray("statusFilters"));
                JsonArray list = new JsonArray();
                stream(find("campaigns", str(c, "campaignId")).getAsJsonArray("messages")).filter(m -> statuses.contains(str(m, "status")))
                        .limit(c.get("limit").getAsLong()).forEach(m -> list.add(strip(m, "status", "history")));
                return obj("messages", list);
            }
            case "campaigns_GetMessageHistory": {
                String id = str(c, "messageId");
                JsonObject m = first(find("campaigns", str(c, "campaignId")).getAsJsonArray("messages"), x -> id.equals(str(x, "id")) || id.equals(str(x, "recordId")));
                if (m == null) throw new IllegalArgumentException("no message " + id);
                JsonArray list = new JsonArray();
                stream(m.getAsJsonArray("history")).limit(c.get("limit").getAsLong()).forEach(list::add);
                return obj("events", list);
            }
            case "campaigns_DeleteCampaign":
                find("campaigns", str(c, "campaignId"));
                remove("campaigns", k -> str(c, "campaignId").equals(str(k, "id")));
                return new JsonObject();
            default:
                throw new IllegalArgumentException("unknown command " + name);
        }
    }

    /** A new workspace owned by the caller, with copies of the template workspace's folders, views and (withData) records. */
    JsonObject copyWorkspace(JsonObject c) {
        String template = find("workspaces", str(c, "workspaceId")).get("id").getAsString(), id = newId("w");
        JsonObject w = strip(c.getAsJsonObject("workspace"), "region");
        w.addProperty("id", id);
        w.addProperty("expirationTime", now() + 30 * 86400000L);
        w.addProperty("restrictionTime", now() + 30 * 86400000L);
        w.add("members", GSON.toJsonTree(List.of(Map.of("userId", str(me, "id"), "roleId", "owner", "status", "ACCEPTED"))));
        w.add("invites", new JsonArray());
        db.getAsJsonArray("workspaces").add(w);
        Map<String, String> ids = new HashMap<>(Map.of(template, id));
        Set<String> folders = all("folders").filter(f -> template.equals(str(f, "workspaceId"))).map(f -> str(f, "id")).collect(Collectors.toSet());
        JsonObject copy = new JsonObject();
        for (String table : new String[]{"folders", "views", "records"}) {
            String key = table.equals("folders") ? "id" : table.equals("views") ? "folderId" : "tableId";
            JsonArray a = new JsonArray();
            all(table).filter(o -> folders.contains(str(o, key)) && (bool(c, "withData") || !table.equals("records"))).forEach(o -> {
                a.add(o);
                ids.put(str(o, "id"), newId(table.substring(0, 1)));
            });
            copy.add(table, a);
        }
        String json = GSON.toJson(copy);
        for (Map.Entry<String, String> e : ids.entrySet()) json = json.replace("\"" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
        JsonObject fresh = JsonParser.parseString(json).getAsJsonObject();
        fresh.keySet().forEach(table -> db.getAsJsonArray(table).addAll(fresh.getAsJsonArray(table)));
        return obj("workspaceId", id);
    }

    /** api/v1/actions: field updates of records; 409 when a sent old value is not the stored one. */
    JsonObject updateFields(JsonObject in) {
        JsonObject f = find("folders", str(in, "tableId"));
        JsonArray fields = in.getAsJsonObject("updateRecords").getAsJsonArray("fields"), echo = new JsonArray();
        List<JsonObject> records = stream(in.getAsJsonArray("recordIds")).map(id -> find("records", str(id, "id"))).collect(Collectors.toList());
        for (JsonObject r : records)
            for (JsonElement x : fields)
                if (x.getAsJsonObject().has("oldValue") && !x.getAsJsonObject().get("oldValue").equals(RecordQuery.value(r, str(x.getAsJsonObject(), "columnId"))))
                    throw new HttpError(409, "stale value of " + str(x.getAsJsonObject(), "columnId"));
        for (JsonObject r : records) {
            JsonArray changes = new JsonArray();
            for (JsonElement x : fields) {
                String col = str(x.getAsJsonObject(), "columnId");
                JsonObject old = RecordQuery.value(r, col);
                RecordQuery.set(r, col, x.getAsJsonObject().getAsJsonObject("newValue"));
                changes.add(obj("fieldId", col, "oldValue", old, "newValue", RecordQuery.value(r, col)));
            }
            name(f, r);
            r.addProperty("updateTime", now());
            addEvent(r, "recordUpdated", obj("fields", changes));
        }
        for (JsonElement x : fields) {
            String col = str(x.getAsJsonObject(), "columnId");
            echo.add(obj("columnId", col, "newValue", records.isEmpty() ? null : RecordQuery.value(records.get(0), col)));
        }
        return obj("updateRecords", obj("fields", echo));
    }

    /** api/command (records-v2): searchRecords, getRelatedRecords, searchText. */
    JsonObject records(JsonObject in) {
        JsonObject d = in.getAsJsonObject("data");
        Set<String> folders = all("folders").filter(f -> str(d, "workspaceId").equals(str(f, "workspaceId"))).map(f -> str(f, "id")).collect(Collectors.toSet());
        switch (str(in, "name")) {
            case "searchRecords":
                return new RecordQuery(this, folders, d.getAsJsonObject("recordRequest")).result();
            case "getRelatedRecords": {
                Set<String> related = related(str(d, "recordId"));
                String folder = str(d, "relatedFolderId");
                return RecordQuery.page(this, all("records").filter(r -> related.contains(str(r, "id")) && (folder == null || folder.equals(str(r, "tableId"))))
                        .collect(Collectors.toList()), 0, Integer.MAX_VALUE);
            }
            case "searchText": {
                Set<String> in2 = d.has("folderIds") ? strings(d.getAsJsonArray("folderIds")) : folders;
                String text = str(d, "text").toLowerCase();
                return RecordQuery.page(this, all("records").filter(r -> in2.contains(str(r, "tableId")) && RecordQuery.recordText(this, r).contains(text))
                        .collect(Collectors.toList()), 0, d.get("limit").getAsInt());
            }
            default:
                throw new IllegalArgumentException("unknown command " + str(in, "name"));
        }
    }

    /** api/commands: timeline getEvents, one result per request, newest first. */
    JsonArray timeline(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement x : in) {
            JsonObject req = x.getAsJsonObject(), d = req.getAsJsonObject("data"), rf = d.getAsJsonObject("relatedFilter");
            String recordId = str(d, "recordId");
            Set<String> types = strings(d.getAsJsonArray("types")), ids = new HashSet<>(Set.of(recordId));
            if (rf != null) {
                Set<String> folders = strings(rf.getAsJsonArray("folderIds"));
                related(recordId).stream().filter(id -> folders.contains(str(find("records", id), "tableId"))).forEach(ids::add);
            }
            int limit = d.get("limit").getAsInt();
            List<JsonObject> events = all("events").filter(e -> ids.contains(str(e, "recordId")) && (types.isEmpty() || types.contains(str(e, "type")))
                            && (!bool(d, "pinned") || e.toString().contains("\"tags\":[\"pinned\"")))  // the event or one of its files is pinned
                    .sorted(Comparator.comparingLong((JsonObject e) -> e.get("time").getAsLong()).reversed()).collect(Collectors.toList());
            JsonArray page = new JsonArray(), refs = new JsonArray();
            events.stream().limit(limit).forEach(e -> page.add(strip(e, "messages")));
            events.stream().limit(limit).map(e -> str(e, "recordId")).distinct().forEach(id -> refs.add(find("records", id)));
            out.add(obj("id", str(req, "id"), "result", obj("hasNext", events.size() > limit, "events", page, "refRecords", refs)));
        }
        return out;
    }

    /** Upload chunks (multipart, qq* fields), the upload's success URL, and the stored files. */
    void file(HttpExchange ex, String[] path) throws IOException {
        String id = path[2];
        JsonObject upload = uploads.get(id);
        if (path[1].equals("files")) {
            if (!files.containsKey(id)) throw new HttpError(404, "no file " + id);
            send(ex, 200, upload == null ? "application/octet-stream" : str(upload, "mimeType"), files.get(id));
            return;
        }
        if (upload == null) throw new HttpError(404, "no upload " + id);
        if (path.length > 3) {
            JsonObject r = find("records", str(upload, "recordId"));
            r.addProperty("imageUrl", base + "files/" + id);
            r.addProperty("updateTime", now());
        } else {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = new HashMap<>();
            try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())), type.substring(type.indexOf("boundary=") + 9))) {
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; )
                    parts.put(part.headers().get("Content-Disposition").replaceFirst(".*?\\bname=\"([^\"]*)\".*", "$1"), part.body().readByteArray());
            }
            byte[] whole = files.computeIfAbsent(id, k -> new byte[Integer.parseInt(new String(parts.get("qqtotalfilesize"), UTF_8))]);
            byte[] chunk = parts.get("qqfile");
            System.arraycopy(chunk, 0, whole, Integer.parseInt(new String(parts.get("qqpartbyteoffset"), UTF_8)), chunk.length);
        }
        send(ex, 200, "application/json", "{\"success\":true}".getBytes(UTF_8));
    }

    // ---- state helpers

    Stream<JsonObject> all(String table) {
        return stream(db.getAsJsonArray(table));
    }

    JsonObject find(String table, String id) {
        return all(table).filter(o -> Objects.equals(id, str(o, "id"))).findFirst().orElseThrow(() -> new IllegalArgumentException("no " + table + " " + id));
    }

    void remove(String table, Predicate<JsonObject> p) {
        JsonArray a = db.getAsJsonArray(table);
        for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) a.remove(i);
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    JsonObject invite(JsonObject w) {
        return first(w.getAsJsonArray("invites"), i -> str(me, "email").equalsIgnoreCase(str(i, "email")));
    }

    static JsonObject role(JsonObject f) {
        JsonArray roles = f.getAsJsonArray("folderRoles");
        return roles.size() > 0 ? roles.get(0).getAsJsonObject() : new JsonObject();
    }

    JsonObject folderJson(JsonObject f) {
        JsonObject o = f.deepCopy();
        if (!o.has("requiredPresetFields")) o.add("requiredPresetFields", new JsonObject());
        o.add("stats", obj("recordCount", all("records").filter(r -> str(f, "id").equals(str(r, "tableId"))).count()));
        return o;
    }

    /** The record's name follows its folder's mapped name column, or its first and last name columns. */
    void name(JsonObject f, JsonObject r) {
        JsonObject map = role(f).has("fieldMap") ? role(f).getAsJsonObject("fieldMap") : new JsonObject();
        String name = map.has("name") ? text(r, str(map, "name"))
                : map.has("firstName") || map.has("lastName") ? (text(r, str(map, "firstName")) + " " + text(r, str(map, "lastName"))).trim() : null;
        if (name != null) r.addProperty("name", name);
    }

    String text(JsonObject r, String column) {
        JsonObject v = RecordQuery.value(r, column);
        return v == null ? "" : RecordQuery.text(this, v);
    }

    JsonObject nextNumber(JsonObject f, String column) {
        return obj("n", all("records").filter(r -> str(f, "id").equals(str(r, "tableId"))).map(r -> RecordQuery.value(r, column))
                .filter(Objects::nonNull).mapToDouble(v -> v.get("n").getAsDouble()).max().orElse(0) + 1);
    }

    /** Records linked from the record (r/ar values) or linking to it. */
    Set<String> related(String id) {
        Set<String> out = RecordQuery.links(find("records", id));
        all("records").filter(r -> RecordQuery.links(r).contains(id)).forEach(r -> out.add(str(r, "id")));
        return out;
    }

    JsonObject item(String id) {
        for (JsonObject e : all("events").collect(Collectors.toList())) {
            if (id.equals(str(e, "id"))) return e;
            JsonObject file = e.has("files") ? first(e.getAsJsonArray("files"), x -> id.equals(str(x, "id"))) : null;
            if (file != null) return file;
        }
        throw new IllegalArgumentException("no timeline item " + id);
    }

    void addEvent(JsonObject r, String type, JsonObject e) {
        e.addProperty("id", newId("e"));
        e.addProperty("type", type);
        e.addProperty("recordId", str(r, "id"));
        e.addProperty("folderId", str(r, "tableId"));
        if (!e.has("time")) e.addProperty("time", now());
        e.addProperty("updatedAt", now());
        e.add("user", obj("name", str(me, "name"), "email", str(me, "email")));
        // The author takes part in what it creates, which is what lets the app edit it.
        if (!e.has("participants")) {
            e.add("participants", new JsonArray());
            e.getAsJsonArray("participants").add(e.get("user"));
        }
        db.getAsJsonArray("events").add(e);
    }

    static Object campaignKey(JsonObject k, String field) {
        String stat = Map.of("OPEN_RATE", "emailOpenStats", "CLICK_RATE", "linkClickStats", "BOUNCE_RATE", "bounceStats", "UNSUBSCRIBE_RATE", "unsubscribeStats").get(field);
        double total = k.getAsJsonObject("totals").get("total").getAsDouble();
        switch (field) {
            case "NAME": return str(k, "name").toLowerCase();
            case "OWNER": return str(k.getAsJsonObject("owner"), "name");
            case "STATUS": return str(k, "campaignState");
            case "EMAIL_SENT": return total;
            default:
                if (stat != null) return k.has("stats") && k.getAsJsonObject("stats").has(stat) ? k.getAsJsonObject("stats").getAsJsonObject(stat).get("total").getAsDouble() / Math.max(1, total) : null;
                return (double) k.get(k.has("scheduledAt") ? "scheduledAt" : "createdAt").getAsLong();
        }
    }

    // ---- JSON helpers

    static Stream<JsonObject> stream(JsonArray a) {
        return a == null ? Stream.empty() : StreamSupport.stream(a.spliterator(), false).map(e -> e.isJsonObject() ? e.getAsJsonObject() : obj("id", e));
    }

    static JsonObject first(JsonArray a, Predicate<JsonObject> p) {
        return stream(a).filter(p).findFirst().orElse(null);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    static Set<String> strings(JsonArray a) {
        return stream(a).map(o -> str(o, "id")).collect(Collectors.toSet());
    }

    /** A JSON object of the given key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject strip(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    /** Removes the keys of remove, then sets those of add (the app's {remove, add} update form). */
    static void apply(JsonObject target, JsonObject remove, JsonObject add) {
        if (remove != null) remove.keySet().forEach(target::remove);
        if (add != null) add.entrySet().forEach(e -> target.add(e.getKey(), e.getValue()));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
