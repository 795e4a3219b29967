/*
 * Converts the views array under the first response's result into FolderViewEntity objects, one
 * per element, in array order. Each view's required keys are read directly. Optional grouping,
 * layout, summary and field-id lists are filled only when present, with nested structures handed
 * to the deserialization context or to parseValueList.
 */
package com.ralronex.mobile.data.remote.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralronex.mobile.data.local.FolderViewEntity;
import com.ralronex.mobile.domain.entity.FolderView;

import util.JsonConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class FolderViewsDeserializer implements JsonDeserializer<List<FolderViewEntity>> {

    @Override
    public List<FolderViewEntity> deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) {
        // The path is responses[0].result.views, and each step must exist.
        final JsonArray arr = json.getAsJsonObject().getAsJsonArray("responses")
                .get(0).getAsJsonObject().getAsJsonObject("result").getAsJsonArray("views");
        final List<FolderViewEntity> entities = new ArrayList<>();

        for (JsonElement element : arr) {
            final JsonObject jsonObject = element.getAsJsonObject();
            final FolderViewEntity entity = new FolderViewEntity();

            // id, label and folderId are required here, and updatedAt at the end. A missing one
            // throws NullPointerException and aborts the whole list.
            entity.id = jsonObject.get("id").getAsString();

            entity.label = jsonObject.get("label").getAsString();

            entity.folderId = jsonObject.get("folderId").getAsString();

            if (jsonObject.has("filter")) {
                entity.filter = jsonObject.get("filter").getAsString();
            }

            entity.sortBy = context.deserialize(jsonObject.get("sortBy"), FolderView.SortBy.class);

            if (jsonObject.has("groupBy")) {
                final FolderView.GroupBy groupBy = new FolderView.GroupBy();
                final JsonObject groupByObject = jsonObject.getAsJsonObject("groupBy");

                // columnId is required once groupBy exists, and the other group-by keys are
                // optional.
                groupBy.columnId = groupByObject.get("columnId").getAsString();

                if (groupByObject.has("datePattern")) {
                    groupBy.datePattern = groupByObject.get("datePattern").getAsString();
                }

                if (groupByObject.has("columnSize")) {
                    groupBy.columnSize = groupByObject.get("columnSize").getAsString();
                }

                if (groupByObject.has("hiddenValues")) {
                    groupBy.hiddenValues = parseValueList(groupByObject.getAsJsonArray("hiddenValues"));
                }

                if (groupByObject.has("pinnedValues")) {
                    groupBy.pinnedValues = parseValueList(groupByObject.getAsJsonArray("pinnedValues"));
                }

                if (groupByObject.has("sortOptions")) {
                    final JsonObject sortObject = groupByObject.get("sortOptions").getAsJsonObject();
                    groupBy.sortOptions = new FolderView.GroupBy.SortOptions();
                    // valueOf needs the exact constant name and throws IllegalArgumentException
                    // otherwise. Only SUMMARIZE reads summarizeType and columnName, and both are
                    // required then.
                    groupBy.sortOptions.type = FolderView.GroupBy.SortOptions.Type.valueOf(sortObject.get("type").getAsString());
                    if (groupBy.sortOptions.type == FolderView.GroupBy.SortOptions.Type.SUMMARIZE) {
                        groupBy.sortOptions.summary = new FolderView.Summary();
                        groupBy.sortOptions.summary.type = sortObject.get("summarizeType").getAsString();
                        groupBy.sortOptions.summary.columnName = sortObject.get("columnName").getAsString();
                    }
                }

                if (groupByObject.has("desc")) {
                    groupBy.desc = groupByObject.get("desc").getAsBoolean();
                }

                entity.groupBy = groupBy;
            }

            if (jsonObject.has("fieldLayout")) {
                final JsonObject layoutObject = jsonObject.get("fieldLayout").getAsJsonObject();

                entity.fieldLayout = new FolderView.FieldLayout();

                if (layoutObject.has("ids")) {
                    // ids and gridColumns are read as rows of strings, and layoutCells as rows of
                    // Cell objects.
                    entity.fieldLayout.ids = context.deserialize(layoutObject.get("ids"), String[][].class);
                }

                if (layoutObject.has("layoutCells")) {
                    entity.fieldLayout.layoutCells = context.deserialize(layoutObject.get("layoutCells"),
                            FolderView.FieldLayout.Cell[][].class);
                }
                try { // an unreadable gridColumns value is skipped
                    if (layoutObject.has("gridColumns")) {
                        entity.fieldLayout.gridColumns = context.deserialize(layoutObject.get("gridColumns"), String[][].class);
                    }
                } catch (Exception ignored) {

                }
            }

            if (jsonObject.has("summaryRequests")) {
                final JsonArray summaryRequests = jsonObject.get("summaryRequests").getAsJsonArray();

                entity.summaries = new ArrayList<>(summaryRequests.size());

                for (JsonElement element2 : summaryRequests) {
                    Map<String, Map<String, String>> objectMap = context.deserialize(
                            element2, new TypeToken<Map<String, Map<String, String>>>() {}.getType());

                    final FolderView.Summary summary = new FolderView.Summary();

                    // Each request is a one-key object whose key is the summary type. For example,
                    // {"sum":{"columnName":"amount"}} gives type "sum" and columnName "amount".
                    // Keys after the first are ignored, and an empty object throws
                    // NoSuchElementException.
                    summary.type = objectMap.keySet().iterator().next();
                    summary.columnName = objectMap.get(summary.type).get("columnName");

                    entity.summaries.add(summary);
                }
            }

            // Each of the three field-id lists is optional and stays unset when absent.
            if (jsonObject.has("hiddenFieldIds")) {
                entity.hiddenFieldIds = context.deserialize(jsonObject.get("hiddenFieldIds"),
                        new TypeToken<List<String>>() {
                        }.getType());
            }

            if (jsonObject.has("pinnedFieldIds")) {
                entity.pinnedFieldIds = context.deserialize(jsonObject.get("pinnedFieldIds"),
                        new TypeToken<List<String>>() {
                        }.getType());
            }

            if (jsonObject.has("orderedFieldIds")) {
                entity.orderedFieldIds = context.deserialize(jsonObject.get("orderedFieldIds"),
                        new TypeToken<List<String>>() {
                        }.getType());
            }

            if (jsonObject.has("prefs")) {
                final JsonObject prefs = jsonObject.get("prefs").getAsJsonObject();

                if (prefs.has("hidden")) {
                    // favorite is the inverse of hidden, and without prefs.hidden it keeps the
                    // entity's default.
                    entity.favorite = !prefs.get("hidden").getAsBoolean();
                }
            }

            if (jsonObject.has("shared")) {
                entity.shared = jsonObject.get("shared").getAsBoolean();
            }

            entity.updated = jsonObject.get("updatedAt").getAsLong();

            entities.add(entity);
        }

        return entities;
    }

    /**
     * Returns null, not an empty list, for an empty array. JSON nulls stay null at their position,
     * and every other element must be an object converted by JsonConverter. If the conversion
     * yields a List only its first item is kept, so an element converting to ["a","b"] adds "a".
     */
    public final List parseValueList(JsonArray array) {
        List list = null;

        if (array.size() > 0) {
            list = new ArrayList(array.size());

            for (JsonElement mappedField : array) {
                if (!mappedField.isJsonNull()) {
                    Object value = JsonConverter.toObject(mappedField.getAsJsonObject());

                    if (value instanceof List) {
                        value = ((List) value).get(0);
                    }

                    list.add(value);
                } else {
                    list.add(null);
                }
            }
        }

        return list;
    }
}
