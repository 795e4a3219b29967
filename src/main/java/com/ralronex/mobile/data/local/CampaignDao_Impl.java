/*
 * Handles campaigns in SQLite: an insertion adapter and a shared delete statement are built once
 * per database, while reads run through cursors that map columns onto CampaignEntity. Owner,
 * totals, stats, step and state are stored as text through the CampaignEntity converters, so the
 * write and read paths must use the same converter for each column. The paged list and count
 * queries arrive already built from CampaignDao, and both write paths wrap their work in a
 * transaction.
 */
package com.ralronex.mobile.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralronex.mobile.data.local.CampaignEntity.StateConverter;
import com.ralronex.mobile.data.local.CampaignEntity.StatsConverter;
import com.ralronex.mobile.data.local.CampaignEntity.StepConverter;
import com.ralronex.mobile.data.local.CampaignEntity.TotalsConverter;
import com.ralronex.mobile.data.local.CampaignEntity.UserConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
final public class CampaignDao_Impl extends CampaignDao {
  // Database that every query and transaction here runs against.
  private final RoomDatabase db;

  // Writes campaign rows with the insert-or-replace statement below, and bind fills its
  // placeholders for each entity.
  private final EntityInsertionAdapter<CampaignEntity> insertionAdapter;

  // Reusable compiled delete statement; each use acquires it and must release it afterwards.
  private final SharedSQLiteStatement removeStatement;

  public CampaignDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<CampaignEntity>(db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a primary or unique key is
        // deleted and written anew, rather than failing the batch.
        return "INSERT OR REPLACE INTO `CampaignEntity` (`id`,`workspaceId`,`folderId`,`name`,`owner`,`totals`,`stats`,`step`,`state`,`scheduledAt`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CampaignEntity value) {
        // Placeholder positions are 1-based and follow the column list above, so position 1 is id
        // and 11 is createdAt; reordering one means changing the other.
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
        if (value.folderId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.folderId);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        // Object columns become JSON text through the converters; a null object gives null, which
        // binds as SQL NULL.
        final String _tmp = UserConverter.from(value.owner);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = TotalsConverter.from(value.totals);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = StatsConverter.from(value.stats);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = StepConverter.from(value.step);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = StateConverter.from(value.state);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        // The two timestamps are primitives, so they are always bound, and an unset value is
        // written as 0.
        stmt.bindLong(10, value.scheduledAt);
        stmt.bindLong(11, value.createdAt);
      }
    };
    this.removeStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Matches on both workspace and campaign id, so the same campaign id under another
        // workspace is left alone.
        final String _query = "DELETE FROM CampaignEntity WHERE workSpaceId=? AND id=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are declared for this type; the converters here are called directly.
    return Collections.emptyList();
  }

  @Override
  public CampaignEntity get(String id) {
    final String _sql = "SELECT * FROM CampaignEntity WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since NULL never equals anything in SQL, the query then finds no
    // row and null is returned.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // These lookups throw if a column is missing, unlike entityFromCursor, which tolerates
      // absent columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkspaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfTotals = CursorUtil.getColumnIndexOrThrow(_cursor, "totals");
      final int _cursorIndexOfStats = CursorUtil.getColumnIndexOrThrow(_cursor, "stats");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfScheduledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final CampaignEntity _result;
      // Only the first row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new CampaignEntity();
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
        final String tmp;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          tmp = null;
        }
        else {
          tmp = _cursor.getString(_cursorIndexOfOwner);
        }
        // Empty or null stored text converts back to a null field, mirroring how a null object was
        // written.
        _result.owner = UserConverter.to(tmp);
        final String tmp_1;
        if (_cursor.isNull(_cursorIndexOfTotals)) {
          tmp_1 = null;
        }
        else {
          tmp_1 = _cursor.getString(_cursorIndexOfTotals);
        }
        _result.totals = TotalsConverter.to(tmp_1);
        final String tmp_2;
        if (_cursor.isNull(_cursorIndexOfStats)) {
          tmp_2 = null;
        }
        else {
          tmp_2 = _cursor.getString(_cursorIndexOfStats);
        }
        _result.stats = StatsConverter.to(tmp_2);
        final String tmp_3;
        if (_cursor.isNull(_cursorIndexOfStep)) {
          tmp_3 = null;
        }
        else {
          tmp_3 = _cursor.getString(_cursorIndexOfStep);
        }
        _result.step = StepConverter.to(tmp_3);
        final String tmp_4;
        if (_cursor.isNull(_cursorIndexOfState)) {
          tmp_4 = null;
        }
        else {
          tmp_4 = _cursor.getString(_cursorIndexOfState);
        }
        _result.state = StateConverter.to(tmp_4);
        _result.scheduledAt = _cursor.getLong(_cursorIndexOfScheduledAt);
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCampaignCount(SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, query, false, null);
    try {
      final int _result;
      // Reads column 0 of the first row, which holds the COUNT(*) value built by CampaignDao; 0 is
      // returned if no row comes back.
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
  public List<CampaignEntity> getCampaigns(SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, query, false, null);
    try {
      // Capacity is set to the row count, so the list does not regrow while it fills.
      final List<CampaignEntity> _result = new ArrayList<CampaignEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CampaignEntity _item;
        // Each row becomes a new entity in cursor order, which follows the ORDER BY built in
        // CampaignDao.
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Maps the current row using getColumnIndex, which yields -1 for an absent column. Such fields
  // keep their defaults of null or 0 instead of throwing, which lets the wider joined rows of the
  // raw queries map without error.
  private CampaignEntity entityFromCursor(Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfWorkspaceId = _cursor.getColumnIndex("workspaceId");
    final int _cursorIndexOfFolderId = _cursor.getColumnIndex("folderId");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final int _cursorIndexOfOwner = _cursor.getColumnIndex("owner");
    final int _cursorIndexOfTotals = _cursor.getColumnIndex("totals");
    final int _cursorIndexOfStats = _cursor.getColumnIndex("stats");
    final int _cursorIndexOfStep = _cursor.getColumnIndex("step");
    final int _cursorIndexOfState = _cursor.getColumnIndex("state");
    final int _cursorIndexOfScheduledAt = _cursor.getColumnIndex("scheduledAt");
    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndex("createdAt");
    final CampaignEntity _item;
    _item = new CampaignEntity();
    if (_cursorIndexOfId != -1) {
      if (_cursor.isNull(_cursorIndexOfId)) {
        _item.id = null;
      } else {
        _item.id = _cursor.getString(_cursorIndexOfId);
      }
    }
    if (_cursorIndexOfWorkspaceId != -1) {
      if (_cursor.isNull(_cursorIndexOfWorkspaceId)) {
        _item.workspaceId = null;
      } else {
        _item.workspaceId = _cursor.getString(_cursorIndexOfWorkspaceId);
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
      // Follows the same pattern as the plain columns, but the text passes through UserConverter,
      // so an empty owner string also comes back as null.
      if (_cursorIndexOfOwner != - 1) {
          final String tmp;
          if (_cursor.isNull(_cursorIndexOfOwner)) {
              tmp = null;
          }
          else {
              tmp = _cursor.getString(_cursorIndexOfOwner);
          }
          _item.owner = UserConverter.to(tmp);
      }
    if (_cursorIndexOfTotals != - 1) {
      final String tmp_1;
      if (_cursor.isNull(_cursorIndexOfTotals)) {
        tmp_1 = null;
      }
      else {
        tmp_1 = _cursor.getString(_cursorIndexOfTotals);
      }
      _item.totals = TotalsConverter.to(tmp_1);
    }
      if (_cursorIndexOfStats != - 1) {
          final String tmp_2;
          if (_cursor.isNull(_cursorIndexOfStats)) {
              tmp_2 = null;
          }
          else {
              tmp_2 = _cursor.getString(_cursorIndexOfStats);
          }
          _item.stats = StatsConverter.to(tmp_2);
      }
      if (_cursorIndexOfStep != - 1) {
          final String tmp_3;
          if (_cursor.isNull(_cursorIndexOfStep)) {
              tmp_3 = null;
          }
          else {
              tmp_3 = _cursor.getString(_cursorIndexOfStep);
          }
          _item.step = StepConverter.to(tmp_3);
      }
    if (_cursorIndexOfState != - 1) {
      final String tmp_4;
      if (_cursor.isNull(_cursorIndexOfState)) {
        tmp_4 = null;
      }
      else {
        tmp_4 = _cursor.getString(_cursorIndexOfState);
      }
      _item.state = StateConverter.to(tmp_4);
    }
    // A missing timestamp column leaves the field at 0.
    if (_cursorIndexOfScheduledAt != - 1) {
      _item.scheduledAt = _cursor.getLong(_cursorIndexOfScheduledAt);
    }
    if (_cursorIndexOfCreatedAt != - 1) {
      _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
    }
    return _item;
  }

  @Override
  public void insert(List<CampaignEntity> data) {
    db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: either all rows commit or, if any bind or
    // insert throws, none do; an empty list commits nothing.
    db.beginTransaction();
    try {
      insertionAdapter.insert(data);
      // Marking success before endTransaction is what makes the writes commit; without it they
      // roll back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void remove(String p1, String p2) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = removeStatement.acquire();
    int _argIndex = 1;
    if (p1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, p1);
    }
    _argIndex = 2;
    if (p2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, p2);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement returns to the shared pool, and both happen even
      // when the delete throws.
      db.endTransaction();
      removeStatement.release(_stmt);
    }
  }
}
