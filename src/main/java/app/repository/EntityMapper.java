/*
 * Builds domain objects from database entities: folders, views, records, record groups, tasks,
 * users, columns, events and campaigns. mapList is the shared helper that turns a list of entities
 * into a list of results. Several mappers query FolderDao or RepositoryProvider while mapping, so
 * converting a list costs one lookup or more per item. Records and tasks come from entities that
 * hold column data in parallel lists indexed by position. Task attributes are found through the
 * folder's mapped column ids, and their values are resolved by ColumnValueResolver.
 */
package app.repository;

import android.text.TextUtils;

import com.ralronex.mobile.data.local.CampaignEntity;
import com.ralronex.mobile.data.local.ColumnEntity;
import com.ralronex.mobile.data.local.ColumnWithValue;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.local.EventEntity;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.data.local.FolderEntity;
import com.ralronex.mobile.data.local.FolderViewEntity;
import com.ralronex.mobile.data.local.RecordEntityWithColumn;
import com.ralronex.mobile.data.local.RecordGroupEntity;
import com.ralronex.mobile.data.local.UserEntity;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordGroup;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.TaskHeader;
import com.ralronex.mobile.domain.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import app.AppContextHolder;

public class EntityMapper {

    /**
     * Single-method conversion function, so mapList can take method references and lambdas.
     */
    public interface Mapper<T, E> {
        T apply(E input);
    }

    /**
     * Looks up a folder by id for wrapColumn, so callers can supply a DAO lookup or any other
     * source.
     */
    public interface FolderResolver<T> {
        T resolve(String folderId);
    }

    /**
     * Copies the folder fields one to one. A null entity throws NullPointerException, so callers
     * must pass a row that exists; findFolder is the null-tolerant variant.
     */
    public static Folder toFolder(FolderEntity entity) {
        Folder folder = new Folder();
        folder.setId(entity.id);
        folder.setName(entity.name);
        folder.setWorkspaceId(entity.workspaceId);
        folder.setCreatedAt(entity.createdAt);
        folder.setUpdateTime(entity.updateTime);
        folder.setIconType(entity.iconType);
        folder.setFolderColor(entity.folderColor);
        folder.setDisplayedFieldIds(entity.displayedFieldIds);
        folder.setFolderRoleType(entity.folderRoleType);
        folder.setDefaultViewId(entity.defaultViewId);
        folder.setOrders(entity.orders);
        folder.setFieldMap(entity.fieldMap);
        folder.setTaskDefaultValues(entity.taskDefaultValues);
        folder.setFieldGroups(entity.fieldGroups);
        folder.setAccessRights(entity.accessRights);
        folder.setRequiredPresetFields(entity.requiredFields);
        folder.setRecordsCount(entity.recordsCount);
        folder.setFavorite(entity.favorite);
        folder.setFieldsVisibility(entity.fieldsVisibility);
        return folder;
    }

    public static List<Folder> toFolders(List<FolderEntity> entities) {
        return mapList(entities, EntityMapper::toFolder);
    }

    /**
     * groupBy is kept only while its column still exists in the folder. fieldLayout and summaries
     * are copied whenever groupBy is non-null, even if that column is gone.
     */
    public static FolderView toFolderView(FolderViewEntity entity, FolderDao folderDao) {
        FolderView folderView = new FolderView();
        folderView.setId(entity.id);
        folderView.setFolderId(entity.folderId);
        folderView.setLabel(entity.label);
        folderView.setFilter(entity.filter);
        folderView.setSortBy(entity.sortBy);
        if (entity.groupBy != null) {
            if (folderDao.getColumn(entity.groupBy.columnId, entity.folderId) != null) {
                folderView.setGroupBy(entity.groupBy);
            }
            folderView.setFieldLayout(entity.fieldLayout);
            folderView.setSummaries(entity.summaries);
        }
        folderView.setHiddenFieldIds(entity.hiddenFieldIds);
        folderView.setPinnedFieldIds(entity.pinnedFieldIds);
        folderView.setOrderedFieldIds(entity.orderedFieldIds);
        // User ids are turned into User objects only when the list is non-empty. Otherwise users
        // stay unset rather than becoming an empty list.
        if (entity.users != null && !entity.users.isEmpty()) {
            folderView.setUsers(RepositoryProvider.getUser().getUsersByIds(entity.users));
        }
        folderView.setFavorite(entity.favorite);
        folderView.setShared(entity.shared);
        // A null Boolean counts as not selected.
        folderView.setSelected(entity.selected != null && entity.selected);
        return folderView;
    }

    public static List<FolderView> toFolderViews(List<FolderViewEntity> entities, FolderDao folderDao) {
        return mapList(entities, entity -> toFolderView(entity, folderDao));
    }

    /**
     * columnId, label, type and propertyTypes are parallel lists read at the same index, so each
     * must be at least as long as columnId. The owning folder is loaded once per record and shared
     * by all of its columns.
     */
    public static Record toRecord(RecordEntityWithColumn recordEntity, FolderDao folderDao) {
        Folder folder = toFolder(folderDao.getFolder(recordEntity.folderId));
        Record record = new Record();
        record.setId(recordEntity.recordId);
        record.setName(recordEntity.name);
        record.setFolder(folder);
        record.setImageUrl(recordEntity.imageUrl);
        record.setCreated(recordEntity.created);
        record.setUpdate(recordEntity.updated);
        if (recordEntity.columnId != null) {
            for (int index = 0; index < recordEntity.columnId.size(); ++index) {
                Column column = new Column();
                column.setId(recordEntity.columnId.get(index));
                column.setFolderId(recordEntity.folderId);
                column.setFolder(folder);
                column.setLabel(recordEntity.label.get(index));
                column.setType(recordEntity.type.get(index));
                column.setSubType(recordEntity.getSubType(index));
                column.setValue(recordEntity.getValue(index));
                column.setPresets(recordEntity.getPresets(index));
                column.setRequired(recordEntity.getRequired(index));
                column.setPropertyType(recordEntity.propertyTypes.get(index));
                // Built-in columns take the record's own name, updated or created value over
                // whatever value was stored, because the record fields are set before this loop
                // runs.
                if (Column.isCustomNameId(folder, column.getId())) {
                    column.setValue(record.getName());
                }
                if (Column.isUpdatedColumnId(column.getId())) {
                    column.setValue(record.getUpdated());
                }
                if (Column.isCreatedColumnId(column.getId())) {
                    column.setValue(record.getCreated());
                }
                // Column orders are optional; without them the column keeps its default orders.
                if (recordEntity.columnOrders != null) {
                    column.setOrders(recordEntity.columnOrders.get(index));
                }
                record.addColumn(column);
            }
        }
        // The name is replaced after the columns are built, so a custom-name column keeps the
        // original name rather than the contact name.
        if (!record.needShowColumnName()) {
            record.setName(record.getContactName());
        }
        return record;
    }

    public static List<Record> toRecords(List<RecordEntityWithColumn> entities, FolderDao folderDao) {
        return mapList(entities, entity -> toRecord(entity, folderDao));
    }

    public static RecordGroup toRecordGroup(RecordGroupEntity entity) {
        return new RecordGroup(
            entity.id,
            entity.folderId,
            entity.folderViewId,
            entity.value,
            entity.originalValue,
            entity.summaryResults,
            entity.total);
    }

    public static List<RecordGroup> toRecordGroups(List<RecordGroupEntity> entities) {
        return mapList(entities, EntityMapper::toRecordGroup);
    }

    /**
     * Only columns with a non-null value are kept, so an empty column is simply absent here and
     * readColumnValue returns null for it. Unlike toRecord, these columns get no folder or
     * required flag.
     */
    public static Task toTask(FolderDao folderDao, RecordEntityWithColumn recordEntity) {
        Task task = new Task();
        task.setId(recordEntity.recordId);
        task.setFolder(toFolder(folderDao.getFolder(recordEntity.folderId)));
        task.setUpdated(recordEntity.updated);
        List<Column> columns = new ArrayList<>();
        if (recordEntity.columnId != null) {
            for (int index = 0; index < recordEntity.columnId.size(); ++index) {
                if (recordEntity.getValue(index) != null) {
                    Column column = new Column();
                    column.setId(recordEntity.columnId.get(index));
                    column.setLabel(recordEntity.label.get(index));
                    column.setType(recordEntity.type.get(index));
                    column.setSubType(recordEntity.getSubType(index));
                    column.setValue(recordEntity.getValue(index));
                    column.setPresets(recordEntity.getPresets(index));
                    column.setPropertyType(recordEntity.propertyTypes.get(index));
                    columns.add(column);
                }
            }
        }
        if (!columns.isEmpty()) {
            // Each attribute is found through the folder's mapped id for that key and resolved, so
            // for example an assignee id becomes a User.
            task.setName(readColumnValue(task.getFolder(), "name", columns, folderDao));
            task.setDesc(readColumnValue(task.getFolder(), "description", columns, folderDao));
            // The priority is stored as the Column itself, not as its resolved value.
            task.setPriority(
                Record.findColumn(task.getFolder().getMappedId("priority"), columns));
            Column recordLinkColumn =
                Record.findColumn(task.getFolder().getMappedId("recordLink"), columns);
            if (recordLinkColumn != null) {
                task.setRecordLinkLabel(recordLinkColumn.getLabel());
            }
            task.setRecordLink(readColumnValue(task.getFolder(), "recordLink", columns, folderDao));
            Column assigneeColumn =
                Record.findColumn(task.getFolder().getMappedId("assignee"), columns);
            if (assigneeColumn != null) {
                task.setAssigneeLabel(assigneeColumn.getLabel());
            }
            task.setAssignee(readColumnValue(task.getFolder(), "assignee", columns, folderDao));
            task.setCreator(readColumnValue(task.getFolder(), "creator", columns, folderDao));
            task.setDueDate(readColumnValue(task.getFolder(), "dueDate", columns, folderDao));
            Object allDay = readColumnValue(task.getFolder(), "allDay", columns, folderDao);
            // allDay and completed default to false when their column is missing or empty. A
            // present value must resolve to a Boolean for the cast to succeed.
            task.setAllDay(allDay != null && (boolean) allDay);
            Object completed = readColumnValue(task.getFolder(), "completed", columns, folderDao);
            task.setCompleted(completed != null && (boolean) completed);
        }
        return task;
    }

    public static List<Task> toTasks(FolderDao folderDao, List<RecordEntityWithColumn> entities) {
        return mapList(entities, entity -> toTask(folderDao, entity));
    }

    public static User toUser(UserEntity entity) {
        User user = new User();
        user.setId(entity.id);
        user.setName(entity.name);
        user.setEmail(entity.email);
        user.setAvatarUrl(entity.avatarUrl);
        user.setStatus(entity.status);
        user.setMe(entity.me);
        user.setRoleId(entity.roleId);
        return user;
    }

    public static List<User> toUsers(List<UserEntity> entities) {
        return mapList(entities, EntityMapper::toUser);
    }

    /**
     * Keeps input order and presizes the output. An empty list gives an empty list; a null list
     * throws.
     */
    public static <T, E> List<T> mapList(List<E> entities, Mapper<T, E> mapper) {
        List<T> output = new ArrayList<>(entities.size());
        for (E entity : entities) {
            output.add(mapper.apply(entity));
        }
        return output;
    }

    /**
     * Produces a flat list for display: each header's localized string followed by its tasks, for
     * example [headerA, t1, t2, headerB, t3]. Headers are sorted by ordinal(), and tasks keep
     * their input order within a group. Headers that have no tasks never appear.
     */
    public static List<Object> groupTasksByHeader(List<Task> tasks) {
        Map<TaskHeader, List<Task>> grouped =
            tasks.stream().collect(Collectors.groupingBy(Task::getTaskHeader));
        SortedSet<TaskHeader> headers =
            new TreeSet<>((lhs, rhs) -> Integer.compare(lhs.ordinal(), rhs.ordinal()));
        headers.addAll(grouped.keySet());
        List<Object> rows = new ArrayList<>();
        for (TaskHeader header : headers) {
            rows.add(AppContextHolder.getContext().getString(header.getResId()));
            rows.addAll(grouped.get(header));
        }
        return rows;
    }

    /**
     * The unchecked cast means T is only checked where the caller uses the result, so a wrong type
     * parameter fails there with ClassCastException. A missing column or a null value returns null
     * without resolving.
     */
    public static <T> T readColumnValue(Folder folder, String key, List<Column> columns, FolderDao folderDao) {
        Column column = Record.findColumn(folder.getMappedId(key), columns);
        if (column != null && column.getValue() != null) {
            return (T) ColumnValueResolver.resolveValue(folderDao, column, column.getValue());
        }
        return null;
    }

    public static Folder findFolder(FolderDao folderDao, String folderId) {
        FolderEntity entity = folderDao.getFolder(folderId);
        if (entity != null) {
            return toFolder(entity);
        }
        return null;
    }

    /**
     * The resolver is consulted only for folder-link columns whose first table id is non-empty.
     * Any other column gets a wrapper without an icon or color, as does a link whose folder is not
     * found.
     */
    public static ColumnWrapper wrapColumn(Column column, FolderResolver<Folder> folderResolver) {
        ColumnWrapper wrapper = new ColumnWrapper(column);
        if (column.isFolderLinkViewType() && !column.getPropertyType().isTableIdsEmpty()) {
            String folderId = column.getPropertyType().getTableIds()[0];
            if (!TextUtils.isEmpty(folderId)) {
                Folder targetFolder = folderResolver.resolve(folderId);
                if (targetFolder != null) {
                    wrapper.setFolderIcon(targetFolder.getIcon());
                    wrapper.setFolderColor(targetFolder.getColor());
                }
            }
        }
        return wrapper;
    }

    /**
     * The DAO comes from the DBManager singleton, and the folder is loaded separately for each
     * column, so toColumns runs one folder query per entity.
     */
    public static Column toColumn(ColumnEntity entity) {
        FolderDao dao = DBManager.getInstance().getDataBase().folderDao();
        Folder folder = EntityMapper.toFolder(dao.getFolder(entity.folderId));
        Column column = new Column();
        column.setId(entity.id);
        column.setFolderId(entity.folderId);
        column.setFolder(folder);
        column.setType(entity.type);
        column.setSubType(entity.subType);
        column.setPropertyType(entity.propertyType);
        column.setLabel(entity.label);
        column.setDefaultValue(entity.defaultValue);
        column.setPresets(entity.presets);
        column.setRequired(entity.required);
        column.setUiDisabled(entity.uiDisabled);
        return column;
    }

    /**
     * value and oldValue are copied raw; converting them is left to ColumnValueResolver.
     */
    public static Column toColumnWithValue(ColumnWithValue columnWithValue) {
        Column column = toColumn(columnWithValue.entity);
        column.setValue(columnWithValue.value);
        column.setOldValue(columnWithValue.oldValue);
        return column;
    }

    public static ColumnWrapper toColumnWrapper(ColumnEntity entity, FolderDao folderDao) {
        return wrapColumnWithDao(toColumn(entity), folderDao);
    }

    public static ColumnWrapper wrapColumnWithDao(Column column, FolderDao folderDao) {
        return wrapColumn(column, folderId -> findFolder(folderDao, folderId));
    }

    public static List<Column> toColumns(List<ColumnEntity> entities) {
        return mapList(entities, EntityMapper::toColumn);
    }

    public static List<ColumnWrapper> wrapColumns(
        List<Column> columns, FolderResolver<Folder> folderResolver) {
        return columns.stream()
            .map(column -> wrapColumn(column, folderResolver))
            .collect(Collectors.toList());
    }

    public static List<Column> toColumnsWithValue(List<ColumnWithValue> entities) {
        return mapList(entities, EntityMapper::toColumnWithValue);
    }

    /**
     * Fields and participants are copied unresolved; resolveEvents in ColumnValueResolver later
     * attaches columns to the fields and resolves their values.
     */
    public static Event toEvent(EventEntity event) {
        Event entity = new Event();
        entity.setId(event.id);
        entity.setFolderId(event.folderId);
        entity.setRecordId(event.recordId);
        entity.setCampaignId(event.campaignId);
        entity.setType(event.type);
        entity.setTitle(event.title);
        entity.setText(event.text);
        entity.setHtmlLink(event.htmlLink);
        entity.setDuration(event.duration);
        entity.setEndTime(event.endTime);
        entity.setUser(event.user);
        entity.setEmailTo(event.emailTo);
        entity.setParticipants(event.participants);
        entity.setFiles(event.files);
        entity.setFields(event.fields);
        entity.setStats(event.stats);
        entity.setMessageCount(event.messageCount);
        entity.setChatOnly(event.chatOnly);
        entity.setPinned(event.pinned);
        entity.setTime(event.time);
        entity.setUpdated(event.updated);
        return entity;
    }

    public static List<Event> toEvents(List<EventEntity> event) {
        return mapList(event, EntityMapper::toEvent);
    }

    /**
     * The stored owner is replaced by the user repository's copy, looked up by email, so
     * entity.owner must not be null.
     */
    public static Campaign toCampaign(CampaignEntity entity) {
        Campaign campaign = new Campaign();
        campaign.setId(entity.id);
        campaign.setWorkspaceId(entity.workspaceId);
        campaign.setName(entity.name);
        campaign.setOwner(RepositoryProvider.getUser().getUser(entity.owner.getEmail()));
        campaign.setTotals(entity.totals);
        campaign.setStats(entity.stats);
        campaign.setStep(entity.step);
        campaign.setState(entity.state);
        campaign.setScheduled(entity.scheduledAt);
        campaign.setCreated(entity.createdAt);
        return campaign;
    }

    public static List<Campaign> toCampaigns(List<CampaignEntity> entities) {
        return mapList(entities, EntityMapper::toCampaign);
    }
}
