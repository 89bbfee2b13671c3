/*
 * Maps the base02 table to Base02Entity objects through Room, with insert, delete, update and
 * upsert calls for one entity or a list, a call that clears the whole table, and two reads
 * returned as RxJava Maybe values. Every write runs in its own transaction on the shared
 * RoomDatabase and commits only if the statement finishes without throwing. The insert, delete and
 * update adapters are built once in the constructor and reused for every call. Each read binds its
 * SQL when the method is called, but runs it only when the returned Maybe is subscribed to.
 */
package com.seltevo.daelimlogisapp.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltevo.daelimlogisapp.database.entity.Base02Entity;

import io.reactivex.rxjava3.core.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Base02Dao_Impl extends Base02Dao {
  // Database that every adapter, shared statement and query below runs against; the same instance
  // opens and closes each transaction.
  private final RoomDatabase __db;

  // Writes all five columns; the OR IGNORE clause makes SQLite skip a row whose key conflicts with
  // an existing row, instead of raising an error.
  private final EntityInsertionAdapter<Base02Entity> __insertionAdapterOfBase02Entity;

  private final EntityDeletionOrUpdateAdapter<Base02Entity> __deletionAdapterOfBase02Entity;

  private final EntityDeletionOrUpdateAdapter<Base02Entity> __updateAdapterOfBase02Entity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public Base02Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBase02Entity = new EntityInsertionAdapter<Base02Entity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `base02` (`dv_time_no`,`dv_time_nm`,`dv_time_cd`,`dv_time_sort`,`last_modified`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Base02Entity value) {
        // Android's bindString rejects a null value, so each nullable column is bound with
        // bindNull instead; the same pattern repeats for every column in every adapter.
        if (value.getDv_time_no() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDv_time_no());
        }
        if (value.getDv_time_nm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDv_time_nm());
        }
        if (value.getDv_time_cd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDv_time_cd());
        }
        if (value.getDv_time_sort() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDv_time_sort());
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLast_modified());
        }
      }
    };
    // Deletes by dv_time_no alone. An entity with a null key binds NULL, and "= NULL" matches no
    // row in SQLite, so nothing is deleted.
    this.__deletionAdapterOfBase02Entity = new EntityDeletionOrUpdateAdapter<Base02Entity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `base02` WHERE `dv_time_no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Base02Entity value) {
        if (value.getDv_time_no() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDv_time_no());
        }
      }
    };
    this.__updateAdapterOfBase02Entity = new EntityDeletionOrUpdateAdapter<Base02Entity>(__db) {
      @Override
      public String createQuery() {
        // The key appears both in SET and in WHERE, and both take the entity's current value, so a
        // row is found only by the key it already has. Example: an entity whose dv_time_no is
        // changed from A to B updates the row keyed B, if one exists, and leaves row A unchanged.
        // OR ABORT makes a constraint violation throw.
        return "UPDATE OR ABORT `base02` SET `dv_time_no` = ?,`dv_time_nm` = ?,`dv_time_cd` = ?,`dv_time_sort` = ?,`last_modified` = ? WHERE `dv_time_no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Base02Entity value) {
        if (value.getDv_time_no() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDv_time_no());
        }
        if (value.getDv_time_nm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDv_time_nm());
        }
        if (value.getDv_time_cd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDv_time_cd());
        }
        if (value.getDv_time_sort() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDv_time_sort());
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLast_modified());
        }
        // Parameter 6 fills the WHERE clause; it must bind the same value as parameter 1.
        if (value.getDv_time_no() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDv_time_no());
        }
      }
    };
    // Holds one compiled "delete every row" statement for reuse; acquire and release must be
    // paired around each use.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM base02";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Base02Entity obj) {
    // Room guard that rejects this blocking call while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. Android reports -1 when no row was inserted, which is what happens
      // when OR IGNORE skips a conflicting key.
      final long _result = __insertionAdapterOfBase02Entity.insertAndReturnId(obj);
      // If this is not reached, because the insert threw, endTransaction in the finally block
      // rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends Base02Entity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input entity, in list order, with -1 for each ignored row; an empty
      // input gives an empty list.
      final List<Long> _result = __insertionAdapterOfBase02Entity.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Base02Entity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the keyed DELETE once for obj; the count of rows affected is discarded.
      __deletionAdapterOfBase02Entity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends Base02Entity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one DELETE per entity inside a single transaction, so an exception part way through
      // undoes the deletes already done for this list.
      __deletionAdapterOfBase02Entity.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Base02Entity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the update hits a constraint, OR ABORT throws, setTransactionSuccessful is skipped, and
      // the row keeps its old values.
      __updateAdapterOfBase02Entity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends Base02Entity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated in turn inside one transaction; one failure rolls back the whole
      // list.
      __updateAdapterOfBase02Entity.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final Base02Entity obj) {
    // Wraps the base class's upsert in a transaction so its steps commit or roll back together;
    // unlike the other writes, it does not call assertNotSuspendingTransaction first.
    __db.beginTransaction();
    try {
      long _result = super.upsert(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<? extends Base02Entity> obj) {
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally block after it ends, so
    // the shared statement is given back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Maybe<List<Base02Entity>> select() {
    final String _sql = "SELECT * FROM base02";
    // Takes a pooled query object with zero arguments; it is returned to the pool in finalize
    // below, not after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Base02Entity>>() {
      @Override
      public List<Base02Entity> call() throws Exception {
        // The false argument asks for no cursor copy; null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once, before the loop; a missing column throws here
          // rather than returning wrong data.
          final int _cursorIndexOfDvTimeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_no");
          final int _cursorIndexOfDvTimeNm = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_nm");
          final int _cursorIndexOfDvTimeCd = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_cd");
          final int _cursorIndexOfDvTimeSort = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_sort");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          // Sized to the row count ahead of time; an empty table yields an empty list, and the
          // Maybe emits that list rather than completing empty.
          final List<Base02Entity> _result = new ArrayList<Base02Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpDvTimeNo;
            if (_cursor.isNull(_cursorIndexOfDvTimeNo)) {
              _tmpDvTimeNo = null;
            } else {
              _tmpDvTimeNo = _cursor.getString(_cursorIndexOfDvTimeNo);
            }
            final String _tmpDvTimeNm;
            if (_cursor.isNull(_cursorIndexOfDvTimeNm)) {
              _tmpDvTimeNm = null;
            } else {
              _tmpDvTimeNm = _cursor.getString(_cursorIndexOfDvTimeNm);
            }
            final String _tmpDvTimeCd;
            if (_cursor.isNull(_cursorIndexOfDvTimeCd)) {
              _tmpDvTimeCd = null;
            } else {
              _tmpDvTimeCd = _cursor.getString(_cursorIndexOfDvTimeCd);
            }
            final String _tmpDvTimeSort;
            if (_cursor.isNull(_cursorIndexOfDvTimeSort)) {
              _tmpDvTimeSort = null;
            } else {
              _tmpDvTimeSort = _cursor.getString(_cursorIndexOfDvTimeSort);
            }
            // The constructor takes only the first four columns, so last_modified is read next and
            // set through the setter.
            final Base02Entity _item = new Base02Entity(_tmpDvTimeNo,_tmpDvTimeNm,_tmpDvTimeCd,_tmpDvTimeSort);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            _item.setLast_modified(_tmpLast_modified);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement only when the callable is garbage-collected. A resubscription to
      // the Maybe re-runs call() with the same bound query, so releasing it at the end of call()
      // would break later subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<Base02Entity>> selectLastModifiedDate() {
    // LIMIT 1 with no ORDER BY returns the first row SQLite's table scan produces; the list holds
    // one entity, or none if the table is empty.
    final String _sql = "SELECT * FROM base02 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Base02Entity>>() {
      @Override
      public List<Base02Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDvTimeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_no");
          final int _cursorIndexOfDvTimeNm = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_nm");
          final int _cursorIndexOfDvTimeCd = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_cd");
          final int _cursorIndexOfDvTimeSort = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_sort");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          // The row is read exactly as in select(), all five columns included, even though only
          // one row at most is mapped.
          final List<Base02Entity> _result = new ArrayList<Base02Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpDvTimeNo;
            if (_cursor.isNull(_cursorIndexOfDvTimeNo)) {
              _tmpDvTimeNo = null;
            } else {
              _tmpDvTimeNo = _cursor.getString(_cursorIndexOfDvTimeNo);
            }
            final String _tmpDvTimeNm;
            if (_cursor.isNull(_cursorIndexOfDvTimeNm)) {
              _tmpDvTimeNm = null;
            } else {
              _tmpDvTimeNm = _cursor.getString(_cursorIndexOfDvTimeNm);
            }
            final String _tmpDvTimeCd;
            if (_cursor.isNull(_cursorIndexOfDvTimeCd)) {
              _tmpDvTimeCd = null;
            } else {
              _tmpDvTimeCd = _cursor.getString(_cursorIndexOfDvTimeCd);
            }
            final String _tmpDvTimeSort;
            if (_cursor.isNull(_cursorIndexOfDvTimeSort)) {
              _tmpDvTimeSort = null;
            } else {
              _tmpDvTimeSort = _cursor.getString(_cursorIndexOfDvTimeSort);
            }
            final Base02Entity _item = new Base02Entity(_tmpDvTimeNo,_tmpDvTimeNm,_tmpDvTimeCd,_tmpDvTimeSort);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            _item.setLast_modified(_tmpLast_modified);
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

  // Returns an empty list because every column is a plain string and no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
