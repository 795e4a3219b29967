package app.common;

import com.ralronex.mobile.domain.entity.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a record's details: its folder, the rows to show and whether the record is assigned
 * to the signed-in user.
 */
public class FieldsResult {
    public Folder folder;
    public List<Object> items = new ArrayList<>();
    public boolean assignedToCurrentUser;

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Editable when the folder lets the user create or update records and, where it limits updates
     * to assigned records, the record is assigned to the signed-in user.
     */
    public boolean isEditable() {
        return folder.canCreateOrUpdateRecord() && (!folder.canUpdateOnlyAssignedRecords() || assignedToCurrentUser);
    }
}
