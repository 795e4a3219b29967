/*
 * Converts raw stored column values into the objects the app displays, and back again for export.
 * resolveTypedValue picks one conversion per column view type: linked folder ids become records,
 * user ids become users, time strings become longs, percent fractions are multiplied by 100,
 * created/updated timestamps become short date strings, and an empty checkbox becomes false. The
 * other methods apply it across columns, records and event fields. resolveEvents also reads the
 * current workspace and session email from RepositoryProvider, and toExportValue undoes several of
 * these conversions.
 */
package app.repository;

import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.data.local.RecordEntityWithColumn;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Contact;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.Field;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;

import io.reactivex.Observable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.AppContextHolder;

@Deprecated
public class ColumnValueResolver {

    /**
     * Each column's value is replaced in place by its resolved form, so calling this twice on the
     * same list resolves already-resolved values again.
     */
    public static void resolveColumnValues(List<Column> columns, FolderDao folderDao) {
        for (Column column : columns) {
            column.setValue(resolveValue(folderDao, column, column.getValue()));
        }
    }

    /**
     * The workspace id and session email are read once, before the loop, and shared by every event
     * in the list.
     */
    public static void resolveEvents(List<Event> events, FolderDao folderDao, boolean loadRelatedRecord) {
        String workSpaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        String email = RepositoryProvider.getSession().getEmail();
        for (Event event : events) {
            if (event.getFields() != null) {
                List<Field> fields = event.getFields();
                List<Field> updatedFields = new ArrayList<>(fields.size());
                // The field ids are gathered with a blocking Rx pipeline, and only the columns of
                // the event's folder with those ids are loaded. A field whose id matches no
                // returned column is left out of updatedFields, so it disappears from the event.
                List<Column> columns =
                    EntityMapper.toColumns(
                        folderDao.getColumns(
                            event.getFolderId(),
                            Observable.just(fields)
                                .flatMapIterable(list -> list)
                                .map(Field::getId)
                                .toList()
                                .blockingGet()));
                // Columns form the outer loop, so updatedFields follows the order in which the DAO
                // returns columns, not the original field order. If two returned columns share an
                // id, the matching field is added twice.
                for (Column column : columns) {
                    for (Field field : fields) {
                        if (field.getId().equals(column.getId())) {
                            field.setColumn(column);
                            // The old, current and new values are all resolved against the same
                            // column, so each keeps the same representation, such as a User or a
                            // Record.
                            field.setOldValue(resolveValue(folderDao, column, field.getOldValue()));
                            field.setValue(resolveValue(folderDao, column, field.getValue()));
                            field.setNewValue(resolveValue(folderDao, column, field.getNewValue()));
                            updatedFields.add(field);
                        }
                    }
                }
                event.setFields(updatedFields);
            }

            // Edit permission is true only if some participant's email equals the session email.
            // Objects.equals keeps null emails from throwing. When participants is null, canEdit
            // is left untouched.
            if (event.getParticipants() != null) {
                event.setCanEdit(
                    event.getParticipants().stream()
                        .anyMatch(participant -> Objects.equals(participant.getEmail(), email)));
            }
            event.setDesc(Event.getDesc(AppContextHolder.getContext(), event));
            event.setDurationTxt(Event.getDuration(event.getDuration()));
            // A related record is looked up in the current workspace and has its column values
            // resolved. If the lookup returns null, relatedRecord stays unset.
            if (loadRelatedRecord) {
                RecordEntityWithColumn recordEntity =
                    folderDao.getFullRecord(workSpaceId, event.getFolderId(), event.getRecordId());
                if (recordEntity != null) {
                    Record record = EntityMapper.toRecord(recordEntity, folderDao);
                    resolveRecordValues(record, folderDao);
                    event.setRelatedRecord(record);
                }
            }
        }
    }

    /**
     * A record with a null column list is left unchanged.
     */
    public static void resolveRecordValues(Record record, FolderDao folderDao) {
        if (record.getColumns() != null) {
            for (Column column : record.getColumns()) {
                column.setValue(resolveValue(folderDao, column, column.getValue()));
            }
        }
    }

    /**
     * The list is raw and may hold other kinds of rows, so only elements that are Record instances
     * are resolved.
     */
    public static void resolveListRecords(List list, FolderDao folderDao) {
        for (Object obj : list) {
            if (obj instanceof Record) {
                resolveRecordValues((Record) obj, folderDao);
            }
        }
    }

    /**
     * Maps a resolved value back to its plain form, checking branches in order so the first match
     * wins. Lists are handled element by element, and an empty list exports as null. Contacts
     * become their email or phone, linked records become their id, and users become their email.
     * Any non-null timestamp becomes its string form.
     */
    public static Object toExportValue(Column column, Object value) {
        if (value instanceof List) {
            List list = (List) value;
            if (!list.isEmpty()) {
                List exportList = new ArrayList(list.size());
                for (Object val : list) {
                    exportList.add(toExportValue(column, val));
                }
                return exportList;
            }
            return null;
        } else if (column.isEmailViewType() && value instanceof Contact) {
            return ((Contact) value).getEmail();
        } else if (column.isPhoneViewType() && value instanceof Contact) {
            return ((Contact) value).getPhone();
        } else if (column.isFolderLinkViewType() && value instanceof Record) {
            return ((Record) value).getId();
        } else if (column.isPercentViewType() && value instanceof Double) {
            // This reverses the ×100 in resolveTypedValue: 25.0 exports as 0.25.
            return (Double) value / 100.0;
        } else if (value != null && column.isTimeStampViewType()) {
            return String.valueOf(value);
        } else if (column.isUserViewType() && value instanceof User) {
            return ((User) value).getEmail();
        }
        return value;
    }

    public static Object resolveValue(FolderDao folderDao, Column column, Object value) {
        return resolveTypedValue(folderDao, column, value, false);
    }

    /**
     * Folder-link columns always return at this first branch, so the later branches never see
     * them. skipDurationParse only disables the time-view string parsing.
     */
    public static Object resolveTypedValue(
        FolderDao folderDao, Column column, Object value, boolean skipDurationParse) {
        if (column.isFolderLinkViewType()) {
            if (value != null) {
                WorkSpace space = RepositoryProvider.getWorkSpace().getCurrentWorkSpace();
                // Only the first table id names the target folder. With no table ids the folder id
                // is null and is passed to the DAO as is.
                String folderId =
                    column.getPropertyType().isTableIdsEmpty()
                        ? null
                        : column.getPropertyType().getTableIds()[0];
                // A list of ids yields a list of records. A single id yields its first matching
                // record, or null through the return below when nothing is found.
                if (value instanceof List) {
                    return EntityMapper.toRecords(
                        folderDao.getFullRecords(space.getId(), folderId, (List<String>) value),
                        folderDao);
                } else {
                    List<RecordEntityWithColumn> recordEntities =
                        folderDao.getFullRecords(
                            space.getId(), folderId, Collections.singletonList((String) value));
                    if (recordEntities != null && !recordEntities.isEmpty()) {
                        return EntityMapper.toRecord(recordEntities.get(0), folderDao);
                    }
                }
            }
            return null;
        }
        if (value != null && column.isUserViewType()) {
            if (value instanceof List) {
                List<User> users = RepositoryProvider.getUser().getUsersByIds((List<String>) value);
                return users;
            } else {
                User user = RepositoryProvider.getUser().getUser((String) value);
                return user;
            }
        } else if (!skipDurationParse && value != null && column.isTimeViewType() && value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return (long) Double.parseDouble((String) value);
            }
        } else if (value != null && column.isPercentViewType() && value instanceof Double) {
            // Percent values are stored as fractions: 0.25 resolves to 25.0.
            return (Double) value * 100.0;
        } else if (value != null && column.isStatisticsType() && column.isStatisticTime()) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return (long) Double.parseDouble((String) value);
            }
        } else if (!Column.isCreatedColumnId(column.getId()) && !Column.isUpdatedColumnId(column.getId())) {
            if (column.isCheckBoxViewType() && value == null) {
                return false;
            }
        } else if ((value instanceof String && isNumeric((String) value)) || value instanceof Long) {
            // A digit-only string is parsed as epoch milliseconds, and it or a Long is then
            // formatted as a short date in the default locale.
            return DateFormat.getDateInstance(DateFormat.SHORT)
                .format(value instanceof String ? (Object) Long.parseLong((String) value) : value);
        }
        return value;
    }

    /**
     * Returns true only for a non-empty string made entirely of digits, so "-5", "1.5" and "" give
     * false.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }
}
