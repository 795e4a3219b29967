/*
 * Builds group headers when the grouping column links to records. Each group value is taken as a
 * record id, the record's name is fetched through the DAO, and that name becomes the title. A null
 * value gives a null title, and headers carry no color. For any other column type, handle stays
 * false and groupHeaders stays null.
 */
package com.ralronex.mobile.data.local.headers;

import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.RecordGroup;

import java.util.ArrayList;
import java.util.List;

class GroupedFolderLinks implements GroupedHeaderManager.GroupedHandler {


    @Override
    public GroupedHeaderManager.HandleValue group(String folderId, FolderView folderView, Column column, List<RecordGroup> keys, FolderDao dao) {
        GroupedHeaderManager.HandleValue handleValue = new GroupedHeaderManager.HandleValue();
        if (column.isFolderLinkViewType()) {
            List<GroupHeader> groupHeaders = new ArrayList<>();
            for (RecordGroup recordGroup : keys) {
                if (recordGroup.getValue() != null) {
                    List<String> recordIds = new ArrayList<>();
                    // The group value must be a String record id, because the cast throws for any
                    // other type.
                    recordIds.add((String) recordGroup.getValue());
                    // One lookup runs per group. The title is the first entry of the returned
                    // list, or null when the list is empty.
                    List<String> records = dao.getRecordNames(recordIds);
                    groupHeaders.add(new GroupHeader(folderId, recordGroup, records.isEmpty() ? null : records.get(0), recordGroup.getTotal(), folderView, null));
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
