/*
 * Fallback handler that claims every column, whatever its type, and always sets handle true. Each
 * group value is resolved through ColumnValueResolver and turned into text with String.valueOf. A
 * null group value or a null resolved value gives a null title, and headers carry no color.
 */
package com.ralronex.mobile.data.local.headers;

import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.RecordGroup;

import java.util.ArrayList;
import java.util.List;

import app.repository.ColumnValueResolver;

class GroupedOthers implements GroupedHeaderManager.GroupedHandler {


    @Override
    public GroupedHeaderManager.HandleValue group(String folderId, FolderView folderView, Column column, List<RecordGroup> keys, FolderDao dao) {
        GroupedHeaderManager.HandleValue handleValue = new GroupedHeaderManager.HandleValue();
        List<GroupHeader> groupHeaders = new ArrayList<>();
        for (RecordGroup recordGroup : keys) {
            if (recordGroup.getValue() != null) {
                Object value = ColumnValueResolver.resolveValue(dao, column, recordGroup.getValue());
                // String.valueOf is applied only to a non-null value, so the title is null rather
                // than the text "null".
                String strValue = value == null ? null : String.valueOf(value);
                groupHeaders.add(new GroupHeader(folderId, recordGroup, strValue, recordGroup.getTotal(), folderView, null));
            } else {
                groupHeaders.add(new GroupHeader(folderId, recordGroup, null, recordGroup.getTotal(), folderView, null));
            }
        }
        handleValue.groupHeaders = groupHeaders;
        // No type check is made, so any handler listed after this one is never reached.
        handleValue.handle = true;
        return handleValue;
    }
}
