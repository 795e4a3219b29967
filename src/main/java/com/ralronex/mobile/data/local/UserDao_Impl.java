/*
 * Implements UserDao on a Room database for UserEntity rows. Writes go through one shared insert
 * adapter and one shared delete statement, both built in the constructor, and each write runs in a
 * transaction that commits only if setTransactionSuccessful is reached, so a thrown exception
 * rolls it back. Reads come in three forms: blocking lists or a single row; LiveData and Flowable
 * streams that Room re-runs whenever the UserEntity table is invalidated; and raw
 * SimpleSQLiteQuery searches whose rows go through a converter that tolerates missing columns.
 * Every read builds each row with the four-argument UserEntity constructor, then copies the
 * remaining columns onto its public fields.
 */
package com.ralronex.mobile.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RxRoom;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import io.reactivex.Flowable;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl extends UserDao {
  // Database that every query, transaction and invalidation observer in this class goes through.
  private final RoomDatabase __db;

  // Reusable insert statement for UserEntity; its bind callback fills the nine placeholders from
  // one entity per execution, and both insert methods that take entities use it.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Cached DELETE statement; removeUsers acquires it, binds the workspace id and releases it
  // afterwards so later calls reuse the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfRemoveUsers;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that conflicts on a key constraint replace the stored row
        // instead of failing, so every insert here acts as an upsert.
        return "INSERT OR REPLACE INTO `UserEntity` (`id`,`workspaceId`,`roleId`,`name`,`email`,`avatarUrl`,`status`,`fake`,`me`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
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
        if (value.roleId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.roleId);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.email == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.email);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.avatarUrl);
        }
        if (value.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.status);
        }
        final Integer _tmp;
        // SQLite has no boolean type: a null fake stays NULL, true is stored as 1 and false as 0.
        _tmp = value.fake == null ? null : value.fake ? 1 : 0;
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final int _tmp_1;
        // me is a primitive boolean, so it is always bound as 0 or 1 and never as NULL.
        _tmp_1 = value.me ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    this.__preparedStmtOfRemoveUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null workspaceId binds NULL, and workspaceId=NULL is never true in SQL, so such a call
        // deletes no rows.
        final String _query = "DELETE FROM UserEntity WHERE workspaceId=?";
        return _query;
      }
    };
  }

  @Override
  public Flowable<List<UserEntity>> _getUsers(final String workspaceId) {
    final String _sql = "SELECT * FROM UserEntity WHERE workspaceId=? AND status='ACCEPTED' order by name";
    // The statement is built once and shared by every re-run of the callable below, which is why
    // it is released in finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes workspaceId=? never true, so a null workspaceId yields only empty lists.
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    // Only UserEntity is watched for invalidation, and the false argument means the callable is
    // not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"UserEntity"}, new Callable<List<UserEntity>>() {
      @Override
      public List<UserEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails at once if SELECT * lacks an expected column, so a schema
          // change that drops a column surfaces here instead of as silently missing data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
          final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfFake = CursorUtil.getColumnIndexOrThrow(_cursor, "fake");
          final int _cursorIndexOfMe = CursorUtil.getColumnIndexOrThrow(_cursor, "me");
          // The list is sized from the row count; an empty result gives an empty list, not null.
          final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpWorkspaceId;
            if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
              _tmpWorkspaceId = null;
            } else {
              _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            // The constructor sets fake to true, but the value read from the fake column a few
            // steps below overwrites it on every row.
            _item = new UserEntity(_tmpId,_tmpWorkspaceId,_tmpName,_tmpEmail);
            if (_cursor.isNull(_cursorIndexOfRoleId)) {
              _item.roleId = null;
            } else {
              _item.roleId = _cursor.getString(_cursorIndexOfRoleId);
            }
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _item.avatarUrl = null;
            } else {
              _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item.status = null;
            } else {
              _item.status = _cursor.getString(_cursorIndexOfStatus);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFake)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFake);
            }
            // A NULL fake column maps back to null and any non-zero integer to true, so 1 gives
            // true and 0 gives false.
            _item.fake = _tmp == null ? null : _tmp != 0;
            _item.me = _cursor.getInt(_cursorIndexOfMe) != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<UserEntity> _searchUsers(final SimpleSQLiteQuery query) {
    // Throws when called inside a suspending transaction, where a blocking query is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        // The converter looks up column indexes by name for every row it maps, since the raw
        // query's projection is not known in advance.
        _item = __entityCursorConverter_comRalronexMobileDataLocalUserEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Raw queries may leave out columns; a missing column has index -1 and is skipped.
  private UserEntity __entityCursorConverter_comRalronexMobileDataLocalUserEntity(
      final Cursor cursor) {
    final int _columnIndexOfId = cursor.getColumnIndex("id");
    final int _columnIndexOfWorkspaceId = cursor.getColumnIndex("workspaceId");
    final int _columnIndexOfRoleId = cursor.getColumnIndex("roleId");
    final int _columnIndexOfName = cursor.getColumnIndex("name");
    final int _columnIndexOfEmail = cursor.getColumnIndex("email");
    final int _columnIndexOfAvatarUrl = cursor.getColumnIndex("avatarUrl");
    final int _columnIndexOfStatus = cursor.getColumnIndex("status");
    final int _columnIndexOfFake = cursor.getColumnIndex("fake");
    final int _columnIndexOfMe = cursor.getColumnIndex("me");
    final UserEntity _entity;
    final String _tmpId;
    // For the four constructor columns, a missing column and a NULL value are treated alike and
    // both give null.
    if (_columnIndexOfId == -1 || cursor.isNull(_columnIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_columnIndexOfId);
    }
    final String _tmpWorkspaceId;
    if (_columnIndexOfWorkspaceId == -1 || cursor.isNull(_columnIndexOfWorkspaceId)) {
      _tmpWorkspaceId = null;
    } else {
      _tmpWorkspaceId = cursor.getString(_columnIndexOfWorkspaceId);
    }
    final String _tmpName;
    if (_columnIndexOfName == -1 || cursor.isNull(_columnIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_columnIndexOfName);
    }
    final String _tmpEmail;
    if (_columnIndexOfEmail == -1 || cursor.isNull(_columnIndexOfEmail)) {
      _tmpEmail = null;
    } else {
      _tmpEmail = cursor.getString(_columnIndexOfEmail);
    }
    // Later fields are set only when their column exists, so a projection without fake keeps the
    // constructor's true, and one without me keeps the default false.
    _entity = new UserEntity(_tmpId, _tmpWorkspaceId, _tmpName, _tmpEmail);
    if (_columnIndexOfRoleId != -1) {
      if (cursor.isNull(_columnIndexOfRoleId)) {
        _entity.roleId = null;
      } else {
        _entity.roleId = cursor.getString(_columnIndexOfRoleId);
      }
    }
    if (_columnIndexOfAvatarUrl != -1) {
      if (cursor.isNull(_columnIndexOfAvatarUrl)) {
        _entity.avatarUrl = null;
      } else {
        _entity.avatarUrl = cursor.getString(_columnIndexOfAvatarUrl);
      }
    }
    if (_columnIndexOfStatus != -1) {
      if (cursor.isNull(_columnIndexOfStatus)) {
        _entity.status = null;
      } else {
        _entity.status = cursor.getString(_columnIndexOfStatus);
      }
    }
    // Same NULL-to-null and non-zero-to-true mapping as the typed queries, applied only when the
    // raw query selected fake.
    if (_columnIndexOfFake != -1) {
      final Integer _tmpFake;
      if (cursor.isNull(_columnIndexOfFake)) {
        _tmpFake = null;
      } else {
        _tmpFake = cursor.getInt(_columnIndexOfFake);
      }
      _entity.fake = _tmpFake == null ? null : _tmpFake != 0;
    }
    if (_columnIndexOfMe != -1) {
      _entity.me = cursor.getInt(_columnIndexOfMe) != 0;
    }
    return _entity;
  }

  @Override
  public UserEntity getCurrentUser() {
    final String _sql = "SELECT * FROM UserEntity WHERE me=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFake = CursorUtil.getColumnIndexOrThrow(_cursor, "fake");
      final int _cursorIndexOfMe = CursorUtil.getColumnIndexOrThrow(_cursor, "me");
      final UserEntity _result;
      // moveToFirst is false on an empty cursor, which is what produces the null result.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpWorkspaceId;
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _tmpWorkspaceId = null;
        } else {
          _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result = new UserEntity(_tmpId,_tmpWorkspaceId,_tmpName,_tmpEmail);
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _result.roleId = null;
        } else {
          _result.roleId = _cursor.getString(_cursorIndexOfRoleId);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _result.avatarUrl = null;
        } else {
          _result.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfFake)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfFake);
        }
        _result.fake = _tmp == null ? null : _tmp != 0;
        _result.me = _cursor.getInt(_cursorIndexOfMe) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the observable queries, this one-shot statement is released as soon as the cursor
      // is closed.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<UserEntity>> getUsers(final String workspaceId) {
    final String _sql = "SELECT * FROM UserEntity WHERE workspaceId=? AND status='ACCEPTED' order by name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserEntity"}, false, new Callable<List<UserEntity>>() {
      @Override
      public List<UserEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
          final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfFake = CursorUtil.getColumnIndexOrThrow(_cursor, "fake");
          final int _cursorIndexOfMe = CursorUtil.getColumnIndexOrThrow(_cursor, "me");
          final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpWorkspaceId;
            if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
              _tmpWorkspaceId = null;
            } else {
              _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item = new UserEntity(_tmpId,_tmpWorkspaceId,_tmpName,_tmpEmail);
            if (_cursor.isNull(_cursorIndexOfRoleId)) {
              _item.roleId = null;
            } else {
              _item.roleId = _cursor.getString(_cursorIndexOfRoleId);
            }
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _item.avatarUrl = null;
            } else {
              _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item.status = null;
            } else {
              _item.status = _cursor.getString(_cursorIndexOfStatus);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFake)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFake);
            }
            _item.fake = _tmp == null ? null : _tmp != 0;
            _item.me = _cursor.getInt(_cursorIndexOfMe) != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Released only when the callable is garbage collected, for the same reason as in
        // _getUsers: each re-run reuses this statement.
        _statement.release();
      }
    });
  }

  @Override
  public List<UserEntity> getUsersByEmails(final String workspaceId, final List<String> emails,
      final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM UserEntity WHERE workspaceId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND email IN(");
    // emails must not be null; its size fixes both the placeholder count and the index the limit
    // is bound at.
    final int _inputSize = emails.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY fake LIMIT");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Example: three emails give IN(?,?,?) ORDER BY fake LIMIT? with 5 arguments: workspaceId at
    // 1, the emails at 2 to 4 and limit at 5; an empty list gives IN() with limit at 2.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (workspaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workspaceId);
    }
    _argIndex = 2;
    for (String _email : emails) {
      if (_email == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _email);
      }
      _argIndex++;
    }
    // Recomputed from the size rather than read from the loop counter; both equal 2 +
    // emails.size() here.
    _argIndex = 2 + _inputSize;
    // The int limit is bound as a long; SQLite treats a negative LIMIT as no upper bound.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFake = CursorUtil.getColumnIndexOrThrow(_cursor, "fake");
      final int _cursorIndexOfMe = CursorUtil.getColumnIndexOrThrow(_cursor, "me");
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpWorkspaceId;
        if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
          _tmpWorkspaceId = null;
        } else {
          _tmpWorkspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item = new UserEntity(_tmpId,_tmpWorkspaceId,_tmpName,_tmpEmail);
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _item.roleId = null;
        } else {
          _item.roleId = _cursor.getString(_cursorIndexOfRoleId);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _item.avatarUrl = null;
        } else {
          _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfFake)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfFake);
        }
        _item.fake = _tmp == null ? null : _tmp != 0;
        _item.me = _cursor.getInt(_cursorIndexOfMe) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final UserEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final String workspaceId, final List<UserEntity> users) {
    __db.beginTransaction();
    try {
      super.insert(workspaceId, users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertInternal(final List<UserEntity> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeUsers(final String workspaceId) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement is released in the finally block, after the transaction ends, so the
    // cached statement stays available to later calls even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUsers.acquire();
    int _argIndex = 1;
    if (workspaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workspaceId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveUsers.release(_stmt);
    }
  }

  @Override
  public LiveData<List<UserEntity>> searchUsers(SimpleSQLiteQuery sqlQuery) {
    final SupportSQLiteQuery _internalQuery = sqlQuery;
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserEntity"}, false, new Callable<List<UserEntity>>() {
      @Override
      public List<UserEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserEntity _item;
            // Uses the column-tolerant converter because the raw query may select only some
            // columns.
            _item = __entityCursorConverter_comRalronexMobileDataLocalUserEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Empty because no type converters are used: every column is bound as a String, or as an integer
  // converted from a boolean inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
