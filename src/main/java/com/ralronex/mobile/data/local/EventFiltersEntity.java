/*
 * Stored timeline filter choice for a workspace: the selected event types and folder ids, each
 * list kept in a JSON text column through its own converter.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.ralronex.mobile.domain.entity.EventType;

import java.util.List;

import api.GsonHolder;

@Entity
public class EventFiltersEntity {

    /**
     * Every instance starts with id 1 and the constructor never changes it, so inserting with
     * REPLACE overwrites whatever row already has id 1, whatever its workspace.
     */
    @NonNull
    @PrimaryKey
    public int id = 1;

    public String workspaceId;

    @Nullable
    public List<EventType> selectedTypes;

    @Nullable
    public List<String> folderIds;

    /**
     * Both lists start null, and the converters write null columns for them.
     */
    public EventFiltersEntity(String workspaceId) {
        this.workspaceId = workspaceId;
    }

    public static class EventTypeConverter {

        @TypeConverter
        public static String from(List<EventType> eventTypes) {
            if(eventTypes != null) {
                return GsonHolder.getPlainGson().toJson(eventTypes);
            }
            return null;
        }

        @TypeConverter
        public static List<EventType> to(String data) {
            if(!TextUtils.isEmpty(data)) {
                // The TypeToken keeps the element type, so the items come back as EventType.
                return GsonHolder.getPlainGson().fromJson(data, new TypeToken<List<EventType>>(){}.getType());
            }
            return null;
        }

    }

    public static class FolderConverter {

        @TypeConverter
        public static String from(List<String> ids) {
            if(ids != null) {
                return GsonHolder.getPlainGson().toJson(ids);
            }
            return null;
        }

        @TypeConverter
        public static List<String> to(String data) {
            if(!TextUtils.isEmpty(data)) {
                // An empty column and a NULL column both read back as null, not as an empty list.
                return GsonHolder.getPlainGson().fromJson(data, new TypeToken<List<String>>(){}.getType());
            }
            return null;
        }

    }
}
