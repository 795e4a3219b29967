package util;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.ColumnRoleType;
import com.ralronex.mobile.domain.entity.Folder;

/**
 * Ids of a folder's name columns: the id its field map gives the role, or the built-in column id
 * when the map has none.
 */
public final class ColumnIds {

    private ColumnIds() {
    }

    public static String getNameId(Folder folder) {
        return folder.getMappedId(Column.CUSTOM_ID_NAME, ColumnRoleType.NAME.getName());
    }

    public static String getFirstNameId(Folder folder) {
        return folder.getMappedId(Column.CUSTOM_ID_FIRST_NAME, ColumnRoleType.FIRST_NAME.getName());
    }

    public static String getLastNameId(Folder folder) {
        return folder.getMappedId(Column.CUSTOM_ID_LAST_NAME, ColumnRoleType.LAST_NAME.getName());
    }
}
