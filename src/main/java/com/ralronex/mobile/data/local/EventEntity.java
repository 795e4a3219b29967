/*
 * Room row for one timeline event, filled from a domain Event by the copying constructor and read
 * back through public fields. Columns that are not plain SQL types go through nested converter
 * classes that turn them into text: the event type becomes its name, and users, files, fields and
 * stats become JSON through a shared Gson. Each JSON converter maps null to a null column, and a
 * null or empty column back to null.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.Field;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.domain.entity.UserSimple;

import java.util.List;

import api.GsonHolder;

@Entity
public class EventEntity {

    @NonNull
    @PrimaryKey
    // primary key. This element is a unique id for each event
    public String id;
    // ID of the record that the event relate to
    public String recordId;
    // ID of the folder that the record of the event is stored in
    public String folderId;
    // ID of campaign where the email was sent from
    public String campaignId;
    // type of event
    public com.ralronex.mobile.domain.entity.EventType type;
    // Content of the Title field of the event
    public String title;
    public String text;
    @Nullable
    public String htmlLink;
    @Nullable
    public Long duration;
    @Nullable
    public Long endTime;
    @Nullable
    public List<UserSimple> emailTo;
    public UserSimple user;
    @Nullable
    public List<UserSimple> participants;
    // list of File objects with files information
    @Nullable
    public List<File> files;
    @Nullable
    public List<Field> fields;

    @Nullable
    public Stats stats;

    public int messageCount;

    public boolean chatOnly;

    /**
     * Splits events into two lists: EventDao filters on pinned=1 for the pinned list and on
     * pinned=0 for the paged list and the count.
     */
    public boolean pinned;

    /**
     * Sort key for the timeline; EventDao orders by it, newest first.
     */
    public long time;

    @Nullable
    public Long updated;

    /**
     * Lets Room build rows when reading.
     */
    public EventEntity() {
    }

    /**
     * Copies the domain event's id along with its pinned state and other data, so inserting the
     * result with REPLACE overwrites the stored row for that id.
     */
    public EventEntity(Event event) {
        this.id = event.getId();
        this.recordId = event.getRecordId();
        this.folderId = event.getFolderId();
        this.campaignId = event.getCampaignId();
        this.type = event.getType();
        this.title = event.getTitle();
        this.text = event.getText();
        this.htmlLink = event.getHtmlLink();
        this.duration = event.getDuration();
        this.endTime = event.getEndTime();
        this.emailTo = event.getEmailTo();
        this.user = event.getUser();
        this.participants = event.getParticipants();
        this.files = event.getFiles();
        this.fields = event.getFields();
        this.stats = event.getStats();
        this.messageCount = event.getMessageCount();
        this.chatOnly = event.isChatOnly();
        this.pinned = event.isPinned();
        this.time = event.getTime();
        this.updated = event.getUpdated();
    }

    /**
     * Stores the type as its name string, the same value EventDao binds in its type IN(...)
     * filter, so the two must stay in step.
     */
    public static class EventTypeConverter {

        @TypeConverter
        public static String from(EventType eventType) {
            return eventType.getName();
        }

        /**
         * Reading depends on EventType.getValue to turn a stored name back into a type.
         */
        @TypeConverter
        public static EventType to(String eventTypeString) {
            return EventType.getValue(eventTypeString);
        }

    }

    /**
     * Stores a single user as one JSON object; null stays null both ways.
     */
    public static class UserConverter {

        @TypeConverter
        public static String from(com.ralronex.mobile.domain.entity.UserSimple user) {
            if (user != null) {
                return GsonHolder.getPlainGson().toJson(user);
            }
            return null;
        }

        @TypeConverter
        public static com.ralronex.mobile.domain.entity.UserSimple to(String data) {
            // TextUtils.isEmpty covers both a NULL column and an empty string.
            if (!TextUtils.isEmpty(data)) {
                return GsonHolder.getPlainGson().fromJson(data, com.ralronex.mobile.domain.entity.UserSimple.class);
            }
            return null;
        }

    }

    public static class UsersConverter {

        @TypeConverter
        public static String from(List<com.ralronex.mobile.domain.entity.UserSimple> userList) {
            if (userList != null) {
                return GsonHolder.getPlainGson().toJson(userList);
            }
            return null;
        }

        @TypeConverter
        public static List<com.ralronex.mobile.domain.entity.UserSimple> to(String data) {
            if (!TextUtils.isEmpty(data)) {
                // The anonymous TypeToken keeps the element type, so Gson builds UserSimple items
                // rather than generic maps.
                return GsonHolder.getPlainGson().fromJson(data, new TypeToken<List<com.ralronex.mobile.domain.entity.UserSimple>>() {
                }.getType());
            }
            return null;
        }

    }

    /**
     * Stores the files list as a JSON array, with the same null handling as UsersConverter.
     */
    public static class FilesConverter {

        @TypeConverter
        public static String from(List<File> files) {
            if(files != null) {
                return GsonHolder.getPlainGson().toJson(files);
            }
            return null;
        }

        @TypeConverter
        public static List<File> to(String data) {
            if(!TextUtils.isEmpty(data)) {
                return GsonHolder.getPlainGson().fromJson(data, new TypeToken<List<File>>(){}.getType());
            }
            return null;
        }

    }

    /**
     * Stores the fields list as a JSON array; an empty list is written as [] and read back as an
     * empty list, unlike null.
     */
    public static class FieldsConverter {

        @TypeConverter
        public static String from(List<Field> fields) {
            if(fields != null) {
                return GsonHolder.getPlainGson().toJson(fields);
            }
            return null;
        }

        @TypeConverter
        public static List<Field> to(String data) {
            if(!TextUtils.isEmpty(data)) {
                return GsonHolder.getPlainGson().fromJson(data, new TypeToken<List<Field>>(){}.getType());
            }
            return null;
        }

    }

    /**
     * Stores stats as one JSON object.
     */
    public static class StatsConverter {

        @TypeConverter
        public static String from(Stats stats) {
            if(stats != null) {
                return GsonHolder.getPlainGson().toJson(stats);
            }
            return null;
        }

        @TypeConverter
        public static Stats to(String data) {
            if(!TextUtils.isEmpty(data)) {
                return GsonHolder.getPlainGson().fromJson(data, Stats.class);
            }
            return null;
        }

    }

}
