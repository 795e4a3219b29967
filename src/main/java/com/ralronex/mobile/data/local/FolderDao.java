/*
 * Room data access for folders, their views, columns, records and per-record field values, plus
 * cached view state: refresh times, totals, filtered record id lists and record groups. Room
 * generates the annotated abstract methods. The concrete methods combine them into larger steps:
 * delete-then-insert replacements, swaps of the selected view, and builders of dynamic SQL. That
 * SQL joins records with their folder's columns and fields and folds each record into one row with
 * group_concat. The built queries go to @RawQuery methods, and the ones that list observed tables
 * emit again through Flowable or LiveData when those tables change. Paged view reads only return
 * rows that ViewRecordIdsEntity already holds for the same workspace, folder, view and group.
 */
package com.ralronex.mobile.data.local;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.Record;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.RoomSQLiteQuery;
import androidx.room.Update;

import io.reactivex.Flowable;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import api.GsonHolder;

import com.google.android.gms.common.util.ArrayUtils;

import app.repository.EntityMapper;

import com.google.gson.reflect.TypeToken;

import util.ColumnIds;

/**
 * Abstract so Room can generate the bodies of the annotated methods, while the concrete methods
 * here call those generated ones.
 */
@Dao
public abstract class FolderDao {

    /**
     * Shared by the LiveData, Flowable and blocking variants so all three return the same folders
     * in the same orders.
     */
    private static final String GET_FOLDERS = "SELECT * FROM FolderEntity WHERE workspaceId=:workspaceId ORDER BY orders";

    /**
     * REPLACE means inserting a folder whose primary key is already stored overwrites that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFolder(FolderEntity folder);

    @Deprecated
    @Query(GET_FOLDERS)
    public abstract LiveData<List<FolderEntity>> getLiveFolders(String workspaceId);

    /**
     * A Room Flowable emits again each time FolderEntity changes.
     */
    @Query(GET_FOLDERS)
    public abstract Flowable<List<FolderEntity>> _getFolders(String workspaceId);

    @Query(GET_FOLDERS)
    public abstract List<FolderEntity> getFolders(String workspaceId);

    /**
     * Room expands :folderIds into one placeholder per element; ids not stored for this workspace
     * are simply absent from the result.
     */
    @Query("SELECT * FROM FolderEntity WHERE workspaceId=:workspaceId AND id IN (:folderIds) ORDER BY orders")
    public abstract List<FolderEntity> getFolders(String workspaceId, List<String> folderIds);

    /**
     * Rows with a null folderRoleType are kept by an explicit IS NULL test, because NOT IN against
     * NULL yields NULL and would drop them.
     */
    @Deprecated
    @Query("SELECT * FROM FolderEntity WHERE workspaceId=:workspaceId AND (folderRoleType IS NULL OR folderRoleType NOT IN (3, 4)) ORDER BY orders")
    public abstract List<FolderEntity> getFoldersWithoutCustoms(String workspaceId);

    /**
     * Returns null when no folder matches both the workspace and the id.
     */
    @Query("SELECT * FROM FolderEntity WHERE workspaceId=:workspaceId AND id=:folderId")
    public abstract FolderEntity getFolder(String workspaceId, String folderId);

    /**
     * Matches on the id alone, across every workspace.
     */
    @Deprecated
    @Query("SELECT * FROM FolderEntity WHERE id=:folderId")
    public abstract FolderEntity getFolder(String folderId);

    @Query("SELECT * FROM FolderEntity WHERE id=:folderId")
    public abstract LiveData<FolderEntity> getLiveFolder(String folderId);

    /**
     * Returns the row whose folderRoleType is 3 in the workspace, or null when there is none.
     */
    @Query("SELECT * FROM FolderEntity WHERE workspaceId=:workspaceId AND folderRoleType=3")
    public abstract FolderEntity getFolderTask(String workspaceId);

    @Deprecated
    @Query("SELECT * FROM FolderViewEntity WHERE folderId=:folderId AND visible=1 ORDER BY orders")
    public abstract LiveData<List<FolderViewEntity>> getLiveFolderView(String folderId);

    /**
     * With a primitive long return, a missing row comes back as 0, so a view page that was never
     * refreshed reads as time zero; pageNumber is matched against the groupId column.
     */
    @Query("SELECT lastTimeRefresh FROM FolderViewRefreshEntity WHERE folderId=:folderId AND folderViewId=:folderViewId AND groupId=:pageNumber")
    public abstract long getLastTimeRefresh(String folderId, String folderViewId, int pageNumber);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertLastTimeRefresh(FolderViewRefreshEntity refreshEntity);

    /**
     * Clears the refresh times of every group of the view at once.
     */
    @Query("DELETE FROM FolderViewRefreshEntity WHERE folderId=:folderId AND folderViewId=:folderViewId")
    public abstract void clearLastTimeRefresh(String folderId, String folderViewId);

    @Query("SELECT * FROM FolderViewEntity WHERE folderId=:folderId AND visible=1 ORDER BY orders")
    public abstract Flowable<List<FolderViewEntity>> getFolderViews(String folderId);

    @Query("SELECT * FROM FolderViewEntity WHERE id=:id AND folderId=:folderId")
    public abstract FolderViewEntity getFolderView(String id, String folderId);

    /**
     * Deletes hidden views in all folders, not only in one.
     */
    @Query("DELETE FROM FolderViewEntity WHERE visible=0")
    public abstract void removeAllOldFolderView();

    @Query("DELETE FROM FolderViewEntity WHERE folderId=:folderId")
    public abstract void removeFolderViews(String folderId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFolderView(List<FolderViewEntity> folderViewEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFolderView(FolderViewEntity folderViewEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTotal(FolderViewTotalEntity viewTotalCount);

    /**
     * Room's Flowable of a single entity emits nothing while no row matches, and emits again when
     * the table changes.
     */
    @Query("SELECT * FROM FolderViewTotalEntity WHERE workSpaceId=:workspaceId AND folderId=:folderId AND folderViewId=:folderViewId AND groupRecordId=:groupRecordId")
    public abstract Flowable<FolderViewTotalEntity> _getTotalCount(String workspaceId, String folderId, String folderViewId, int groupRecordId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFilterRecords(List<ViewRecordIdsEntity> filterRecordIds);

    @Query("DELETE FROM ViewRecordIdsEntity WHERE workspaceId=:workspaceId AND folderId=:folderId AND folderViewId=:folderViewId AND groupRecordId=:groupRecordId")
    public abstract void removeFilterRecords(String workspaceId, String folderId, String folderViewId, int groupRecordId);

    /**
     * Drops the id lists of every group of the view, whatever the workspace.
     */
    @Query("DELETE FROM ViewRecordIdsEntity WHERE folderId=:folderId AND folderViewId=:folderViewId")
    public abstract void removeFilterRecords(String folderId, String folderViewId);

    /**
     * Removes the record from the id lists of every view in the workspace.
     */
    @Query("DELETE FROM ViewRecordIdsEntity WHERE workspaceId=:workspaceId AND recordId=:recordId")
    public abstract void removeFilterRecord(String workspaceId, String recordId);

    @Query("DELETE FROM FolderViewTotalEntity WHERE workSpaceId=:workspaceId AND folderId=:folderId AND folderViewId=:folderViewId AND groupRecordId=:groupRecordId")
    public abstract void removeTotalCount(String workspaceId, String folderId, String folderViewId, int groupRecordId);

    /**
     * A primitive int return gives 0 when no total is stored for this group.
     */
    @Query("SELECT total FROM FolderViewTotalEntity WHERE workSpaceId=:workspaceId AND folderId=:folderId AND folderViewId=:folderViewId AND groupRecordId=:groupRecordId")
    public abstract int getTotalCount(String workspaceId, String folderId, String folderViewId, int groupRecordId);

    /**
     * True when at least one SyncedRecordEntity row matches the workspace, folder and record.
     */
    @Query("SELECT COUNT(*) > 0 FROM SyncedRecordEntity WHERE workspaceId=:workspaceId AND folderId=:folderId AND recordId=:recordId")
    public abstract boolean hasNotSyncedRecords(String workspaceId, String folderId, String recordId);

    @Query("SELECT orders FROM FolderEntity WHERE workspaceId=:workspaceId AND id=:folderId")
    public abstract int getFolderOrders(String workspaceId, String folderId);

    /**
     * Returns the number of rows changed, which is 0 when the folder is not stored.
     */
    @Query("UPDATE FolderEntity SET favorite=:favorite, orders=:orders WHERE workspaceId=:workspaceId AND id=:folderId")
    public abstract int update(String workspaceId, String folderId, boolean favorite, int orders);

    @Update
    public abstract int update(List<FolderEntity> folderEntity);

    @Update
    public abstract void updateFolderView(FolderViewEntity entity);

    /**
     * The update runs first, so a view whose new state has visible=0 is deleted right after by the
     * sweep, together with hidden views of every folder.
     */
    public void updateFolderViewAndRemoveOld(FolderViewEntity entity) {
        updateFolderView(entity);
        removeAllOldFolderView();
    }

    public void selectedFolderView(String viewId, String folderId) {
        internalSelectedFolderView(viewId, folderId);
    }

    /**
     * After the delete, the folder's default view id from FolderView.getDefaultId is selected; the
     * removed row no longer exists, so deselecting only affects another view that is still marked
     * selected.
     */
    public void removeAndSelectedFolderView(String removeViewId, String folderId) {
        removeFolderView(removeViewId, folderId);
        internalSelectedFolderView(FolderView.getDefaultId(folderId), folderId);
    }

    /**
     * Reads the selected id before any change, then clears it and only after that sets the new
     * one. With this order, reselecting the view that is already selected leaves it selected. In
     * the reverse order it would end up cleared. When nothing is selected, oldViewId is null and
     * id=NULL matches no row, so the clear is a no-op.
     */
    private void internalSelectedFolderView(String viewId, String folderId) {
        final String oldViewId = getSelectedFolderViewId(folderId);
        setSelectedFolderView(oldViewId, folderId, false);
        setSelectedFolderView(viewId, folderId, true);
    }

    @Query("DELETE FROM FolderViewEntity WHERE id=:folderViewId AND folderId=:folderId")
    public abstract void removeFolderView(String folderViewId, String folderId);

    /**
     * Returns the id of a selected view, the first row if several are marked, or null when none
     * is.
     */
    @Query("SELECT id FROM FolderViewEntity WHERE folderId=:folderId AND selected=1")
    public abstract String getSelectedFolderView(String folderId);

    @Query("SELECT id FROM FolderViewEntity WHERE folderId=:folderId AND selected=1")
    public abstract String getSelectedFolderViewId(String folderId);

    /**
     * Changes only the flag of the one view matching both ids; an unknown id updates nothing.
     */
    @Query("UPDATE FolderViewEntity SET selected=:selected WHERE id=:selectedViewId AND folderId=:folderId")
    public abstract void setSelectedFolderView(String selectedViewId, String folderId, boolean selected);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertRecordGroups(List<RecordGroupEntity> recordGroupEntity);

    /**
     * Removes every group of the view before a replacement list is written.
     */
    @Query("DELETE FROM RecordGroupEntity WHERE folderId=:folderId AND folderViewId=:foderViewId")
    public abstract void removeRecordGroups(String folderId, String foderViewId);

    @Query("SELECT * FROM RecordGroupEntity WHERE folderId=:folderId AND folderViewId=:folderViewId ORDER BY orders")
    public abstract List<RecordGroupEntity> getRecordGroups(String folderId, String folderViewId);

    /**
     * Replaces a view's groups: existing groups are deleted first, so groups left out of the new
     * list disappear instead of lingering beside the inserted ones.
     */
    public void insertRecordGroups(String folderId, String folderViewId, List<RecordGroupEntity> recordGroupEntities) {
        removeRecordGroups(folderId, folderViewId);
        insertRecordGroups(recordGroupEntities);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void internalInsertRecord(RecordEntity recordEntity);

    /**
     * Base query for full records: each record is joined with every column of its folder and
     * left-joined with its own field values, then grouped by record so group_concat packs the
     * per-column data into delimited strings. Values, presets and property types are joined with
     * '^~^' instead of the default comma. IFNULL turns missing entries into the text 'null', so
     * those lists keep one entry per column. The single placeholder binds the workspace id.
     */
    private static final String FULL_RECORD_JOINED_FORMAT = "SELECT r.id as recordId,r.folderId,r.name,r.imageUrl,group_concat(c.id) as columnId,group_concat(c.label) as label,group_concat(IFNULL(value, 'null'), '^~^') as value, group_concat(type) as type,group_concat(IFNULL(subType, 'null')) as subType, group_concat(IFNULL(presets, 'null'), '^~^') as presets, group_concat(IFNULL(c.propertyType, 'null'), '^~^') as propertyTypes, group_concat(IFNULL(c.orders, 'null')) as columnOrders, group_concat(IFNULL(c.required, 'null')) as requireds, created,updated FROM RecordEntity r JOIN ColumnEntity c on c.folderId=r.folderId LEFT JOIN FieldEntity v on v.columnId=c.id AND v.recordId=r.id JOIN FolderEntity f on f.id=r.folderId WHERE f.workspaceId=?";

    /**
     * Arguments must follow placeholder order: workspace, then folder when given, then the
     * subquery's own arguments. Example: folder "f1", selectIdsSql "?,?" with [a, b] builds "...
     * WHERE f.workspaceId=? AND r.folderId=? AND r.id IN(?,?) GROUP BY r.id" bound as [ws, f1, a,
     * b].
     */
    private SimpleSQLiteQuery getFullRecordsQuery(String workspaceId, String folderId,
                                                  String selectIdsSql, List<Object> selectIdsArgs) {
        final StringBuilder builder = new StringBuilder(FULL_RECORD_JOINED_FORMAT);
        List<Object> args = new ArrayList<>();
        args.add(workspaceId);
        // A null folder leaves records of every folder in the workspace.
        if (folderId != null) {
            builder.append(" AND r.folderId=?");
            args.add(folderId);
        }
        builder.append(" AND r.id IN(")
                .append(selectIdsSql)
                .append(")")
                .append(" GROUP BY r.id");
        // Null or empty selectIdsArgs adds nothing, which suits a subquery without placeholders.
        if (selectIdsArgs != null && !selectIdsArgs.isEmpty()) {
            args.addAll(selectIdsArgs);
        }
        return new SimpleSQLiteQuery(builder.toString(), args.toArray());
    }

    /**
     * Turns the ids into comma-separated placeholders, for example [a, b, c] into "?,?,?"; an
     * empty list yields "IN()", which SQLite treats as matching no row.
     */
    private SimpleSQLiteQuery getFullRecordsQuery(String workspaceId, String folderId,
                                                  List<String> ids) {
        final List<Object> args = new ArrayList<>();
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            builder.append("?");
            args.add(ids.get(i));
            if (i < ids.size() - 1) {
                builder.append(",");
            }
        }
        return getFullRecordsQuery(workspaceId, folderId, builder.toString(), args);
    }

    /**
     * Selects records in the folder that have any field whose value matches the LIKE pattern made
     * from columnId by QueryUtils.escapeSearchQuery. folderId is bound twice, once in the outer
     * filter and once inside the subquery.
     */
    public Flowable<List<RecordEntityWithColumn>> _getTasks(
            String workspaceId, String folderId, String columnId) {
        List<Object> args = new ArrayList<>(2);
        args.add(folderId);
        args.add(QueryUtils.escapeSearchQuery(columnId));
        return getRecords(getFullRecordsQuery(workspaceId, folderId,
                "select recordId from FieldEntity where folderId=? and value like ?", args));
    }

    @Deprecated
    public RecordEntityWithColumn getFullRecord(String workspaceId, String folderId, String recordId) {
        List<String> ids = new ArrayList<>();
        ids.add(recordId);
        List<RecordEntityWithColumn> temps = getFullRecords(workspaceId, folderId, ids);
        if (!temps.isEmpty())
            return temps.get(0);
        return null;
    }

    public List<RecordEntityWithColumn> getFullRecords(String workspaceId,
                                                       String folderId, List<String> ids) {
        return searchRecords(getFullRecordsQuery(workspaceId, folderId, ids));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void internalInsertColumns(List<ColumnEntity> records);

    /**
     * Replaces the folder's columns: all stored ones are deleted before the new list is inserted,
     * so dropped columns do not survive.
     */
    public void insertColumns(String folderId, List<ColumnEntity> columnEntities) {
        deleteAllColumns(folderId);
        internalInsertColumns(columnEntities);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void internalInsertFields(List<FieldEntity> fields);

    /**
     * Wraps the single field in a list to reuse the bulk REPLACE insert.
     */
    public void insertField(FieldEntity fieldEntity) {
        List<FieldEntity> entities = new ArrayList<>();
        entities.add(fieldEntity);
        internalInsertFields(entities);
    }

    /**
     * For each record, the record row is written, then all of its stored fields are deleted before
     * the new ones are inserted. This keeps fields from an earlier version from lingering. A
     * record with null columns ends up with no fields. insertRecords runs it in one transaction,
     * so a reader never sees a record between the removal and the insert of its fields.
     */
    private void internalInsertRecord(List<Record> records) {
        for (final Record record : records) {
            internalInsertRecord(new RecordEntity(record));
            deleteFieldEntity(record.getId());
            if (record.getColumns() != null) {
                List<FieldEntity> entities = new ArrayList<>(record.getColumns().size());
                for (Column column : record.getColumns()) {
                    // Each column becomes one FieldEntity keyed by this record's id.
                    entities.add(new FieldEntity(record.getId(), column));
                }
                internalInsertFields(entities);
            }
        }
    }

    /**
     * If any statement throws, Room's runInTransaction ends without marking success, so the whole
     * batch is rolled back and the exception propagates to the caller.
     */
    public void insertRecords(List<Record> records) {
        DBManager.getInstance().getDataBase().runInTransaction(() -> internalInsertRecord(records));
    }

    /**
     * A single record takes the same transactional path as a batch.
     */
    public void insertRecord(Record record) {
        List<Record> records = new ArrayList<>(1);
        records.add(record);
        insertRecords(records);
    }

    @Query("SELECT * FROM RecordEntity WHERE id=:recordId")
    public abstract RecordEntity getRecord(String recordId);

    @Query("UPDATE RecordEntity SET name=:name WHERE id=:recordId")
    public abstract void updateRecordName(String recordId, String name);

    @Query("UPDATE RecordEntity SET imageUrl=:imageUrl WHERE id=:recordId")
    public abstract void updateRecordImage(String recordId, String imageUrl);

    @Query("SELECT * FROM ColumnEntity WHERE id=:columnId AND folderId=:folderId")
    public abstract ColumnEntity getColumn(String columnId, String folderId);

    @Query("SELECT * FROM ColumnEntity WHERE label=:columnName AND folderId=:folderId")
    public abstract ColumnEntity getColumnByName(String columnName, String folderId);

    /**
     * The LEFT JOIN keeps the column when this record has no stored field, with value and oldValue
     * null; the result is null only when the column itself is missing.
     */
    @Query("SELECT c.*, v.value, v.oldValue FROM ColumnEntity c LEFT JOIN FieldEntity v ON v.columnId=c.id AND v.folderId=c.folderId AND v.recordId=:recordId WHERE c.folderId=:folderId AND c.id=:columnId")
    public abstract ColumnWithValue getColumn(String folderId, String recordId, String columnId);

    @Query("SELECT * FROM FieldEntity WHERE folderId=:folderId AND recordId=:recordId AND columnId=:columnId")
    public abstract FieldEntity getField(String folderId, String recordId, String columnId);

    @Query("UPDATE FieldEntity SET oldValue=:oldValue WHERE recordId=:recordId AND folderId=:folderId AND columnId=:columnId")
    public abstract void updateFieldOldValue(String recordId, String folderId, String columnId, String oldValue);

    @Update
    public abstract void updateFieldValue(FieldEntity fieldEntity);

    /**
     * Issues one UPDATE per column; columns with no stored field change nothing, because UPDATE
     * only touches existing rows.
     */
    public void updateFieldOldValues(String folderId, String recordId, List<Column> columns) {
        for (Column column : columns) {
            updateFieldOldValue(recordId, folderId, column.getId(), column.getOldValue());
        }
    }

    public void updateFieldValue(String folderId, String recordId, String columnId, Object value) {
        FieldEntity fieldEntity = getField(folderId, recordId, columnId);
        if (fieldEntity != null) {
            //field found then update value
            fieldEntity.value = value;
            updateFieldValue(fieldEntity);
        } else {
            FieldEntity newField = new FieldEntity();
            newField.columnId = columnId;
            newField.recordId = recordId;
            newField.folderId = folderId;
            newField.value = value;
            insertField(newField);
        }
    }

    @Query("DELETE FROM ColumnEntity WHERE folderId=:folderId")
    public abstract void deleteAllColumns(String folderId);

    /**
     * Deletes the record's fields whatever folder they are stored under.
     */
    @Query("DELETE FROM FieldEntity WHERE recordId=:recordId")
    public abstract void deleteFieldEntity(String recordId);

    /**
     * True when no refresh time is newer than now minus expiredTime, and also when the table is
     * empty. strftime('%s','now') gives epoch seconds, and multiplying by 1000 puts them in the
     * same milliseconds as lastTimeRefresh. Example: now 1,000,000 s and expiredTime 60,000 give a
     * threshold of 999,940,000 ms, so any refresh after it makes the result false.
     */
    @Query("SELECT NOT EXISTS (SELECT 1 FROM FolderViewRefreshEntity WHERE lastTimeRefresh > CAST(strftime('%s', 'now') AS INTEGER) * 1000 - :expiredTime)")
    public abstract boolean isAllExpiredRecords(long expiredTime);

    @Deprecated
    @RawQuery(observedEntities = {RecordEntity.class, ColumnEntity.class, FieldEntity.class, FolderEntity.class})
    public abstract LiveData<List<RecordEntityWithColumn>> getLiveRecords(SimpleSQLiteQuery query);

    /**
     * observedEntities lists the tables to watch because Room cannot read them from a raw query at
     * compile time; the Flowable emits again when any of the four changes.
     */
    @RawQuery(observedEntities = {RecordEntity.class, ColumnEntity.class, FieldEntity.class, FolderEntity.class})
    public abstract Flowable<List<RecordEntityWithColumn>> getRecords(SimpleSQLiteQuery query);

    /**
     * No observed tables, so this is a one-time blocking read.
     */
    @RawQuery
    public abstract List<RecordEntityWithColumn> getRecords(SupportSQLiteQuery query);

    @RawQuery(observedEntities = {RecordEntity.class, ColumnEntity.class, FieldEntity.class, FolderEntity.class})
    public abstract Flowable<RecordEntityWithColumn> getRecord(SimpleSQLiteQuery query);

    /**
     * Builds the full-record query for a single id and observes it as a Flowable.
     */
    public Flowable<RecordEntityWithColumn> getRecord(String workspaceId,
                                                         String folderId, String recordId) {
        return getRecord(getFullRecordsQuery(workspaceId, folderId,
                Collections.singletonList(recordId)));
    }

    @RawQuery
    public abstract List<RecordEntityWithColumn> searchRecords(SimpleSQLiteQuery query);

    @RawQuery(observedEntities = {RecordEntity.class, ColumnEntity.class, FieldEntity.class, FolderEntity.class})
    public abstract LiveData<RecordEntityWithColumn> searchLiveRecord(SimpleSQLiteQuery query);

    /**
     * Same projection as the full-record query but without the requireds list. A non-empty folder
     * restricts to it. Otherwise, when the workspace has a folder with folderRoleType 3, that
     * folder is excluded. Example: no folder, search "abc" and such a folder "t1" bind [ws, t1,
     * escaped "abc"] to "... r.folderId!=? AND r.name LIKE ? GROUP BY r.id".
     */
    public SimpleSQLiteQuery searchRecordsQuery(String workspaceId, String folderId, String search) {
        final StringBuilder builder = new StringBuilder("SELECT r.id as recordId,r.folderId,r.name,r.imageUrl,group_concat(c.id) as columnId,group_concat(c.label) as label,group_concat(IFNULL(value, 'null'), '^~^') as value, group_concat(type) as type,group_concat(IFNULL(subType, 'null')) as subType, group_concat(IFNULL(presets, 'null'), '^~^') as presets, group_concat(IFNULL(c.propertyType, 'null'), '^~^') as propertyTypes, group_concat(IFNULL(c.orders, 'null')) as columnOrders,created,updated FROM RecordEntity r JOIN ColumnEntity c on c.folderId=r.folderId LEFT JOIN FieldEntity v on v.columnId=c.id AND v.recordId=r.id JOIN FolderEntity f on f.id=r.folderId WHERE f.workspaceId=?");
        List<Object> args = new ArrayList<>();
        args.add(workspaceId);
        // TextUtils.isEmpty treats null and "" alike, so both mean no folder filter.
        if (!TextUtils.isEmpty(folderId)) {
            args.add(folderId);
            builder.append(" AND r.folderId=?");
        } else {
            FolderEntity taskFolder = getFolderTask(workspaceId);
            if (taskFolder != null) {
                args.add(taskFolder.id);
                builder.append(" AND r.folderId!=?");
            }
        }

        if (!TextUtils.isEmpty(search)) {
            args.add(QueryUtils.escapeSearchQuery(search));
            builder.append(" AND r.name LIKE ?");
        }

        builder.append(" GROUP BY r.id");
        return new SimpleSQLiteQuery(builder.toString(), args.toArray(new Object[0]));
    }

    public List<RecordEntityWithColumn> searchRecords(String workspaceId,
                                                      String folderId, String search) {
        return searchRecords(searchRecordsQuery(workspaceId, folderId, search));
    }

    /**
     * Watches only the column and field tables, so record or folder changes do not trigger an
     * emission.
     */
    @RawQuery(observedEntities = {ColumnEntity.class, FieldEntity.class})
    public abstract Flowable<List<ColumnWithValue>> getLiveColumns(SimpleSQLiteQuery query);

    @RawQuery
    public abstract List<ColumnWithValue> getColumns(SimpleSQLiteQuery query);

    /**
     * Asks for this record's values with showEmpty on and nothing ignored, so every column of the
     * folder comes back.
     */
    public List<ColumnWithValue> getColumns(String folderId, String recordId) {
        SimpleSQLiteQuery query = getColumnsSql(recordId, folderId, true, new String[0]);
        return getColumns(query);
    }

    /**
     * With no record id, no field join is made, so showEmpty has no effect on the result.
     */
    public List<ColumnWithValue> getColumns(String folderId, boolean showEmpty, String[] ignoredIds) {
        SimpleSQLiteQuery query = getColumnsSql(null, folderId, showEmpty, ignoredIds);
        return getColumns(query);
    }

    public Flowable<List<ColumnWithValue>> getColumns(String recordId, String folderId, String[] ignoredIds) {
        SimpleSQLiteQuery query = getColumnsSql(recordId, folderId, true, ignoredIds);
        return getLiveColumns(query);
    }

    /**
     * Column projection used by getColumnsSql; value is added only when a record is joined.
     */
    private static final String SQL_GET_RECORD_IDS =
            "SELECT c.id as id, c.folderId as folderId, propertyType,type,subType,label,defaultValue,presets,required,uiDisabled";

    /**
     * Placeholder order is record id in the join, then folder id, then ignored ids, matching args.
     * Example: record r1, folder f1, ignored [a, b], showEmpty false gives "... v.recordId=?)
     * WHERE c.folderId=? AND c.id NOT IN(?,?) AND v.value NOT NULL ORDER BY c.orders" with [r1,
     * f1, a, b]. Empty ignoredIds yields "NOT IN()", which excludes nothing.
     */
    private SimpleSQLiteQuery getColumnsSql(String recordId,
                                            String folderId, boolean showEmpty, String[] ignoredIds) {
        final StringBuilder builder = new StringBuilder(SQL_GET_RECORD_IDS);
        if (!TextUtils.isEmpty(recordId)) {
            builder.append(",value");
        }
        builder.append(" FROM ColumnEntity as c");
        List<Object> args = new ArrayList<>();
        if (!TextUtils.isEmpty(recordId)) {
            builder.append(" LEFT JOIN FieldEntity v on (c.id=v.columnId AND c.folderId=v.folderId AND v.recordId=?)");
            args.add(recordId);
        }
        builder.append(" WHERE c.folderId=?");
        args.add(folderId);
        builder.append(" AND c.id NOT IN(");
        for (int i = 0; i < ignoredIds.length; i++) {
            builder.append("?");
            if (i < ignoredIds.length - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        // The value filter needs alias v, which only exists when a record id caused the join.
        if (!showEmpty && !TextUtils.isEmpty(recordId)) {
            builder.append(" AND v.value NOT NULL");
        }
        builder.append(" ORDER BY c.orders");
        // Ignored ids are appended after folderId, matching the NOT IN placeholders written above.
        args.addAll(ArrayUtils.toArrayList(ignoredIds));
        return new SimpleSQLiteQuery(builder.toString(), args.toArray());
    }

    @RawQuery
    public abstract int getColumnsCount(SupportSQLiteQuery query);

    // Wraps the column query in a COUNT and copies its bound arguments.
    @SuppressLint("RestrictedApi")
    public int getColumnsCount(String folderId, boolean showEmpty, String[] ignoredIds) {
        // Passes no record id, so the counted query has no field join and counts columns alone.
        SimpleSQLiteQuery query = getColumnsSql(null, folderId, showEmpty, ignoredIds);
        // The inner query becomes a subquery of COUNT(*); the pooled RoomSQLiteQuery is sized to
        // the inner argument count.
        RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( " + query.getSql() + " )", query.getArgCount());
        // RoomSQLiteQuery.copyFrom binds the simple query's arguments into a RoomSQLiteQuery so
        // they can be copied into the count query in the same positions.
        countQuery.copyArgumentsFrom(RoomSQLiteQuery.copyFrom(query));
        return getColumnsCount(countQuery);
    }

    /**
     * Records filtered by view: each ViewRecordIdsEntity row selects a record, which is joined
     * with its folder's columns and its own fields. The ids list uses distinct, and the other
     * lists follow the same separators and 'null' substitution as the full-record query.
     */
    private static final String SQL_GET_RECORDS_FILTER = "SELECT r.id as recordId,r.folderId,r.name,r.imageUrl,group_concat(distinct c.id) as columnId,group_concat(c.label) as label,group_concat(IFNULL(value, 'null'), '^~^') as value, group_concat(type) as type,group_concat(IFNULL(subType, 'null')) as subType, group_concat(IFNULL(presets, 'null'), '^~^') as presets, group_concat(IFNULL(c.propertyType, 'null'), '^~^') as propertyTypes, group_concat(IFNULL(c.orders, 'null')) as columnOrders,created,updated FROM ViewRecordIdsEntity e JOIN RecordEntity r on e.folderId=r.folderId AND e.recordId=r.id JOIN ColumnEntity c on c.folderId=e.folderId LEFT JOIN FieldEntity v on v.columnId=c.id AND v.recordId=e.recordId AND v.folderId=e.folderId";

    /**
     * Binds the four placeholders in WHERE order and sorts by e.orders, the stored position of
     * each record in the view's id list.
     */
    private SimpleSQLiteQuery getSQLListRecords(String workspaceId, String folderId,
                                                String folderViewId, int groupIndex) {
        StringBuilder builder = new StringBuilder(SQL_GET_RECORDS_FILTER);
        List<Object> args = new ArrayList<>();
        builder.append(" WHERE e.workspaceId=? AND e.folderId=? AND e.folderViewId=? AND e.groupRecordId=?");
        args.add(workspaceId);
        args.add(folderId);
        args.add(folderViewId);
        args.add(groupIndex);
        builder.append(" GROUP BY r.id ORDER BY e.orders");
        return new SimpleSQLiteQuery(builder.toString(), args.toArray());
    }

    // Pages the view records; limit and offset are bound to the last two arguments.
    @SuppressLint("RestrictedApi")
    public List<RecordEntityWithColumn> getRecords(String workspaceId, String folderId, String folderViewId,
                                                   int groupIndex, int limit, int offset) {
        SimpleSQLiteQuery query = getSQLListRecords(workspaceId, folderId, folderViewId, groupIndex);
        // Wraps the view query in an outer SELECT with LIMIT and OFFSET, reserving two extra bind
        // slots after the inner arguments.
        RoomSQLiteQuery pageQuery = RoomSQLiteQuery.acquire("SELECT * FROM ( " + query.getSql() + " ) LIMIT ? OFFSET ?", query.getArgCount() + 2);
        pageQuery.copyArgumentsFrom(RoomSQLiteQuery.copyFrom(query));
        // Bind indices start at 1, so the two added slots are the last two positions. Example: 4
        // inner arguments give 6 slots, with limit at 5 and offset at 6.
        pageQuery.bindLong(pageQuery.getArgCount() - 1, limit);
        pageQuery.bindLong(pageQuery.getArgCount(), offset);
        // Rows that map to null are dropped before returning.
        return getRecords(pageQuery).stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Counts view ids without joining records; a null groupIndex counts across every group of the
     * view.
     */
    @SuppressLint("RestrictedApi")
    public int getRecordsCount(String workspaceId, String folderId,
                               String folderViewId, Integer groupIndex) {
        StringBuilder builder = new StringBuilder("SELECT COUNT(*) FROM ViewRecordIdsEntity e");
        List<Object> args = new ArrayList<>();
        builder.append(" WHERE e.workspaceId=? AND e.folderId=? AND e.folderViewId=?");
        args.add(workspaceId);
        args.add(folderId);
        args.add(folderViewId);
        if (groupIndex != null) {
            builder.append(" AND e.groupRecordId=?");
            args.add(groupIndex);
        }
        return getRecordsCount(new SimpleSQLiteQuery(builder.toString(), args.toArray()));
    }

    @RawQuery
    public abstract int getRecordsCount(SupportSQLiteQuery query);

    @Deprecated
    public LiveData<List<RecordEntityWithColumn>> getTasks(String workspaceId, String folderId, String columnId) {
        List<Object> args = new ArrayList<>(2);
        args.add(folderId);
        args.add(QueryUtils.escapeSearchQuery(columnId));
        return getLiveRecords(getFullRecordsQuery(workspaceId, folderId,
                "select recordId from FieldEntity where folderId=? and value like ?", args));
    }

    /**
     * Counts records of the folder having any field whose value matches the search, minus records
     * whose columnId field matches the pattern made from Boolean.TRUE. EXCEPT takes a distinct set
     * difference. Arguments bind in order: folder, search, folder, search, column, true pattern.
     * The LiveData is refreshed on FieldEntity changes.
     */
    public LiveData<Integer> getTaskCount(String folderId, String search, String columnId) {
        String searchValue = QueryUtils.escapeSearchQuery(search);
        final StringBuilder builder = new StringBuilder("select count(*) from (");
        final String recordIdSql = "select recordId from FieldEntity where folderId=? and value like ?";
        builder.append("select recordId from (")
                .append(recordIdSql)
                .append(") except select recordId from FieldEntity where recordId in(" +
                        "select recordId from FieldEntity where folderId=? and value like ?")
                .append(") and columnId=? and value like ?)");

        Object[] args = {folderId, searchValue, folderId, searchValue, columnId,
                QueryUtils.escapeSearchQuery(Boolean.TRUE)};

        return getTaskCount(new SimpleSQLiteQuery(builder.toString(), args));
    }

    @RawQuery(observedEntities = FieldEntity.class)
    public abstract LiveData<Integer> getTaskCount(SimpleSQLiteQuery query);

    @Query("SELECT * FROM ColumnEntity WHERE folderId=:folderId ORDER BY orders")
    public abstract List<ColumnEntity> getColumns(String folderId);

    @Query("SELECT * FROM ColumnEntity WHERE folderId=:folderId AND id IN (:ids) ORDER BY orders")
    public abstract List<ColumnEntity> getColumns(String folderId, List<String> ids);

    @Query("SELECT * FROM ColumnEntity WHERE folderId=:folderId AND id IN (:ids)")
    public abstract List<ColumnEntity> getColumnsWithoutOrder(String folderId, List<String> ids);

    @RawQuery
    public abstract List<ColumnEntity> getColumnsWithIgnoreId(SimpleSQLiteQuery query);

    /**
     * Loads and maps the folder. When it needs the column name shown and ignoreId is false, %s
     * becomes "" and every column is returned. Otherwise the column whose id ColumnIds.getNameId
     * gives is excluded. The second String.format leaves the text unchanged because no %s remains.
     */
    public List<ColumnEntity> getColumnsWithIgnoreId(String folderId, boolean ignoreId) {
        final FolderEntity folderEntity = getFolder(folderId);
        final Folder folder = EntityMapper.toFolder(folderEntity);
        List<Object> args = new ArrayList<>();
        args.add(folderId);
        String identifySQL = "SELECT * FROM ColumnEntity WHERE folderId=? %s ORDER BY orders";
        if (folder.needShowColumnName() && !ignoreId) {
            identifySQL = String.format(identifySQL, "");
        } else {
            identifySQL = String.format(identifySQL, "AND id!=?");
            args.add(ColumnIds.getNameId(folder));
        }
        String sql = String.format(identifySQL, "");
        return getColumnsWithIgnoreId(new SimpleSQLiteQuery(sql, args.toArray(new Object[0])));
    }

    /**
     * Room expands the array into one placeholder per ignored id.
     */
    @Query("SELECT * FROM ColumnEntity WHERE folderId=:folderId AND id NOT IN (:ignoredIds) ORDER BY orders")
    public abstract List<ColumnEntity> getColumnsWithIgnoreIds(String folderId, String[] ignoredIds);

    @Query("SELECT label FROM ColumnEntity WHERE id=:columnId AND folderId=:folderId")
    public abstract String getColumnName(String columnId, String folderId);

    /**
     * Room binds the boolean as 1 or 0 to compare with required.
     */
    @Query("SELECT * FROM ColumnEntity WHERE folderId=:folderId AND id NOT IN (:ignoredIds) AND required=:required ORDER BY orders")
    public abstract List<ColumnEntity> getRequiredColumns(String folderId, String[] ignoredIds, boolean required);

    @Query("DELETE FROM CampaignEntity")
    public abstract void removeAllCampaigns();

    /**
     * Reads the distinct values of this record's fields whose column has type columnTypeId. Each
     * value is parsed as a JSON string array and merged into a set, so ids repeated across fields
     * appear once, in no defined order. Example: ["a","b"] and ["b","c"] give a, b, c. A value
     * that parses to null is skipped.
     */
    public List<String> getRecordIdsByType(String recordId, String folderId, int columnTypeId) {
        List<Object> args = new ArrayList<>();
        args.add(folderId);
        args.add(recordId);
        args.add(folderId);
        args.add(columnTypeId);
        // folderId is bound twice, for the field filter and for the column subquery.
        SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT DISTINCT value FROM FieldEntity WHERE folderId=? AND recordId=? AND columnId IN(SELECT id FROM ColumnEntity WHERE folderId=? AND type=?)", args.toArray());
        List<String> entities = getRecordIdsByType(query);
        Set<String> mResults = new HashSet<>();
        if (entities != null) {
            for (String field : entities) {
                List<String> items = GsonHolder.getPlainGson().fromJson(field, new TypeToken<List<String>>() {
                }.getType());
                if (items != null) {
                    mResults.addAll(items);
                }
            }
        }
        return new ArrayList<>(mResults);
    }

    @RawQuery
    public abstract List<String> getRecordIdsByType(SimpleSQLiteQuery query);

    @Query("DELETE FROM FieldEntity")
    public abstract void removeAllFields();

    @Query("DELETE FROM RecordEntity")
    public abstract void removeAllRecords();

    @Query("DELETE FROM RecordGroupEntity")
    public abstract void removeAllGroups();

    @Query("DELETE FROM ViewRecordIdsEntity")
    public abstract void removeAllIds();

    @Query("DELETE FROM FolderViewRefreshEntity")
    public abstract void removeAllRefresh();

    /**
     * Clears the SyncedRecordEntity rows of one folder in the workspace.
     */
    @Query("DELETE FROM SyncedRecordEntity WHERE workspaceId=:workspaceId AND folderId=:folderId")
    public abstract void removeAllNotSyncedRecords(String workspaceId, String folderId);

    @Query("DELETE FROM RecordEntity WHERE folderId=:folderId")
    public abstract void removeRecords(String folderId);

    /**
     * Deletes only the given record's fields within that folder.
     */
    @Query("DELETE FROM FieldEntity WHERE folderId=:folderId AND recordId=:recordId")
    public abstract void removeFields(String folderId, String recordId);

    @Query("DELETE FROM RecordEntity WHERE folderId=:folderId AND id=:recordId")
    public abstract void removeRecord(String folderId, String recordId);

    @Query("DELETE FROM FolderViewTotalEntity")
    public abstract void removeAllTotals();

    /**
     * Returns names in no guaranteed order; ids with no stored record are skipped.
     */
    @Query("SELECT name FROM RecordEntity WHERE id IN (:recordIds)")
    public abstract List<String> getRecordNames(List<String> recordIds);

    @Query("SELECT COUNT(*) FROM FolderEntity WHERE workspaceId=:workspaceId")
    public abstract int getFoldersCount(String workspaceId);

    @Query("DELETE FROM FolderEntity WHERE workspaceId=:workspaceId")
    public abstract void removeFolders(String workspaceId);

    /**
     * True when the folder exists with folderRoleType 3.
     */
    @Query("SELECT COUNT(*) > 0 FROM FolderEntity WHERE id=:folderId AND folderRoleType=3")
    public abstract boolean isFolderTask(String folderId);

    /**
     * REPLACE overwrites an earlier row with the same primary key instead of adding a second one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void notSyncedRecord(SyncedRecordEntity record);
}
