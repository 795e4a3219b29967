/*
 * Room row for one field value of one record, keyed by record and column. It is built from a
 * domain Column and holds the folder, the previous value and the current value.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.TypeConverter;

import com.ralronex.mobile.domain.entity.Column;

import api.GsonHolder;

@Entity(primaryKeys = {"recordId", "columnId"})
public class FieldEntity {

    @NonNull
    public String recordId;
    @NonNull
    public String columnId;

    public String folderId;
    @Nullable
    public String oldValue;
    // ValueConverter stores this as JSON text, so the string value abc sits in the column as
    // "abc", quotes included; EventDao's LIKE search runs against this text.
    @Nullable
    public Object value;

    public FieldEntity() {
    }

    public FieldEntity(@NonNull String recordId, Column column) {
        this.recordId = recordId;
        this.columnId = column.getId();
        this.folderId = column.getFolderId();
        this.oldValue = column.getOldValue();
        this.value = column.getValue();
    }

    public static class ValueConverter {

        @TypeConverter
        public static String from(Object value) {
            if(value != null) {
                return GsonHolder.getPlainGson().toJson(value);
            }
            return null;
        }

        @TypeConverter
        public static Object to(String data) {
            if(!TextUtils.isEmpty(data)) {
                // Without a target type, Gson picks the Java type from the JSON shape, so a value
                // read back may differ in type from the one written.
                return GsonHolder.getPlainGson().fromJson(data, Object.class);
            }
            return null;
        }

    }

}
