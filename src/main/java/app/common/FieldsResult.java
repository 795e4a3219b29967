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
     * The folder's rights decide; a folder that lets users update only their assigned records
     * allows it when the record is assigned to the signed-in user.
     */
    public boolean isEditable() {
        return folder.canCreateOrUpdateRecord() && (!folder.canUpdateOnlyAssignedRecords() || assignedToCurrentUser);
    }
}
