/*
 * Builds group headers when the grouping column is a time column, using the group value itself as
 * the title with no formatting or lookup. The value is cast to String, so time groups have to
 * carry String values, and a null value gives a null title. For any other column type, handle
 * stays false and the next handler is tried.
 */
package com.ralronex.mobile.data.local.headers;

import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.RecordGroup;

import java.util.ArrayList;
import java.util.List;

class GroupedTimes implements GroupedHeaderManager.GroupedHandler {


    @Override
    public GroupedHeaderManager.HandleValue group(String folderId, FolderView folderView, Column column, List<RecordGroup> keys, FolderDao dao) {
        GroupedHeaderManager.HandleValue handleValue = new GroupedHeaderManager.HandleValue();
        if (column.isTimeViewType()) {
            List<GroupHeader> groupHeaders = new ArrayList<>();
            for (RecordGroup recordGroup : keys) {
                String time = recordGroup.getValue() != null ? (String) recordGroup.getValue() : null;
                groupHeaders.add((new GroupHeader(folderId, recordGroup, time, recordGroup.getTotal(), folderView, null)));
            }
            handleValue.groupHeaders = groupHeaders;
            handleValue.handle = true;
        }
        return handleValue;
    }
}
