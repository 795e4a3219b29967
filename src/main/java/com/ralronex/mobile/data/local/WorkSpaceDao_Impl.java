/*
 * Stores and reads workspace rows in the WorkSpaceEntity table through Room, converting
 * WorkSpaceEntity objects to bound SQL parameters and cursor rows back to objects. The constructor
 * builds one insertion adapter and four reusable update/delete statements over the shared
 * RoomDatabase. The single-statement writes each acquire a statement, bind one argument, run it
 * inside a transaction and release it. Reads either run once on the calling thread or are wrapped
 * in LiveData that Room re-runs whenever the table changes. A NULL status marks a row as active:
 * join clears status, the list and count queries keep only NULL-status rows, and pendingCount
 * counts rows whose status is 'pending'.
 */
package com.ralronex.mobile.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Single-statement methods run their SQL here. insertWorkSpace and both selectedWorkSpace
 * overloads instead call the superclass bodies inside a transaction, so every change those bodies
 * make commits or rolls back as one.
 */
public final class WorkSpaceDao_Impl extends WorkSpaceDao {
  /**
   * Supplied by the caller and used for every statement, query and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole WorkSpaceEntity objects; insert is the only method that uses it.
   */
  private final EntityInsertionAdapter<WorkSpaceEntity> __insertionAdapterOfWorkSpaceEntity;

  /**
   * These shared statements are compiled once and reused. acquire hands out the cached statement
   * when it is free and release returns it, so each method releases in a finally block; a missed
   * release would make later calls compile fresh copies.
   */
  private final SharedSQLiteStatement __preparedStmtOfJoin;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  private final SharedSQLiteStatement __preparedStmtOfRemove;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMigrate226;

  /**
   * Only builds statement objects; no SQL is compiled or run until a method first acquires or uses
   * one.
   */
  public WorkSpaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder numbers in bind must line up with the column order listed in createQuery: id
    // is 1, userId 2, and so on up to selected at 10.
    this.__insertionAdapterOfWorkSpaceEntity = new EntityInsertionAdapter<WorkSpaceEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing one on a unique constraint
        // replaces it instead of aborting the insert, so re-inserting a known workspace overwrites
        // the stored copy.
        return "INSERT OR REPLACE INTO `WorkSpaceEntity` (`id`,`userId`,`name`,`phone`,`teamSize`,`userCount`,`status`,`expirationTime`,`restrictionTime`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, WorkSpaceEntity value) {
        // Nullable String fields bind SQL NULL when null. The int, long and boolean fields below
        // are primitives, so they always bind a number.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserId());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPhone());
        }
        statement.bindLong(5, value.getTeamSize());
        statement.bindLong(6, value.getUserCount());
        if (value.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getStatus());
        }
        statement.bindLong(8, value.getExpirationTime());
        statement.bindLong(9, value.getRestrictionTime());
        final int _tmp;
        // SQLite has no boolean type, so selected is stored as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        _tmp = value.isSelected() ? 1 : 0;
        statement.bindLong(10, _tmp);
      }
    };
    // Clearing status puts the row into the active set that getAllWorkSpaces, getWorkSpaces,
    // getLiveWorkSpaces and getWorkSpaceCount select with status is NULL.
    this.__preparedStmtOfJoin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE WorkSpaceEntity SET status=NULL WHERE id=?";
        return _query;
      }
    };
    // Deletes every row owned by one user in a single statement.
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WorkSpaceEntity WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WorkSpaceEntity WHERE id=?";
        return _query;
      }
    };
    // Has no WHERE clause, so one call rewrites userId on every row in the table to the bound
    // value.
    this.__preparedStmtOfUpdateMigrate226 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE WorkSpaceEntity SET userId=?";
        return _query;
      }
    };
  }

  /**
   * Empty because every column maps directly to String, int, long or boolean, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long[] insert(final List<WorkSpaceEntity> workSpaceList) {
    // Fails fast if called from inside a suspending Room transaction, because this method opens
    // its own blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Holds one SQLite row id per entity, in list order; an empty list gives an empty array.
      final long[] _result = __insertionAdapterOfWorkSpaceEntity.insertAndReturnIdsArray(workSpaceList);
      // Marking success before endTransaction is what commits. If the adapter throws partway
      // through, this line is skipped and endTransaction rolls back every row already inserted, so
      // the list goes in all or nothing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWorkSpace(final String userId, final List<WorkSpaceEntity> workSpaceList,
      final boolean selected) {
    __db.beginTransaction();
    try {
      // Any writes the superclass body makes commit together; an exception from it skips
      // setTransactionSuccessful and endTransaction rolls them all back.
      super.insertWorkSpace(userId, workSpaceList, selected);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void join(final String workSpaceId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction opens. A null id binds SQL NULL, and id=NULL is
    // never true in SQL, so join(null) updates no rows.
    final SupportSQLiteStatement _stmt = __preparedStmtOfJoin.acquire();
    if (workSpaceId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, workSpaceId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so an unknown id is a silent no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, inside finally, so the shared statement goes back for reuse
      // even when the update throws.
      __preparedStmtOfJoin.release(_stmt);
    }
  }

  @Override
  public void removeAll(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    // A null userId binds NULL and userId=NULL matches nothing, so removeAll(null) deletes no
    // rows, not even rows whose userId column is NULL.
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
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
  public void remove(final String workSpaceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    // As in join, a null id deletes nothing, and an unknown id deletes nothing without raising an
    // error.
    if (workSpaceId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, workSpaceId);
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
  public void updateMigrate226(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMigrate226.acquire();
    // Unlike the filtered statements, a null here does reach rows: it sets userId to NULL on every
    // row, after which no userId=? query in this class can find them.
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMigrate226.release(_stmt);
    }
  }

  @Override
  public void selectedWorkSpace(final String workSpaceId) {
    // The superclass body runs inside this transaction, so its changes are undone together if it
    // throws.
    __db.beginTransaction();
    try {
      super.selectedWorkSpace(workSpaceId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void selectedWorkSpace(final String userId, final String workSpaceId) {
    // Same wrapping as the one-argument overload, with both arguments passed through unchanged.
    __db.beginTransaction();
    try {
      super.selectedWorkSpace(userId, workSpaceId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WorkSpaceEntity> getAllWorkSpaces() {
    // No user filter: returns the active rows of every user.
    final String _sql = "SELECT * FROM WorkSpaceEntity WHERE status is NULL";
    // The 0 is the number of bind arguments. acquire may hand back a pooled query object, which
    // the release in finally returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread and blocks it until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is absent, so a renamed column fails here rather than filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfTeamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "teamSize");
      final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfRestrictionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "restrictionTime");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      // Presized from the cursor's row count so the list never grows while filling; zero matching
      // rows yield an empty list, never null.
      final List<WorkSpaceEntity> _result = new ArrayList<WorkSpaceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkSpaceEntity _item;
        _item = new WorkSpaceEntity();
        final String _tmpId;
        // String columns are checked with isNull first so that SQL NULL becomes Java null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final int _tmpTeamSize;
        // int and long columns are read directly, without the null check used for strings.
        _tmpTeamSize = _cursor.getInt(_cursorIndexOfTeamSize);
        _item.setTeamSize(_tmpTeamSize);
        final int _tmpUserCount;
        _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
        _item.setUserCount(_tmpUserCount);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _item.setExpirationTime(_tmpExpirationTime);
        final long _tmpRestrictionTime;
        _tmpRestrictionTime = _cursor.getLong(_cursorIndexOfRestrictionTime);
        _item.setRestrictionTime(_tmpRestrictionTime);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        // Any nonzero stored value reads as true: 1 becomes true, 0 becomes false.
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<WorkSpaceEntity>> getAllWorkSpacesByUser(final String userId) {
    // Every row for the user, whatever its status, unlike getLiveWorkSpaces.
    final String _sql = "SELECT * FROM WorkSpaceEntity WHERE userId=?";
    // Built and bound once here, then captured by the Callable, so every re-run of the query
    // reuses the same userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // Room re-runs call whenever the WorkSpaceEntity table is invalidated while the LiveData is
    // active. The false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkSpaceEntity"}, false, new Callable<List<WorkSpaceEntity>>() {
      @Override
      public List<WorkSpaceEntity> call() throws Exception {
        // Each run opens and closes its own cursor but keeps the bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfTeamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "teamSize");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
          final int _cursorIndexOfRestrictionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "restrictionTime");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          // Same row-to-entity mapping as getAllWorkSpaces, repeated for each run.
          final List<WorkSpaceEntity> _result = new ArrayList<WorkSpaceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkSpaceEntity _item;
            _item = new WorkSpaceEntity();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            _item.setPhone(_tmpPhone);
            final int _tmpTeamSize;
            _tmpTeamSize = _cursor.getInt(_cursorIndexOfTeamSize);
            _item.setTeamSize(_tmpTeamSize);
            final int _tmpUserCount;
            _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
            _item.setUserCount(_tmpUserCount);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final long _tmpExpirationTime;
            _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
            _item.setExpirationTime(_tmpExpirationTime);
            final long _tmpRestrictionTime;
            _tmpRestrictionTime = _cursor.getLong(_cursorIndexOfRestrictionTime);
            _item.setRestrictionTime(_tmpRestrictionTime);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the Callable itself is finalized, because every re-run
      // still needs it bound; releasing it after call would break the next refresh.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getSelectedWorkSpaceId(final String userId) {
    // Reads only the id column. With no ORDER BY, if several of the user's rows are selected,
    // whichever SQLite returns first is the one returned.
    final String _sql = "SELECT id FROM WorkSpaceEntity WHERE userId=? AND selected='1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Result is null when the user has no selected row or that row's id is NULL; a null userId
      // also gives null.
      if (_cursor.moveToFirst()) {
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
  public LiveData<List<WorkSpaceEntity>> getLiveWorkSpaces(final String userId) {
    // Same SQL and mapping as getWorkSpaces, but delivered as LiveData that refreshes on each
    // table change.
    final String _sql = "SELECT * FROM WorkSpaceEntity WHERE userId=? AND status is NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"WorkSpaceEntity"}, false, new Callable<List<WorkSpaceEntity>>() {
      @Override
      public List<WorkSpaceEntity> call() throws Exception {
        // Each refresh maps every active row of the user into a new list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfTeamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "teamSize");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
          final int _cursorIndexOfRestrictionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "restrictionTime");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final List<WorkSpaceEntity> _result = new ArrayList<WorkSpaceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkSpaceEntity _item;
            _item = new WorkSpaceEntity();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            _item.setPhone(_tmpPhone);
            final int _tmpTeamSize;
            _tmpTeamSize = _cursor.getInt(_cursorIndexOfTeamSize);
            _item.setTeamSize(_tmpTeamSize);
            final int _tmpUserCount;
            _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
            _item.setUserCount(_tmpUserCount);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final long _tmpExpirationTime;
            _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
            _item.setExpirationTime(_tmpExpirationTime);
            final long _tmpRestrictionTime;
            _tmpRestrictionTime = _cursor.getLong(_cursorIndexOfRestrictionTime);
            _item.setRestrictionTime(_tmpRestrictionTime);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the query object to the pool once the LiveData's Callable is no longer
        // reachable.
        _statement.release();
      }
    });
  }

  @Override
  public WorkSpaceEntity getSelectedWorkSpace(final String userId) {
    // Full-row form of getSelectedWorkSpaceId, with the same first-row-wins choice when several
    // rows are selected.
    final String _sql = "SELECT * FROM WorkSpaceEntity WHERE userId=? AND selected='1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfTeamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "teamSize");
      final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfRestrictionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "restrictionTime");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final WorkSpaceEntity _result;
      // Only the first row is mapped; any further rows are ignored, and no row at all yields null.
      if (_cursor.moveToFirst()) {
        _result = new WorkSpaceEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final int _tmpTeamSize;
        _tmpTeamSize = _cursor.getInt(_cursorIndexOfTeamSize);
        _result.setTeamSize(_tmpTeamSize);
        final int _tmpUserCount;
        _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
        _result.setUserCount(_tmpUserCount);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _result.setExpirationTime(_tmpExpirationTime);
        final long _tmpRestrictionTime;
        _tmpRestrictionTime = _cursor.getLong(_cursorIndexOfRestrictionTime);
        _result.setRestrictionTime(_tmpRestrictionTime);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _result.setSelected(_tmpSelected);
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
  public WorkSpaceEntity getWorkSpace(final String workSpaceId) {
    // Both a null argument and an unknown id yield null, since id=NULL matches nothing.
    final String _sql = "SELECT * FROM WorkSpaceEntity WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (workSpaceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, workSpaceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfTeamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "teamSize");
      final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfRestrictionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "restrictionTime");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final WorkSpaceEntity _result;
      // A matching row is mapped the same way as in the list queries.
      if (_cursor.moveToFirst()) {
        _result = new WorkSpaceEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final int _tmpTeamSize;
        _tmpTeamSize = _cursor.getInt(_cursorIndexOfTeamSize);
        _result.setTeamSize(_tmpTeamSize);
        final int _tmpUserCount;
        _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
        _result.setUserCount(_tmpUserCount);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _result.setExpirationTime(_tmpExpirationTime);
        final long _tmpRestrictionTime;
        _tmpRestrictionTime = _cursor.getLong(_cursorIndexOfRestrictionTime);
        _result.setRestrictionTime(_tmpRestrictionTime);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _result.setSelected(_tmpSelected);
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
  public List<WorkSpaceEntity> getWorkSpaces(final String userId) {
    // Blocking counterpart of getLiveWorkSpaces: only the user's rows whose status is NULL.
    final String _sql = "SELECT * FROM WorkSpaceEntity WHERE userId=? AND status is NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfTeamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "teamSize");
      final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfRestrictionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "restrictionTime");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      // An empty list, never null, when the user has no active rows.
      final List<WorkSpaceEntity> _result = new ArrayList<WorkSpaceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkSpaceEntity _item;
        _item = new WorkSpaceEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final int _tmpTeamSize;
        _tmpTeamSize = _cursor.getInt(_cursorIndexOfTeamSize);
        _item.setTeamSize(_tmpTeamSize);
        final int _tmpUserCount;
        _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
        _item.setUserCount(_tmpUserCount);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _item.setExpirationTime(_tmpExpirationTime);
        final long _tmpRestrictionTime;
        _tmpRestrictionTime = _cursor.getLong(_cursorIndexOfRestrictionTime);
        _item.setRestrictionTime(_tmpRestrictionTime);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getWorkSpaceCount() {
    // Counts active rows of every user, matching what getAllWorkSpaces would return.
    final String _sql = "SELECT COUNT(*) FROM WorkSpaceEntity WHERE status is NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields exactly one row, so the 0 branch only covers an empty cursor.
      if (_cursor.moveToFirst()) {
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
  public int pendingCount(final String userId) {
    // COUNT(id) skips rows whose id is NULL, unlike COUNT(*) above, and status must equal the
    // exact string 'pending'. Such rows are excluded from every status is NULL query until join
    // clears them.
    final String _sql = "SELECT COUNT(id) FROM WorkSpaceEntity WHERE userId=? AND status='pending'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // A null userId matches no row and so gives 0.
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
}
