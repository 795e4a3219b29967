/*
 * Holds one folder column in storage form. The two-argument constructor copies each attribute from
 * a domain Column and adds the owning folder id. The empty constructor leaves every field unset so
 * the DAO can fill them one by one from a cursor. The nested converters turn propertyType and
 * presets to and from JSON text with the plain Gson from GsonHolder.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.types.PropertyType;

import api.GsonHolder;

/**
 * Storage form of a folder's column. propertyType and presets are kept as JSON text through the
 * nested converters, defaultValue through FieldEntity.ValueConverter.
 */
public class ColumnEntity {
    public String id;
    public String folderId;
    public PropertyType propertyType;
    public int type;
    /**
     * Boxed so a missing subtype can be stored as NULL, while type, a primitive, always holds a
     * number (0 if never set).
     */
    public Integer subType;
    public String label;
    public Object defaultValue;
    public Column.Preset[] presets;
    public boolean required;
    public boolean uiDisabled;
    /**
     * Position of the column inside its folder; the DAO's column queries sort by it.
     */
    public int orders;

    public ColumnEntity() {
    }

    /**
     * The folder id comes from the caller rather than from the Column, which is what ties the row
     * to its folder.
     */
    public ColumnEntity(String folderId, Column column) {
        this.id = column.getId();
        this.folderId = folderId;
        this.propertyType = column.getPropertyType();
        this.type = column.getType();
        this.subType = column.getSubType();
        this.label = column.getLabel();
        this.defaultValue = column.getDefaultValue();
        this.presets = column.getPresets();
        this.required = column.isRequired();
        this.uiDisabled = column.isUiDisabled();
        this.orders = column.getOrders();
    }

    /**
     * Null and "" read back as null.
     */
    public static class PropertiesConverter {
        public static PropertyType to(String json) {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getPlainGson().fromJson(json, PropertyType.class);
            }
            return null;
        }

        public static String from(PropertyType propertyType) {
            // A null type passes through as null, and the insert adapter then binds SQL NULL for
            // the column.
            if (propertyType != null) {
                return GsonHolder.getPlainGson().toJson(propertyType);
            }
            return null;
        }
    }

    /**
     * Stores the presets as a JSON array, the form RecordEntityWithColumn.ListPresetsConverter
     * reads back.
     */
    public static class PresetsConverter {
        public static Column.Preset[] to(String json) {
            if (!TextUtils.isEmpty(json)) {
                // Text that is non-empty but not valid JSON makes Gson throw here instead of
                // returning null.
                return GsonHolder.getPlainGson().fromJson(json, Column.Preset[].class);
            }
            return null;
        }

        public static String from(Column.Preset[] presets) {
            if (presets != null) {
                return GsonHolder.getPlainGson().toJson(presets);
            }
            return null;
        }
    }
}
