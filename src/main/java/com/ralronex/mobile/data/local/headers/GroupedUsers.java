/*
 * Builds group headers when the grouping column holds users. Each group value is cast to a String
 * user id and looked up through the user repository, one lookup per group, and the user's name
 * becomes the title. A null value, or an id with no user found, still gets a header, with a null
 * title. Headers carry no color, and other column types are left to the next handler.
 */
package com.ralronex.mobile.data.local.headers;

import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.RecordGroup;
import com.ralronex.mobile.domain.entity.User;

import java.util.ArrayList;
import java.util.List;

import app.repository.RepositoryProvider;

class GroupedUsers implements GroupedHeaderManager.GroupedHandler {


    @Override
    public GroupedHeaderManager.HandleValue group(String folderId, FolderView folderView, Column column, List<RecordGroup> keys, FolderDao dao) {
        GroupedHeaderManager.HandleValue handleValue = new GroupedHeaderManager.HandleValue();
        if (column.isUserViewType()) {
            List<GroupHeader> groupHeaders = new ArrayList<>();
            for (RecordGroup recordGroup : keys) {
                if (recordGroup.getValue() != null) {
                    User user = RepositoryProvider.getUser().getUser((String) recordGroup.getValue());
                    if (user != null) {
                        groupHeaders.add(new GroupHeader(folderId, recordGroup, user.getName(), recordGroup.getTotal(), folderView, null));
                        // A found user already has its header, so the null-title header below is
                        // skipped.
                        continue;
                    }
                    groupHeaders.add(new GroupHeader(folderId, recordGroup, null, recordGroup.getTotal(), folderView, null));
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
