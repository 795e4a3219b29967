/*
 * Stores and reads event rows and one filter row per workspace for a Room database, implementing
 * the abstract EventDao. Writes go through the insertion and update adapters or through shared
 * prepared statements, and each write runs inside its own transaction on the shared __db. Reads
 * bind arguments to a query, walk the resulting Cursor, and rebuild entities field by field,
 * turning stored strings back into structured values through the converter classes on EventEntity
 * and EventFiltersEntity. The shared statements follow a fixed cycle of acquire, bind, execute and
 * then release in a finally block. getEvents and getEventCount run SQL built by the caller, and
 * getLiveTimeLineFilters re-runs its query whenever the filter table changes.
 */
package com.ralronex.mobile.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class EventDao_Impl extends EventDao {
  /**
   * Database handle used by every adapter, shared statement and query in this class; all
   * transactions and cursors are opened through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole EventEntity rows, replacing any row that conflicts on a unique key instead of
   * failing.
   */
  private final EntityInsertionAdapter<EventEntity> __insertionAdapterOfEventEntity;

  /**
   * Writes the filter row, also using replace-on-conflict, so saving filters again overwrites the
   * stored row.
   */
  private final EntityInsertionAdapter<EventFiltersEntity> __insertionAdapterOfEventFiltersEntity;

  /**
   * Rewrites every column of an existing EventEntity row, matched on its id and recordId.
   */
  private final EntityDeletionOrUpdateAdapter<EventEntity> __updateAdapterOfEventEntity;

  /**
   * Reusable statement that flips only the pinned flag, so a pin change does not need a full
   * entity.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePinned;

  /**
   * Reusable statement that deletes one event by its id and recordId pair.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  /**
   * Reusable statement that empties the whole EventEntity table.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  /**
   * Reusable statement that deletes every event sharing one recordId, leaving events under other
   * recordIds in place.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll_1;

  /**
   * Only builds the adapters and statement holders here; each holder turns its SQL into a compiled
   * statement when it is first used.
   */
  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(__db) {
      @Override
      public String createQuery() {
        // The 21 placeholders follow the column order in this list, and bind below must fill them
        // in exactly that order.
        return "INSERT OR REPLACE INTO `EventEntity` (`id`,`recordId`,`folderId`,`campaignId`,`type`,`title`,`text`,`htmlLink`,`duration`,`endTime`,`emailTo`,`user`,`participants`,`files`,`fields`,`stats`,`messageCount`,`chatOnly`,`pinned`,`time`,`updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventEntity value) {
        // Each nullable reference field is bound as SQL NULL when unset, because binding a Java
        // null as a string is not allowed.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.recordId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.recordId);
        }
        if (value.folderId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderId);
        }
        if (value.campaignId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.campaignId);
        }
        // The converter turns the type into a string before binding; if it returns null the column
        // is stored as NULL.
        final String _tmp = EventEntity.EventTypeConverter.from(value.type);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.title == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.title);
        }
        if (value.text == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.text);
        }
        if (value.htmlLink == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.htmlLink);
        }
        // duration, endTime and updated are boxed longs, so a missing value is stored as NULL
        // rather than 0.
        if (value.duration == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.duration);
        }
        if (value.endTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.endTime);
        }
        // emailTo and participants use the same UsersConverter, so both columns hold strings in
        // the same format and are read back by UsersConverter.to.
        final String _tmp_1 = EventEntity.UsersConverter.from(value.emailTo);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final String _tmp_2 = EventEntity.UserConverter.from(value.user);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3 = EventEntity.UsersConverter.from(value.participants);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4 = EventEntity.FilesConverter.from(value.files);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final String _tmp_5 = EventEntity.FieldsConverter.from(value.fields);
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        final String _tmp_6 = EventEntity.StatsConverter.from(value.stats);
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        // messageCount, chatOnly, pinned and time are primitives and are always bound with a
        // value; they never store NULL.
        stmt.bindLong(17, value.messageCount);
        // Booleans are stored as integers; for example chatOnly true is stored as 1 and false as
        // 0, and the readers treat any non-zero value as true.
        final int _tmp_7 = value.chatOnly ? 1 : 0;
        stmt.bindLong(18, _tmp_7);
        final int _tmp_8 = value.pinned ? 1 : 0;
        stmt.bindLong(19, _tmp_8);
        stmt.bindLong(20, value.time);
        if (value.updated == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.updated);
        }
      }
    };
    this.__insertionAdapterOfEventFiltersEntity = new EntityInsertionAdapter<EventFiltersEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is a primitive and is always bound; the filter readers below look only for id 1.
        return "INSERT OR REPLACE INTO `EventFiltersEntity` (`id`,`workspaceId`,`selectedTypes`,`folderIds`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventFiltersEntity value) {
        // Column order here must match the four placeholders in the INSERT above.
        stmt.bindLong(1, value.id);
        if (value.workspaceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.workspaceId);
        }
        // selectedTypes and folderIds are stored as single strings made by the converters, and are
        // parsed back by the matching to methods when read.
        final String _tmp = EventFiltersEntity.EventTypeConverter.from(value.selectedTypes);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = EventFiltersEntity.FolderConverter.from(value.folderIds);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfEventEntity = new EntityDeletionOrUpdateAdapter<EventEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list writes all 21 columns, and the final two placeholders take the row's
        // current id and recordId for the WHERE clause; if no row matches, nothing is written.
        return "UPDATE OR ABORT `EventEntity` SET `id` = ?,`recordId` = ?,`folderId` = ?,`campaignId` = ?,`type` = ?,`title` = ?,`text` = ?,`htmlLink` = ?,`duration` = ?,`endTime` = ?,`emailTo` = ?,`user` = ?,`participants` = ?,`files` = ?,`fields` = ?,`stats` = ?,`messageCount` = ?,`chatOnly` = ?,`pinned` = ?,`time` = ?,`updated` = ? WHERE `id` = ? AND `recordId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventEntity value) {
        // Positions 1 to 21 repeat the insert binding exactly, so any change to one binder must be
        // made in the other as well.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.recordId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.recordId);
        }
        if (value.folderId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderId);
        }
        if (value.campaignId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.campaignId);
        }
        final String _tmp = EventEntity.EventTypeConverter.from(value.type);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.title == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.title);
        }
        if (value.text == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.text);
        }
        if (value.htmlLink == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.htmlLink);
        }
        if (value.duration == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.duration);
        }
        if (value.endTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.endTime);
        }
        final String _tmp_1 = EventEntity.UsersConverter.from(value.emailTo);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final String _tmp_2 = EventEntity.UserConverter.from(value.user);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3 = EventEntity.UsersConverter.from(value.participants);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4 = EventEntity.FilesConverter.from(value.files);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final String _tmp_5 = EventEntity.FieldsConverter.from(value.fields);
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        final String _tmp_6 = EventEntity.StatsConverter.from(value.stats);
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        stmt.bindLong(17, value.messageCount);
        final int _tmp_7 = value.chatOnly ? 1 : 0;
        stmt.bindLong(18, _tmp_7);
        final int _tmp_8 = value.pinned ? 1 : 0;
        stmt.bindLong(19, _tmp_8);
        stmt.bindLong(20, value.time);
        if (value.updated == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.updated);
        }
        // Positions 22 and 23 reuse the entity's own id and recordId, so the update finds the row
        // by these values and writes the same values back into those columns.
        if (value.id == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.id);
        }
        if (value.recordId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.recordId);
        }
      }
    };
    this.__preparedStmtOfUpdatePinned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null id or recordId the comparison id=NULL is never true in SQL, so no row is
        // changed.
        final String _query = "UPDATE EventEntity SET pinned=? WHERE id=? AND recordId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EventEntity WHERE id=? AND recordId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EventEntity";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the events under one recordId; with a null recordId the comparison never
        // matches, so nothing is deleted.
        final String _query = "DELETE FROM EventEntity WHERE recordId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final EventFiltersEntity eventFilters) {
    // Checked before starting the transaction so that a blocking call made inside a suspending
    // Room transaction fails before it touches the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The filter entity is written with INSERT OR REPLACE inside a transaction, so a failure
      // rolls the write back instead of leaving it half done.
      __insertionAdapterOfEventFiltersEntity.insert(eventFilters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<EventEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item in the list goes through the same replace-on-conflict insert within one
      // transaction, so the whole batch is committed together or, if any row fails, rolled back
      // together.
      __insertionAdapterOfEventEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EventEntity event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE OR ABORT for this entity; a constraint failure aborts the statement
      // and the exception skips setTransactionSuccessful, so the transaction rolls back.
      __updateAdapterOfEventEntity.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePinned(final String id, final String recordId, final boolean pinned) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement for this update, so the statement has to be released in
    // the finally block below or it stays checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinned.acquire();
    // Argument positions follow the SQL: 1 is the pinned flag, 2 the id and 3 the recordId.
    int _argIndex = 1;
    // For example, pinned true is bound as 1 and false as 0, the same encoding the entity binders
    // use.
    final int _tmp = pinned ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    _argIndex = 3;
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    __db.beginTransaction();
    try {
      // Changes at most the rows matching both keys; the number of affected rows is ignored, so
      // pinning an absent event just does nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the statement goes back to the
      // shared holder even when execution throws.
      __preparedStmtOfUpdatePinned.release(_stmt);
    }
  }

  @Override
  public void remove(final String id, final String recordId) {
    __db.assertNotSuspendingTransaction();
    // Bound outside the transaction but executed inside it; the statement is released in finally
    // after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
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
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound; the statement clears every event row, while the filter table is left
    // untouched.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  @Override
  public void removeAll(final String recordId) {
    __db.assertNotSuspendingTransaction();
    // This overload keeps its own shared statement, separate from the no-argument removeAll,
    // because the two use different SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll_1.acquire();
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
      __preparedStmtOfRemoveAll_1.release(_stmt);
    }
  }

  @Override
  public EventFiltersEntity getTimeLineFiltersOrNull(final String workspaceId) {
    // The fixed id=1 in the SQL means only the row with id 1 is considered; a workspace with no
    // such row gives null.
    final String _sql = "SELECT * FROM EventFiltersEntity WHERE id=1 AND workspaceId=?";
    // Acquires a query with one argument slot; it is released in the finally block once the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null workspaceId is bound as NULL, and since workspaceId=NULL never matches, the method
    // then returns null.
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name and throw if a column is missing, so a change to
      // the table schema surfaces here as an error rather than as wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfSelectedTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedTypes");
      final int _cursorIndexOfFolderIds = CursorUtil.getColumnIndexOrThrow(_cursor, "folderIds");
      final EventFiltersEntity _result;
      // Only the first row is read; if the query returns no rows, the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpWorkspaceId;
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _tmpWorkspaceId = null;
        } else {
          _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        // The workspace id goes through the constructor, and id and the converted list fields are
        // then assigned directly.
        _result = new EventFiltersEntity(_tmpWorkspaceId);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        // A NULL column is passed to the converter as null, so how a missing list is represented
        // depends on EventTypeConverter.to.
        _result.selectedTypes = EventFiltersEntity.EventTypeConverter.to(_cursor.isNull(_cursorIndexOfSelectedTypes) ? null : _cursor.getString(_cursorIndexOfSelectedTypes));
        _result.folderIds = EventFiltersEntity.FolderConverter.to(_cursor.isNull(_cursorIndexOfFolderIds) ? null : _cursor.getString(_cursorIndexOfFolderIds));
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
  public LiveData<EventFiltersEntity> getLiveTimeLineFilters(final String workspaceId) {
    // Same query as getTimeLineFiltersOrNull, but the result is observed instead of being read
    // once.
    final String _sql = "SELECT * FROM EventFiltersEntity WHERE id=1 AND workspaceId=?";
    // The statement is bound once here and reused on every re-run of the callable below, so it
    // cannot be released after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    // Only the EventFiltersEntity table is watched, so changes to events do not re-run this query;
    // false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"EventFiltersEntity"}, false, new Callable<EventFiltersEntity>() {
      @Override
      public EventFiltersEntity call() throws Exception {
        // Runs again each time the tracker reports a change to the watched table, opening a new
        // cursor over the same bound statement every time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
          final int _cursorIndexOfSelectedTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedTypes");
          final int _cursorIndexOfFolderIds = CursorUtil.getColumnIndexOrThrow(_cursor, "folderIds");
          final EventFiltersEntity _result;
          // Emits null when no filter row matches, so observers must handle a null value.
          if(_cursor.moveToFirst()) {
            final String _tmpWorkspaceId;
            if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
              _tmpWorkspaceId = null;
            } else {
              _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
            }
            _result = new EventFiltersEntity(_tmpWorkspaceId);
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.selectedTypes = EventFiltersEntity.EventTypeConverter.to(_cursor.isNull(_cursorIndexOfSelectedTypes) ? null : _cursor.getString(_cursorIndexOfSelectedTypes));
            _result.folderIds = EventFiltersEntity.FolderConverter.to(_cursor.isNull(_cursorIndexOfFolderIds) ? null : _cursor.getString(_cursorIndexOfFolderIds));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays held because later re-runs still
          // need it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement is released only when this callable is garbage-collected, which is
        // when no more re-runs can happen.
        _statement.release();
      }
    });
  }

  @Override
  public EventEntity getEvent(final String eventId, final String recordId) {
    // Looks up a single event by the id and recordId pair, the same pair used by update, remove
    // and updatePinned.
    final String _sql = "SELECT * FROM EventEntity WHERE id=? AND recordId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    _argIndex = 2;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    // The arguments are bound before this check, and the statement is still released in finally
    // after the cursor is closed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column is required here, unlike entityFromCursor, which skips missing columns; this
      // query selects all columns of the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfHtmlLink = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlLink");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEmailTo = CursorUtil.getColumnIndexOrThrow(_cursor, "emailTo");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "participants");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "fields");
      final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
      final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messageCount");
      final int _cursorIndexOfChatOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "chatOnly");
      final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final EventEntity _result;
      // Reads only the first row; null means no event matches, for example when either argument is
      // null.
      if (_cursor.moveToFirst()) {
        _result = new EventEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _result.recordId = null;
        } else {
          _result.recordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _result.folderId = null;
        } else {
          _result.folderId = _cursor.getString(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfCampaignId)) {
          _result.campaignId = null;
        } else {
          _result.campaignId = _cursor.getString(_cursorIndexOfCampaignId);
        }
        // Structured columns are parsed back by the same converters used when writing, passing
        // null when the stored value is NULL.
        _result.type = EventEntity.EventTypeConverter.to(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _result.text = null;
        } else {
          _result.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfHtmlLink)) {
          _result.htmlLink = null;
        } else {
          _result.htmlLink = _cursor.getString(_cursorIndexOfHtmlLink);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _result.duration = null;
        } else {
          _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _result.endTime = null;
        } else {
          _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _result.emailTo = EventEntity.UsersConverter.to(_cursor.isNull(_cursorIndexOfEmailTo) ? null : _cursor.getString(_cursorIndexOfEmailTo));
        _result.user = EventEntity.UserConverter.to(_cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser));
        _result.participants = EventEntity.UsersConverter.to(_cursor.isNull(_cursorIndexOfParticipants) ? null : _cursor.getString(_cursorIndexOfParticipants));
        _result.files = EventEntity.FilesConverter.to(_cursor.isNull(_cursorIndexOfFiles) ? null : _cursor.getString(_cursorIndexOfFiles));
        _result.fields = EventEntity.FieldsConverter.to(_cursor.isNull(_cursorIndexOfFields) ? null : _cursor.getString(_cursorIndexOfFields));
        _result.stats = EventEntity.StatsConverter.to(_cursor.isNull(_cursorIndexOfStats) ? null : _cursor.getString(_cursorIndexOfStats));
        // Primitive columns are read directly; a NULL in one of these would come back as 0 or
        // false rather than null.
        _result.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfChatOnly);
        // Any non-zero stored value counts as true, so 1 gives true and 0 gives false.
        _result.chatOnly = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
        _result.pinned = _tmp_1 != 0;
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _result.updated = null;
        } else {
          _result.updated = _cursor.getLong(_cursorIndexOfUpdated);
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
  public int getEventCount(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // A query that returns no rows yields 0 rather than throwing.
      if (_cursor.moveToFirst()) {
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
  public List<EventEntity> getEvents(SimpleSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is presized to the cursor's row count, so an empty result gives an empty list
      // rather than null.
      final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Each row is mapped by entityFromCursor, which looks up the column positions again for
        // every row.
        _result.add(entityFromCursor(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Maps the cursor's current row to an EventEntity and works with any column subset, which the
   * raw getEvents query may return.
   */
  private EventEntity entityFromCursor(Cursor _cursor) {
    EventEntity _result = null;
    // getColumnIndex returns -1 for a column the query did not select; such columns are skipped
    // below.
    final int _cursorIndexOfId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfRecordId = _cursor.getColumnIndex("recordId");
    final int _cursorIndexOfFolderId = _cursor.getColumnIndex("folderId");
    final int _cursorIndexOfCampaignId = _cursor.getColumnIndex("campaignId");
    final int _cursorIndexOfType = _cursor.getColumnIndex("type");
    final int _cursorIndexOfTitle = _cursor.getColumnIndex("title");
    final int _cursorIndexOfText = _cursor.getColumnIndex("text");
    final int _cursorIndexOfHtmlLink = _cursor.getColumnIndex("htmlLink");
    final int _cursorIndexOfDuration = _cursor.getColumnIndex("duration");
    final int _cursorIndexOfEndTime = _cursor.getColumnIndex("endTime");
    final int _cursorIndexOfEmailTo = _cursor.getColumnIndex("emailTo");
    final int _cursorIndexOfUser = _cursor.getColumnIndex("user");
    final int _cursorIndexOfParticipants = _cursor.getColumnIndex("participants");
    final int _cursorIndexOfFiles = _cursor.getColumnIndex("files");
    final int _cursorIndexOfFields = _cursor.getColumnIndex("fields");
    final int _cursorIndexOfStats = _cursor.getColumnIndex("stats");
    final int _cursorIndexOfMessageCount = _cursor.getColumnIndex("messageCount");
    final int _cursorIndexOfChatOnly = _cursor.getColumnIndex("chatOnly");
    final int _cursorIndexOfPinned = _cursor.getColumnIndex("pinned");
    final int _cursorIndexOfTime = _cursor.getColumnIndex("time");
    final int _cursorIndexOfUpdated = _cursor.getColumnIndex("updated");
    // A new entity is always returned, even when no known column is present; skipped fields keep
    // whatever EventEntity's no-argument constructor sets.
    _result = new EventEntity();
    // Each field is set only when its column exists, so a query selecting only id and title
    // returns entities with just those two fields filled in.
    if (_cursorIndexOfId != -1) {
      if (_cursor.isNull(_cursorIndexOfId)) {
        _result.id = null;
      } else {
        _result.id = _cursor.getString(_cursorIndexOfId);
      }
    }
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
    if (_cursorIndexOfCampaignId != -1) {
      if (_cursor.isNull(_cursorIndexOfCampaignId)) {
        _result.campaignId = null;
      } else {
        _result.campaignId = _cursor.getString(_cursorIndexOfCampaignId);
      }
    }
    // The converter receives null for a NULL column, the same way the fixed-column readers handle
    // it.
    if (_cursorIndexOfType != -1) {
      _result.type = EventEntity.EventTypeConverter.to(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
    }
    if (_cursorIndexOfTitle != -1) {
      if (_cursor.isNull(_cursorIndexOfTitle)) {
        _result.title = null;
      } else {
        _result.title = _cursor.getString(_cursorIndexOfTitle);
      }
    }
    if (_cursorIndexOfText != -1) {
      if (_cursor.isNull(_cursorIndexOfText)) {
        _result.text = null;
      } else {
        _result.text = _cursor.getString(_cursorIndexOfText);
      }
    }
    if (_cursorIndexOfHtmlLink != -1) {
      if (_cursor.isNull(_cursorIndexOfHtmlLink)) {
        _result.htmlLink = null;
      } else {
        _result.htmlLink = _cursor.getString(_cursorIndexOfHtmlLink);
      }
    }
    if (_cursorIndexOfDuration != -1) {
      if (_cursor.isNull(_cursorIndexOfDuration)) {
        _result.duration = null;
      } else {
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
      }
    }
    if (_cursorIndexOfEndTime != -1) {
      if (_cursor.isNull(_cursorIndexOfEndTime)) {
        _result.endTime = null;
      } else {
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
      }
    }
    if (_cursorIndexOfEmailTo != -1) {
      _result.emailTo = EventEntity.UsersConverter.to(_cursor.isNull(_cursorIndexOfEmailTo) ? null : _cursor.getString(_cursorIndexOfEmailTo));
    }
    if (_cursorIndexOfUser != -1) {
      _result.user = EventEntity.UserConverter.to(_cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser));
    }
    if (_cursorIndexOfParticipants != -1) {
      _result.participants = EventEntity.UsersConverter.to(_cursor.isNull(_cursorIndexOfParticipants) ? null : _cursor.getString(_cursorIndexOfParticipants));
    }
    if (_cursorIndexOfFiles != -1) {
      _result.files = EventEntity.FilesConverter.to(_cursor.isNull(_cursorIndexOfFiles) ? null : _cursor.getString(_cursorIndexOfFiles));
    }
    if (_cursorIndexOfFields != -1) {
      _result.fields = EventEntity.FieldsConverter.to(_cursor.isNull(_cursorIndexOfFields) ? null : _cursor.getString(_cursorIndexOfFields));
    }
    if (_cursorIndexOfStats != -1) {
      _result.stats = EventEntity.StatsConverter.to(_cursor.isNull(_cursorIndexOfStats) ? null : _cursor.getString(_cursorIndexOfStats));
    }
    // Primitive fields are overwritten only when their column is present, so otherwise they keep
    // their default values.
    if (_cursorIndexOfMessageCount != -1) {
      _result.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
    }
    // Stored integers become booleans: any non-zero value is true, matching the 1 or 0 written by
    // the binders.
    if (_cursorIndexOfChatOnly != -1) {
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfChatOnly);
      _result.chatOnly = _tmp != 0;
    }
    if (_cursorIndexOfPinned != -1) {
      final int _tmp_1;
      _tmp_1 = _cursor.getInt(_cursorIndexOfPinned);
      _result.pinned = _tmp_1 != 0;
    }
    if (_cursorIndexOfTime != -1) {
      _result.time = _cursor.getLong(_cursorIndexOfTime);
    }
    if (_cursorIndexOfUpdated != -1) {
      if (_cursor.isNull(_cursorIndexOfUpdated)) {
        _result.updated = null;
      } else {
        _result.updated = _cursor.getLong(_cursorIndexOfUpdated);
      }
    }
    return _result;
  }

  /**
   * Returns an empty list: no type converters need to be supplied for this DAO, because the
   * converter methods used above are called directly through their classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
