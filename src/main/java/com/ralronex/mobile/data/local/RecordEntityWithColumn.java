/*
 * Holds one record together with its columns, keeping each per-column attribute as its own list;
 * the indexed getters read these lists by a shared column index. The nested converters parse flat
 * strings into those lists. Integer, string and boolean lists are split on commas. Value,
 * property-type and preset lists are split on the ^~^ separator, and each item is parsed
 * separately and kept in its slot. Equality and hashing look only at recordId and folderId.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;
import android.util.Log;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.types.PropertyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import api.GsonHolder;

public class RecordEntityWithColumn {
    public String recordId;

    public String folderId;

    public String name;

    public String imageUrl;

    public long created;

    public long updated;

    public List<String> columnId;

    public List<Object> value;

    public List<Integer> type;

    public List<Integer> subType;

    public List<String> label;

    public List<Column.Preset[]> presets;

    public List<Boolean> requireds;

    public List<Integer> columnOrders;

    public List<PropertyType> propertyTypes;

    public static class IntegerValueConverter {
        public static List<Integer> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                // Splits on commas and turns each "null" item into a null entry, so "3,null,7"
                // gives [3, null, 7]. Any other item that is not a plain integer, including one
                // with spaces, throws NumberFormatException out of this method, since nothing here
                // catches it.
                String[] strArr = json.split(COMA_REGEX);
                List<Integer> list = new ArrayList<>();
                for (String item : strArr) {
                    if (!item.equals(NULL_VALUE))
                        list.add(Integer.parseInt(item));
                    else
                        list.add(null);
                }
                return list;
            }
            return null;
        }
    }

    public static class StringValueConverter {
        public static List<String> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                String[] strArr = json.split(COMA_REGEX);
                // String.split drops trailing empty items but keeps inner ones, so "a,,b," gives
                // ["a", "", "b"].
                return Arrays.stream(strArr).collect(Collectors.toList());
            }
            return null;
        }
    }

    /**
     * A "null" item becomes null. An item that fails to convert is logged and stored as null, so
     * positions stay aligned.
     */
    public static class ListValueConverter {
        public static List<Object> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                // Splits on the list separator rather than commas, so each item handed to
                // FieldEntity.ValueConverter.to is one whole serialized value even when it
                // contains commas.
                String[] strArr = json.split(LIST_REGEX);
                List<Object> list = new ArrayList<>();
                for (String item : strArr) {
                    try {
                        if (!item.equals(NULL_VALUE))
                            list.add(FieldEntity.ValueConverter.to(item));
                        else
                            list.add(null);
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                        list.add(null);
                    }
                }
                return list;
            }
            return null;
        }

    }

    public static class ListPropertyTypesConverter {
        public static List<PropertyType> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                // Each item is parsed by ColumnEntity.PropertiesConverter.to; an item that fails
                // is logged and stored as null, so later items keep their positions.
                String[] strArr = json.split(LIST_REGEX);
                List<PropertyType> list = new ArrayList<PropertyType>();
                for (String item : strArr) {
                    try {
                        if (!item.equals(NULL_VALUE))
                            list.add(ColumnEntity.PropertiesConverter.to(item));
                        else
                            list.add(null);
                    } catch (Exception ex) {
                        android.util.Log.e(TAG, ex.getMessage(), ex);
                        list.add(null);
                    }
                }
                return list;
            }
            return null;
        }
    }

    /**
     * A null list, or an index at or past its end, gives null instead of an exception, so callers
     * can ask about columns this record holds no value for.
     */
    public Object getValue(int i) {
        if (value != null && i < value.size()) {
            return value.get(i);
        }
        return null;
    }

    public Integer getSubType(int i) {
        if (subType != null && i < subType.size()) {
            return subType.get(i);
        }
        return null;
    }

    /**
     * Returns false when the list is missing or too short, so a column without data counts as not
     * required.
     */
    public boolean getRequired(int i) {
        if (requireds != null && i < requireds.size()) {
            return requireds.get(i);
        }
        return false;
    }

    public static class ListPresetsConverter {
        public static List<Column.Preset[]> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                String[] strArr = json.split(LIST_REGEX);
                List<Column.Preset[]> list = new ArrayList<>();
                for (String item : strArr) {
                    try {
                        if (!item.equals(NULL_VALUE)) {
                            // Each item is a JSON array parsed as Column.Preset[]; JSON that does
                            // not parse is logged and stored as null in that slot.
                            final Column.Preset[] fields = GsonHolder.getPlainGson().fromJson(item, Column.Preset[].class);
                            list.add(fields);
                        } else {
                            list.add(null);
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                        list.add(null);
                    }
                }
                return list;
            }
            return null;
        }
    }

    public static class BooleanValueConverter {
        public static List<Boolean> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                String[] strArr = json.split(COMA_REGEX);
                // Only an item that is exactly "1" is true, so "1,0,null" gives [true, false,
                // false].
                return Arrays.stream(strArr).map(item -> item.equals("1")).collect(Collectors.toList());
            }
            return null;
        }
    }

    public Column.Preset[] getPresets(int i) {
        if (presets != null && i < presets.size()) {
            return presets.get(i);
        }
        return null;
    }

    /**
     * Used as the log tag when a converter logs an item it could not parse.
     */
    private static final String TAG = RecordEntityWithColumn.class.getCanonicalName();
    // Separator between serialized items of one list column
    private static final String LIST_REGEX = "\\^~\\^";
    private static final String COMA_REGEX = ",";
    /**
     * Item text that the converters store as a null entry instead of parsing it.
     */
    private static final String NULL_VALUE = "null";

    /**
     * Two instances are equal when recordId and folderId match, whatever their column lists hold,
     * so sets and maps keep one entry per record in a folder.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordEntityWithColumn that = (RecordEntityWithColumn) o;
        return Objects.equals(recordId, that.recordId) &&
                Objects.equals(folderId, that.folderId);
    }

    /**
     * Hashes the same two fields that equals compares, so equal objects always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(recordId, folderId);
    }


}
