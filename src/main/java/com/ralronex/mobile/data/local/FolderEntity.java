/*
 * Stores a folder as a flat record whose complex members are written to JSON text and read back by
 * the nested converter classes. The copying constructor fills every field from a domain Folder,
 * while the no-argument constructor leaves the fields at their defaults for code that assigns them
 * one by one. Each converter pairs a `to` that parses text with a `from` that writes it, and both
 * use the same plain Gson instance from GsonHolder, so text written by `from` is read back by the
 * matching `to`. Every converter here maps null or empty text to null, and a null object to null
 * text.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralronex.mobile.domain.entity.Color;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.TaskDefaultValues;

import java.util.List;
import java.util.Map;

import api.GsonHolder;

public class FolderEntity {
    public String id;
    public String name;
    public String workspaceId;

    public long createdAt;
    public long updateTime;
    public int iconType;
    public Color folderColor;
    public String[] displayedFieldIds;
    /**
     * Boxed, so a folder without a role type keeps null here, while the primitive int fields fall
     * back to 0.
     */
    public Integer folderRoleType;
    public Map<String, String> fieldMap;
    public TaskDefaultValues taskDefaultValues;
    public List<Folder.FieldGroup> fieldGroups;
    public String defaultViewId;
    public Folder.AccessRights accessRights;
    public Map<String, List<Folder.RequiredPresetFields>> requiredFields;
    public Map<String, List<Folder.VisibilityRules>> fieldsVisibility;
    public int recordsCount;
    public boolean favorite;
    public int orders;

    public FolderEntity() {
    }

    /**
     * Fills each field from the Folder getter with the same meaning; a null folder throws
     * NullPointerException on the first call.
     */
    public FolderEntity(Folder folder) {
        this.id = folder.getId();
        this.name = folder.getName();
        this.workspaceId = folder.getWorkspaceId();
        this.createdAt = folder.getCreatedAt();
        this.updateTime = folder.getUpdateTime();
        this.iconType = folder.getIconType();
        this.folderColor = folder.getFolderColor();
        this.displayedFieldIds = folder.getDisplayedFieldIds();
        this.folderRoleType = folder.getFolderRoleType();
        this.fieldMap = folder.getFieldMap();
        this.taskDefaultValues = folder.getTaskDefaultValues();
        this.fieldGroups = folder.getFieldGroups();
        this.defaultViewId = folder.getDefaultViewId();
        this.accessRights = folder.getAccessRights();
        // The field and getter names differ here: requiredFields is filled from
        // getRequiredPresetFields.
        this.requiredFields = folder.getRequiredPresetFields();
        this.fieldsVisibility = folder.getFieldsVisibility();
        this.recordsCount = folder.getRecordsCount();
        this.favorite = folder.isFavorite();
        this.orders = folder.getOrders();
    }

    /**
     * Keeps a Color as JSON text; a null Color gives null text, and reading null or empty text
     * gives back null rather than some default color.
     */
    public static class ColorConverter {

        public static Color to(String color) {
            if (!TextUtils.isEmpty(color))
                return GsonHolder.getPlainGson().fromJson(color, Color.class);
            return null;
        }

        public static String from(Color color) {
            if (color != null)
                return GsonHolder.getPlainGson().toJson(color);
            return null;
        }

    }

    public static class DisplayFieldsConverter {
        public static String[] to(String json) {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getPlainGson().fromJson(json, String[].class);
            }
            return null;
        }

        /**
         * Writes the ids as a JSON array, so an id that contains a comma survives intact, and an
         * empty array is written as "[]" and reads back as an empty array rather than null.
         */
        public static String from(String[] fieldIds) {
            if (fieldIds != null) {
                return GsonHolder.getPlainGson().toJson(fieldIds);
            }
            return null;
        }
    }

    public static class FieldMapConverter {
        public static Map<String, String> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                // The TypeToken keeps the full generic type, so Gson builds a Map of String to
                // String; passing Map.class alone would lose the value type.
                return GsonHolder.getPlainGson().fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
            }
            return null;
        }

        public static String from(Map<String, String> fieldMap) {
            if (fieldMap != null) {
                return GsonHolder.getPlainGson().toJson(fieldMap);
            }
            return null;
        }
    }

    public static class TaskDefaultValueConverter {
        public static TaskDefaultValues to(String json) {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getPlainGson().fromJson(json, TaskDefaultValues.class);
            }
            return null;
        }

        public static String from(TaskDefaultValues taskDefaultValues) {
            if (taskDefaultValues != null) {
                return GsonHolder.getPlainGson().toJson(taskDefaultValues);
            }
            return null;
        }
    }

    public static class FieldGroupsConverter {
        public static List<Folder.FieldGroup> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                // Without the TypeToken, Gson could not tell the element type and would fill the
                // list with generic maps instead of Folder.FieldGroup objects.
                return GsonHolder.getPlainGson().fromJson(json, new TypeToken<List<Folder.FieldGroup>>() {
                }.getType());
            }
            return null;
        }

        public static String from(List<Folder.FieldGroup> fieldGroups) {
            if (fieldGroups != null) {
                return GsonHolder.getPlainGson().toJson(fieldGroups);
            }
            return null;
        }
    }

    /**
     * The class name speaks of field access rights, but it converts the folder-level
     * Folder.AccessRights held in accessRights.
     */
    public static class FieldAccessRightsConverter {
        public static Folder.AccessRights to(String json) {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getPlainGson().fromJson(json, Folder.AccessRights.class);
            }
            return null;
        }

        public static String from(Folder.AccessRights accessRights) {
            if (accessRights != null) {
                return GsonHolder.getPlainGson().toJson(accessRights);
            }
            return null;
        }
    }

    public static class RequiredFieldsConverter {
        public static Map<String, List<Folder.RequiredPresetFields>> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                // The nested generic type needs a TypeToken for the same reason, so that each map
                // value is parsed as a list of Folder.RequiredPresetFields.
                return GsonHolder.getPlainGson().fromJson(json, new TypeToken<Map<String, List<Folder.RequiredPresetFields>>>() {
                }.getType());
            }
            return null;
        }

        public static String from(Map<String, List<Folder.RequiredPresetFields>> requiredFields) {
            if (requiredFields != null) {
                return GsonHolder.getPlainGson().toJson(requiredFields);
            }
            return null;
        }
    }

    /**
     * Converts fieldsVisibility, a map from a key to its list of Folder.VisibilityRules, with the
     * same null handling as the other converters.
     */
    public static class VisibilityFieldsConverter {
        public static Map<String, List<Folder.VisibilityRules>> to(String json) {
            if (!TextUtils.isEmpty(json)) {
                return GsonHolder.getPlainGson().fromJson(json, new TypeToken<Map<String, List<Folder.VisibilityRules>>>() {
                }.getType());
            }
            return null;
        }

        public static String from(Map<String, List<Folder.VisibilityRules>> fieldsVisibility) {
            if (fieldsVisibility != null) {
                return GsonHolder.getPlainGson().toJson(fieldsVisibility);
            }
            return null;
        }
    }
}
