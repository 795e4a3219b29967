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
}
