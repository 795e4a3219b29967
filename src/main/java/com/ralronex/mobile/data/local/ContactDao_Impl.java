/*
 * Implements ContactDao on top of Room. The constructor builds one prepared-statement adapter per
 * kind of write: insert-or-replace for contacts, phones and emails, plus delete and update for
 * contacts. Each write method runs inside its own transaction, most of them through one of those
 * adapters. Reads go two ways: getContacts maps every ContactEntity row straight into entities,
 * while the two search methods run a query built by the caller and return a Flowable that re-runs
 * it whenever the listed tables change. All adapters and queries share the single RoomDatabase
 * passed to the constructor.
 */
package com.ralronex.mobile.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralronex.mobile.domain.entity.Contact;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ContactDao_Impl extends ContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;

  private final EntityInsertionAdapter<PhoneEntity> __insertionAdapterOfPhoneEntity;

  private final EntityInsertionAdapter<EmailEntity> __insertionAdapterOfEmailEntity;

  private final EntityDeletionOrUpdateAdapter<ContactEntity> __deletionAdapterOfContactEntity;

  private final EntityDeletionOrUpdateAdapter<ContactEntity> __updateAdapterOfContactEntity;

  public ContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE makes a contact whose id already exists overwrite the old row instead of failing,
    // so inserting the same contact twice leaves one row for that id.
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ContactEntity` (`id`,`name`,`timeStamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        // Placeholders are 1-based and follow the column list in the SQL; a null id is bound as
        // SQL NULL rather than skipped, so every index is set.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // timeStamp is a primitive long, so it needs no null branch.
        stmt.bindLong(3, value.getTimeStamp());
      }
    };
    // Phone rows are also written with OR REPLACE, so a row that clashes with a stored one
    // replaces it.
    this.__insertionAdapterOfPhoneEntity = new EntityInsertionAdapter<PhoneEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PhoneEntity` (`phone`,`contactId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneEntity value) {
        if (value.phone == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.phone);
        }
        if (value.contactId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.contactId);
        }
      }
    };
    this.__insertionAdapterOfEmailEntity = new EntityInsertionAdapter<EmailEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EmailEntity` (`email`,`contactId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmailEntity value) {
        if (value.email == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.email);
        }
        if (value.contactId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.contactId);
        }
      }
    };
    // Rows are matched on id alone; the name and timeStamp of the passed entity play no part.
    this.__deletionAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContactEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // The id is bound in both SET and WHERE, so a row is found by its current id and keeps it;
    // only name and timeStamp change. OR REPLACE lets a constraint clash overwrite the other row
    // instead of aborting.
    this.__updateAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `ContactEntity` SET `id` = ?,`name` = ?,`timeStamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getTimeStamp());
        // The fourth placeholder is the WHERE id, filled from the same getter as the first.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
      }
    };
  }

  /**
   * Empty list: none of these queries needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Deletes each item by id inside one transaction. If any delete throws, setTransactionSuccessful
   * is skipped and endTransaction in finally rolls all of them back. An id with no row deletes
   * nothing.
   */
  @Override
  public void delete(final List<ContactEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContactEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads every contact, with no filter or ordering; the list is sized from the cursor count and
   * filled row by row.
   */
  @Override
  public List<ContactEntity> getContacts() {
    final String _sql = "SELECT * FROM ContactEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The OrThrow lookup makes the call throw if a column of the entity is missing from the
      // fixed SELECT * result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        // The id goes in through the constructor, and the other columns go in through setters.
        _item = new ContactEntity(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.setTimeStamp(_cursor.getLong(_cursorIndexOfTimeStamp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is released back to Room's query pool even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the base-class insert of the full contacts inside one transaction, so everything it
   * writes commits together or rolls back together if it throws.
   */
  @Override
  public void insert(List<FullContactEntity> contacts) {
    __db.beginTransaction();
    try {
      super.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertContact(final ContactEntity contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts a single contact with insert-or-replace and commits it on its own.
      __insertionAdapterOfContactEntity.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEmails(final List<EmailEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole email list goes in through one adapter call inside one transaction, so a failure
      // on any item rolls back all of them.
      __insertionAdapterOfEmailEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPhones(final List<PhoneEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern as insertEmails, for phone rows.
      __insertionAdapterOfPhoneEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * RxRoom re-runs the caller's query each time ContactEntity or EmailEntity is written. A write
   * only to another table, PhoneEntity included, brings no fresh emission, even if the query reads
   * that table.
   */
  @Override
  public Flowable<List<Contact>> searchContactsByEmail(SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return RxRoom.createFlowable(__db, false, new String[]{"ContactEntity","EmailEntity"}, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // getColumnIndex returns -1 instead of throwing, because the caller's query may not
          // select every column, and a -1 column maps to null below. For example, a query
          // selecting only id and name yields Contacts with null phone and email.
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndex(_cursor, "phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "email");
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPhone;
            if (_cursorIndexOfPhone == -1 || _cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpEmail;
            if (_cursorIndexOfEmail == -1 || _cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            // No grouping is done here, so a contact that the query returns on three rows becomes
            // three Contacts.
            final Contact _item = new Contact(_tmpId,_tmpName,_tmpPhone,_tmpEmail);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the query object comes from the caller and is not released
          // here.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Same mapping as searchContactsByEmail, but it re-runs on writes to ContactEntity or
   * PhoneEntity instead of EmailEntity.
   */
  @Override
  public Flowable<List<Contact>> searchContactsByPhone(SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    return RxRoom.createFlowable(__db, false, new String[]{"ContactEntity","PhoneEntity"}, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndex(_cursor, "phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "email");
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPhone;
            if (_cursorIndexOfPhone == -1 || _cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpEmail;
            if (_cursorIndexOfEmail == -1 || _cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final Contact _item = new Contact(_tmpId,_tmpName,_tmpPhone,_tmpEmail);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Updates each contact by id inside one transaction. A contact whose id has no row changes
   * nothing, and any failure rolls back the whole batch.
   */
  @Override
  public void updateContacts(final List<ContactEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContactEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
