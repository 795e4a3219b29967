/*
 * Gives AppDataBase its SQLite layer through Room. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates, drops and validates eighteen tables, then hands that callback to the
 * open-helper factory from the DatabaseConfiguration. When the database opens, the delegate stores
 * the connection in mDatabase and starts the invalidation tracker that createInvalidationTracker
 * built over the same eighteen table names. clearAllTables empties every table in one transaction,
 * then checkpoints the WAL and vacuums. Each DAO accessor lazily builds one shared instance,
 * guarded by a volatile field and a lock on this.
 */
package com.ralronex.mobile.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The two suppressed warning kinds cover the whole class, including the anonymous delegate inside
 * createOpenHelper.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Each of these seven volatile fields caches one DAO instance, created on first request by the
  // matching accessor at the end of the class. Being volatile is what lets the accessor's unlocked
  // first read safely return an instance that another thread wrote inside the synchronized block.
  // A field stays null until its accessor is first called, so no DAO is built for a caller that
  // never asks for it.
  private volatile CampaignDao _campaignDao;

  private volatile ClearDao _clearDao;

  private volatile ContactDao _contactDao;

  private volatile EventDao _eventDao;

  private volatile FolderDao _folderDao;

  private volatile UserDao _userDao;

  private volatile WorkSpaceDao _workSpaceDao;

  // RoomDatabase calls this during initialization, and everything the helper later does on create,
  // open, upgrade or validation goes through the delegate defined inline here.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The integer given to the Delegate is the schema version RoomOpenHelper compares with the
    // version stored in the file. For example, if the file is at version 80 and the builder
    // supplies a migration from 80 to 81, that migration runs and onValidateSchema checks the
    // result. If no migration path exists and destructive fallback is allowed, dropAllTables and
    // then createAllTables run instead.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(81) {
      // Runs only when the file has no schema yet, or after dropAllTables during a destructive
      // rebuild. Each statement uses IF NOT EXISTS, so a table or index that already exists is
      // left untouched rather than raising an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is the key here. Among the other columns, only me is NOT NULL; fake is a
        // nullable INTEGER, so it can be absent as well as true or false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserEntity` (`id` TEXT NOT NULL, `workspaceId` TEXT, `roleId` TEXT, `name` TEXT, `email` TEXT, `avatarUrl` TEXT, `status` TEXT, `fake` INTEGER, `me` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // A single text key, id. The four integer columns teamSize, userCount, expirationTime and
        // restrictionTime are NOT NULL, as is selected, so inserts must supply values for them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpaceEntity` (`id` TEXT NOT NULL, `userId` TEXT, `name` TEXT, `phone` TEXT, `teamSize` INTEGER NOT NULL, `userCount` INTEGER NOT NULL, `status` TEXT, `expirationTime` INTEGER NOT NULL, `restrictionTime` INTEGER NOT NULL, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite key (id, workspaceId) allows the same folder id once per workspace. Rows
        // ("f1","w1") and ("f1","w2") coexist, while a second ("f1","w1") violates the key. The
        // many TEXT columns such as fieldMap and accessRights are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FolderEntity` (`id` TEXT NOT NULL, `workspaceId` TEXT NOT NULL, `name` TEXT, `createdAt` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `iconType` INTEGER NOT NULL, `folderColor` TEXT, `displayedFieldIds` TEXT, `folderRoleType` INTEGER, `fieldMap` TEXT, `taskDefaultValues` TEXT, `fieldGroups` TEXT, `accessRights` TEXT, `requiredFields` TEXT, `fieldsVisibility` TEXT, `recordsCount` INTEGER NOT NULL, `defaultViewId` TEXT, `favorite` INTEGER NOT NULL, `orders` INTEGER NOT NULL, PRIMARY KEY(`id`, `workspaceId`))");
        // This unique index covers the same two columns as the primary key. onValidateSchema
        // expects it under exactly this name, so renaming or dropping it here alone makes
        // validation fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FolderEntity_id_workspaceId` ON `FolderEntity` (`id`, `workspaceId`)");
        // The key is (id, folderId), but the unique index on id alone below is stricter. Inserting
        // ("r1","fA") and then ("r1","fB") is rejected by that index even though the two keys
        // differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecordEntity` (`id` TEXT NOT NULL, `folderId` TEXT NOT NULL, `name` TEXT, `imageUrl` TEXT, `created` INTEGER NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`, `folderId`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RecordEntity_id` ON `RecordEntity` (`id`)");
        // A non-unique index on folderId alone, so several records may share a folder.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RecordEntity_folderId` ON `RecordEntity` (`folderId`)");
        // Rows are keyed by (id, folderId). favorite, shared and selected are nullable integers,
        // while visible, orders, changed and updated are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FolderViewEntity` (`id` TEXT NOT NULL, `folderId` TEXT NOT NULL, `label` TEXT, `filter` TEXT, `sortBy` TEXT, `groupBy` TEXT, `fieldLayout` TEXT, `summaries` TEXT, `hiddenFieldIds` TEXT, `pinnedFieldIds` TEXT, `orderedFieldIds` TEXT, `users` TEXT, `favorite` INTEGER, `shared` INTEGER, `selected` INTEGER, `visible` INTEGER NOT NULL, `orders` INTEGER NOT NULL, `changed` INTEGER NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`, `folderId`))");
        // As with records, this unique index makes a view id unique across all folders, beyond
        // what the composite key requires.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FolderViewEntity_id` ON `FolderViewEntity` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FolderViewEntity_folderId` ON `FolderViewEntity` (`folderId`)");
        // Keyed by (id, folderId). type, required, uiDisabled and orders are NOT NULL integers;
        // subType is a nullable integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ColumnEntity` (`id` TEXT NOT NULL, `folderId` TEXT NOT NULL, `propertyType` TEXT, `type` INTEGER NOT NULL, `subType` INTEGER, `label` TEXT, `defaultValue` TEXT, `presets` TEXT, `required` INTEGER NOT NULL, `uiDisabled` INTEGER NOT NULL, `orders` INTEGER NOT NULL, PRIMARY KEY(`id`, `folderId`))");
        // A unique index over the two primary-key columns, in key order, which validation expects
        // under this exact name.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ColumnEntity_id_folderId` ON `ColumnEntity` (`id`, `folderId`)");
        // Holds at most one row per (recordId, columnId, folderId) triple, with both oldValue and
        // value nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FieldEntity` (`recordId` TEXT NOT NULL, `columnId` TEXT NOT NULL, `folderId` TEXT NOT NULL, `oldValue` TEXT, `value` TEXT, PRIMARY KEY(`recordId`, `columnId`, `folderId`))");
        // The first three index columns are already unique through the key, so this unique index
        // rejects no row the key accepts. It orders entries by the key columns and then by value.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FieldEntity_recordId_columnId_folderId_value` ON `FieldEntity` (`recordId`, `columnId`, `folderId`, `value`)");
        // The only NOT NULL column besides the key is timeStamp.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactEntity` (`id` TEXT NOT NULL, `name` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key puts contactId first, so one contact can hold many phones and the same phone can
        // belong to two contacts. With no FOREIGN KEY clause, SQLite does not remove these rows
        // when the contact row goes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PhoneEntity` (`phone` TEXT NOT NULL, `contactId` TEXT NOT NULL, PRIMARY KEY(`contactId`, `phone`))");
        // Same layout as the phone table: one row per (contactId, email) pair, with no foreign key
        // to the contact table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmailEntity` (`email` TEXT NOT NULL, `contactId` TEXT NOT NULL, PRIMARY KEY(`contactId`, `email`))");
        // Keyed by (id, recordId). duration, endTime and updated are nullable integers, while
        // messageCount, chatOnly, pinned and time are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventEntity` (`id` TEXT NOT NULL, `recordId` TEXT NOT NULL, `folderId` TEXT, `campaignId` TEXT, `type` TEXT, `title` TEXT, `text` TEXT, `htmlLink` TEXT, `duration` INTEGER, `endTime` INTEGER, `emailTo` TEXT, `user` TEXT, `participants` TEXT, `files` TEXT, `fields` TEXT, `stats` TEXT, `messageCount` INTEGER NOT NULL, `chatOnly` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `time` INTEGER NOT NULL, `updated` INTEGER, PRIMARY KEY(`id`, `recordId`))");
        // The single INTEGER key column makes id the rowid alias in SQLite. folderId and
        // folderViewId are NOT NULL but play no part in the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecordGroupEntity` (`id` INTEGER NOT NULL, `folderId` TEXT NOT NULL, `folderViewId` TEXT NOT NULL, `value` TEXT, `originalValue` TEXT, `summaryResults` TEXT, `orders` INTEGER NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This index, and the two below it, are non-unique single-column indexes. Validation lists
        // all three, so each must keep this exact name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RecordGroupEntity_id` ON `RecordGroupEntity` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RecordGroupEntity_folderId` ON `RecordGroupEntity` (`folderId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RecordGroupEntity_folderViewId` ON `RecordGroupEntity` (`folderViewId`)");
        // The five-column key declares recordId before groupRecordId. Validation gives them key
        // positions 4 and 5 to match, so swapping them in one place alone breaks the schema check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ViewRecordIdsEntity` (`workspaceId` TEXT NOT NULL, `folderId` TEXT NOT NULL, `folderViewId` TEXT NOT NULL, `groupRecordId` INTEGER NOT NULL, `recordId` TEXT NOT NULL, `orders` INTEGER NOT NULL, PRIMARY KEY(`workspaceId`, `folderId`, `folderViewId`, `recordId`, `groupRecordId`))");
        // These four single-column indexes are non-unique and must match the four Index entries
        // built in onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ViewRecordIdsEntity_workspaceId` ON `ViewRecordIdsEntity` (`workspaceId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ViewRecordIdsEntity_folderId` ON `ViewRecordIdsEntity` (`folderId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ViewRecordIdsEntity_folderViewId` ON `ViewRecordIdsEntity` (`folderViewId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ViewRecordIdsEntity_recordId` ON `ViewRecordIdsEntity` (`recordId`)");
        // The key combines an integer id with a text workspaceId; both filter columns are nullable
        // text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventFiltersEntity` (`id` INTEGER NOT NULL, `workspaceId` TEXT NOT NULL, `selectedTypes` TEXT, `folderIds` TEXT, PRIMARY KEY(`id`, `workspaceId`))");
        // Keyed by (id, workspaceId). folderId is nullable, and only scheduledAt and createdAt are
        // NOT NULL besides the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CampaignEntity` (`id` TEXT NOT NULL, `workspaceId` TEXT NOT NULL, `folderId` TEXT, `name` TEXT, `owner` TEXT, `totals` TEXT, `stats` TEXT, `step` TEXT, `state` TEXT, `scheduledAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `workspaceId`))");
        // A unique index over the key columns plus folderId and name. Since the key already makes
        // (id, workspaceId) unique, this index adds no further restriction on which rows are
        // accepted.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CampaignEntity_id_workspaceId_folderId_name` ON `CampaignEntity` (`id`, `workspaceId`, `folderId`, `name`)");
        // One row per (folderId, folderViewId, groupId), with a single NOT NULL integer
        // lastTimeRefresh per row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FolderViewRefreshEntity` (`folderId` TEXT NOT NULL, `folderViewId` TEXT NOT NULL, `groupId` INTEGER NOT NULL, `lastTimeRefresh` INTEGER NOT NULL, PRIMARY KEY(`folderId`, `folderViewId`, `groupId`))");
        // Each key column also gets its own non-unique index, three in all, and validation expects
        // every one of them.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FolderViewRefreshEntity_folderId` ON `FolderViewRefreshEntity` (`folderId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FolderViewRefreshEntity_folderViewId` ON `FolderViewRefreshEntity` (`folderViewId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FolderViewRefreshEntity_groupId` ON `FolderViewRefreshEntity` (`groupId`)");
        // The first key column is spelled workSpaceId here, unlike workspaceId in the other
        // tables. The validation map and index names for this table use the same spelling, and
        // they must stay in step with this statement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FolderViewTotalEntity` (`workSpaceId` TEXT NOT NULL, `folderId` TEXT NOT NULL, `folderViewId` TEXT NOT NULL, `groupRecordId` INTEGER NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`workSpaceId`, `folderId`, `folderViewId`, `groupRecordId`))");
        // As with the refresh table, each of the four key columns gets its own non-unique index.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FolderViewTotalEntity_workSpaceId` ON `FolderViewTotalEntity` (`workSpaceId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FolderViewTotalEntity_folderId` ON `FolderViewTotalEntity` (`folderId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FolderViewTotalEntity_folderViewId` ON `FolderViewTotalEntity` (`folderViewId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FolderViewTotalEntity_groupRecordId` ON `FolderViewTotalEntity` (`groupRecordId`)");
        // Every column is part of the key, so the only information a row holds is that its
        // (workspaceId, folderId, recordId) triple is present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SyncedRecordEntity` (`workspaceId` TEXT NOT NULL, `folderId` TEXT NOT NULL, `recordId` TEXT NOT NULL, PRIMARY KEY(`workspaceId`, `folderId`, `recordId`))");
        // The bookkeeping table RoomOpenHelper reads on later opens. It is not an entity, so the
        // drop, clear and tracker lists leave it out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id, so rerunning creation
        // overwrites the hash instead of adding a second row. On later opens RoomOpenHelper
        // compares this stored hash with the one passed to its constructor, and refuses to open on
        // a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15ea73a5ecfc9bb39c3a07f6a241d053')");
      }

      // Called for destructive rebuilds. It drops the eighteen entity tables but leaves
      // room_master_table, which createAllTables then overwrites. With no foreign keys declared,
      // the drop order carries no constraint.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `WorkSpaceEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FolderEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `RecordEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FolderViewEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ColumnEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FieldEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PhoneEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `EmailEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `EventEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `RecordGroupEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ViewRecordIdsEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `EventFiltersEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `CampaignEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FolderViewRefreshEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FolderViewTotalEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SyncedRecordEntity`");
        // mCallbacks is null when the builder registered no callbacks, so the loop is skipped
        // entirely in that case.
        if (mCallbacks != null) {
          // The size is read once before looping, and every registered callback hears about the
          // destructive migration after the tables are already gone.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file. It only forwards to the registered
      // callbacks, which therefore see the full schema already in place.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the helper opens the file, after any creation or migration and validation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection first, so the RoomDatabase methods used by the tracker and by
        // callbacks act on this database.
        mDatabase = _db;
        // Sets up the invalidation tracker on this connection before the user callbacks run, so
        // the tracker is ready before any callback code touches the database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. It removes the FTS content-sync triggers found in the database so
      // that migration statements are not disturbed by them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: none of the eighteen tables is FTS, so there are no sync triggers to restore
      // after migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Called after migrations. For each table it builds the expected TableInfo from hand-written
      // column, foreign-key and index sets, reads the actual one, and returns a failing result at
      // the first mismatch. Tables after a failing one are never checked, and on a false result
      // Room refuses to open the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes, in order: name, declared type, notNull, primary-key position, default
        // value and origin flag. Position 0 means the column is not in the key; 1 and up give its
        // place in the key. The map's capacity matches the nine columns.
        final HashMap<String, TableInfo.Column> _columnsUserEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsUserEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("workspaceId", new TableInfo.Column("workspaceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("roleId", new TableInfo.Column("roleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false for fake and true for me, mirroring the CREATE statement, where only me
        // carries NOT NULL.
        _columnsUserEntity.put("fake", new TableInfo.Column("fake", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("me", new TableInfo.Column("me", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The sets are empty because this table declares no foreign keys or indexes. TableInfo
        // equality also compares these sets, so an index added to the CREATE statements must be
        // added here too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEntity = new TableInfo("UserEntity", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity);
        // Reads the live structure of the named table from the open database, to be compared
        // against the expected description just built.
        final TableInfo _existingUserEntity = TableInfo.read(_db, "UserEntity");
        if (!_infoUserEntity.equals(_existingUserEntity)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions, so the exact differing column or index can be read from the error.
          return new RoomOpenHelper.ValidationResult(false, "UserEntity(com.ralronex.mobile.data.local.UserEntity).\n"
                  + " Expected:\n" + _infoUserEntity + "\n"
                  + " Found:\n" + _existingUserEntity);
        }
        // Ten columns, one key column and no indexes. The five NOT NULL integers carry notNull
        // true.
        final HashMap<String, TableInfo.Column> _columnsWorkSpaceEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsWorkSpaceEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkSpaceEntity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkSpaceEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkSpaceEntity.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkSpaceEntity.put("teamSize", new TableInfo.Column("teamSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkSpaceEntity.put("userCount", new TableInfo.Column("userCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkSpaceEntity.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkSpaceEntity.put("expirationTime", new TableInfo.Column("expirationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkSpaceEntity.put("restrictionTime", new TableInfo.Column("restrictionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkSpaceEntity.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkSpaceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkSpaceEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkSpaceEntity = new TableInfo("WorkSpaceEntity", _columnsWorkSpaceEntity, _foreignKeysWorkSpaceEntity, _indicesWorkSpaceEntity);
        final TableInfo _existingWorkSpaceEntity = TableInfo.read(_db, "WorkSpaceEntity");
        if (!_infoWorkSpaceEntity.equals(_existingWorkSpaceEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "WorkSpaceEntity(com.ralronex.mobile.data.local.WorkSpaceEntity).\n"
                  + " Expected:\n" + _infoWorkSpaceEntity + "\n"
                  + " Found:\n" + _existingWorkSpaceEntity);
        }
        // Nineteen columns. id and workspaceId get key positions 1 and 2, matching PRIMARY
        // KEY(`id`, `workspaceId`).
        final HashMap<String, TableInfo.Column> _columnsFolderEntity = new HashMap<String, TableInfo.Column>(19);
        _columnsFolderEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 places workspaceId second in the key. Swapping positions with id would
        // describe a different key and fail validation.
        _columnsFolderEntity.put("workspaceId", new TableInfo.Column("workspaceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("iconType", new TableInfo.Column("iconType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("folderColor", new TableInfo.Column("folderColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("displayedFieldIds", new TableInfo.Column("displayedFieldIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("folderRoleType", new TableInfo.Column("folderRoleType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("fieldMap", new TableInfo.Column("fieldMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("taskDefaultValues", new TableInfo.Column("taskDefaultValues", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("fieldGroups", new TableInfo.Column("fieldGroups", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("accessRights", new TableInfo.Column("accessRights", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("requiredFields", new TableInfo.Column("requiredFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("fieldsVisibility", new TableInfo.Column("fieldsVisibility", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("recordsCount", new TableInfo.Column("recordsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("defaultViewId", new TableInfo.Column("defaultViewId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderEntity.put("orders", new TableInfo.Column("orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderEntity = new HashSet<TableInfo.ForeignKey>(0);
        // The capacity of 1 matches the single index added just below.
        final HashSet<TableInfo.Index> _indicesFolderEntity = new HashSet<TableInfo.Index>(1);
        // The arguments are index name, unique flag, column list and one sort order per column.
        // The name and columns must match the CREATE INDEX statement exactly.
        _indicesFolderEntity.add(new TableInfo.Index("index_FolderEntity_id_workspaceId", true, Arrays.asList("id", "workspaceId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoFolderEntity = new TableInfo("FolderEntity", _columnsFolderEntity, _foreignKeysFolderEntity, _indicesFolderEntity);
        final TableInfo _existingFolderEntity = TableInfo.read(_db, "FolderEntity");
        if (!_infoFolderEntity.equals(_existingFolderEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FolderEntity(com.ralronex.mobile.data.local.FolderEntity).\n"
                  + " Expected:\n" + _infoFolderEntity + "\n"
                  + " Found:\n" + _existingFolderEntity);
        }
        // Six columns with id at key position 1 and folderId at position 2.
        final HashMap<String, TableInfo.Column> _columnsRecordEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsRecordEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordEntity.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Two indexes: a unique one on id and a non-unique one on folderId, matching the flags in
        // the CREATE statements.
        final HashSet<TableInfo.Index> _indicesRecordEntity = new HashSet<TableInfo.Index>(2);
        _indicesRecordEntity.add(new TableInfo.Index("index_RecordEntity_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesRecordEntity.add(new TableInfo.Index("index_RecordEntity_folderId", false, Arrays.asList("folderId"), Arrays.asList("ASC")));
        final TableInfo _infoRecordEntity = new TableInfo("RecordEntity", _columnsRecordEntity, _foreignKeysRecordEntity, _indicesRecordEntity);
        final TableInfo _existingRecordEntity = TableInfo.read(_db, "RecordEntity");
        if (!_infoRecordEntity.equals(_existingRecordEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RecordEntity(com.ralronex.mobile.data.local.RecordEntity).\n"
                  + " Expected:\n" + _infoRecordEntity + "\n"
                  + " Found:\n" + _existingRecordEntity);
        }
        // For favorite, shared and selected the notNull flag is false, since those columns are
        // nullable in the table definition. visible, orders, changed and updated are true.
        final HashMap<String, TableInfo.Column> _columnsFolderViewEntity = new HashMap<String, TableInfo.Column>(19);
        _columnsFolderViewEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("filter", new TableInfo.Column("filter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("sortBy", new TableInfo.Column("sortBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("groupBy", new TableInfo.Column("groupBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("fieldLayout", new TableInfo.Column("fieldLayout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("summaries", new TableInfo.Column("summaries", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("hiddenFieldIds", new TableInfo.Column("hiddenFieldIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("pinnedFieldIds", new TableInfo.Column("pinnedFieldIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("orderedFieldIds", new TableInfo.Column("orderedFieldIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("users", new TableInfo.Column("users", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("shared", new TableInfo.Column("shared", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("selected", new TableInfo.Column("selected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("orders", new TableInfo.Column("orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("changed", new TableInfo.Column("changed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewEntity.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderViewEntity = new HashSet<TableInfo.ForeignKey>(0);
        // The unique id index and the non-unique folderId index are expected exactly as created.
        final HashSet<TableInfo.Index> _indicesFolderViewEntity = new HashSet<TableInfo.Index>(2);
        _indicesFolderViewEntity.add(new TableInfo.Index("index_FolderViewEntity_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesFolderViewEntity.add(new TableInfo.Index("index_FolderViewEntity_folderId", false, Arrays.asList("folderId"), Arrays.asList("ASC")));
        final TableInfo _infoFolderViewEntity = new TableInfo("FolderViewEntity", _columnsFolderViewEntity, _foreignKeysFolderViewEntity, _indicesFolderViewEntity);
        final TableInfo _existingFolderViewEntity = TableInfo.read(_db, "FolderViewEntity");
        if (!_infoFolderViewEntity.equals(_existingFolderViewEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FolderViewEntity(com.ralronex.mobile.data.local.FolderViewEntity).\n"
                  + " Expected:\n" + _infoFolderViewEntity + "\n"
                  + " Found:\n" + _existingFolderViewEntity);
        }
        // Eleven columns. Only propertyType, subType, label, defaultValue and presets are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsColumnEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsColumnEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("propertyType", new TableInfo.Column("propertyType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("subType", new TableInfo.Column("subType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("defaultValue", new TableInfo.Column("defaultValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("presets", new TableInfo.Column("presets", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("required", new TableInfo.Column("required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("uiDisabled", new TableInfo.Column("uiDisabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColumnEntity.put("orders", new TableInfo.Column("orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColumnEntity = new HashSet<TableInfo.ForeignKey>(0);
        // A single unique index whose column list (id, folderId) follows the key order.
        final HashSet<TableInfo.Index> _indicesColumnEntity = new HashSet<TableInfo.Index>(1);
        _indicesColumnEntity.add(new TableInfo.Index("index_ColumnEntity_id_folderId", true, Arrays.asList("id", "folderId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoColumnEntity = new TableInfo("ColumnEntity", _columnsColumnEntity, _foreignKeysColumnEntity, _indicesColumnEntity);
        final TableInfo _existingColumnEntity = TableInfo.read(_db, "ColumnEntity");
        if (!_infoColumnEntity.equals(_existingColumnEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ColumnEntity(com.ralronex.mobile.data.local.ColumnEntity).\n"
                  + " Expected:\n" + _infoColumnEntity + "\n"
                  + " Found:\n" + _existingColumnEntity);
        }
        // Key positions 1, 2 and 3 for recordId, columnId and folderId follow the order of the
        // PRIMARY KEY clause.
        final HashMap<String, TableInfo.Column> _columnsFieldEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsFieldEntity.put("recordId", new TableInfo.Column("recordId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("columnId", new TableInfo.Column("columnId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("oldValue", new TableInfo.Column("oldValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldEntity = new HashSet<TableInfo.ForeignKey>(0);
        // One unique index over four columns, with one ASC entry per column.
        final HashSet<TableInfo.Index> _indicesFieldEntity = new HashSet<TableInfo.Index>(1);
        _indicesFieldEntity.add(new TableInfo.Index("index_FieldEntity_recordId_columnId_folderId_value", true, Arrays.asList("recordId", "columnId", "folderId", "value"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoFieldEntity = new TableInfo("FieldEntity", _columnsFieldEntity, _foreignKeysFieldEntity, _indicesFieldEntity);
        final TableInfo _existingFieldEntity = TableInfo.read(_db, "FieldEntity");
        if (!_infoFieldEntity.equals(_existingFieldEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FieldEntity(com.ralronex.mobile.data.local.FieldEntity).\n"
                  + " Expected:\n" + _infoFieldEntity + "\n"
                  + " Found:\n" + _existingFieldEntity);
        }
        // Three columns, no indexes; only name may be null.
        final HashMap<String, TableInfo.Column> _columnsContactEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsContactEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactEntity = new TableInfo("ContactEntity", _columnsContactEntity, _foreignKeysContactEntity, _indicesContactEntity);
        final TableInfo _existingContactEntity = TableInfo.read(_db, "ContactEntity");
        if (!_infoContactEntity.equals(_existingContactEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactEntity(com.ralronex.mobile.data.local.ContactEntity).\n"
                  + " Expected:\n" + _infoContactEntity + "\n"
                  + " Found:\n" + _existingContactEntity);
        }
        // phone is put into the map first, yet its key position is 2. What must match PRIMARY
        // KEY(`contactId`, `phone`) is the position value, not the order of insertion into the
        // map.
        final HashMap<String, TableInfo.Column> _columnsPhoneEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsPhoneEntity.put("phone", new TableInfo.Column("phone", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneEntity.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoneEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneEntity = new TableInfo("PhoneEntity", _columnsPhoneEntity, _foreignKeysPhoneEntity, _indicesPhoneEntity);
        final TableInfo _existingPhoneEntity = TableInfo.read(_db, "PhoneEntity");
        if (!_infoPhoneEntity.equals(_existingPhoneEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PhoneEntity(com.ralronex.mobile.data.local.PhoneEntity).\n"
                  + " Expected:\n" + _infoPhoneEntity + "\n"
                  + " Found:\n" + _existingPhoneEntity);
        }
        // Mirrors the phone check: contactId at position 1 and email at position 2, no indexes.
        final HashMap<String, TableInfo.Column> _columnsEmailEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsEmailEntity.put("email", new TableInfo.Column("email", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailEntity.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmailEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmailEntity = new TableInfo("EmailEntity", _columnsEmailEntity, _foreignKeysEmailEntity, _indicesEmailEntity);
        final TableInfo _existingEmailEntity = TableInfo.read(_db, "EmailEntity");
        if (!_infoEmailEntity.equals(_existingEmailEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "EmailEntity(com.ralronex.mobile.data.local.EmailEntity).\n"
                  + " Expected:\n" + _infoEmailEntity + "\n"
                  + " Found:\n" + _existingEmailEntity);
        }
        // Twenty-one columns with id and recordId as key positions 1 and 2. There are no indexes
        // to compare.
        final HashMap<String, TableInfo.Column> _columnsEventEntity = new HashMap<String, TableInfo.Column>(21);
        _columnsEventEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("recordId", new TableInfo.Column("recordId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("campaignId", new TableInfo.Column("campaignId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("htmlLink", new TableInfo.Column("htmlLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // duration and endTime are INTEGER with notNull false, matching their nullable
        // declarations.
        _columnsEventEntity.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("emailTo", new TableInfo.Column("emailTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("participants", new TableInfo.Column("participants", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("files", new TableInfo.Column("files", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("fields", new TableInfo.Column("fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("stats", new TableInfo.Column("stats", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("messageCount", new TableInfo.Column("messageCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("chatOnly", new TableInfo.Column("chatOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("updated", new TableInfo.Column("updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventEntity = new TableInfo("EventEntity", _columnsEventEntity, _foreignKeysEventEntity, _indicesEventEntity);
        final TableInfo _existingEventEntity = TableInfo.read(_db, "EventEntity");
        if (!_infoEventEntity.equals(_existingEventEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "EventEntity(com.ralronex.mobile.data.local.EventEntity).\n"
                  + " Expected:\n" + _infoEventEntity + "\n"
                  + " Found:\n" + _existingEventEntity);
        }
        // folderId and folderViewId have notNull true but key position 0, because only id is in
        // the key.
        final HashMap<String, TableInfo.Column> _columnsRecordGroupEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsRecordGroupEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordGroupEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordGroupEntity.put("folderViewId", new TableInfo.Column("folderViewId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordGroupEntity.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordGroupEntity.put("originalValue", new TableInfo.Column("originalValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordGroupEntity.put("summaryResults", new TableInfo.Column("summaryResults", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordGroupEntity.put("orders", new TableInfo.Column("orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordGroupEntity.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordGroupEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Three non-unique indexes, one each on id, folderId and folderViewId.
        final HashSet<TableInfo.Index> _indicesRecordGroupEntity = new HashSet<TableInfo.Index>(3);
        _indicesRecordGroupEntity.add(new TableInfo.Index("index_RecordGroupEntity_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesRecordGroupEntity.add(new TableInfo.Index("index_RecordGroupEntity_folderId", false, Arrays.asList("folderId"), Arrays.asList("ASC")));
        _indicesRecordGroupEntity.add(new TableInfo.Index("index_RecordGroupEntity_folderViewId", false, Arrays.asList("folderViewId"), Arrays.asList("ASC")));
        final TableInfo _infoRecordGroupEntity = new TableInfo("RecordGroupEntity", _columnsRecordGroupEntity, _foreignKeysRecordGroupEntity, _indicesRecordGroupEntity);
        final TableInfo _existingRecordGroupEntity = TableInfo.read(_db, "RecordGroupEntity");
        if (!_infoRecordGroupEntity.equals(_existingRecordGroupEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RecordGroupEntity(com.ralronex.mobile.data.local.RecordGroupEntity).\n"
                  + " Expected:\n" + _infoRecordGroupEntity + "\n"
                  + " Found:\n" + _existingRecordGroupEntity);
        }
        // The key positions are 1 workspaceId, 2 folderId, 3 folderViewId, 4 recordId and 5
        // groupRecordId. This matches the PRIMARY KEY clause, not the order in which the columns
        // appear.
        final HashMap<String, TableInfo.Column> _columnsViewRecordIdsEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsViewRecordIdsEntity.put("workspaceId", new TableInfo.Column("workspaceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewRecordIdsEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewRecordIdsEntity.put("folderViewId", new TableInfo.Column("folderViewId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewRecordIdsEntity.put("groupRecordId", new TableInfo.Column("groupRecordId", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewRecordIdsEntity.put("recordId", new TableInfo.Column("recordId", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewRecordIdsEntity.put("orders", new TableInfo.Column("orders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewRecordIdsEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Four non-unique single-column indexes. Each name follows the form
        // index_ViewRecordIdsEntity_ plus its column.
        final HashSet<TableInfo.Index> _indicesViewRecordIdsEntity = new HashSet<TableInfo.Index>(4);
        _indicesViewRecordIdsEntity.add(new TableInfo.Index("index_ViewRecordIdsEntity_workspaceId", false, Arrays.asList("workspaceId"), Arrays.asList("ASC")));
        _indicesViewRecordIdsEntity.add(new TableInfo.Index("index_ViewRecordIdsEntity_folderId", false, Arrays.asList("folderId"), Arrays.asList("ASC")));
        _indicesViewRecordIdsEntity.add(new TableInfo.Index("index_ViewRecordIdsEntity_folderViewId", false, Arrays.asList("folderViewId"), Arrays.asList("ASC")));
        _indicesViewRecordIdsEntity.add(new TableInfo.Index("index_ViewRecordIdsEntity_recordId", false, Arrays.asList("recordId"), Arrays.asList("ASC")));
        final TableInfo _infoViewRecordIdsEntity = new TableInfo("ViewRecordIdsEntity", _columnsViewRecordIdsEntity, _foreignKeysViewRecordIdsEntity, _indicesViewRecordIdsEntity);
        final TableInfo _existingViewRecordIdsEntity = TableInfo.read(_db, "ViewRecordIdsEntity");
        if (!_infoViewRecordIdsEntity.equals(_existingViewRecordIdsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ViewRecordIdsEntity(com.ralronex.mobile.data.local.ViewRecordIdsEntity).\n"
                  + " Expected:\n" + _infoViewRecordIdsEntity + "\n"
                  + " Found:\n" + _existingViewRecordIdsEntity);
        }
        // The integer id at position 1 and the text workspaceId at position 2 form the key; there
        // are no indexes.
        final HashMap<String, TableInfo.Column> _columnsEventFiltersEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsEventFiltersEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventFiltersEntity.put("workspaceId", new TableInfo.Column("workspaceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventFiltersEntity.put("selectedTypes", new TableInfo.Column("selectedTypes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventFiltersEntity.put("folderIds", new TableInfo.Column("folderIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventFiltersEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventFiltersEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventFiltersEntity = new TableInfo("EventFiltersEntity", _columnsEventFiltersEntity, _foreignKeysEventFiltersEntity, _indicesEventFiltersEntity);
        final TableInfo _existingEventFiltersEntity = TableInfo.read(_db, "EventFiltersEntity");
        if (!_infoEventFiltersEntity.equals(_existingEventFiltersEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "EventFiltersEntity(com.ralronex.mobile.data.local.EventFiltersEntity).\n"
                  + " Expected:\n" + _infoEventFiltersEntity + "\n"
                  + " Found:\n" + _existingEventFiltersEntity);
        }
        // Eleven columns. Only the key columns, scheduledAt and createdAt are not nullable.
        final HashMap<String, TableInfo.Column> _columnsCampaignEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsCampaignEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("workspaceId", new TableInfo.Column("workspaceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("totals", new TableInfo.Column("totals", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("stats", new TableInfo.Column("stats", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("step", new TableInfo.Column("step", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("scheduledAt", new TableInfo.Column("scheduledAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaignEntity.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCampaignEntity = new HashSet<TableInfo.ForeignKey>(0);
        // One unique index over four columns, including the nullable folderId and name.
        final HashSet<TableInfo.Index> _indicesCampaignEntity = new HashSet<TableInfo.Index>(1);
        _indicesCampaignEntity.add(new TableInfo.Index("index_CampaignEntity_id_workspaceId_folderId_name", true, Arrays.asList("id", "workspaceId", "folderId", "name"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoCampaignEntity = new TableInfo("CampaignEntity", _columnsCampaignEntity, _foreignKeysCampaignEntity, _indicesCampaignEntity);
        final TableInfo _existingCampaignEntity = TableInfo.read(_db, "CampaignEntity");
        if (!_infoCampaignEntity.equals(_existingCampaignEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CampaignEntity(com.ralronex.mobile.data.local.CampaignEntity).\n"
                  + " Expected:\n" + _infoCampaignEntity + "\n"
                  + " Found:\n" + _existingCampaignEntity);
        }
        // Three key columns at positions 1 to 3, each also covered by its own non-unique index.
        final HashMap<String, TableInfo.Column> _columnsFolderViewRefreshEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsFolderViewRefreshEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewRefreshEntity.put("folderViewId", new TableInfo.Column("folderViewId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewRefreshEntity.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewRefreshEntity.put("lastTimeRefresh", new TableInfo.Column("lastTimeRefresh", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderViewRefreshEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolderViewRefreshEntity = new HashSet<TableInfo.Index>(3);
        _indicesFolderViewRefreshEntity.add(new TableInfo.Index("index_FolderViewRefreshEntity_folderId", false, Arrays.asList("folderId"), Arrays.asList("ASC")));
        _indicesFolderViewRefreshEntity.add(new TableInfo.Index("index_FolderViewRefreshEntity_folderViewId", false, Arrays.asList("folderViewId"), Arrays.asList("ASC")));
        _indicesFolderViewRefreshEntity.add(new TableInfo.Index("index_FolderViewRefreshEntity_groupId", false, Arrays.asList("groupId"), Arrays.asList("ASC")));
        final TableInfo _infoFolderViewRefreshEntity = new TableInfo("FolderViewRefreshEntity", _columnsFolderViewRefreshEntity, _foreignKeysFolderViewRefreshEntity, _indicesFolderViewRefreshEntity);
        final TableInfo _existingFolderViewRefreshEntity = TableInfo.read(_db, "FolderViewRefreshEntity");
        if (!_infoFolderViewRefreshEntity.equals(_existingFolderViewRefreshEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FolderViewRefreshEntity(com.ralronex.mobile.data.local.FolderViewRefreshEntity).\n"
                  + " Expected:\n" + _infoFolderViewRefreshEntity + "\n"
                  + " Found:\n" + _existingFolderViewRefreshEntity);
        }
        // The workSpaceId spelling is used both in the column map and in the index name below,
        // matching the CREATE statements for this table.
        final HashMap<String, TableInfo.Column> _columnsFolderViewTotalEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsFolderViewTotalEntity.put("workSpaceId", new TableInfo.Column("workSpaceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewTotalEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewTotalEntity.put("folderViewId", new TableInfo.Column("folderViewId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewTotalEntity.put("groupRecordId", new TableInfo.Column("groupRecordId", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolderViewTotalEntity.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolderViewTotalEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolderViewTotalEntity = new HashSet<TableInfo.Index>(4);
        _indicesFolderViewTotalEntity.add(new TableInfo.Index("index_FolderViewTotalEntity_workSpaceId", false, Arrays.asList("workSpaceId"), Arrays.asList("ASC")));
        _indicesFolderViewTotalEntity.add(new TableInfo.Index("index_FolderViewTotalEntity_folderId", false, Arrays.asList("folderId"), Arrays.asList("ASC")));
        _indicesFolderViewTotalEntity.add(new TableInfo.Index("index_FolderViewTotalEntity_folderViewId", false, Arrays.asList("folderViewId"), Arrays.asList("ASC")));
        _indicesFolderViewTotalEntity.add(new TableInfo.Index("index_FolderViewTotalEntity_groupRecordId", false, Arrays.asList("groupRecordId"), Arrays.asList("ASC")));
        final TableInfo _infoFolderViewTotalEntity = new TableInfo("FolderViewTotalEntity", _columnsFolderViewTotalEntity, _foreignKeysFolderViewTotalEntity, _indicesFolderViewTotalEntity);
        final TableInfo _existingFolderViewTotalEntity = TableInfo.read(_db, "FolderViewTotalEntity");
        if (!_infoFolderViewTotalEntity.equals(_existingFolderViewTotalEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FolderViewTotalEntity(com.ralronex.mobile.data.local.FolderViewTotalEntity).\n"
                  + " Expected:\n" + _infoFolderViewTotalEntity + "\n"
                  + " Found:\n" + _existingFolderViewTotalEntity);
        }
        // All three columns are NOT NULL key columns at positions 1 to 3, with no indexes.
        final HashMap<String, TableInfo.Column> _columnsSyncedRecordEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsSyncedRecordEntity.put("workspaceId", new TableInfo.Column("workspaceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedRecordEntity.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedRecordEntity.put("recordId", new TableInfo.Column("recordId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncedRecordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncedRecordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncedRecordEntity = new TableInfo("SyncedRecordEntity", _columnsSyncedRecordEntity, _foreignKeysSyncedRecordEntity, _indicesSyncedRecordEntity);
        final TableInfo _existingSyncedRecordEntity = TableInfo.read(_db, "SyncedRecordEntity");
        if (!_infoSyncedRecordEntity.equals(_existingSyncedRecordEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SyncedRecordEntity(com.ralronex.mobile.data.local.SyncedRecordEntity).\n"
                  + " Expected:\n" + _infoSyncedRecordEntity + "\n"
                  + " Found:\n" + _existingSyncedRecordEntity);
        }
        // Reached only when every one of the eighteen tables matched its expected structure.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "15ea73a5ecfc9bb39c3a07f6a241d053", "3664fe0373d7eceb4e41bbe87ccdefea");
    // Combines the context and database name from the configuration with the RoomOpenHelper
    // callback. Every create, upgrade and open event therefore passes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete helper type is whatever factory the DatabaseConfiguration carries. This method
    // only supplies the configuration it builds from.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Both maps are empty because the schema has no FTS shadow tables and no views. Observers
  // registered for a name outside the eighteen listed are rejected by the tracker.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must be the same eighteen tables used elsewhere in the class. A table left out
    // here would not notify observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserEntity","WorkSpaceEntity","FolderEntity","RecordEntity","FolderViewEntity","ColumnEntity","FieldEntity","ContactEntity","PhoneEntity","EmailEntity","EventEntity","RecordGroupEntity","ViewRecordIdsEntity","EventFiltersEntity","CampaignEntity","FolderViewRefreshEntity","FolderViewTotalEntity","SyncedRecordEntity");
  }

  // Deletes every row while keeping the schema, then reclaims file space.
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because this runs many statements and a VACUUM
    // synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through RoomDatabase rather than the raw connection, so Room's
      // transaction handling applies to the deletes.
      super.beginTransaction();
      // A DELETE with no WHERE clause removes all rows. No foreign keys are declared, so the order
      // of the eighteen deletes imposes no constraints.
      _db.execSQL("DELETE FROM `UserEntity`");
      _db.execSQL("DELETE FROM `WorkSpaceEntity`");
      _db.execSQL("DELETE FROM `FolderEntity`");
      _db.execSQL("DELETE FROM `RecordEntity`");
      _db.execSQL("DELETE FROM `FolderViewEntity`");
      _db.execSQL("DELETE FROM `ColumnEntity`");
      _db.execSQL("DELETE FROM `FieldEntity`");
      _db.execSQL("DELETE FROM `ContactEntity`");
      _db.execSQL("DELETE FROM `PhoneEntity`");
      _db.execSQL("DELETE FROM `EmailEntity`");
      _db.execSQL("DELETE FROM `EventEntity`");
      _db.execSQL("DELETE FROM `RecordGroupEntity`");
      _db.execSQL("DELETE FROM `ViewRecordIdsEntity`");
      _db.execSQL("DELETE FROM `EventFiltersEntity`");
      _db.execSQL("DELETE FROM `CampaignEntity`");
      _db.execSQL("DELETE FROM `FolderViewRefreshEntity`");
      _db.execSQL("DELETE FROM `FolderViewTotalEntity`");
      _db.execSQL("DELETE FROM `SyncedRecordEntity`");
      // If any DELETE above throws, this line is skipped and endTransaction rolls everything back,
      // so tables are never left partly cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is always closed before the
      // checkpoint and vacuum are attempted.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller had opened an outer transaction,
      // the connection is still in one here and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns an empty list, so no automatic migrations exist. Any upgrade to the current version
  // must come from Migration objects given to the builder, or from destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Empty, since there are no auto migrations that could require a spec instance.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the type-converter classes its implementation declares it needs.
  // This lets Room match those classes against converters supplied through the builder.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO implementation reports its own list. The seven entries cover every DAO this class
    // exposes.
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkSpaceDao.class, WorkSpaceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CampaignDao.class, CampaignDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClearDao.class, ClearDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking. The first null test avoids locking once the instance exists, and the
  // second test inside the lock stops two racing threads from building two instances. For example,
  // if threads A and B both see null, A creates the DAO, and B then enters the lock, finds it set
  // and returns A's instance.
  @Override
  public UserDao userDao() {
    // The unlocked read is valid only because the field is volatile. Without that, a thread could
    // observe a reference before the DAO's construction is fully visible.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy, locked creation as userDao, cached in _workSpaceDao, so every caller shares one
  // WorkSpaceDao_Impl bound to this database.
  @Override
  public WorkSpaceDao workSpaceDao() {
    if (_workSpaceDao != null) {
      return _workSpaceDao;
    } else {
      synchronized(this) {
        if(_workSpaceDao == null) {
          _workSpaceDao = new WorkSpaceDao_Impl(this);
        }
        return _workSpaceDao;
      }
    }
  }

  // One FolderDao_Impl per database instance, built on the first call and reused afterward.
  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }

  // Lazily creates and caches the ContactDao_Impl under the same lock on this used by the other
  // accessors.
  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  // Returns the cached EventDao_Impl, building it under the lock only when the volatile field is
  // still null.
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  // The CampaignDao_Impl is created once, and the second null check inside the lock prevents a
  // duplicate when threads race.
  @Override
  public CampaignDao campaignDao() {
    if (_campaignDao != null) {
      return _campaignDao;
    } else {
      synchronized(this) {
        if(_campaignDao == null) {
          _campaignDao = new CampaignDao_Impl(this);
        }
        return _campaignDao;
      }
    }
  }

  // Same pattern for ClearDao_Impl. All seven accessors synchronize on this, so first-time
  // creation of different DAOs is serialized with one another.
  @Override
  public ClearDao clearDao() {
    if (_clearDao != null) {
      return _clearDao;
    } else {
      synchronized(this) {
        if(_clearDao == null) {
          _clearDao = new ClearDao_Impl(this);
        }
        return _clearDao;
      }
    }
  }
}
