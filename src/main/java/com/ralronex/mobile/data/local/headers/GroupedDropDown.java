/*
 * Builds group headers when the grouping column is a drop-down, using the resolved display value
 * as the title and the matching preset's color. A group with a value gets a header only when a
 * preset has an equal value, so a value that matches no preset gets no header. A group with a null
 * value always gets a header with a null title and color. For any other column type, handle stays
 * false and the manager tries the next handler.
 */
package com.ralronex.mobile.data.local.headers;

import app.repository.ColumnValueResolver;

import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.RecordGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

class GroupedDropDown implements GroupedHeaderManager.GroupedHandler {


    @Override
    public GroupedHeaderManager.HandleValue group(String folderId, FolderView folderView, Column column, List<RecordGroup> keys, FolderDao dao) {
        GroupedHeaderManager.HandleValue handleValue = new GroupedHeaderManager.HandleValue();
        if (column.isDropDownViewType()) {
            List<GroupHeader> groupHeaders = new ArrayList<>();
            for (RecordGroup recordGroup : keys) {
                if (recordGroup.getValue() != null) {
                    Column.Preset[] presets = column.getPresets();
                    String title = column.getValueForView(ColumnValueResolver.resolveValue(dao, column, recordGroup.getValue()));
                    // Objects.equals compares the preset and group values by equals, so a value of
                    // a different type than the preset's matches nothing.
                    Arrays.stream(presets)
                            .filter(dropDownValuePreset -> Objects.equals(dropDownValuePreset.getValue(), recordGroup.getValue()))
                            .findFirst()
                            .map(dropDownValuePreset -> new GroupHeader(folderId, recordGroup, title, recordGroup.getTotal(), folderView, dropDownValuePreset.getColor()))
                            .ifPresent(groupHeaders::add);

                } else {
                    groupHeaders.add(new GroupHeader(folderId, recordGroup, null, recordGroup.getTotal(), folderView, null));
                }
            }
            handleValue.groupHeaders = groupHeaders;
            handleValue.handle = true;
        }
        return handleValue;
    }
}
