package com.ralronex.mobile.data.local;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Flowable;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderDao_Impl extends FolderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FolderEntity> __insertionAdapterOfFolderEntity;

  private final EntityInsertionAdapter<FolderViewRefreshEntity> __insertionAdapterOfFolderViewRefreshEntity;

  private final EntityInsertionAdapter<FolderViewEntity> __insertionAdapterOfFolderViewEntity;

  private final EntityInsertionAdapter<FolderViewTotalEntity> __insertionAdapterOfFolderViewTotalEntity;

  private final EntityInsertionAdapter<ViewRecordIdsEntity> __insertionAdapterOfViewRecordIdsEntity;

  private final EntityInsertionAdapter<RecordGroupEntity> __insertionAdapterOfRecordGroupEntity;

  private final EntityInsertionAdapter<RecordEntity> __insertionAdapterOfRecordEntity;

  private final EntityInsertionAdapter<ColumnEntity> __insertionAdapterOfColumnEntity;

  private final EntityInsertionAdapter<FieldEntity> __insertionAdapterOfFieldEntity;

  private final EntityInsertionAdapter<SyncedRecordEntity> __insertionAdapterOfSyncedRecordEntity;

  private final EntityDeletionOrUpdateAdapter<FolderEntity> __updateAdapterOfFolderEntity;

  private final EntityDeletionOrUpdateAdapter<FolderViewEntity> __updateAdapterOfFolderViewEntity;

  private final EntityDeletionOrUpdateAdapter<FieldEntity> __updateAdapterOfFieldEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearLastTimeRefresh;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllOldFolderView;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFolderViews;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFilterRecords;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFilterRecords_1;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFilterRecord;

  private final SharedSQLiteStatement __preparedStmtOfRemoveTotalCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFolderView;

  private final SharedSQLiteStatement __preparedStmtOfSetSelectedFolderView;

  private final SharedSQLiteStatement __preparedStmtOfRemoveRecordGroups;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRecordName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRecordImage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFieldOldValue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllColumns;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFieldEntity;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllCampaigns;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllFields;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllRecords;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllGroups;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllIds;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllRefresh;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllNotSyncedRecords;

  private final SharedSQLiteStatement __preparedStmtOfRemoveRecords;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFields;

  private final SharedSQLiteStatement __preparedStmtOfRemoveRecord;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllTotals;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFolders;

  public FolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderEntity = new EntityInsertionAdapter<FolderEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FolderEntity` (`id`,`workspaceId`,`name`,`createdAt`,`updateTime`,`iconType`,`folderColor`,`displayedFieldIds`,`folderRoleType`,`fieldMap`,`taskDefaultValues`,`fieldGroups`,`accessRights`,`requiredFields`,`fieldsVisibility`,`recordsCount`,`defaultViewId`,`favorite`,`orders`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.workspaceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.workspaceId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        stmt.bindLong(4, value.createdAt);
        stmt.bindLong(5, value.updateTime);
        stmt.bindLong(6, value.iconType);
        final String _tmp = FolderEntity.ColorConverter.from(value.folderColor);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1 = FolderEntity.DisplayFieldsConverter.from(value.displayedFieldIds);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.folderRoleType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.folderRoleType);
        }
        final String _tmp_2 = FolderEntity.FieldMapConverter.from(value.fieldMap);
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        final String _tmp_3 = FolderEntity.TaskDefaultValueConverter.from(value.taskDefaultValues);
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        final String _tmp_4 = FolderEntity.FieldGroupsConverter.from(value.fieldGroups);
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        final String _tmp_5 = FolderEntity.FieldAccessRightsConverter.from(value.accessRights);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6 = FolderEntity.RequiredFieldsConverter.from(value.requiredFields);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final String _tmp_7 = FolderEntity.VisibilityFieldsConverter.from(value.fieldsVisibility);
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        stmt.bindLong(16, value.recordsCount);
        if (value.defaultViewId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.defaultViewId);
        }
        final int _tmp_8 = value.favorite ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
        stmt.bindLong(19, value.orders);
      }
    };
    this.__insertionAdapterOfFolderViewRefreshEntity = new EntityInsertionAdapter<FolderViewRefreshEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FolderViewRefreshEntity` (`folderId`,`folderViewId`,`groupId`,`lastTimeRefresh`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderViewRefreshEntity value) {
        if (value.folderId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.folderId);
        }
        if (value.folderViewId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderViewId);
        }
        stmt.bindLong(3, value.groupId);
        stmt.bindLong(4, value.lastTimeRefresh);
      }
    };
    this.__insertionAdapterOfFolderViewEntity = new EntityInsertionAdapter<FolderViewEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FolderViewEntity` (`id`,`folderId`,`label`,`filter`,`sortBy`,`groupBy`,`fieldLayout`,`summaries`,`hiddenFieldIds`,`pinnedFieldIds`,`orderedFieldIds`,`users`,`favorite`,`shared`,`selected`,`visible`,`orders`,`changed`,`updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderViewEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.folderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderId);
        }
        if (value.label == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.label);
        }
        if (value.filter == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filter);
        }
        final String _tmp = FolderViewEntity.SortByConverter.from(value.sortBy);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = FolderViewEntity.GroupByConverter.fromGroupBy(value.groupBy);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = FolderViewEntity.FieldLayoutConverter.from(value.fieldLayout);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = FolderViewEntity.SummaryRequestConverter.from(value.summaries);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = FolderViewEntity.ListStringConverter.from(value.hiddenFieldIds);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = FolderViewEntity.ListStringConverter.from(value.pinnedFieldIds);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6 = FolderViewEntity.ListStringConverter.from(value.orderedFieldIds);
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        final String _tmp_7 = FolderViewEntity.ListStringConverter.from(value.users);
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_7);
        }
        final Integer _tmp_8 = value.favorite == null ? null : (value.favorite ? 1 : 0);
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Integer _tmp_9 = value.shared == null ? null : (value.shared ? 1 : 0);
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        final Integer _tmp_10 = value.selected == null ? null : (value.selected ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_10);
        }
        final int _tmp_11 = value.visible ? 1 : 0;
        stmt.bindLong(16, _tmp_11);
        stmt.bindLong(17, value.orders);
        final int _tmp_12 = value.changed ? 1 : 0;
        stmt.bindLong(18, _tmp_12);
        stmt.bindLong(19, value.updated);
      }
    };
    this.__insertionAdapterOfFolderViewTotalEntity = new EntityInsertionAdapter<FolderViewTotalEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FolderViewTotalEntity` (`workSpaceId`,`folderId`,`folderViewId`,`groupRecordId`,`total`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderViewTotalEntity value) {
        if (value.workSpaceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.workSpaceId);
        }
        if (value.folderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderId);
        }
        if (value.folderViewId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderViewId);
        }
        stmt.bindLong(4, value.groupRecordId);
        stmt.bindLong(5, value.total);
      }
    };
    this.__insertionAdapterOfViewRecordIdsEntity = new EntityInsertionAdapter<ViewRecordIdsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ViewRecordIdsEntity` (`workspaceId`,`folderId`,`folderViewId`,`groupRecordId`,`recordId`,`orders`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewRecordIdsEntity value) {
        if (value.workspaceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.workspaceId);
        }
        if (value.folderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderId);
        }
        if (value.folderViewId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderViewId);
        }
        stmt.bindLong(4, value.groupRecordId);
        if (value.recordId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.recordId);
        }
        stmt.bindLong(6, value.orders);
      }
    };
    this.__insertionAdapterOfRecordGroupEntity = new EntityInsertionAdapter<RecordGroupEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RecordGroupEntity` (`id`,`folderId`,`folderViewId`,`value`,`originalValue`,`summaryResults`,`orders`,`total`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordGroupEntity value) {
        stmt.bindLong(1, value.id);
        if (value.folderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderId);
        }
        if (value.folderViewId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderViewId);
        }
        final String _tmp = FieldEntity.ValueConverter.from(value.value);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1 = FieldEntity.ValueConverter.from(value.originalValue);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2 = RecordGroupEntity.SummaryConverter.from(value.summaryResults);
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        stmt.bindLong(7, value.orders);
        stmt.bindLong(8, value.total);
      }
    };
    this.__insertionAdapterOfRecordEntity = new EntityInsertionAdapter<RecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RecordEntity` (`id`,`folderId`,`name`,`imageUrl`,`created`,`updated`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.folderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageUrl);
        }
        stmt.bindLong(5, value.created);
        stmt.bindLong(6, value.updated);
      }
    };
    this.__insertionAdapterOfColumnEntity = new EntityInsertionAdapter<ColumnEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ColumnEntity` (`id`,`folderId`,`propertyType`,`type`,`subType`,`label`,`defaultValue`,`presets`,`required`,`uiDisabled`,`orders`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ColumnEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.folderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderId);
        }
        final String _tmp = ColumnEntity.PropertiesConverter.from(value.propertyType);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.type);
        if (value.subType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.subType);
        }
        if (value.label == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.label);
        }
        final String _tmp_1 = FieldEntity.ValueConverter.from(value.defaultValue);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2 = ColumnEntity.PresetsConverter.from(value.presets);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final int _tmp_3 = value.required ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4 = value.uiDisabled ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        stmt.bindLong(11, value.orders);
      }
    };
    this.__insertionAdapterOfFieldEntity = new EntityInsertionAdapter<FieldEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FieldEntity` (`recordId`,`columnId`,`folderId`,`oldValue`,`value`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FieldEntity value) {
        if (value.recordId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.recordId);
        }
        if (value.columnId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.columnId);
        }
        if (value.folderId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderId);
        }
        if (value.oldValue == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.oldValue);
        }
        final String _tmp = FieldEntity.ValueConverter.from(value.value);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__insertionAdapterOfSyncedRecordEntity = new EntityInsertionAdapter<SyncedRecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SyncedRecordEntity` (`workspaceId`,`folderId`,`recordId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncedRecordEntity value) {
        if (value.workspaceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.workspaceId);
        }
        if (value.folderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderId);
        }
        if (value.recordId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.recordId);
        }
      }
    };
    this.__updateAdapterOfFolderEntity = new EntityDeletionOrUpdateAdapter<FolderEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FolderEntity` SET `id` = ?,`workspaceId` = ?,`name` = ?,`createdAt` = ?,`updateTime` = ?,`iconType` = ?,`folderColor` = ?,`displayedFieldIds` = ?,`folderRoleType` = ?,`fieldMap` = ?,`taskDefaultValues` = ?,`fieldGroups` = ?,`accessRights` = ?,`requiredFields` = ?,`fieldsVisibility` = ?,`recordsCount` = ?,`defaultViewId` = ?,`favorite` = ?,`orders` = ? WHERE `id` = ? AND `workspaceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.workspaceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.workspaceId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        stmt.bindLong(4, value.createdAt);
        stmt.bindLong(5, value.updateTime);
        stmt.bindLong(6, value.iconType);
        final String _tmp = FolderEntity.ColorConverter.from(value.folderColor);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1 = FolderEntity.DisplayFieldsConverter.from(value.displayedFieldIds);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.folderRoleType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.folderRoleType);
        }
        final String _tmp_2 = FolderEntity.FieldMapConverter.from(value.fieldMap);
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        final String _tmp_3 = FolderEntity.TaskDefaultValueConverter.from(value.taskDefaultValues);
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        final String _tmp_4 = FolderEntity.FieldGroupsConverter.from(value.fieldGroups);
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        final String _tmp_5 = FolderEntity.FieldAccessRightsConverter.from(value.accessRights);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6 = FolderEntity.RequiredFieldsConverter.from(value.requiredFields);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final String _tmp_7 = FolderEntity.VisibilityFieldsConverter.from(value.fieldsVisibility);
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        stmt.bindLong(16, value.recordsCount);
        if (value.defaultViewId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.defaultViewId);
        }
        final int _tmp_8 = value.favorite ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
        stmt.bindLong(19, value.orders);
        if (value.id == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.id);
        }
        if (value.workspaceId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.workspaceId);
        }
      }
    };
    this.__updateAdapterOfFolderViewEntity = new EntityDeletionOrUpdateAdapter<FolderViewEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FolderViewEntity` SET `id` = ?,`folderId` = ?,`label` = ?,`filter` = ?,`sortBy` = ?,`groupBy` = ?,`fieldLayout` = ?,`summaries` = ?,`hiddenFieldIds` = ?,`pinnedFieldIds` = ?,`orderedFieldIds` = ?,`users` = ?,`favorite` = ?,`shared` = ?,`selected` = ?,`visible` = ?,`orders` = ?,`changed` = ?,`updated` = ? WHERE `id` = ? AND `folderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderViewEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.folderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderId);
        }
        if (value.label == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.label);
        }
        if (value.filter == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.filter);
        }
        final String _tmp = FolderViewEntity.SortByConverter.from(value.sortBy);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = FolderViewEntity.GroupByConverter.fromGroupBy(value.groupBy);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = FolderViewEntity.FieldLayoutConverter.from(value.fieldLayout);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = FolderViewEntity.SummaryRequestConverter.from(value.summaries);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = FolderViewEntity.ListStringConverter.from(value.hiddenFieldIds);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = FolderViewEntity.ListStringConverter.from(value.pinnedFieldIds);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6 = FolderViewEntity.ListStringConverter.from(value.orderedFieldIds);
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        final String _tmp_7 = FolderViewEntity.ListStringConverter.from(value.users);
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_7);
        }
        final Integer _tmp_8 = value.favorite == null ? null : (value.favorite ? 1 : 0);
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Integer _tmp_9 = value.shared == null ? null : (value.shared ? 1 : 0);
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        final Integer _tmp_10 = value.selected == null ? null : (value.selected ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_10);
        }
        final int _tmp_11 = value.visible ? 1 : 0;
        stmt.bindLong(16, _tmp_11);
        stmt.bindLong(17, value.orders);
        final int _tmp_12 = value.changed ? 1 : 0;
        stmt.bindLong(18, _tmp_12);
        stmt.bindLong(19, value.updated);
        if (value.id == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.id);
        }
        if (value.folderId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.folderId);
        }
      }
    };
    this.__updateAdapterOfFieldEntity = new EntityDeletionOrUpdateAdapter<FieldEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FieldEntity` SET `recordId` = ?,`columnId` = ?,`folderId` = ?,`oldValue` = ?,`value` = ? WHERE `recordId` = ? AND `columnId` = ? AND `folderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FieldEntity value) {
        if (value.recordId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.recordId);
        }
        if (value.columnId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.columnId);
        }
        if (value.folderId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderId);
        }
        if (value.oldValue == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.oldValue);
        }
        final String _tmp = FieldEntity.ValueConverter.from(value.value);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.recordId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.recordId);
        }
        if (value.columnId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.columnId);
        }
        if (value.folderId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.folderId);
        }
      }
    };
    this.__preparedStmtOfClearLastTimeRefresh = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FolderViewRefreshEntity WHERE folderId=? AND folderViewId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllOldFolderView = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FolderViewEntity WHERE visible=0";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFolderViews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FolderViewEntity WHERE folderId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFilterRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ViewRecordIdsEntity WHERE workspaceId=? AND folderId=? AND folderViewId=? AND groupRecordId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFilterRecords_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ViewRecordIdsEntity WHERE folderId=? AND folderViewId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFilterRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ViewRecordIdsEntity WHERE workspaceId=? AND recordId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveTotalCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FolderViewTotalEntity WHERE workSpaceId=? AND folderId=? AND folderViewId=? AND groupRecordId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE FolderEntity SET favorite=?, orders=? WHERE workspaceId=? AND id=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFolderView = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FolderViewEntity WHERE id=? AND folderId=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSelectedFolderView = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE FolderViewEntity SET selected=? WHERE id=? AND folderId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveRecordGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecordGroupEntity WHERE folderId=? AND folderViewId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecordName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordEntity SET name=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecordImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordEntity SET imageUrl=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFieldOldValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE FieldEntity SET oldValue=? WHERE recordId=? AND folderId=? AND columnId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllColumns = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ColumnEntity WHERE folderId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFieldEntity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FieldEntity WHERE recordId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllCampaigns = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CampaignEntity";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FieldEntity";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecordEntity";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecordGroupEntity";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ViewRecordIdsEntity";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllRefresh = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FolderViewRefreshEntity";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllNotSyncedRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SyncedRecordEntity WHERE workspaceId=? AND folderId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecordEntity WHERE folderId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FieldEntity WHERE folderId=? AND recordId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecordEntity WHERE folderId=? AND id=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllTotals = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FolderViewTotalEntity";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFolders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FolderEntity WHERE workspaceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertFolder(final FolderEntity folder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderEntity.insert(folder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLastTimeRefresh(final FolderViewRefreshEntity refreshEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderViewRefreshEntity.insert(refreshEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFolderView(final List<FolderViewEntity> folderViewEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderViewEntity.insert(folderViewEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFolderView(final FolderViewEntity folderViewEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderViewEntity.insert(folderViewEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTotal(final FolderViewTotalEntity viewTotalCount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderViewTotalEntity.insert(viewTotalCount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFilterRecords(final List<ViewRecordIdsEntity> filterRecordIds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfViewRecordIdsEntity.insert(filterRecordIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecordGroups(final List<RecordGroupEntity> recordGroupEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordGroupEntity.insert(recordGroupEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void internalInsertRecord(final RecordEntity recordEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordEntity.insert(recordEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void internalInsertColumns(final List<ColumnEntity> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfColumnEntity.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void internalInsertFields(final List<FieldEntity> fields) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFieldEntity.insert(fields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void notSyncedRecord(final SyncedRecordEntity record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSyncedRecordEntity.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<FolderEntity> folderEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfFolderEntity.handleMultiple(folderEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFolderView(final FolderViewEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFolderViewEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFieldValue(final FieldEntity fieldEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFieldEntity.handle(fieldEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearLastTimeRefresh(final String folderId, final String folderViewId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLastTimeRefresh.acquire();
    int _argIndex = 1;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    if (folderViewId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderViewId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLastTimeRefresh.release(_stmt);
    }
  }

  @Override
  public void removeAllOldFolderView() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllOldFolderView.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllOldFolderView.release(_stmt);
    }
  }

  @Override
  public void removeFolderViews(final String folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFolderViews.acquire();
    int _argIndex = 1;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFolderViews.release(_stmt);
    }
  }

  @Override
  public void removeFilterRecords(final String workspaceId, final String folderId,
      final String folderViewId, final int groupRecordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFilterRecords.acquire();
    int _argIndex = 1;
    if (workspaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    _argIndex = 3;
    if (folderViewId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderViewId);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, groupRecordId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFilterRecords.release(_stmt);
    }
  }

  @Override
  public void removeFilterRecords(final String folderId, final String folderViewId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFilterRecords_1.acquire();
    int _argIndex = 1;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    if (folderViewId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderViewId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFilterRecords_1.release(_stmt);
    }
  }

  @Override
  public void removeFilterRecord(final String workspaceId, final String recordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFilterRecord.acquire();
    int _argIndex = 1;
    if (workspaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFilterRecord.release(_stmt);
    }
  }

  @Override
  public void removeTotalCount(final String workspaceId, final String folderId,
      final String folderViewId, final int groupRecordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveTotalCount.acquire();
    int _argIndex = 1;
    if (workspaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    _argIndex = 3;
    if (folderViewId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderViewId);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, groupRecordId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveTotalCount.release(_stmt);
    }
  }

  @Override
  public int update(final String workspaceId, final String folderId, final boolean favorite,
      final int orders) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    final int _tmp = favorite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, orders);
    _argIndex = 3;
    if (workspaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workspaceId);
    }
    _argIndex = 4;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void removeFolderView(final String folderViewId, final String folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFolderView.acquire();
    int _argIndex = 1;
    if (folderViewId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderViewId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFolderView.release(_stmt);
    }
  }

  @Override
  public void setSelectedFolderView(final String selectedViewId, final String folderId,
      final boolean selected) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSelectedFolderView.acquire();
    int _argIndex = 1;
    final int _tmp = selected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (selectedViewId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedViewId);
    }
    _argIndex = 3;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSelectedFolderView.release(_stmt);
    }
  }

  @Override
  public void removeRecordGroups(final String folderId, final String foderViewId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveRecordGroups.acquire();
    int _argIndex = 1;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    if (foderViewId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, foderViewId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveRecordGroups.release(_stmt);
    }
  }

  @Override
  public void updateRecordName(final String recordId, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecordName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRecordName.release(_stmt);
    }
  }

  @Override
  public void updateRecordImage(final String recordId, final String imageUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecordImage.acquire();
    int _argIndex = 1;
    if (imageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageUrl);
    }
    _argIndex = 2;
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRecordImage.release(_stmt);
    }
  }

  @Override
  public void updateFieldOldValue(final String recordId, final String folderId,
      final String columnId, final String oldValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFieldOldValue.acquire();
    int _argIndex = 1;
    if (oldValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldValue);
    }
    _argIndex = 2;
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    _argIndex = 3;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    _argIndex = 4;
    if (columnId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, columnId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFieldOldValue.release(_stmt);
    }
  }

  @Override
  public void deleteAllColumns(final String folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllColumns.acquire();
    int _argIndex = 1;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllColumns.release(_stmt);
    }
  }

  @Override
  public void deleteFieldEntity(final String recordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFieldEntity.acquire();
    int _argIndex = 1;
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFieldEntity.release(_stmt);
    }
  }

  @Override
  public void removeAllCampaigns() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllCampaigns.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllCampaigns.release(_stmt);
    }
  }

  @Override
  public void removeAllFields() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllFields.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllFields.release(_stmt);
    }
  }

  @Override
  public void removeAllRecords() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllRecords.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllRecords.release(_stmt);
    }
  }

  @Override
  public void removeAllGroups() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllGroups.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllGroups.release(_stmt);
    }
  }

  @Override
  public void removeAllIds() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllIds.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllIds.release(_stmt);
    }
  }

  @Override
  public void removeAllRefresh() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllRefresh.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllRefresh.release(_stmt);
    }
  }

  @Override
  public void removeAllNotSyncedRecords(final String workspaceId, final String folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllNotSyncedRecords.acquire();
    int _argIndex = 1;
    if (workspaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllNotSyncedRecords.release(_stmt);
    }
  }

  @Override
  public void removeRecords(final String folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveRecords.acquire();
    int _argIndex = 1;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveRecords.release(_stmt);
    }
  }

  @Override
  public void removeFields(final String folderId, final String recordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFields.acquire();
    int _argIndex = 1;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFields.release(_stmt);
    }
  }

  @Override
  public void removeRecord(final String folderId, final String recordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveRecord.acquire();
    int _argIndex = 1;
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveRecord.release(_stmt);
    }
  }

  @Override
  public void removeAllTotals() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllTotals.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllTotals.release(_stmt);
    }
  }

  @Override
  public void removeFolders(final String workspaceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFolders.acquire();
    int _argIndex = 1;
    if (workspaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workspaceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFolders.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FolderEntity>> getLiveFolders(final String workspaceId) {
    final String _sql = "SELECT * FROM FolderEntity WHERE workspaceId=? ORDER BY orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"FolderEntity"}, false, new Callable<List<FolderEntity>>() {
      @Override
      public List<FolderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
          final int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folderColor");
          final int _cursorIndexOfDisplayedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayedFieldIds");
          final int _cursorIndexOfFolderRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderRoleType");
          final int _cursorIndexOfFieldMap = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldMap");
          final int _cursorIndexOfTaskDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDefaultValues");
          final int _cursorIndexOfFieldGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldGroups");
          final int _cursorIndexOfAccessRights = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRights");
          final int _cursorIndexOfRequiredFields = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredFields");
          final int _cursorIndexOfFieldsVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldsVisibility");
          final int _cursorIndexOfRecordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordsCount");
          final int _cursorIndexOfDefaultViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultViewId");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderEntity _item;
            _item = new FolderEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
              _item.workspaceId = null;
            } else {
              _item.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.iconType = _cursor.getInt(_cursorIndexOfIconType);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFolderColor)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFolderColor);
            }
            _item.folderColor = FolderEntity.ColorConverter.to(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDisplayedFieldIds)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDisplayedFieldIds);
            }
            _item.displayedFieldIds = FolderEntity.DisplayFieldsConverter.to(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfFolderRoleType)) {
              _item.folderRoleType = null;
            } else {
              _item.folderRoleType = _cursor.getInt(_cursorIndexOfFolderRoleType);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFieldMap)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFieldMap);
            }
            _item.fieldMap = FolderEntity.FieldMapConverter.to(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTaskDefaultValues)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTaskDefaultValues);
            }
            _item.taskDefaultValues = FolderEntity.TaskDefaultValueConverter.to(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfFieldGroups)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfFieldGroups);
            }
            _item.fieldGroups = FolderEntity.FieldGroupsConverter.to(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAccessRights)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAccessRights);
            }
            _item.accessRights = FolderEntity.FieldAccessRightsConverter.to(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRequiredFields)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRequiredFields);
            }
            _item.requiredFields = FolderEntity.RequiredFieldsConverter.to(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfFieldsVisibility)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfFieldsVisibility);
            }
            _item.fieldsVisibility = FolderEntity.VisibilityFieldsConverter.to(_tmp_7);
            _item.recordsCount = _cursor.getInt(_cursorIndexOfRecordsCount);
            if (_cursor.isNull(_cursorIndexOfDefaultViewId)) {
              _item.defaultViewId = null;
            } else {
              _item.defaultViewId = _cursor.getString(_cursorIndexOfDefaultViewId);
            }
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
            _item.favorite = _tmp_8 != 0;
            _item.orders = _cursor.getInt(_cursorIndexOfOrders);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<FolderEntity>> _getFolders(final String workspaceId) {
    final String _sql = "SELECT * FROM FolderEntity WHERE workspaceId=? ORDER BY orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"FolderEntity"}, new Callable<List<FolderEntity>>() {
      @Override
      public List<FolderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
          final int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folderColor");
          final int _cursorIndexOfDisplayedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayedFieldIds");
          final int _cursorIndexOfFolderRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderRoleType");
          final int _cursorIndexOfFieldMap = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldMap");
          final int _cursorIndexOfTaskDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDefaultValues");
          final int _cursorIndexOfFieldGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldGroups");
          final int _cursorIndexOfAccessRights = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRights");
          final int _cursorIndexOfRequiredFields = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredFields");
          final int _cursorIndexOfFieldsVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldsVisibility");
          final int _cursorIndexOfRecordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordsCount");
          final int _cursorIndexOfDefaultViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultViewId");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderEntity _item;
            _item = new FolderEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
              _item.workspaceId = null;
            } else {
              _item.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.iconType = _cursor.getInt(_cursorIndexOfIconType);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFolderColor)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFolderColor);
            }
            _item.folderColor = FolderEntity.ColorConverter.to(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDisplayedFieldIds)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDisplayedFieldIds);
            }
            _item.displayedFieldIds = FolderEntity.DisplayFieldsConverter.to(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfFolderRoleType)) {
              _item.folderRoleType = null;
            } else {
              _item.folderRoleType = _cursor.getInt(_cursorIndexOfFolderRoleType);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFieldMap)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFieldMap);
            }
            _item.fieldMap = FolderEntity.FieldMapConverter.to(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTaskDefaultValues)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTaskDefaultValues);
            }
            _item.taskDefaultValues = FolderEntity.TaskDefaultValueConverter.to(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfFieldGroups)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfFieldGroups);
            }
            _item.fieldGroups = FolderEntity.FieldGroupsConverter.to(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAccessRights)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAccessRights);
            }
            _item.accessRights = FolderEntity.FieldAccessRightsConverter.to(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRequiredFields)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRequiredFields);
            }
            _item.requiredFields = FolderEntity.RequiredFieldsConverter.to(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfFieldsVisibility)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfFieldsVisibility);
            }
            _item.fieldsVisibility = FolderEntity.VisibilityFieldsConverter.to(_tmp_7);
            _item.recordsCount = _cursor.getInt(_cursorIndexOfRecordsCount);
            if (_cursor.isNull(_cursorIndexOfDefaultViewId)) {
              _item.defaultViewId = null;
            } else {
              _item.defaultViewId = _cursor.getString(_cursorIndexOfDefaultViewId);
            }
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
            _item.favorite = _tmp_8 != 0;
            _item.orders = _cursor.getInt(_cursorIndexOfOrders);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<FolderEntity> getFolders(final String workspaceId) {
    final String _sql = "SELECT * FROM FolderEntity WHERE workspaceId=? ORDER BY orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folderColor");
      final int _cursorIndexOfDisplayedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayedFieldIds");
      final int _cursorIndexOfFolderRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderRoleType");
      final int _cursorIndexOfFieldMap = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldMap");
      final int _cursorIndexOfTaskDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDefaultValues");
      final int _cursorIndexOfFieldGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldGroups");
      final int _cursorIndexOfAccessRights = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRights");
      final int _cursorIndexOfRequiredFields = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredFields");
      final int _cursorIndexOfFieldsVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldsVisibility");
      final int _cursorIndexOfRecordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordsCount");
      final int _cursorIndexOfDefaultViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultViewId");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FolderEntity _item;
        _item = new FolderEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _item.workspaceId = null;
        } else {
          _item.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.iconType = _cursor.getInt(_cursorIndexOfIconType);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFolderColor)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFolderColor);
        }
        _item.folderColor = FolderEntity.ColorConverter.to(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisplayedFieldIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDisplayedFieldIds);
        }
        _item.displayedFieldIds = FolderEntity.DisplayFieldsConverter.to(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfFolderRoleType)) {
          _item.folderRoleType = null;
        } else {
          _item.folderRoleType = _cursor.getInt(_cursorIndexOfFolderRoleType);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFieldMap)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFieldMap);
        }
        _item.fieldMap = FolderEntity.FieldMapConverter.to(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTaskDefaultValues)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfTaskDefaultValues);
        }
        _item.taskDefaultValues = FolderEntity.TaskDefaultValueConverter.to(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFieldGroups)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFieldGroups);
        }
        _item.fieldGroups = FolderEntity.FieldGroupsConverter.to(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAccessRights)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAccessRights);
        }
        _item.accessRights = FolderEntity.FieldAccessRightsConverter.to(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRequiredFields)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfRequiredFields);
        }
        _item.requiredFields = FolderEntity.RequiredFieldsConverter.to(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFieldsVisibility)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfFieldsVisibility);
        }
        _item.fieldsVisibility = FolderEntity.VisibilityFieldsConverter.to(_tmp_7);
        _item.recordsCount = _cursor.getInt(_cursorIndexOfRecordsCount);
        if (_cursor.isNull(_cursorIndexOfDefaultViewId)) {
          _item.defaultViewId = null;
        } else {
          _item.defaultViewId = _cursor.getString(_cursorIndexOfDefaultViewId);
        }
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp_8 != 0;
        _item.orders = _cursor.getInt(_cursorIndexOfOrders);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FolderEntity> getFolders(final String workspaceId, final List<String> folderIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM FolderEntity WHERE workspaceId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id IN (");
    final int _inputSize = folderIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY orders");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    for (String _item : folderIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folderColor");
      final int _cursorIndexOfDisplayedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayedFieldIds");
      final int _cursorIndexOfFolderRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderRoleType");
      final int _cursorIndexOfFieldMap = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldMap");
      final int _cursorIndexOfTaskDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDefaultValues");
      final int _cursorIndexOfFieldGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldGroups");
      final int _cursorIndexOfAccessRights = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRights");
      final int _cursorIndexOfRequiredFields = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredFields");
      final int _cursorIndexOfFieldsVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldsVisibility");
      final int _cursorIndexOfRecordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordsCount");
      final int _cursorIndexOfDefaultViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultViewId");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FolderEntity _item_1;
        _item_1 = new FolderEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.id = null;
        } else {
          _item_1.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _item_1.workspaceId = null;
        } else {
          _item_1.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item_1.name = null;
        } else {
          _item_1.name = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item_1.iconType = _cursor.getInt(_cursorIndexOfIconType);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFolderColor)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFolderColor);
        }
        _item_1.folderColor = FolderEntity.ColorConverter.to(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisplayedFieldIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDisplayedFieldIds);
        }
        _item_1.displayedFieldIds = FolderEntity.DisplayFieldsConverter.to(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfFolderRoleType)) {
          _item_1.folderRoleType = null;
        } else {
          _item_1.folderRoleType = _cursor.getInt(_cursorIndexOfFolderRoleType);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFieldMap)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFieldMap);
        }
        _item_1.fieldMap = FolderEntity.FieldMapConverter.to(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTaskDefaultValues)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfTaskDefaultValues);
        }
        _item_1.taskDefaultValues = FolderEntity.TaskDefaultValueConverter.to(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFieldGroups)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFieldGroups);
        }
        _item_1.fieldGroups = FolderEntity.FieldGroupsConverter.to(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAccessRights)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAccessRights);
        }
        _item_1.accessRights = FolderEntity.FieldAccessRightsConverter.to(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRequiredFields)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfRequiredFields);
        }
        _item_1.requiredFields = FolderEntity.RequiredFieldsConverter.to(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFieldsVisibility)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfFieldsVisibility);
        }
        _item_1.fieldsVisibility = FolderEntity.VisibilityFieldsConverter.to(_tmp_7);
        _item_1.recordsCount = _cursor.getInt(_cursorIndexOfRecordsCount);
        if (_cursor.isNull(_cursorIndexOfDefaultViewId)) {
          _item_1.defaultViewId = null;
        } else {
          _item_1.defaultViewId = _cursor.getString(_cursorIndexOfDefaultViewId);
        }
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
        _item_1.favorite = _tmp_8 != 0;
        _item_1.orders = _cursor.getInt(_cursorIndexOfOrders);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FolderEntity> getFoldersWithoutCustoms(final String workspaceId) {
    final String _sql = "SELECT * FROM FolderEntity WHERE workspaceId=? AND (folderRoleType IS NULL OR folderRoleType NOT IN (3, 4)) ORDER BY orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folderColor");
      final int _cursorIndexOfDisplayedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayedFieldIds");
      final int _cursorIndexOfFolderRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderRoleType");
      final int _cursorIndexOfFieldMap = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldMap");
      final int _cursorIndexOfTaskDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDefaultValues");
      final int _cursorIndexOfFieldGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldGroups");
      final int _cursorIndexOfAccessRights = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRights");
      final int _cursorIndexOfRequiredFields = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredFields");
      final int _cursorIndexOfFieldsVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldsVisibility");
      final int _cursorIndexOfRecordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordsCount");
      final int _cursorIndexOfDefaultViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultViewId");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FolderEntity _item;
        _item = new FolderEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _item.workspaceId = null;
        } else {
          _item.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.iconType = _cursor.getInt(_cursorIndexOfIconType);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFolderColor)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFolderColor);
        }
        _item.folderColor = FolderEntity.ColorConverter.to(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisplayedFieldIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDisplayedFieldIds);
        }
        _item.displayedFieldIds = FolderEntity.DisplayFieldsConverter.to(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfFolderRoleType)) {
          _item.folderRoleType = null;
        } else {
          _item.folderRoleType = _cursor.getInt(_cursorIndexOfFolderRoleType);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFieldMap)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFieldMap);
        }
        _item.fieldMap = FolderEntity.FieldMapConverter.to(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTaskDefaultValues)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfTaskDefaultValues);
        }
        _item.taskDefaultValues = FolderEntity.TaskDefaultValueConverter.to(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFieldGroups)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFieldGroups);
        }
        _item.fieldGroups = FolderEntity.FieldGroupsConverter.to(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAccessRights)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAccessRights);
        }
        _item.accessRights = FolderEntity.FieldAccessRightsConverter.to(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRequiredFields)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfRequiredFields);
        }
        _item.requiredFields = FolderEntity.RequiredFieldsConverter.to(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFieldsVisibility)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfFieldsVisibility);
        }
        _item.fieldsVisibility = FolderEntity.VisibilityFieldsConverter.to(_tmp_7);
        _item.recordsCount = _cursor.getInt(_cursorIndexOfRecordsCount);
        if (_cursor.isNull(_cursorIndexOfDefaultViewId)) {
          _item.defaultViewId = null;
        } else {
          _item.defaultViewId = _cursor.getString(_cursorIndexOfDefaultViewId);
        }
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp_8 != 0;
        _item.orders = _cursor.getInt(_cursorIndexOfOrders);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FolderEntity getFolder(final String workspaceId, final String folderId) {
    final String _sql = "SELECT * FROM FolderEntity WHERE workspaceId=? AND id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folderColor");
      final int _cursorIndexOfDisplayedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayedFieldIds");
      final int _cursorIndexOfFolderRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderRoleType");
      final int _cursorIndexOfFieldMap = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldMap");
      final int _cursorIndexOfTaskDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDefaultValues");
      final int _cursorIndexOfFieldGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldGroups");
      final int _cursorIndexOfAccessRights = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRights");
      final int _cursorIndexOfRequiredFields = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredFields");
      final int _cursorIndexOfFieldsVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldsVisibility");
      final int _cursorIndexOfRecordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordsCount");
      final int _cursorIndexOfDefaultViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultViewId");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final FolderEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new FolderEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _result.workspaceId = null;
        } else {
          _result.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.iconType = _cursor.getInt(_cursorIndexOfIconType);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFolderColor)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFolderColor);
        }
        _result.folderColor = FolderEntity.ColorConverter.to(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisplayedFieldIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDisplayedFieldIds);
        }
        _result.displayedFieldIds = FolderEntity.DisplayFieldsConverter.to(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfFolderRoleType)) {
          _result.folderRoleType = null;
        } else {
          _result.folderRoleType = _cursor.getInt(_cursorIndexOfFolderRoleType);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFieldMap)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFieldMap);
        }
        _result.fieldMap = FolderEntity.FieldMapConverter.to(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTaskDefaultValues)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfTaskDefaultValues);
        }
        _result.taskDefaultValues = FolderEntity.TaskDefaultValueConverter.to(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFieldGroups)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFieldGroups);
        }
        _result.fieldGroups = FolderEntity.FieldGroupsConverter.to(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAccessRights)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAccessRights);
        }
        _result.accessRights = FolderEntity.FieldAccessRightsConverter.to(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRequiredFields)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfRequiredFields);
        }
        _result.requiredFields = FolderEntity.RequiredFieldsConverter.to(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFieldsVisibility)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfFieldsVisibility);
        }
        _result.fieldsVisibility = FolderEntity.VisibilityFieldsConverter.to(_tmp_7);
        _result.recordsCount = _cursor.getInt(_cursorIndexOfRecordsCount);
        if (_cursor.isNull(_cursorIndexOfDefaultViewId)) {
          _result.defaultViewId = null;
        } else {
          _result.defaultViewId = _cursor.getString(_cursorIndexOfDefaultViewId);
        }
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
        _result.favorite = _tmp_8 != 0;
        _result.orders = _cursor.getInt(_cursorIndexOfOrders);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FolderEntity getFolder(final String folderId) {
    final String _sql = "SELECT * FROM FolderEntity WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folderColor");
      final int _cursorIndexOfDisplayedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayedFieldIds");
      final int _cursorIndexOfFolderRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderRoleType");
      final int _cursorIndexOfFieldMap = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldMap");
      final int _cursorIndexOfTaskDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDefaultValues");
      final int _cursorIndexOfFieldGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldGroups");
      final int _cursorIndexOfAccessRights = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRights");
      final int _cursorIndexOfRequiredFields = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredFields");
      final int _cursorIndexOfFieldsVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldsVisibility");
      final int _cursorIndexOfRecordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordsCount");
      final int _cursorIndexOfDefaultViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultViewId");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final FolderEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new FolderEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _result.workspaceId = null;
        } else {
          _result.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.iconType = _cursor.getInt(_cursorIndexOfIconType);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFolderColor)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFolderColor);
        }
        _result.folderColor = FolderEntity.ColorConverter.to(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisplayedFieldIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDisplayedFieldIds);
        }
        _result.displayedFieldIds = FolderEntity.DisplayFieldsConverter.to(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfFolderRoleType)) {
          _result.folderRoleType = null;
        } else {
          _result.folderRoleType = _cursor.getInt(_cursorIndexOfFolderRoleType);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFieldMap)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFieldMap);
        }
        _result.fieldMap = FolderEntity.FieldMapConverter.to(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTaskDefaultValues)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfTaskDefaultValues);
        }
        _result.taskDefaultValues = FolderEntity.TaskDefaultValueConverter.to(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFieldGroups)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFieldGroups);
        }
        _result.fieldGroups = FolderEntity.FieldGroupsConverter.to(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAccessRights)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAccessRights);
        }
        _result.accessRights = FolderEntity.FieldAccessRightsConverter.to(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRequiredFields)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfRequiredFields);
        }
        _result.requiredFields = FolderEntity.RequiredFieldsConverter.to(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFieldsVisibility)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfFieldsVisibility);
        }
        _result.fieldsVisibility = FolderEntity.VisibilityFieldsConverter.to(_tmp_7);
        _result.recordsCount = _cursor.getInt(_cursorIndexOfRecordsCount);
        if (_cursor.isNull(_cursorIndexOfDefaultViewId)) {
          _result.defaultViewId = null;
        } else {
          _result.defaultViewId = _cursor.getString(_cursorIndexOfDefaultViewId);
        }
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
        _result.favorite = _tmp_8 != 0;
        _result.orders = _cursor.getInt(_cursorIndexOfOrders);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<FolderEntity> getLiveFolder(final String folderId) {
    final String _sql = "SELECT * FROM FolderEntity WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"FolderEntity"}, false, new Callable<FolderEntity>() {
      @Override
      public FolderEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
          final int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folderColor");
          final int _cursorIndexOfDisplayedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayedFieldIds");
          final int _cursorIndexOfFolderRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderRoleType");
          final int _cursorIndexOfFieldMap = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldMap");
          final int _cursorIndexOfTaskDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDefaultValues");
          final int _cursorIndexOfFieldGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldGroups");
          final int _cursorIndexOfAccessRights = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRights");
          final int _cursorIndexOfRequiredFields = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredFields");
          final int _cursorIndexOfFieldsVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldsVisibility");
          final int _cursorIndexOfRecordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordsCount");
          final int _cursorIndexOfDefaultViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultViewId");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
          final FolderEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new FolderEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
              _result.workspaceId = null;
            } else {
              _result.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result.iconType = _cursor.getInt(_cursorIndexOfIconType);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFolderColor)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFolderColor);
            }
            _result.folderColor = FolderEntity.ColorConverter.to(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDisplayedFieldIds)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDisplayedFieldIds);
            }
            _result.displayedFieldIds = FolderEntity.DisplayFieldsConverter.to(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfFolderRoleType)) {
              _result.folderRoleType = null;
            } else {
              _result.folderRoleType = _cursor.getInt(_cursorIndexOfFolderRoleType);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFieldMap)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFieldMap);
            }
            _result.fieldMap = FolderEntity.FieldMapConverter.to(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTaskDefaultValues)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTaskDefaultValues);
            }
            _result.taskDefaultValues = FolderEntity.TaskDefaultValueConverter.to(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfFieldGroups)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfFieldGroups);
            }
            _result.fieldGroups = FolderEntity.FieldGroupsConverter.to(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAccessRights)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAccessRights);
            }
            _result.accessRights = FolderEntity.FieldAccessRightsConverter.to(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRequiredFields)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRequiredFields);
            }
            _result.requiredFields = FolderEntity.RequiredFieldsConverter.to(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfFieldsVisibility)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfFieldsVisibility);
            }
            _result.fieldsVisibility = FolderEntity.VisibilityFieldsConverter.to(_tmp_7);
            _result.recordsCount = _cursor.getInt(_cursorIndexOfRecordsCount);
            if (_cursor.isNull(_cursorIndexOfDefaultViewId)) {
              _result.defaultViewId = null;
            } else {
              _result.defaultViewId = _cursor.getString(_cursorIndexOfDefaultViewId);
            }
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
            _result.favorite = _tmp_8 != 0;
            _result.orders = _cursor.getInt(_cursorIndexOfOrders);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public FolderEntity getFolderTask(final String workspaceId) {
    final String _sql = "SELECT * FROM FolderEntity WHERE workspaceId=? AND folderRoleType=3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfFolderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "folderColor");
      final int _cursorIndexOfDisplayedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "displayedFieldIds");
      final int _cursorIndexOfFolderRoleType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderRoleType");
      final int _cursorIndexOfFieldMap = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldMap");
      final int _cursorIndexOfTaskDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDefaultValues");
      final int _cursorIndexOfFieldGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldGroups");
      final int _cursorIndexOfAccessRights = CursorUtil.getColumnIndexOrThrow(_cursor, "accessRights");
      final int _cursorIndexOfRequiredFields = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredFields");
      final int _cursorIndexOfFieldsVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldsVisibility");
      final int _cursorIndexOfRecordsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordsCount");
      final int _cursorIndexOfDefaultViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultViewId");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final FolderEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new FolderEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _result.workspaceId = null;
        } else {
          _result.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.iconType = _cursor.getInt(_cursorIndexOfIconType);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFolderColor)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFolderColor);
        }
        _result.folderColor = FolderEntity.ColorConverter.to(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisplayedFieldIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDisplayedFieldIds);
        }
        _result.displayedFieldIds = FolderEntity.DisplayFieldsConverter.to(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfFolderRoleType)) {
          _result.folderRoleType = null;
        } else {
          _result.folderRoleType = _cursor.getInt(_cursorIndexOfFolderRoleType);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFieldMap)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFieldMap);
        }
        _result.fieldMap = FolderEntity.FieldMapConverter.to(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTaskDefaultValues)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfTaskDefaultValues);
        }
        _result.taskDefaultValues = FolderEntity.TaskDefaultValueConverter.to(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFieldGroups)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfFieldGroups);
        }
        _result.fieldGroups = FolderEntity.FieldGroupsConverter.to(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAccessRights)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAccessRights);
        }
        _result.accessRights = FolderEntity.FieldAccessRightsConverter.to(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRequiredFields)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfRequiredFields);
        }
        _result.requiredFields = FolderEntity.RequiredFieldsConverter.to(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFieldsVisibility)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfFieldsVisibility);
        }
        _result.fieldsVisibility = FolderEntity.VisibilityFieldsConverter.to(_tmp_7);
        _result.recordsCount = _cursor.getInt(_cursorIndexOfRecordsCount);
        if (_cursor.isNull(_cursorIndexOfDefaultViewId)) {
          _result.defaultViewId = null;
        } else {
          _result.defaultViewId = _cursor.getString(_cursorIndexOfDefaultViewId);
        }
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
        _result.favorite = _tmp_8 != 0;
        _result.orders = _cursor.getInt(_cursorIndexOfOrders);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FolderViewEntity>> getLiveFolderView(final String folderId) {
    final String _sql = "SELECT * FROM FolderViewEntity WHERE folderId=? AND visible=1 ORDER BY orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"FolderViewEntity"}, false, new Callable<List<FolderViewEntity>>() {
      @Override
      public List<FolderViewEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
          final int _cursorIndexOfSortBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sortBy");
          final int _cursorIndexOfGroupBy = CursorUtil.getColumnIndexOrThrow(_cursor, "groupBy");
          final int _cursorIndexOfFieldLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldLayout");
          final int _cursorIndexOfSummaries = CursorUtil.getColumnIndexOrThrow(_cursor, "summaries");
          final int _cursorIndexOfHiddenFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenFieldIds");
          final int _cursorIndexOfPinnedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pinnedFieldIds");
          final int _cursorIndexOfOrderedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "orderedFieldIds");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
          final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "changed");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final List<FolderViewEntity> _result = new ArrayList<FolderViewEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderViewEntity _item;
            _item = new FolderViewEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _item.folderId = null;
            } else {
              _item.folderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _item.label = null;
            } else {
              _item.label = _cursor.getString(_cursorIndexOfLabel);
            }
            if (_cursor.isNull(_cursorIndexOfFilter)) {
              _item.filter = null;
            } else {
              _item.filter = _cursor.getString(_cursorIndexOfFilter);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSortBy)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSortBy);
            }
            _item.sortBy = FolderViewEntity.SortByConverter.to(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGroupBy)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGroupBy);
            }
            _item.groupBy = FolderViewEntity.GroupByConverter.toGroupBy(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFieldLayout)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFieldLayout);
            }
            _item.fieldLayout = FolderViewEntity.FieldLayoutConverter.to(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSummaries)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSummaries);
            }
            _item.summaries = FolderViewEntity.SummaryRequestConverter.to(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHiddenFieldIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfHiddenFieldIds);
            }
            _item.hiddenFieldIds = FolderViewEntity.ListStringConverter.to(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPinnedFieldIds)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPinnedFieldIds);
            }
            _item.pinnedFieldIds = FolderViewEntity.ListStringConverter.to(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfOrderedFieldIds)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfOrderedFieldIds);
            }
            _item.orderedFieldIds = FolderViewEntity.ListStringConverter.to(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUsers)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfUsers);
            }
            _item.users = FolderViewEntity.ListStringConverter.to(_tmp_7);
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _item.favorite = _tmp_8 == null ? null : _tmp_8 != 0;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfShared)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfShared);
            }
            _item.shared = _tmp_9 == null ? null : _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSelected)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfSelected);
            }
            _item.selected = _tmp_10 == null ? null : _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfVisible);
            _item.visible = _tmp_11 != 0;
            _item.orders = _cursor.getInt(_cursorIndexOfOrders);
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfChanged);
            _item.changed = _tmp_12 != 0;
            _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long getLastTimeRefresh(final String folderId, final String folderViewId,
      final int pageNumber) {
    final String _sql = "SELECT lastTimeRefresh FROM FolderViewRefreshEntity WHERE folderId=? AND folderViewId=? AND groupId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    if (folderViewId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderViewId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<FolderViewEntity>> getFolderViews(final String folderId) {
    final String _sql = "SELECT * FROM FolderViewEntity WHERE folderId=? AND visible=1 ORDER BY orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"FolderViewEntity"}, new Callable<List<FolderViewEntity>>() {
      @Override
      public List<FolderViewEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
          final int _cursorIndexOfSortBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sortBy");
          final int _cursorIndexOfGroupBy = CursorUtil.getColumnIndexOrThrow(_cursor, "groupBy");
          final int _cursorIndexOfFieldLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldLayout");
          final int _cursorIndexOfSummaries = CursorUtil.getColumnIndexOrThrow(_cursor, "summaries");
          final int _cursorIndexOfHiddenFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenFieldIds");
          final int _cursorIndexOfPinnedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pinnedFieldIds");
          final int _cursorIndexOfOrderedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "orderedFieldIds");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
          final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "changed");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final List<FolderViewEntity> _result = new ArrayList<FolderViewEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderViewEntity _item;
            _item = new FolderViewEntity();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _item.folderId = null;
            } else {
              _item.folderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _item.label = null;
            } else {
              _item.label = _cursor.getString(_cursorIndexOfLabel);
            }
            if (_cursor.isNull(_cursorIndexOfFilter)) {
              _item.filter = null;
            } else {
              _item.filter = _cursor.getString(_cursorIndexOfFilter);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSortBy)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSortBy);
            }
            _item.sortBy = FolderViewEntity.SortByConverter.to(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGroupBy)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGroupBy);
            }
            _item.groupBy = FolderViewEntity.GroupByConverter.toGroupBy(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFieldLayout)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFieldLayout);
            }
            _item.fieldLayout = FolderViewEntity.FieldLayoutConverter.to(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSummaries)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSummaries);
            }
            _item.summaries = FolderViewEntity.SummaryRequestConverter.to(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHiddenFieldIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfHiddenFieldIds);
            }
            _item.hiddenFieldIds = FolderViewEntity.ListStringConverter.to(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPinnedFieldIds)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPinnedFieldIds);
            }
            _item.pinnedFieldIds = FolderViewEntity.ListStringConverter.to(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfOrderedFieldIds)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfOrderedFieldIds);
            }
            _item.orderedFieldIds = FolderViewEntity.ListStringConverter.to(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUsers)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfUsers);
            }
            _item.users = FolderViewEntity.ListStringConverter.to(_tmp_7);
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _item.favorite = _tmp_8 == null ? null : _tmp_8 != 0;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfShared)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfShared);
            }
            _item.shared = _tmp_9 == null ? null : _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSelected)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfSelected);
            }
            _item.selected = _tmp_10 == null ? null : _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfVisible);
            _item.visible = _tmp_11 != 0;
            _item.orders = _cursor.getInt(_cursorIndexOfOrders);
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfChanged);
            _item.changed = _tmp_12 != 0;
            _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public FolderViewEntity getFolderView(final String id, final String folderId) {
    final String _sql = "SELECT * FROM FolderViewEntity WHERE id=? AND folderId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final int _cursorIndexOfSortBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sortBy");
      final int _cursorIndexOfGroupBy = CursorUtil.getColumnIndexOrThrow(_cursor, "groupBy");
      final int _cursorIndexOfFieldLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldLayout");
      final int _cursorIndexOfSummaries = CursorUtil.getColumnIndexOrThrow(_cursor, "summaries");
      final int _cursorIndexOfHiddenFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenFieldIds");
      final int _cursorIndexOfPinnedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pinnedFieldIds");
      final int _cursorIndexOfOrderedFieldIds = CursorUtil.getColumnIndexOrThrow(_cursor, "orderedFieldIds");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "changed");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final FolderViewEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new FolderViewEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _result.folderId = null;
        } else {
          _result.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _result.label = null;
        } else {
          _result.label = _cursor.getString(_cursorIndexOfLabel);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _result.filter = null;
        } else {
          _result.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSortBy)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSortBy);
        }
        _result.sortBy = FolderViewEntity.SortByConverter.to(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfGroupBy)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfGroupBy);
        }
        _result.groupBy = FolderViewEntity.GroupByConverter.toGroupBy(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFieldLayout)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFieldLayout);
        }
        _result.fieldLayout = FolderViewEntity.FieldLayoutConverter.to(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSummaries)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSummaries);
        }
        _result.summaries = FolderViewEntity.SummaryRequestConverter.to(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHiddenFieldIds)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfHiddenFieldIds);
        }
        _result.hiddenFieldIds = FolderViewEntity.ListStringConverter.to(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPinnedFieldIds)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPinnedFieldIds);
        }
        _result.pinnedFieldIds = FolderViewEntity.ListStringConverter.to(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfOrderedFieldIds)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfOrderedFieldIds);
        }
        _result.orderedFieldIds = FolderViewEntity.ListStringConverter.to(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfUsers);
        }
        _result.users = FolderViewEntity.ListStringConverter.to(_tmp_7);
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFavorite)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
        }
        _result.favorite = _tmp_8 == null ? null : _tmp_8 != 0;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfShared)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfShared);
        }
        _result.shared = _tmp_9 == null ? null : _tmp_9 != 0;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfSelected)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfSelected);
        }
        _result.selected = _tmp_10 == null ? null : _tmp_10 != 0;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfVisible);
        _result.visible = _tmp_11 != 0;
        _result.orders = _cursor.getInt(_cursorIndexOfOrders);
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfChanged);
        _result.changed = _tmp_12 != 0;
        _result.updated = _cursor.getLong(_cursorIndexOfUpdated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<FolderViewTotalEntity> _getTotalCount(final String workspaceId,
      final String folderId, final String folderViewId, final int groupRecordId) {
    final String _sql = "SELECT * FROM FolderViewTotalEntity WHERE workSpaceId=? AND folderId=? AND folderViewId=? AND groupRecordId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 3;
    if (folderViewId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderViewId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, groupRecordId);
    return RxRoom.createFlowable(__db, false, new String[]{"FolderViewTotalEntity"}, new Callable<FolderViewTotalEntity>() {
      @Override
      public FolderViewTotalEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWorkSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workSpaceId");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFolderViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderViewId");
          final int _cursorIndexOfGroupRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupRecordId");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final FolderViewTotalEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpWorkSpaceId;
            if (_cursor.isNull(_cursorIndexOfWorkSpaceId)) {
              _tmpWorkSpaceId = null;
            } else {
              _tmpWorkSpaceId = _cursor.getString(_cursorIndexOfWorkSpaceId);
            }
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final String _tmpFolderViewId;
            if (_cursor.isNull(_cursorIndexOfFolderViewId)) {
              _tmpFolderViewId = null;
            } else {
              _tmpFolderViewId = _cursor.getString(_cursorIndexOfFolderViewId);
            }
            final int _tmpGroupRecordId;
            _tmpGroupRecordId = _cursor.getInt(_cursorIndexOfGroupRecordId);
            final int _tmpTotal;
            _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
            _result = new FolderViewTotalEntity(_tmpWorkSpaceId,_tmpFolderId,_tmpFolderViewId,_tmpGroupRecordId,_tmpTotal);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getTotalCount(final String workspaceId, final String folderId,
      final String folderViewId, final int groupRecordId) {
    final String _sql = "SELECT total FROM FolderViewTotalEntity WHERE workSpaceId=? AND folderId=? AND folderViewId=? AND groupRecordId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 3;
    if (folderViewId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderViewId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, groupRecordId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasNotSyncedRecords(final String workspaceId, final String folderId,
      final String recordId) {
    final String _sql = "SELECT COUNT(*) > 0 FROM SyncedRecordEntity WHERE workspaceId=? AND folderId=? AND recordId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 3;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getFolderOrders(final String workspaceId, final String folderId) {
    final String _sql = "SELECT orders FROM FolderEntity WHERE workspaceId=? AND id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getSelectedFolderView(final String folderId) {
    final String _sql = "SELECT id FROM FolderViewEntity WHERE folderId=? AND selected=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getSelectedFolderViewId(final String folderId) {
    final String _sql = "SELECT id FROM FolderViewEntity WHERE folderId=? AND selected=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordGroupEntity> getRecordGroups(final String folderId, final String folderViewId) {
    final String _sql = "SELECT * FROM RecordGroupEntity WHERE folderId=? AND folderViewId=? ORDER BY orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    if (folderViewId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderViewId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderViewId");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfOriginalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originalValue");
      final int _cursorIndexOfSummaryResults = CursorUtil.getColumnIndexOrThrow(_cursor, "summaryResults");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final List<RecordGroupEntity> _result = new ArrayList<RecordGroupEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordGroupEntity _item;
        _item = new RecordGroupEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item.folderId = null;
        } else {
          _item.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderViewId)) {
          _item.folderViewId = null;
        } else {
          _item.folderViewId = _cursor.getString(_cursorIndexOfFolderViewId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfValue);
        }
        _item.value = FieldEntity.ValueConverter.to(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfOriginalValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfOriginalValue);
        }
        _item.originalValue = FieldEntity.ValueConverter.to(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSummaryResults)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfSummaryResults);
        }
        _item.summaryResults = RecordGroupEntity.SummaryConverter.to(_tmp_2);
        _item.orders = _cursor.getInt(_cursorIndexOfOrders);
        _item.total = _cursor.getInt(_cursorIndexOfTotal);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordEntity getRecord(final String recordId) {
    final String _sql = "SELECT * FROM RecordEntity WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final RecordEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new RecordEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _result.folderId = null;
        } else {
          _result.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _result.imageUrl = null;
        } else {
          _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.created = _cursor.getLong(_cursorIndexOfCreated);
        _result.updated = _cursor.getLong(_cursorIndexOfUpdated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ColumnEntity getColumn(final String columnId, final String folderId) {
    final String _sql = "SELECT * FROM ColumnEntity WHERE id=? AND folderId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (columnId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, columnId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
      final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
      final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uiDisabled");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final ColumnEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new ColumnEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _result.folderId = null;
        } else {
          _result.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPropertyType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPropertyType);
        }
        _result.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _result.subType = null;
        } else {
          _result.subType = _cursor.getInt(_cursorIndexOfSubType);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _result.label = null;
        } else {
          _result.label = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDefaultValue);
        }
        _result.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPresets)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPresets);
        }
        _result.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRequired);
        _result.required = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUiDisabled);
        _result.uiDisabled = _tmp_4 != 0;
        _result.orders = _cursor.getInt(_cursorIndexOfOrders);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ColumnWithValue getColumn(final String folderId, final String recordId,
      final String columnId) {
    final String _sql = "SELECT c.*, v.value, v.oldValue FROM ColumnEntity c LEFT JOIN FieldEntity v ON v.columnId=c.id AND v.folderId=c.folderId AND v.recordId=? WHERE c.folderId=? AND c.id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 3;
    if (columnId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, columnId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
      final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
      final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uiDisabled");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfOldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldValue");
      final ColumnWithValue _result;
      if(_cursor.moveToFirst()) {
        final ColumnEntity _tmpEntity;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfFolderId) && _cursor.isNull(_cursorIndexOfPropertyType) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfDefaultValue) && _cursor.isNull(_cursorIndexOfPresets) && _cursor.isNull(_cursorIndexOfRequired) && _cursor.isNull(_cursorIndexOfUiDisabled) && _cursor.isNull(_cursorIndexOfOrders))) {
          _tmpEntity = new ColumnEntity();
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpEntity.id = null;
          } else {
            _tmpEntity.id = _cursor.getString(_cursorIndexOfId);
          }
          if (_cursor.isNull(_cursorIndexOfFolderId)) {
            _tmpEntity.folderId = null;
          } else {
            _tmpEntity.folderId = _cursor.getString(_cursorIndexOfFolderId);
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfPropertyType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfPropertyType);
          }
          _tmpEntity.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
          _tmpEntity.type = _cursor.getInt(_cursorIndexOfType);
          if (_cursor.isNull(_cursorIndexOfSubType)) {
            _tmpEntity.subType = null;
          } else {
            _tmpEntity.subType = _cursor.getInt(_cursorIndexOfSubType);
          }
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmpEntity.label = null;
          } else {
            _tmpEntity.label = _cursor.getString(_cursorIndexOfLabel);
          }
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfDefaultValue);
          }
          _tmpEntity.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfPresets)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfPresets);
          }
          _tmpEntity.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfRequired);
          _tmpEntity.required = _tmp_3 != 0;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUiDisabled);
          _tmpEntity.uiDisabled = _tmp_4 != 0;
          _tmpEntity.orders = _cursor.getInt(_cursorIndexOfOrders);
        }  else  {
          _tmpEntity = null;
        }
        _result = new ColumnWithValue();
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfValue);
        }
        _result.value = FieldEntity.ValueConverter.to(_tmp_5);
        if (_cursor.isNull(_cursorIndexOfOldValue)) {
          _result.oldValue = null;
        } else {
          _result.oldValue = _cursor.getString(_cursorIndexOfOldValue);
        }
        _result.entity = _tmpEntity;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ColumnEntity getColumnByName(final String columnName, final String folderId) {
    final String _sql = "SELECT * FROM ColumnEntity WHERE label=? AND folderId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (columnName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, columnName);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
      final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
      final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uiDisabled");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final ColumnEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new ColumnEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _result.folderId = null;
        } else {
          _result.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPropertyType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPropertyType);
        }
        _result.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _result.subType = null;
        } else {
          _result.subType = _cursor.getInt(_cursorIndexOfSubType);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _result.label = null;
        } else {
          _result.label = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDefaultValue);
        }
        _result.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPresets)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPresets);
        }
        _result.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRequired);
        _result.required = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUiDisabled);
        _result.uiDisabled = _tmp_4 != 0;
        _result.orders = _cursor.getInt(_cursorIndexOfOrders);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FieldEntity getField(final String folderId, final String recordId, final String columnId) {
    final String _sql = "SELECT * FROM FieldEntity WHERE folderId=? AND recordId=? AND columnId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    _argIndex = 3;
    if (columnId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, columnId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfColumnId = CursorUtil.getColumnIndexOrThrow(_cursor, "columnId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfOldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldValue");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final FieldEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new FieldEntity();
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _result.recordId = null;
        } else {
          _result.recordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        if (_cursor.isNull(_cursorIndexOfColumnId)) {
          _result.columnId = null;
        } else {
          _result.columnId = _cursor.getString(_cursorIndexOfColumnId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _result.folderId = null;
        } else {
          _result.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfOldValue)) {
          _result.oldValue = null;
        } else {
          _result.oldValue = _cursor.getString(_cursorIndexOfOldValue);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfValue);
        }
        _result.value = FieldEntity.ValueConverter.to(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isAllExpiredRecords(final long expiredTime) {
    final String _sql = "SELECT NOT EXISTS (SELECT 1 FROM FolderViewRefreshEntity WHERE lastTimeRefresh > CAST(strftime('%s', 'now') AS INTEGER) * 1000 - ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, expiredTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ColumnEntity> getColumns(final String folderId) {
    final String _sql = "SELECT * FROM ColumnEntity WHERE folderId=? ORDER BY orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
      final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
      final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uiDisabled");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final List<ColumnEntity> _result = new ArrayList<ColumnEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ColumnEntity _item;
        _item = new ColumnEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item.folderId = null;
        } else {
          _item.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPropertyType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPropertyType);
        }
        _item.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _item.subType = null;
        } else {
          _item.subType = _cursor.getInt(_cursorIndexOfSubType);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.label = null;
        } else {
          _item.label = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDefaultValue);
        }
        _item.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPresets)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPresets);
        }
        _item.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRequired);
        _item.required = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUiDisabled);
        _item.uiDisabled = _tmp_4 != 0;
        _item.orders = _cursor.getInt(_cursorIndexOfOrders);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ColumnEntity> getColumns(final String folderId, final List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ColumnEntity WHERE folderId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY orders");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
      final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
      final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uiDisabled");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final List<ColumnEntity> _result = new ArrayList<ColumnEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ColumnEntity _item_1;
        _item_1 = new ColumnEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.id = null;
        } else {
          _item_1.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item_1.folderId = null;
        } else {
          _item_1.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPropertyType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPropertyType);
        }
        _item_1.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
        _item_1.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _item_1.subType = null;
        } else {
          _item_1.subType = _cursor.getInt(_cursorIndexOfSubType);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item_1.label = null;
        } else {
          _item_1.label = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDefaultValue);
        }
        _item_1.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPresets)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPresets);
        }
        _item_1.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRequired);
        _item_1.required = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUiDisabled);
        _item_1.uiDisabled = _tmp_4 != 0;
        _item_1.orders = _cursor.getInt(_cursorIndexOfOrders);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ColumnEntity> getColumnsWithoutOrder(final String folderId, final List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ColumnEntity WHERE folderId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
      final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
      final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uiDisabled");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final List<ColumnEntity> _result = new ArrayList<ColumnEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ColumnEntity _item_1;
        _item_1 = new ColumnEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.id = null;
        } else {
          _item_1.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item_1.folderId = null;
        } else {
          _item_1.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPropertyType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPropertyType);
        }
        _item_1.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
        _item_1.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _item_1.subType = null;
        } else {
          _item_1.subType = _cursor.getInt(_cursorIndexOfSubType);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item_1.label = null;
        } else {
          _item_1.label = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDefaultValue);
        }
        _item_1.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPresets)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPresets);
        }
        _item_1.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRequired);
        _item_1.required = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUiDisabled);
        _item_1.uiDisabled = _tmp_4 != 0;
        _item_1.orders = _cursor.getInt(_cursorIndexOfOrders);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ColumnEntity> getColumnsWithIgnoreIds(final String folderId,
      final String[] ignoredIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ColumnEntity WHERE folderId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id NOT IN (");
    final int _inputSize = ignoredIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY orders");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    for (String _item : ignoredIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
      final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
      final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uiDisabled");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final List<ColumnEntity> _result = new ArrayList<ColumnEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ColumnEntity _item_1;
        _item_1 = new ColumnEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.id = null;
        } else {
          _item_1.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item_1.folderId = null;
        } else {
          _item_1.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPropertyType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPropertyType);
        }
        _item_1.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
        _item_1.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _item_1.subType = null;
        } else {
          _item_1.subType = _cursor.getInt(_cursorIndexOfSubType);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item_1.label = null;
        } else {
          _item_1.label = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDefaultValue);
        }
        _item_1.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPresets)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPresets);
        }
        _item_1.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRequired);
        _item_1.required = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUiDisabled);
        _item_1.uiDisabled = _tmp_4 != 0;
        _item_1.orders = _cursor.getInt(_cursorIndexOfOrders);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getColumnName(final String columnId, final String folderId) {
    final String _sql = "SELECT label FROM ColumnEntity WHERE id=? AND folderId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (columnId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, columnId);
    }
    _argIndex = 2;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ColumnEntity> getRequiredColumns(final String folderId, final String[] ignoredIds,
      final boolean required) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ColumnEntity WHERE folderId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id NOT IN (");
    final int _inputSize = ignoredIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND required=");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY orders");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    for (String _item : ignoredIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    final int _tmp = required ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValue");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndexOrThrow(_cursor, "presets");
      final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
      final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uiDisabled");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "orders");
      final List<ColumnEntity> _result = new ArrayList<ColumnEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ColumnEntity _item_1;
        _item_1 = new ColumnEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.id = null;
        } else {
          _item_1.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item_1.folderId = null;
        } else {
          _item_1.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPropertyType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPropertyType);
        }
        _item_1.propertyType = ColumnEntity.PropertiesConverter.to(_tmp_1);
        _item_1.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _item_1.subType = null;
        } else {
          _item_1.subType = _cursor.getInt(_cursorIndexOfSubType);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item_1.label = null;
        } else {
          _item_1.label = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfDefaultValue);
        }
        _item_1.defaultValue = FieldEntity.ValueConverter.to(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPresets)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfPresets);
        }
        _item_1.presets = ColumnEntity.PresetsConverter.to(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfRequired);
        _item_1.required = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfUiDisabled);
        _item_1.uiDisabled = _tmp_5 != 0;
        _item_1.orders = _cursor.getInt(_cursorIndexOfOrders);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getRecordNames(final List<String> recordIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT name FROM RecordEntity WHERE id IN (");
    final int _inputSize = recordIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : recordIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getFoldersCount(final String workspaceId) {
    final String _sql = "SELECT COUNT(*) FROM FolderEntity WHERE workspaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isFolderTask(final String folderId) {
    final String _sql = "SELECT COUNT(*) > 0 FROM FolderEntity WHERE id=? AND folderRoleType=3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<RecordEntityWithColumn> getRecord(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return RxRoom.createFlowable(__db, false, new String[]{"RecordEntity","ColumnEntity","FieldEntity","FolderEntity"}, new Callable<RecordEntityWithColumn>() {
      @Override
      public RecordEntityWithColumn call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(_cursor, "recordId");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "imageUrl");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
          final int _cursorIndexOfColumnId = CursorUtil.getColumnIndex(_cursor, "columnId");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(_cursor, "subType");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndex(_cursor, "presets");
          final int _cursorIndexOfRequireds = CursorUtil.getColumnIndex(_cursor, "requireds");
          final int _cursorIndexOfColumnOrders = CursorUtil.getColumnIndex(_cursor, "columnOrders");
          final int _cursorIndexOfPropertyTypes = CursorUtil.getColumnIndex(_cursor, "propertyTypes");
          final RecordEntityWithColumn _result;
          if(_cursor.moveToFirst()) {
            _result = new RecordEntityWithColumn();
            if (_cursorIndexOfRecordId != -1) {
              if (_cursor.isNull(_cursorIndexOfRecordId)) {
                _result.recordId = null;
              } else {
                _result.recordId = _cursor.getString(_cursorIndexOfRecordId);
              }
            }
            if (_cursorIndexOfFolderId != -1) {
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _result.folderId = null;
              } else {
                _result.folderId = _cursor.getString(_cursorIndexOfFolderId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _result.name = null;
              } else {
                _result.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                _result.imageUrl = null;
              } else {
                _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              }
            }
            if (_cursorIndexOfCreated != -1) {
              _result.created = _cursor.getLong(_cursorIndexOfCreated);
            }
            if (_cursorIndexOfUpdated != -1) {
              _result.updated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            if (_cursorIndexOfColumnId != -1) {
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfColumnId)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfColumnId);
              }
              _result.columnId = RecordEntityWithColumn.StringValueConverter.to(_tmp);
            }
            if (_cursorIndexOfValue != -1) {
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfValue);
              }
              _result.value = RecordEntityWithColumn.ListValueConverter.to(_tmp_1);
            }
            if (_cursorIndexOfType != -1) {
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfType);
              }
              _result.type = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_2);
            }
            if (_cursorIndexOfSubType != -1) {
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfSubType);
              }
              _result.subType = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_3);
            }
            if (_cursorIndexOfLabel != -1) {
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfLabel)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfLabel);
              }
              _result.label = RecordEntityWithColumn.StringValueConverter.to(_tmp_4);
            }
            if (_cursorIndexOfPresets != -1) {
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfPresets)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfPresets);
              }
              _result.presets = RecordEntityWithColumn.ListPresetsConverter.to(_tmp_5);
            }
            if (_cursorIndexOfRequireds != -1) {
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRequireds)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfRequireds);
              }
              _result.requireds = RecordEntityWithColumn.BooleanValueConverter.to(_tmp_6);
            }
            if (_cursorIndexOfColumnOrders != -1) {
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfColumnOrders)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfColumnOrders);
              }
              _result.columnOrders = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_7);
            }
            if (_cursorIndexOfPropertyTypes != -1) {
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPropertyTypes)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPropertyTypes);
              }
              _result.propertyTypes = RecordEntityWithColumn.ListPropertyTypesConverter.to(_tmp_8);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public LiveData<List<RecordEntityWithColumn>> getLiveRecords(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return __db.getInvalidationTracker().createLiveData(new String[]{"RecordEntity","ColumnEntity","FieldEntity","FolderEntity"}, false, new Callable<List<RecordEntityWithColumn>>() {
      @Override
      public List<RecordEntityWithColumn> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(_cursor, "recordId");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "imageUrl");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
          final int _cursorIndexOfColumnId = CursorUtil.getColumnIndex(_cursor, "columnId");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(_cursor, "subType");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndex(_cursor, "presets");
          final int _cursorIndexOfRequireds = CursorUtil.getColumnIndex(_cursor, "requireds");
          final int _cursorIndexOfColumnOrders = CursorUtil.getColumnIndex(_cursor, "columnOrders");
          final int _cursorIndexOfPropertyTypes = CursorUtil.getColumnIndex(_cursor, "propertyTypes");
          final List<RecordEntityWithColumn> _result = new ArrayList<RecordEntityWithColumn>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordEntityWithColumn _item;
            _item = new RecordEntityWithColumn();
            if (_cursorIndexOfRecordId != -1) {
              if (_cursor.isNull(_cursorIndexOfRecordId)) {
                _item.recordId = null;
              } else {
                _item.recordId = _cursor.getString(_cursorIndexOfRecordId);
              }
            }
            if (_cursorIndexOfFolderId != -1) {
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _item.folderId = null;
              } else {
                _item.folderId = _cursor.getString(_cursorIndexOfFolderId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
              } else {
                _item.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                _item.imageUrl = null;
              } else {
                _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              }
            }
            if (_cursorIndexOfCreated != -1) {
              _item.created = _cursor.getLong(_cursorIndexOfCreated);
            }
            if (_cursorIndexOfUpdated != -1) {
              _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            if (_cursorIndexOfColumnId != -1) {
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfColumnId)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfColumnId);
              }
              _item.columnId = RecordEntityWithColumn.StringValueConverter.to(_tmp);
            }
            if (_cursorIndexOfValue != -1) {
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfValue);
              }
              _item.value = RecordEntityWithColumn.ListValueConverter.to(_tmp_1);
            }
            if (_cursorIndexOfType != -1) {
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfType);
              }
              _item.type = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_2);
            }
            if (_cursorIndexOfSubType != -1) {
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfSubType);
              }
              _item.subType = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_3);
            }
            if (_cursorIndexOfLabel != -1) {
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfLabel)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfLabel);
              }
              _item.label = RecordEntityWithColumn.StringValueConverter.to(_tmp_4);
            }
            if (_cursorIndexOfPresets != -1) {
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfPresets)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfPresets);
              }
              _item.presets = RecordEntityWithColumn.ListPresetsConverter.to(_tmp_5);
            }
            if (_cursorIndexOfRequireds != -1) {
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRequireds)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfRequireds);
              }
              _item.requireds = RecordEntityWithColumn.BooleanValueConverter.to(_tmp_6);
            }
            if (_cursorIndexOfColumnOrders != -1) {
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfColumnOrders)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfColumnOrders);
              }
              _item.columnOrders = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_7);
            }
            if (_cursorIndexOfPropertyTypes != -1) {
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPropertyTypes)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPropertyTypes);
              }
              _item.propertyTypes = RecordEntityWithColumn.ListPropertyTypesConverter.to(_tmp_8);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<RecordEntityWithColumn>> getRecords(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return RxRoom.createFlowable(__db, false, new String[]{"RecordEntity","ColumnEntity","FieldEntity","FolderEntity"}, new Callable<List<RecordEntityWithColumn>>() {
      @Override
      public List<RecordEntityWithColumn> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(_cursor, "recordId");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "imageUrl");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
          final int _cursorIndexOfColumnId = CursorUtil.getColumnIndex(_cursor, "columnId");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(_cursor, "subType");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndex(_cursor, "presets");
          final int _cursorIndexOfRequireds = CursorUtil.getColumnIndex(_cursor, "requireds");
          final int _cursorIndexOfColumnOrders = CursorUtil.getColumnIndex(_cursor, "columnOrders");
          final int _cursorIndexOfPropertyTypes = CursorUtil.getColumnIndex(_cursor, "propertyTypes");
          final List<RecordEntityWithColumn> _result = new ArrayList<RecordEntityWithColumn>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordEntityWithColumn _item;
            _item = new RecordEntityWithColumn();
            if (_cursorIndexOfRecordId != -1) {
              if (_cursor.isNull(_cursorIndexOfRecordId)) {
                _item.recordId = null;
              } else {
                _item.recordId = _cursor.getString(_cursorIndexOfRecordId);
              }
            }
            if (_cursorIndexOfFolderId != -1) {
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _item.folderId = null;
              } else {
                _item.folderId = _cursor.getString(_cursorIndexOfFolderId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
              } else {
                _item.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                _item.imageUrl = null;
              } else {
                _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              }
            }
            if (_cursorIndexOfCreated != -1) {
              _item.created = _cursor.getLong(_cursorIndexOfCreated);
            }
            if (_cursorIndexOfUpdated != -1) {
              _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            if (_cursorIndexOfColumnId != -1) {
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfColumnId)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfColumnId);
              }
              _item.columnId = RecordEntityWithColumn.StringValueConverter.to(_tmp);
            }
            if (_cursorIndexOfValue != -1) {
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfValue);
              }
              _item.value = RecordEntityWithColumn.ListValueConverter.to(_tmp_1);
            }
            if (_cursorIndexOfType != -1) {
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfType);
              }
              _item.type = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_2);
            }
            if (_cursorIndexOfSubType != -1) {
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfSubType);
              }
              _item.subType = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_3);
            }
            if (_cursorIndexOfLabel != -1) {
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfLabel)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfLabel);
              }
              _item.label = RecordEntityWithColumn.StringValueConverter.to(_tmp_4);
            }
            if (_cursorIndexOfPresets != -1) {
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfPresets)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfPresets);
              }
              _item.presets = RecordEntityWithColumn.ListPresetsConverter.to(_tmp_5);
            }
            if (_cursorIndexOfRequireds != -1) {
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRequireds)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfRequireds);
              }
              _item.requireds = RecordEntityWithColumn.BooleanValueConverter.to(_tmp_6);
            }
            if (_cursorIndexOfColumnOrders != -1) {
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfColumnOrders)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfColumnOrders);
              }
              _item.columnOrders = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_7);
            }
            if (_cursorIndexOfPropertyTypes != -1) {
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPropertyTypes)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPropertyTypes);
              }
              _item.propertyTypes = RecordEntityWithColumn.ListPropertyTypesConverter.to(_tmp_8);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<RecordEntityWithColumn> getRecords(final SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(_cursor, "recordId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "imageUrl");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
      final int _cursorIndexOfColumnId = CursorUtil.getColumnIndex(_cursor, "columnId");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndex(_cursor, "presets");
      final int _cursorIndexOfRequireds = CursorUtil.getColumnIndex(_cursor, "requireds");
      final int _cursorIndexOfColumnOrders = CursorUtil.getColumnIndex(_cursor, "columnOrders");
      final int _cursorIndexOfPropertyTypes = CursorUtil.getColumnIndex(_cursor, "propertyTypes");
      final List<RecordEntityWithColumn> _result = new ArrayList<RecordEntityWithColumn>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordEntityWithColumn _item;
        _item = new RecordEntityWithColumn();
        if (_cursorIndexOfRecordId != -1) {
          if (_cursor.isNull(_cursorIndexOfRecordId)) {
            _item.recordId = null;
          } else {
            _item.recordId = _cursor.getString(_cursorIndexOfRecordId);
          }
        }
        if (_cursorIndexOfFolderId != -1) {
          if (_cursor.isNull(_cursorIndexOfFolderId)) {
            _item.folderId = null;
          } else {
            _item.folderId = _cursor.getString(_cursorIndexOfFolderId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _item.imageUrl = null;
          } else {
            _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
        }
        if (_cursorIndexOfCreated != -1) {
          _item.created = _cursor.getLong(_cursorIndexOfCreated);
        }
        if (_cursorIndexOfUpdated != -1) {
          _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
        }
        if (_cursorIndexOfColumnId != -1) {
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfColumnId)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfColumnId);
          }
          _item.columnId = RecordEntityWithColumn.StringValueConverter.to(_tmp);
        }
        if (_cursorIndexOfValue != -1) {
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfValue);
          }
          _item.value = RecordEntityWithColumn.ListValueConverter.to(_tmp_1);
        }
        if (_cursorIndexOfType != -1) {
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfType);
          }
          _item.type = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_2);
        }
        if (_cursorIndexOfSubType != -1) {
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSubType)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSubType);
          }
          _item.subType = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_3);
        }
        if (_cursorIndexOfLabel != -1) {
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfLabel);
          }
          _item.label = RecordEntityWithColumn.StringValueConverter.to(_tmp_4);
        }
        if (_cursorIndexOfPresets != -1) {
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfPresets)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfPresets);
          }
          _item.presets = RecordEntityWithColumn.ListPresetsConverter.to(_tmp_5);
        }
        if (_cursorIndexOfRequireds != -1) {
          final String _tmp_6;
          if (_cursor.isNull(_cursorIndexOfRequireds)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(_cursorIndexOfRequireds);
          }
          _item.requireds = RecordEntityWithColumn.BooleanValueConverter.to(_tmp_6);
        }
        if (_cursorIndexOfColumnOrders != -1) {
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfColumnOrders)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfColumnOrders);
          }
          _item.columnOrders = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_7);
        }
        if (_cursorIndexOfPropertyTypes != -1) {
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfPropertyTypes)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfPropertyTypes);
          }
          _item.propertyTypes = RecordEntityWithColumn.ListPropertyTypesConverter.to(_tmp_8);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<RecordEntityWithColumn> searchRecords(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(_cursor, "recordId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "imageUrl");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
      final int _cursorIndexOfColumnId = CursorUtil.getColumnIndex(_cursor, "columnId");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndex(_cursor, "presets");
      final int _cursorIndexOfRequireds = CursorUtil.getColumnIndex(_cursor, "requireds");
      final int _cursorIndexOfColumnOrders = CursorUtil.getColumnIndex(_cursor, "columnOrders");
      final int _cursorIndexOfPropertyTypes = CursorUtil.getColumnIndex(_cursor, "propertyTypes");
      final List<RecordEntityWithColumn> _result = new ArrayList<RecordEntityWithColumn>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordEntityWithColumn _item;
        _item = new RecordEntityWithColumn();
        if (_cursorIndexOfRecordId != -1) {
          if (_cursor.isNull(_cursorIndexOfRecordId)) {
            _item.recordId = null;
          } else {
            _item.recordId = _cursor.getString(_cursorIndexOfRecordId);
          }
        }
        if (_cursorIndexOfFolderId != -1) {
          if (_cursor.isNull(_cursorIndexOfFolderId)) {
            _item.folderId = null;
          } else {
            _item.folderId = _cursor.getString(_cursorIndexOfFolderId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _item.imageUrl = null;
          } else {
            _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
        }
        if (_cursorIndexOfCreated != -1) {
          _item.created = _cursor.getLong(_cursorIndexOfCreated);
        }
        if (_cursorIndexOfUpdated != -1) {
          _item.updated = _cursor.getLong(_cursorIndexOfUpdated);
        }
        if (_cursorIndexOfColumnId != -1) {
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfColumnId)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfColumnId);
          }
          _item.columnId = RecordEntityWithColumn.StringValueConverter.to(_tmp);
        }
        if (_cursorIndexOfValue != -1) {
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfValue);
          }
          _item.value = RecordEntityWithColumn.ListValueConverter.to(_tmp_1);
        }
        if (_cursorIndexOfType != -1) {
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfType);
          }
          _item.type = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_2);
        }
        if (_cursorIndexOfSubType != -1) {
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSubType)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSubType);
          }
          _item.subType = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_3);
        }
        if (_cursorIndexOfLabel != -1) {
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfLabel);
          }
          _item.label = RecordEntityWithColumn.StringValueConverter.to(_tmp_4);
        }
        if (_cursorIndexOfPresets != -1) {
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfPresets)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfPresets);
          }
          _item.presets = RecordEntityWithColumn.ListPresetsConverter.to(_tmp_5);
        }
        if (_cursorIndexOfRequireds != -1) {
          final String _tmp_6;
          if (_cursor.isNull(_cursorIndexOfRequireds)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(_cursorIndexOfRequireds);
          }
          _item.requireds = RecordEntityWithColumn.BooleanValueConverter.to(_tmp_6);
        }
        if (_cursorIndexOfColumnOrders != -1) {
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfColumnOrders)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfColumnOrders);
          }
          _item.columnOrders = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_7);
        }
        if (_cursorIndexOfPropertyTypes != -1) {
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfPropertyTypes)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfPropertyTypes);
          }
          _item.propertyTypes = RecordEntityWithColumn.ListPropertyTypesConverter.to(_tmp_8);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public LiveData<RecordEntityWithColumn> searchLiveRecord(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return __db.getInvalidationTracker().createLiveData(new String[]{"RecordEntity","ColumnEntity","FieldEntity","FolderEntity"}, false, new Callable<RecordEntityWithColumn>() {
      @Override
      public RecordEntityWithColumn call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(_cursor, "recordId");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "imageUrl");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
          final int _cursorIndexOfColumnId = CursorUtil.getColumnIndex(_cursor, "columnId");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(_cursor, "subType");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndex(_cursor, "presets");
          final int _cursorIndexOfRequireds = CursorUtil.getColumnIndex(_cursor, "requireds");
          final int _cursorIndexOfColumnOrders = CursorUtil.getColumnIndex(_cursor, "columnOrders");
          final int _cursorIndexOfPropertyTypes = CursorUtil.getColumnIndex(_cursor, "propertyTypes");
          final RecordEntityWithColumn _result;
          if(_cursor.moveToFirst()) {
            _result = new RecordEntityWithColumn();
            if (_cursorIndexOfRecordId != -1) {
              if (_cursor.isNull(_cursorIndexOfRecordId)) {
                _result.recordId = null;
              } else {
                _result.recordId = _cursor.getString(_cursorIndexOfRecordId);
              }
            }
            if (_cursorIndexOfFolderId != -1) {
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _result.folderId = null;
              } else {
                _result.folderId = _cursor.getString(_cursorIndexOfFolderId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _result.name = null;
              } else {
                _result.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                _result.imageUrl = null;
              } else {
                _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              }
            }
            if (_cursorIndexOfCreated != -1) {
              _result.created = _cursor.getLong(_cursorIndexOfCreated);
            }
            if (_cursorIndexOfUpdated != -1) {
              _result.updated = _cursor.getLong(_cursorIndexOfUpdated);
            }
            if (_cursorIndexOfColumnId != -1) {
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfColumnId)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfColumnId);
              }
              _result.columnId = RecordEntityWithColumn.StringValueConverter.to(_tmp);
            }
            if (_cursorIndexOfValue != -1) {
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfValue);
              }
              _result.value = RecordEntityWithColumn.ListValueConverter.to(_tmp_1);
            }
            if (_cursorIndexOfType != -1) {
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfType);
              }
              _result.type = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_2);
            }
            if (_cursorIndexOfSubType != -1) {
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfSubType);
              }
              _result.subType = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_3);
            }
            if (_cursorIndexOfLabel != -1) {
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfLabel)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfLabel);
              }
              _result.label = RecordEntityWithColumn.StringValueConverter.to(_tmp_4);
            }
            if (_cursorIndexOfPresets != -1) {
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfPresets)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfPresets);
              }
              _result.presets = RecordEntityWithColumn.ListPresetsConverter.to(_tmp_5);
            }
            if (_cursorIndexOfRequireds != -1) {
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRequireds)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfRequireds);
              }
              _result.requireds = RecordEntityWithColumn.BooleanValueConverter.to(_tmp_6);
            }
            if (_cursorIndexOfColumnOrders != -1) {
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfColumnOrders)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfColumnOrders);
              }
              _result.columnOrders = RecordEntityWithColumn.IntegerValueConverter.to(_tmp_7);
            }
            if (_cursorIndexOfPropertyTypes != -1) {
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPropertyTypes)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPropertyTypes);
              }
              _result.propertyTypes = RecordEntityWithColumn.ListPropertyTypesConverter.to(_tmp_8);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<ColumnWithValue>> getLiveColumns(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return RxRoom.createFlowable(__db, false, new String[]{"ColumnEntity","FieldEntity"}, new Callable<List<ColumnWithValue>>() {
      @Override
      public List<ColumnWithValue> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
          final int _cursorIndexOfOldValue = CursorUtil.getColumnIndex(_cursor, "oldValue");
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
          final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndex(_cursor, "propertyType");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(_cursor, "subType");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
          final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndex(_cursor, "defaultValue");
          final int _cursorIndexOfPresets = CursorUtil.getColumnIndex(_cursor, "presets");
          final int _cursorIndexOfRequired = CursorUtil.getColumnIndex(_cursor, "required");
          final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndex(_cursor, "uiDisabled");
          final int _cursorIndexOfOrders = CursorUtil.getColumnIndex(_cursor, "orders");
          final List<ColumnWithValue> _result = new ArrayList<ColumnWithValue>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ColumnWithValue _item;
            final ColumnEntity _tmpEntity;
            if (! (( _cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && ( _cursorIndexOfFolderId == -1 || _cursor.isNull(_cursorIndexOfFolderId)) && ( _cursorIndexOfPropertyType == -1 || _cursor.isNull(_cursorIndexOfPropertyType)) && ( _cursorIndexOfType == -1 || _cursor.isNull(_cursorIndexOfType)) && ( _cursorIndexOfSubType == -1 || _cursor.isNull(_cursorIndexOfSubType)) && ( _cursorIndexOfLabel == -1 || _cursor.isNull(_cursorIndexOfLabel)) && ( _cursorIndexOfDefaultValue == -1 || _cursor.isNull(_cursorIndexOfDefaultValue)) && ( _cursorIndexOfPresets == -1 || _cursor.isNull(_cursorIndexOfPresets)) && ( _cursorIndexOfRequired == -1 || _cursor.isNull(_cursorIndexOfRequired)) && ( _cursorIndexOfUiDisabled == -1 || _cursor.isNull(_cursorIndexOfUiDisabled)) && ( _cursorIndexOfOrders == -1 || _cursor.isNull(_cursorIndexOfOrders)))) {
              _tmpEntity = new ColumnEntity();
              if (_cursorIndexOfId != -1) {
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpEntity.id = null;
                } else {
                  _tmpEntity.id = _cursor.getString(_cursorIndexOfId);
                }
              }
              if (_cursorIndexOfFolderId != -1) {
                if (_cursor.isNull(_cursorIndexOfFolderId)) {
                  _tmpEntity.folderId = null;
                } else {
                  _tmpEntity.folderId = _cursor.getString(_cursorIndexOfFolderId);
                }
              }
              if (_cursorIndexOfPropertyType != -1) {
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfPropertyType)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfPropertyType);
                }
                _tmpEntity.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
              }
              if (_cursorIndexOfType != -1) {
                _tmpEntity.type = _cursor.getInt(_cursorIndexOfType);
              }
              if (_cursorIndexOfSubType != -1) {
                if (_cursor.isNull(_cursorIndexOfSubType)) {
                  _tmpEntity.subType = null;
                } else {
                  _tmpEntity.subType = _cursor.getInt(_cursorIndexOfSubType);
                }
              }
              if (_cursorIndexOfLabel != -1) {
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                  _tmpEntity.label = null;
                } else {
                  _tmpEntity.label = _cursor.getString(_cursorIndexOfLabel);
                }
              }
              if (_cursorIndexOfDefaultValue != -1) {
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfDefaultValue);
                }
                _tmpEntity.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
              }
              if (_cursorIndexOfPresets != -1) {
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfPresets)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfPresets);
                }
                _tmpEntity.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
              }
              if (_cursorIndexOfRequired != -1) {
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfRequired);
                _tmpEntity.required = _tmp_3 != 0;
              }
              if (_cursorIndexOfUiDisabled != -1) {
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfUiDisabled);
                _tmpEntity.uiDisabled = _tmp_4 != 0;
              }
              if (_cursorIndexOfOrders != -1) {
                _tmpEntity.orders = _cursor.getInt(_cursorIndexOfOrders);
              }
            }  else  {
              _tmpEntity = null;
            }
            _item = new ColumnWithValue();
            if (_cursorIndexOfValue != -1) {
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfValue);
              }
              _item.value = FieldEntity.ValueConverter.to(_tmp_5);
            }
            if (_cursorIndexOfOldValue != -1) {
              if (_cursor.isNull(_cursorIndexOfOldValue)) {
                _item.oldValue = null;
              } else {
                _item.oldValue = _cursor.getString(_cursorIndexOfOldValue);
              }
            }
            _item.entity = _tmpEntity;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<ColumnWithValue> getColumns(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfOldValue = CursorUtil.getColumnIndex(_cursor, "oldValue");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
      final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndex(_cursor, "propertyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(_cursor, "subType");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndex(_cursor, "defaultValue");
      final int _cursorIndexOfPresets = CursorUtil.getColumnIndex(_cursor, "presets");
      final int _cursorIndexOfRequired = CursorUtil.getColumnIndex(_cursor, "required");
      final int _cursorIndexOfUiDisabled = CursorUtil.getColumnIndex(_cursor, "uiDisabled");
      final int _cursorIndexOfOrders = CursorUtil.getColumnIndex(_cursor, "orders");
      final List<ColumnWithValue> _result = new ArrayList<ColumnWithValue>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ColumnWithValue _item;
        final ColumnEntity _tmpEntity;
        if (! (( _cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) && ( _cursorIndexOfFolderId == -1 || _cursor.isNull(_cursorIndexOfFolderId)) && ( _cursorIndexOfPropertyType == -1 || _cursor.isNull(_cursorIndexOfPropertyType)) && ( _cursorIndexOfType == -1 || _cursor.isNull(_cursorIndexOfType)) && ( _cursorIndexOfSubType == -1 || _cursor.isNull(_cursorIndexOfSubType)) && ( _cursorIndexOfLabel == -1 || _cursor.isNull(_cursorIndexOfLabel)) && ( _cursorIndexOfDefaultValue == -1 || _cursor.isNull(_cursorIndexOfDefaultValue)) && ( _cursorIndexOfPresets == -1 || _cursor.isNull(_cursorIndexOfPresets)) && ( _cursorIndexOfRequired == -1 || _cursor.isNull(_cursorIndexOfRequired)) && ( _cursorIndexOfUiDisabled == -1 || _cursor.isNull(_cursorIndexOfUiDisabled)) && ( _cursorIndexOfOrders == -1 || _cursor.isNull(_cursorIndexOfOrders)))) {
          _tmpEntity = new ColumnEntity();
          if (_cursorIndexOfId != -1) {
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpEntity.id = null;
            } else {
              _tmpEntity.id = _cursor.getString(_cursorIndexOfId);
            }
          }
          if (_cursorIndexOfFolderId != -1) {
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpEntity.folderId = null;
            } else {
              _tmpEntity.folderId = _cursor.getString(_cursorIndexOfFolderId);
            }
          }
          if (_cursorIndexOfPropertyType != -1) {
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPropertyType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPropertyType);
            }
            _tmpEntity.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
          }
          if (_cursorIndexOfType != -1) {
            _tmpEntity.type = _cursor.getInt(_cursorIndexOfType);
          }
          if (_cursorIndexOfSubType != -1) {
            if (_cursor.isNull(_cursorIndexOfSubType)) {
              _tmpEntity.subType = null;
            } else {
              _tmpEntity.subType = _cursor.getInt(_cursorIndexOfSubType);
            }
          }
          if (_cursorIndexOfLabel != -1) {
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpEntity.label = null;
            } else {
              _tmpEntity.label = _cursor.getString(_cursorIndexOfLabel);
            }
          }
          if (_cursorIndexOfDefaultValue != -1) {
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDefaultValue);
            }
            _tmpEntity.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
          }
          if (_cursorIndexOfPresets != -1) {
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPresets)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPresets);
            }
            _tmpEntity.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
          }
          if (_cursorIndexOfRequired != -1) {
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfRequired);
            _tmpEntity.required = _tmp_3 != 0;
          }
          if (_cursorIndexOfUiDisabled != -1) {
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfUiDisabled);
            _tmpEntity.uiDisabled = _tmp_4 != 0;
          }
          if (_cursorIndexOfOrders != -1) {
            _tmpEntity.orders = _cursor.getInt(_cursorIndexOfOrders);
          }
        }  else  {
          _tmpEntity = null;
        }
        _item = new ColumnWithValue();
        if (_cursorIndexOfValue != -1) {
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfValue);
          }
          _item.value = FieldEntity.ValueConverter.to(_tmp_5);
        }
        if (_cursorIndexOfOldValue != -1) {
          if (_cursor.isNull(_cursorIndexOfOldValue)) {
            _item.oldValue = null;
          } else {
            _item.oldValue = _cursor.getString(_cursorIndexOfOldValue);
          }
        }
        _item.entity = _tmpEntity;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int getColumnsCount(final SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int getRecordsCount(final SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public LiveData<Integer> getTaskCount(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return __db.getInvalidationTracker().createLiveData(new String[]{"FieldEntity"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<ColumnEntity> getColumnsWithIgnoreId(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      final List<ColumnEntity> _result = new ArrayList<ColumnEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ColumnEntity _item;
        _item = __entityCursorConverter_comRalronexMobileDataLocalColumnEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<String> getRecordIdsByType(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private ColumnEntity __entityCursorConverter_comRalronexMobileDataLocalColumnEntity(
      Cursor cursor) {
    final ColumnEntity _entity;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfFolderId = cursor.getColumnIndex("folderId");
    final int _cursorIndexOfPropertyType = cursor.getColumnIndex("propertyType");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfSubType = cursor.getColumnIndex("subType");
    final int _cursorIndexOfLabel = cursor.getColumnIndex("label");
    final int _cursorIndexOfDefaultValue = cursor.getColumnIndex("defaultValue");
    final int _cursorIndexOfPresets = cursor.getColumnIndex("presets");
    final int _cursorIndexOfRequired = cursor.getColumnIndex("required");
    final int _cursorIndexOfUiDisabled = cursor.getColumnIndex("uiDisabled");
    final int _cursorIndexOfOrders = cursor.getColumnIndex("orders");
    _entity = new ColumnEntity();
    if (_cursorIndexOfId != -1) {
      if (cursor.isNull(_cursorIndexOfId)) {
        _entity.id = null;
      } else {
        _entity.id = cursor.getString(_cursorIndexOfId);
      }
    }
    if (_cursorIndexOfFolderId != -1) {
      if (cursor.isNull(_cursorIndexOfFolderId)) {
        _entity.folderId = null;
      } else {
        _entity.folderId = cursor.getString(_cursorIndexOfFolderId);
      }
    }
    if (_cursorIndexOfPropertyType != -1) {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfPropertyType)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfPropertyType);
      }
      _entity.propertyType = ColumnEntity.PropertiesConverter.to(_tmp);
    }
    if (_cursorIndexOfType != -1) {
      _entity.type = cursor.getInt(_cursorIndexOfType);
    }
    if (_cursorIndexOfSubType != -1) {
      if (cursor.isNull(_cursorIndexOfSubType)) {
        _entity.subType = null;
      } else {
        _entity.subType = cursor.getInt(_cursorIndexOfSubType);
      }
    }
    if (_cursorIndexOfLabel != -1) {
      if (cursor.isNull(_cursorIndexOfLabel)) {
        _entity.label = null;
      } else {
        _entity.label = cursor.getString(_cursorIndexOfLabel);
      }
    }
    if (_cursorIndexOfDefaultValue != -1) {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfDefaultValue)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfDefaultValue);
      }
      _entity.defaultValue = FieldEntity.ValueConverter.to(_tmp_1);
    }
    if (_cursorIndexOfPresets != -1) {
      final String _tmp_2;
      if (cursor.isNull(_cursorIndexOfPresets)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getString(_cursorIndexOfPresets);
      }
      _entity.presets = ColumnEntity.PresetsConverter.to(_tmp_2);
    }
    if (_cursorIndexOfRequired != -1) {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfRequired);
      _entity.required = _tmp_3 != 0;
    }
    if (_cursorIndexOfUiDisabled != -1) {
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfUiDisabled);
      _entity.uiDisabled = _tmp_4 != 0;
    }
    if (_cursorIndexOfOrders != -1) {
      _entity.orders = cursor.getInt(_cursorIndexOfOrders);
    }
    return _entity;
  }
}
