/*
 * Turns a JSON array of response items into one EventResult, building an EventEntity for each
 * event found under result.events. deserialize walks the outer array and, for each item with a
 * result, reads the paging flag. It then runs that result's events through an RxJava chain (keep
 * known types, parse, keep entities with an id), collected on the calling thread with blockingGet,
 * and hands refRecords to RecordsDeserializer. parseEvent fills one entity, passing nested users
 * and stats to the Gson context, file entries to parseFile and field values to readFieldValue.
 */
package com.ralronex.mobile.data.remote.deserializer;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.local.EventEntity;
import com.ralronex.mobile.data.remote.entity.EventResult;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.Field;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.domain.entity.UserSimple;

import io.reactivex.Observable;

import util.JsonConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventsDeserializer implements JsonDeserializer<EventResult> {
    /**
     * Requires element to be an object with a string type, and a missing type key throws
     * NullPointerException. Unknown types map to null in EventType.getValue and are filtered out
     * here, so parseEvent only sees known types.
     */
    public static boolean hasKnownType(JsonElement element) {
        return EventType.getValue(element.getAsJsonObject().get("type").getAsString()) != null;
    }

    private Observable<EventEntity> parseEventResult(
            JsonDeserializationContext context,
            JsonElement element
    ) {
        // parseEvent runs inside the flatMap lambda, so an exception it throws becomes an error in
        // deserialize's chain and is rethrown by blockingGet.
        return Observable.just(parseEvent(element.getAsJsonObject(), context))
                .switchIfEmpty(Observable.just(new EventEntity()));
    }

    public static boolean hasId(EventEntity eventEntity) {
        return eventEntity.id != null;
    }

    @Override
    public EventResult deserialize(
            JsonElement json,
            Type type,
            JsonDeserializationContext context
    ) {
        // The input must be a JSON array, and getAsJsonArray throws IllegalStateException
        // otherwise. events is always non-null, even when no item has a result.
        final EventResult result = new EventResult();

        final JsonArray arr = json.getAsJsonArray();
        result.events = new ArrayList<>();

        for (int i = 0; i < arr.size(); i++) {
            final JsonObject obj = arr.get(i).getAsJsonObject();
            // Items without a result are skipped. When several items have one, events accumulate
            // across all of them, while hasNext and refRecords are overwritten, so the last such
            // item wins.
            if (obj.has("result")) {
                final JsonObject res = obj.get("result").getAsJsonObject();

                result.hasNext = res.get("hasNext").getAsBoolean();

                final EventsDeserializer deserializer = this;

                // flatMap over single synchronous Observables keeps the JSON array order.
                result.events.addAll(Observable.just(res.get("events").getAsJsonArray())
                        .flatMapIterable((JsonArray ja) -> EventsDeserializer.asIterable(ja))
                        .filter(element -> hasKnownType(element))
                        .flatMap(element -> deserializer.parseEventResult(context, element))
                        .filter(entity -> hasId(entity))
                        .toList().blockingGet());

                // refRecords is required in every result, and a missing key throws
                // NullPointerException.
                result.refRecords = RecordsDeserializer
                        .parseRecords(res.get("refRecords").getAsJsonArray(), context);
            }
        }

        return result;
    }

    /**
     * Only the first tag counts: tags ["pinned", "x"] gives true, ["x", "pinned"] gives false, and
     * a missing or empty tags array gives false. Events and files both use this rule.
     */
    public final boolean isPinned(JsonObject jsonObject) {
        if (jsonObject.has("tags")) {
            final JsonArray tagsArr = jsonObject.getAsJsonArray("tags");

            if (tagsArr.size() > 0) {
                final String firstTag = tagsArr.get(0).getAsString();
                return firstTag.equals("pinned");
            }
        }
        return false;
    }

    /**
     * Keys id, type and time are required and throw when absent, while every other key is optional
     * and leaves its entity field untouched. After the common keys exactly one branch runs: fields
     * if present, else files, else the title, text and duration keys. An event with fields
     * therefore never gets a title or files.
     */
    public final EventEntity parseEvent(JsonObject jsonObj, JsonDeserializationContext context) {
        final EventEntity entity = new EventEntity();
        entity.id = jsonObj.get("id").getAsString();

        if (jsonObj.has("recordId")) {
            entity.recordId = jsonObj.get("recordId").getAsString();
        }

        if (jsonObj.has("folderId")) {
            entity.folderId = jsonObj.get("folderId").getAsString();
        }

        if (jsonObj.has("campaignId")) {
            entity.campaignId = jsonObj.get("campaignId").getAsString();
        }

        entity.type = EventType.getValue(jsonObj.get("type").getAsString());

        entity.time = jsonObj.get("time").getAsLong();

        entity.pinned = isPinned(jsonObj);

        if (jsonObj.has("updatedAt")) {
            entity.updated = jsonObj.get("updatedAt").getAsLong();
        }

        if (jsonObj.has("htmlLink")) {
            entity.htmlLink = jsonObj.get("htmlLink").getAsString();
        }

        if (jsonObj.has("participants")) {
            final JsonArray arr = jsonObj.getAsJsonArray("participants");
            final ArrayList<UserSimple> list = new ArrayList<>(arr.size());

            for (JsonElement element : arr) {
                final Object user = context.deserialize(element, UserSimple.class);
                list.add((UserSimple) user);
            }

            entity.participants = list;
        }

        if (jsonObj.has("user")) {
            final JsonElement element = jsonObj.get("user");

            entity.user = context.deserialize(element, UserSimple.class);
        }

        if (jsonObj.has("emailTo")) {
            final String emailToValue = jsonObj.get("emailTo").getAsString();

            if (!TextUtils.isEmpty(emailToValue)) {
                // Splits on every comma, so a display name that itself contains a comma becomes
                // two entries.
                final String[] emails = emailToValue.split(",");
                // Entries may carry a display name before an address in angle brackets
                final Pattern pattern = Pattern.compile("(<{1}[A-Za-z0-9.@_%+-]+>{1})");

                entity.emailTo = new ArrayList<>(emails.length);

                for (String email : emails) {
                    final Matcher matcher = pattern.matcher(email);
                    final UserSimple userSimple = new UserSimple();

                    if (matcher.find()) {
                        final String name = email.substring(0, matcher.start()).trim();
                        userSimple.setName(name);

                        final String address = matcher.group().replaceAll("[><]", "");
                        userSimple.setEmail(address);
                    } else {
                        // With no bracketed address the whole piece becomes the email unchanged,
                        // including any space left by the comma split, and the name stays unset.
                        userSimple.setEmail(email);
                    }

                    entity.emailTo.add(userSimple);
                }
            }
        }

        if (jsonObj.has("stats")) {
            final JsonObject statsSimple = jsonObj.getAsJsonObject("stats");
            final Stats stats = new Stats();
            stats.list = new ArrayList<>();

            // Walks StatName in declaration order, so the list follows the enum rather than the
            // JSON. Only keys spelled exactly as a constant name are read, and other keys are
            // ignored.
            for (Stats.StatName statName : Stats.StatName.values()) {
                if (statsSimple.has(statName.name())) {
                    final Stats.Stat stat = context.deserialize(statsSimple.get(statName.name()), Stats.Stat.class);

                    stat.statName = statName;

                    stats.list.add(stat);
                }
            }

            // A stats object with no recognised keys leaves entity.stats unset instead of holding
            // an empty list.
            if (!stats.list.isEmpty()) {
                entity.stats = stats;
            }
        }

        if (jsonObj.has("chatOnly")) {
            entity.chatOnly = jsonObj.get("chatOnly").getAsBoolean();
        }

        if (jsonObj.has("messageCount")) {
            entity.messageCount = jsonObj.get("messageCount").getAsInt();
        }

        // fieldId is required for each field and time is optional. readFieldValue yields null for
        // each value key that is absent.
        if (jsonObj.has("fields")) {
            final JsonArray fieldsArray = jsonObj.getAsJsonArray("fields");
            final List<Field> fields = new ArrayList<>(fieldsArray.size());

            for (JsonElement element : fieldsArray) {
                final Field field = new Field();
                final JsonObject fieldObj = element.getAsJsonObject();

                field.setId(fieldObj.get("fieldId").getAsString());

                field.setValue(readFieldValue(fieldObj, "value"));
                field.setOldValue(readFieldValue(fieldObj, "oldValue"));
                field.setNewValue(readFieldValue(fieldObj, "newValue"));

                if (fieldObj.has("time")) {
                    field.setTime(fieldObj.get("time").getAsLong());
                }

                fields.add(field);
            }

            entity.fields = fields;

        } else if (jsonObj.has("files")) {
            final JsonArray filesArr = jsonObj.getAsJsonArray("files");
            final List<File> files = new ArrayList<>();

            for (JsonElement element : filesArr) {
                files.add(parseFile(element.getAsJsonObject()));
            }

            entity.files = files;

            // Finds the first pinned file, and blockingFirst falls back to a new File() when none
            // is pinned. Parsed files always carry an id from getAsString, so any pinned file
            // makes this true.
            final boolean entityPinnedByFile = Observable.just(files)
                    .flatMapIterable((List<File> fileList) -> fileList)
                    .filter(File::isPinned)
                    .blockingFirst(new File())
                    .getId() != null;

            // Replaces the tag-based value set earlier from the event's own tags, so with files
            // only the files' tags decide.
            entity.pinned = entityPinnedByFile;

        } else {
            // Later keys overwrite earlier ones, so the title prefers summary, then campaignName,
            // then subject. Text below works the same way and prefers description, then snippet,
            // then text.
            if (jsonObj.has("subject")) {
                entity.title = jsonObj.get("subject").getAsString();
            }

            if (jsonObj.has("campaignName")) {
                entity.title = jsonObj.get("campaignName").getAsString();
            }

            if (jsonObj.has("summary")) {
                entity.title = jsonObj.get("summary").getAsString();
            }

            if (jsonObj.has("text")) {
                entity.text = jsonObj.get("text").getAsString();
            }

            if (jsonObj.has("snippet")) {
                entity.text = jsonObj.get("snippet").getAsString();
            }

            if (jsonObj.has("description")) {
                entity.text = jsonObj.get("description").getAsString();
            }

            // duration wins, and endTime is read only when duration is absent, so at most one of
            // them is set.
            if (jsonObj.has("duration")) {
                entity.duration = jsonObj.get("duration").getAsLong();
            } else if (jsonObj.has("endTime")) {
                entity.endTime = jsonObj.get("endTime").getAsLong();
            }
        }

        return entity;
    }

    /**
     * id, name, mimeType and url are required and throw NullPointerException when missing, while
     * downloadUrl and updatedAt are optional.
     */
    public final File parseFile(JsonObject jsonObj) {
        final File file = new File();

        file.setId(jsonObj.get("id").getAsString());
        file.setName(jsonObj.get("name").getAsString());
        file.setMimeType(jsonObj.get("mimeType").getAsString());

        file.setUrl(jsonObj.get("url").getAsString());

        if (jsonObj.has("downloadUrl")) {
            file.setDownloadUrl(jsonObj.get("downloadUrl").getAsString());
        }

        if (jsonObj.has("updatedAt")) {
            file.setUpdated(jsonObj.get("updatedAt").getAsLong());
        }

        file.setPinned(isPinned(jsonObj));

        return file;
    }

    public final Object readFieldValue(JsonObject jsonObject, String key) {
        // A present key must hold a JSON object, which JsonConverter turns into a Java value.
        // getAsJsonObject throws ClassCastException for any other JSON kind, including JSON null.
        return jsonObject.has(key) ? JsonConverter.toObject(jsonObject.getAsJsonObject(key)) : null;
    }

    public static Iterable<JsonElement> asIterable(JsonArray jsonArray) {
        // JsonArray already implements Iterable<JsonElement>, and this gives flatMapIterable a
        // typed function to call.
        return jsonArray;
    }
}
