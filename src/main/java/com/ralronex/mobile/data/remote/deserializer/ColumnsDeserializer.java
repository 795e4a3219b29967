/*
 * Converts a JSON array of column definitions into a Column array, one Column per element at the
 * same index. For each element, deserialize sets the id and a PropertyType. parseColumnType then
 * derives an integer type and subtype from the single input-kind key under "type", with
 * parseSubType and applyStyleSubType supplying subtypes. Label, presets, default value and flags
 * are read afterwards. The PropertyType must be set before parseColumnType and before
 * suggestFromHistory, because both write through column.getPropertyType(). Anything other than an
 * array returns null.
 */
package com.ralronex.mobile.data.remote.deserializer;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.domain.entity.Color;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.types.PropertyType;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import util.JsonConverter;
import com.google.gson.reflect.TypeToken;

public class ColumnsDeserializer implements JsonDeserializer<Column[]> {

    @Override
    public Column[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Only an array is parsed; an object or primitive yields null rather than an empty array.
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            Column[] columns = new Column[array.size()];
            int i = 0;
            for (JsonElement element : array) {
                JsonObject jsonColumn = element.getAsJsonObject();
                Column column = new Column();
                column.setId(jsonColumn.get("id").getAsString());
                // "type" holds one entry keyed by the input kind, as in {"textInput": {...}}; the
                // entry's value, not its key, is deserialized as the PropertyType.
                Set<Map.Entry<String, JsonElement>> entrySet = jsonColumn.getAsJsonObject("type").entrySet();
                try {
                    // Any failure here is swallowed, including an empty "type" object making
                    // next() throw, so the column's property type stays as it was.
                    column.setPropertyType(context.deserialize(entrySet.iterator().next().getValue(), PropertyType.class));
                } catch (Exception e) {
                    //do nothing
                }
                // Later steps set only other fields, so the type and subtype chosen here are
                // final.
                parseColumnType(column, jsonColumn, context);
                column.setLabel(jsonColumn.get("label").getAsString());

                if (jsonColumn.has("presets")) {
                    // p counts only presets that have a "value", so the array keeps the full JSON
                    // length and slots past the last filled one stay null.
                    int p = 0;
                    JsonArray jsonArray = jsonColumn.getAsJsonArray("presets");
                    Column.Preset[] presets = new Column.Preset[jsonArray.size()];
                    for (JsonElement jsonElement : jsonArray) {
                        JsonObject preset = jsonElement.getAsJsonObject();

                        if (preset.has("value")) {
                            Column.Preset mPreset = new Column.Preset();
                            // The value is an object with one key wrapping the actual value, and
                            // the first key's value is kept; {"a": 5} gives 5.0, since Gson reads
                            // untyped numbers as Double, and an empty object makes next() throw.
                            Map<String, Object> map = context.deserialize(preset.get("value"), new TypeToken<Map<String, Object>>() {
                            }.getType());
                            mPreset.setValue(map.get(map.keySet().iterator().next()));
                            mPreset.setColor(context.deserialize(preset.get("color"), Color.class));
                            presets[p] = mPreset;
                            p++;
                        }
                    }
                    column.setPresets(presets);
                }

                if (jsonColumn.has("defaultValue")) {
                    JsonObject valueJson = jsonColumn.get("defaultValue").getAsJsonObject();
                    // Converted with JsonConverter.toObject, the same conversion
                    // DefaultValuesDeserializer applies to initial field values.
                    column.setDefaultValue(JsonConverter.toObject(valueJson));
                }

                if (jsonColumn.has("suggestFromHistory")) {
                    column.getPropertyType().setFromHistory(jsonColumn.get("suggestFromHistory").getAsBoolean());
                }

                if (jsonColumn.has("required")) {
                    column.setRequired(jsonColumn.get("required").getAsBoolean());
                }

                if (jsonColumn.has("uiDisabled")) {
                    column.setUiDisabled(jsonColumn.get("uiDisabled").getAsBoolean());
                }

                // orders is the element's position in the JSON array, starting at 0.
                column.setOrders(i);
                columns[i] = column;
                i++;
            }

            return columns;
        } else {
            return null;
        }
    }

    /**
     * Returns null when "subType" is absent or its string is not listed, otherwise the fixed
     * integer for that string; parseColumnType uses this as the starting subtype, which later
     * branches may overwrite.
     */
    public final Integer parseSubType(JsonObject jsonColumn) {
        if (!jsonColumn.has("subType"))
            return null;

        switch (jsonColumn.get("subType").getAsString()) {
            case "timeSinceUpdate":
                return -1;

            case "address":
                return 16;

            case "skype":
                return 11;

            case "facebook":
                return 12;

            case "twitter":
                return 13;

            case "linkedin":
                return 14;

            case "website":
                return 15;

            case "fieldUpdateTime":
                return -21;

            case "firstEmailFrom":
                return -2;

            case "firstEmailTime":
                return -3;

            case "firstIncomingEmailTime":
                return -4;

            case "firstOutgoingEmailTime":
                return -5;

            case "incomingEmailCount":
                return -6;

            case "outgoingEmailCount":
                return -9;

            case "lastOutgoingEmailOpenCount":
                return -7;

            case "lastOutgoingEmailTime":
                return -8;

            case "lastIncomingEmailTime":
                return -22;

            case "totalEmailCount":
                return -10;

            case "totalThreadCount":
                return -11;

            case "lastInteractionTime":
                return -20;

            case "lastCalendarEventAddedTime":
                return -12;

            case "totalCallLogsCount":
                return -17;

            case "lastCallLogAddedTime":
                return -13;

            case "lastCommentAddedTime":
                return -14;

            case "totalFilesCount":
                return -19;

            case "totalCommentsCount":
                return -18;

            case "lastFileAddedTime":
                return -15;

            case "totalCalendarEventsCount":
                return -16;

            default:
                return null;
        }
    }

    /**
     * Reads options already on the column: style "currency" sets subtype 5 and "percent" sets 6,
     * while any other style or no options leaves the subtype unchanged.
     */
    public final void applyStyleSubType(Column column) {
        if (column.hasOptions()) {
            if (TextUtils.equals(column.getOptions().getStyle(), "currency")) {
                column.setSubType(5);
            } else if (TextUtils.equals(column.getOptions().getStyle(), "percent")) {
                column.setSubType(6);
            }
        }
    }

    // Maps the input kind under "type" to the column's type and subtype
    public final void parseColumnType(Column column, JsonObject jsonColumn, JsonDeserializationContext context) {
        // Branches are tested in order and the first key found in "type" wins; the subtype from
        // parseSubType stays unless the branch replaces it.
        column.setSubType(parseSubType(jsonColumn));
        String subType = jsonColumn.has("subType") ? jsonColumn.get("subType").getAsString() : null;
        JsonObject type = jsonColumn.getAsJsonObject("type");
        if (type.has("textInput")) {
            JsonObject textInput = type.getAsJsonObject("textInput");
            // presetsOnly takes priority over multiline and phone number, so a textInput column
            // with presetsOnly true becomes type 2 with subtype 1.
            if (jsonColumn.has("presetsOnly") && jsonColumn.get("presetsOnly").getAsBoolean()) {
                column.setType(2);
                column.setSubType(1);
            } else {
                if (textInput.has("multiline") && textInput.get("multiline").getAsBoolean()) {
                    column.setType(1);
                    column.getPropertyType().setMultiline(true);
                } else {
                    if (TextUtils.equals(subType, "phoneNumber")) {
                        column.setType(1);
                        column.setSubType(3);
                    } else {
                        column.setType(1);
                    }
                }
            }
        } else if (type.has("textInputs")) {
            // Marked multiple before the subType check, so a phoneNumber list still becomes type 1
            // with subtype 3 and multiple set.
            column.getPropertyType().setMultiple(true);
            if (TextUtils.equals(subType, "phoneNumber")) {
                column.setType(1);
                column.setSubType(3);
            } else {
                column.setType(3);

                // Without presetsOnly, the subtype from parseSubType is kept; with it, the subtype
                // becomes 17.
                if (jsonColumn.has("presetsOnly") && jsonColumn.get("presetsOnly").getAsBoolean()) {
                    column.setSubType(17);
                } else {
                    return;
                }
            }
        } else if (type.has("numberInput")) {
            // As an example, numberInput without presetsOnly or autoincrement and with options
            // style "percent" gets type 1 and subtype 2, then applyStyleSubType changes the
            // subtype to 6. Autoincrement skips the style step and keeps subtype 4.
            if (jsonColumn.has("presetsOnly") && jsonColumn.get("presetsOnly").getAsBoolean()) {
                column.setType(2);
                column.setSubType(2);
                applyStyleSubType(column);
            } else {
                if (jsonColumn.has("defaultValueExpression") && TextUtils.equals(jsonColumn.get("defaultValueExpression").getAsString(), "autoincrement")) {
                    column.setType(1);
                    column.setSubType(4);
                } else {
                    column.setType(1);
                    column.setSubType(2);
                    applyStyleSubType(column);
                }
            }
        } else if (type.has("booleanInput")) {
            column.setType(5);
        } else if (type.has("dateInput")) {
            column.setType(1);
            column.setSubType(7);
        } else if (type.has("dateTimeInput")) {
            column.setType(1);
            column.setSubType(8);
        } else if (type.has("personInput")) {
            column.setType(1);
            JsonObject personInput = type.getAsJsonObject("personInput");
            // Single and multiple person inputs alike use subtype 9 when suggestFromFolderUsers is
            // true and 10 otherwise; only personInputs sets multiple.
            if (personInput.has("suggestFromFolderUsers") && personInput.get("suggestFromFolderUsers").getAsBoolean()) {
                column.setSubType(9);
            } else {
                column.setSubType(10);
            }
        } else if (type.has("personInputs")) {
            column.setType(1);
            column.getPropertyType().setMultiple(true);
            JsonObject personInputs = type.getAsJsonObject("personInputs");
            if (personInputs.has("suggestFromFolderUsers") && personInputs.get("suggestFromFolderUsers").getAsBoolean()) {
                column.setSubType(9);
            } else {
                column.setSubType(10);
            }
        } else if (type.has("recordInputs")) {
            // recordInputs sets only type 4 and multiple; the subtype stays as parseSubType gave
            // it.
            column.setType(4);
            column.getPropertyType().setMultiple(true);
        } else if (type.has("timeSinceUpdate") || type.has("fieldUpdateTime") || type.has("firstEmailFrom") || type.has("firstEmailTime") || type.has("firstIncomingEmailTime") || type.has("firstOutgoingEmailTime")
                || type.has("incomingEmailCount") || type.has("lastIncomingEmailTime") || type.has("lastOutgoingEmailOpenCount") || type.has("lastOutgoingEmailTime") || type.has("outgoingEmailCount") || type.has("totalEmailCount")
                || type.has("totalThreadCount") || type.has("lastCalendarEventAddedTime") || type.has("lastCallLogAddedTime") || type.has("lastCommentAddedTime") || type.has("lastFileAddedTime") || type.has("totalCalendarEventsCount")
                || type.has("totalCallLogsCount") || type.has("totalCommentsCount") || type.has("totalFilesCount") || type.has("lastInteractionTime")) {
            // These computed fields share type 7 and are told apart by the subtype from
            // parseSubType, so subType "totalEmailCount" keeps -10.
            column.setType(7);
        } else if (type.has("numberFormula") || type.has("textFormula")) {
            // Number and text formulas both get subtype 2; any key not matched above falls to the
            // final else, giving type 1 with the parseSubType value.
            column.setType(6);
            column.setSubType(2);
        } else
            column.setType(1);
    }
}
