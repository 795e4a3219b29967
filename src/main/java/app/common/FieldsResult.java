package app.common;

import com.ralronex.mobile.domain.entity.Folder;

import java.util.List;

/**
 * The rows of a record's or a task's field list, with the folder they belong to.
 */
public class FieldsResult {
    public Folder folder;
    public List<Object> items;
    public boolean assignedToCurrentUser;

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * Editable when the folder lets the user create or update records and, where it limits updates
     * to assigned records, the record is assigned to the current user.
     */
    public boolean isEditable() {
        return folder.canCreateOrUpdateRecord() && (!folder.canUpdateOnlyAssignedRecords() || assignedToCurrentUser);
    }
}
