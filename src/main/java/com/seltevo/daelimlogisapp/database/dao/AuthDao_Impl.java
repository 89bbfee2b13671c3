/*
 * Maps rows of the SQLite table auth to AuthEntity objects and back, using the Room persistence
 * library on the RoomDatabase passed to the constructor. Writes go through prepared statements
 * that are built once in the constructor and reused, and each write runs inside its own
 * transaction on that database. Reads wrap a query in an RxJava type: Maybe and Single run the
 * query once per subscription, while Observable runs it again each time the auth table changes.
 * Every column is read and written as a nullable string, with null mapped to SQL NULL in both
 * directions.
 */
package com.seltevo.daelimlogisapp.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltevo.daelimlogisapp.database.entity.AuthEntity;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract DAO methods of AuthDao; upsert is the only method that hands its work
 * back to the superclass, and it runs that work inside a transaction opened here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AuthDao_Impl extends AuthDao {
  // Single database handle shared by every statement and query below; all transactions begin and
  // end on it.
  private final RoomDatabase __db;

  // Insert statement whose conflict policy is IGNORE, so a row that breaks a constraint is skipped
  // rather than raising an exception.
  private final EntityInsertionAdapter<AuthEntity> __insertionAdapterOfAuthEntity;

  // Deletes one row matched only by tradesub_tel; the other fields of the passed entity play no
  // part.
  private final EntityDeletionOrUpdateAdapter<AuthEntity> __deletionAdapterOfAuthEntity;

  // Rewrites all nine columns of the row whose tradesub_tel equals the entity's, aborting on a
  // constraint conflict.
  private final EntityDeletionOrUpdateAdapter<AuthEntity> __updateAdapterOfAuthEntity;

  // Statement without parameters that empties the whole auth table; it is acquired and released
  // around each use by delete().
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only builds the four statement holders here; no SQL runs until a DAO method is called.
  public AuthDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthEntity = new EntityInsertionAdapter<AuthEntity>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders map, in order, to the nine columns; the bind method below must fill
        // indexes 1 to 9 in this same order or values land in the wrong columns.
        return "INSERT OR IGNORE INTO `auth` (`tradesub_tel`,`tradesub_tel_it1`,`tradesub_tel_it2`,`virtual_dv_it`,`dv_schedule_it`,`trade_cd`,`tradesub_cd`,`tradesub_nm`,`last_modified`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthEntity value) {
        // Each nullable getter is checked first because SQLite's bindString rejects a null value,
        // so null has to go through bindNull and is stored as SQL NULL.
        if (value.getTradesub_tel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTradesub_tel());
        }
        if (value.getTradesub_tel_it1() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTradesub_tel_it1());
        }
        if (value.getTradesub_tel_it2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTradesub_tel_it2());
        }
        if (value.getVirtual_dv_it() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVirtual_dv_it());
        }
        if (value.getDv_schedule_it() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDv_schedule_it());
        }
        if (value.getTrade_cd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTrade_cd());
        }
        if (value.getTradesub_cd() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTradesub_cd());
        }
        if (value.getTradesub_nm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTradesub_nm());
        }
        // last_modified is bound like the other columns even though the AuthEntity constructor
        // does not take it; the read paths restore it through setLast_modified.
        if (value.getLast_modified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLast_modified());
        }
      }
    };
    this.__deletionAdapterOfAuthEntity = new EntityDeletionOrUpdateAdapter<AuthEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses tradesub_tel as the row key, so two entities that differ only in
        // other fields delete the same row.
        return "DELETE FROM `auth` WHERE `tradesub_tel` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthEntity value) {
        // A null key binds NULL, and in SQL `tradesub_tel = NULL` is never true, so deleting an
        // entity whose tel is null removes nothing.
        if (value.getTradesub_tel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTradesub_tel());
        }
      }
    };
    this.__updateAdapterOfAuthEntity = new EntityDeletionOrUpdateAdapter<AuthEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 9 are the new values and parameter 10 is the key in the WHERE clause. OR
        // ABORT makes a constraint conflict throw, which leaves the surrounding transaction
        // unmarked so it rolls back.
        return "UPDATE OR ABORT `auth` SET `tradesub_tel` = ?,`tradesub_tel_it1` = ?,`tradesub_tel_it2` = ?,`virtual_dv_it` = ?,`dv_schedule_it` = ?,`trade_cd` = ?,`tradesub_cd` = ?,`tradesub_nm` = ?,`last_modified` = ? WHERE `tradesub_tel` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthEntity value) {
        if (value.getTradesub_tel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTradesub_tel());
        }
        if (value.getTradesub_tel_it1() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTradesub_tel_it1());
        }
        if (value.getTradesub_tel_it2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTradesub_tel_it2());
        }
        if (value.getVirtual_dv_it() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVirtual_dv_it());
        }
        if (value.getDv_schedule_it() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDv_schedule_it());
        }
        if (value.getTrade_cd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTrade_cd());
        }
        if (value.getTradesub_cd() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTradesub_cd());
        }
        if (value.getTradesub_nm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTradesub_nm());
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLast_modified());
        }
        // Index 10 binds the same tradesub_tel into the WHERE clause, so the key column is written
        // back with its own value and only rows with that key change; a null tel matches no row.
        if (value.getTradesub_tel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTradesub_tel());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of auth is removed.
        final String _query = "DELETE FROM auth";
        return _query;
      }
    };
  }

  // Inserts one entity and returns its SQLite row id; with OR IGNORE a skipped row gives -1
  // instead of an exception.
  @Override
  public long insert(final AuthEntity item) {
    // Throws if this thread is running on a context inherited from a suspending Room transaction
    // it does not hold, which stops a blocking call from slipping into that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAuthEntity.insertAndReturnId(item);
      // Marking success must come after the insert: if the adapter throws, this line is skipped
      // and endTransaction in the finally block rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every item in one transaction and returns their row ids in the same order as the
  // input, with -1 for each item that was ignored. An empty list commits a transaction that
  // changes nothing and returns an empty list.
  @Override
  public List<Long> insert(final List<? extends AuthEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items share one transaction, so an exception partway through rolls back the items
      // already inserted in this call.
      List<Long> _result = __insertionAdapterOfAuthEntity.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose tradesub_tel equals item's; no error is raised if no row matches.
  @Override
  public void delete(final AuthEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of rows changed, which this method discards, so callers cannot
      // tell whether a row was actually removed.
      __deletionAdapterOfAuthEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each item by its tradesub_tel inside one transaction, so either all matching rows go
  // or, on an exception, none do.
  @Override
  public void delete(final List<? extends AuthEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAuthEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has item's tradesub_tel with all of item's fields; if no row
  // has that tel, nothing is written and no row is created.
  @Override
  public void update(final AuthEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint conflict throws here under OR ABORT, which skips setTransactionSuccessful and
      // rolls back.
      __updateAdapterOfAuthEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each item by key in one transaction; an exception on any item rolls back the earlier
  // updates made in this call.
  @Override
  public void update(final List<? extends AuthEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAuthEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs AuthDao's own upsert logic inside a transaction, so whatever mix of insert and update it
  // performs commits or rolls back as one unit.
  @Override
  public long upsert(final AuthEntity item) {
    __db.beginTransaction();
    try {
      // The return value is whatever the superclass computes; this override only adds the
      // transaction boundary.
      long _result = super.upsert(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of the upsert above: the superclass handles every item, and the whole batch sits in
  // a single transaction.
  @Override
  public List<Long> upsert(final List<? extends AuthEntity> items) {
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Clears the entire auth table in one transaction; calling it on an empty table succeeds and
  // changes nothing.
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction starts so that the finally block can
    // always hand the same instance back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Returns the count of deleted rows, which is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in the finally block, so the statement goes
      // back to its holder even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Returns every row of auth. The Maybe always emits a list, empty when the table has no rows,
  // because the callable never returns null and so the Maybe never completes empty.
  @Override
  public Maybe<List<AuthEntity>> select() {
    final String _sql = "SELECT * FROM auth";
    // Zero bind arguments because the SQL has no placeholders; the same query object is reused by
    // every subscription to the returned Maybe.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query until subscription, and it runs on whatever scheduler the
    // subscriber uses, so the caller decides whether it leaves the main thread.
    return Maybe.fromCallable(new Callable<List<AuthEntity>>() {
      @Override
      public List<AuthEntity> call() throws Exception {
        // The cursor is not copied and no cancellation signal is passed, so rows are read straight
        // from the live cursor, which the finally block must close.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop; a missing column throws
          // IllegalArgumentException rather than reading the wrong field.
          final int _cursorIndexOfTradesubTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel");
          final int _cursorIndexOfTradesubTelIt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel_it1");
          final int _cursorIndexOfTradesubTelIt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel_it2");
          final int _cursorIndexOfVirtualDvIt = CursorUtil.getColumnIndexOrThrow(_cursor, "virtual_dv_it");
          final int _cursorIndexOfDvScheduleIt = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_schedule_it");
          final int _cursorIndexOfTradeCd = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_cd");
          final int _cursorIndexOfTradesubCd = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_cd");
          final int _cursorIndexOfTradesubNm = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_nm");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          // The list is sized from the cursor's row count, so for example a table of 3 rows gives
          // a list with capacity 3 and no regrowth.
          final List<AuthEntity> _result = new ArrayList<AuthEntity>(_cursor.getCount());
          // One AuthEntity per cursor row, in the order SQLite returns them; with no ORDER BY that
          // order is not fixed by the query.
          while(_cursor.moveToNext()) {
            final AuthEntity _item;
            final String _tmpTradesub_tel;
            if (_cursor.isNull(_cursorIndexOfTradesubTel)) {
              _tmpTradesub_tel = null;
            } else {
              _tmpTradesub_tel = _cursor.getString(_cursorIndexOfTradesubTel);
            }
            final String _tmpTradesub_tel_it1;
            if (_cursor.isNull(_cursorIndexOfTradesubTelIt1)) {
              _tmpTradesub_tel_it1 = null;
            } else {
              _tmpTradesub_tel_it1 = _cursor.getString(_cursorIndexOfTradesubTelIt1);
            }
            final String _tmpTradesub_tel_it2;
            if (_cursor.isNull(_cursorIndexOfTradesubTelIt2)) {
              _tmpTradesub_tel_it2 = null;
            } else {
              _tmpTradesub_tel_it2 = _cursor.getString(_cursorIndexOfTradesubTelIt2);
            }
            final String _tmpVirtual_dv_it;
            if (_cursor.isNull(_cursorIndexOfVirtualDvIt)) {
              _tmpVirtual_dv_it = null;
            } else {
              _tmpVirtual_dv_it = _cursor.getString(_cursorIndexOfVirtualDvIt);
            }
            final String _tmpDv_schedule_it;
            if (_cursor.isNull(_cursorIndexOfDvScheduleIt)) {
              _tmpDv_schedule_it = null;
            } else {
              _tmpDv_schedule_it = _cursor.getString(_cursorIndexOfDvScheduleIt);
            }
            final String _tmpTrade_cd;
            if (_cursor.isNull(_cursorIndexOfTradeCd)) {
              _tmpTrade_cd = null;
            } else {
              _tmpTrade_cd = _cursor.getString(_cursorIndexOfTradeCd);
            }
            final String _tmpTradesub_cd;
            if (_cursor.isNull(_cursorIndexOfTradesubCd)) {
              _tmpTradesub_cd = null;
            } else {
              _tmpTradesub_cd = _cursor.getString(_cursorIndexOfTradesubCd);
            }
            final String _tmpTradesub_nm;
            if (_cursor.isNull(_cursorIndexOfTradesubNm)) {
              _tmpTradesub_nm = null;
            } else {
              _tmpTradesub_nm = _cursor.getString(_cursorIndexOfTradesubNm);
            }
            // The constructor takes the first eight columns; last_modified is not part of it and
            // is filled in two steps later.
            _item = new AuthEntity(_tmpTradesub_tel,_tmpTradesub_tel_it1,_tmpTradesub_tel_it2,_tmpVirtual_dv_it,_tmpDv_schedule_it,_tmpTrade_cd,_tmpTradesub_cd,_tmpTradesub_nm);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            // Without this setter call the entity would keep whatever default the constructor
            // gives last_modified instead of the stored value.
            _item.setLast_modified(_tmpLast_modified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup or a getString call
          // throws partway through.
          _cursor.close();
        }
      }

      // The pooled query object is handed back only when this callable is garbage collected,
      // because every later subscription needs the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns whole AuthEntity rows, not just a date, capped at one row; the Maybe emits an empty
  // list when the table is empty.
  @Override
  public Maybe<List<AuthEntity>> selectLastModifiedDate() {
    // LIMIT 1 with no ORDER BY yields whichever row SQLite reads first; with rows A and B stored,
    // the result is a one-element list holding one of them.
    final String _sql = "SELECT * FROM auth LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<AuthEntity>>() {
      @Override
      public List<AuthEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTradesubTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel");
          final int _cursorIndexOfTradesubTelIt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel_it1");
          final int _cursorIndexOfTradesubTelIt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel_it2");
          final int _cursorIndexOfVirtualDvIt = CursorUtil.getColumnIndexOrThrow(_cursor, "virtual_dv_it");
          final int _cursorIndexOfDvScheduleIt = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_schedule_it");
          final int _cursorIndexOfTradeCd = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_cd");
          final int _cursorIndexOfTradesubCd = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_cd");
          final int _cursorIndexOfTradesubNm = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_nm");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          // The capacity here is 0 or 1, because LIMIT 1 caps the cursor at a single row.
          final List<AuthEntity> _result = new ArrayList<AuthEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AuthEntity _item;
            final String _tmpTradesub_tel;
            if (_cursor.isNull(_cursorIndexOfTradesubTel)) {
              _tmpTradesub_tel = null;
            } else {
              _tmpTradesub_tel = _cursor.getString(_cursorIndexOfTradesubTel);
            }
            final String _tmpTradesub_tel_it1;
            if (_cursor.isNull(_cursorIndexOfTradesubTelIt1)) {
              _tmpTradesub_tel_it1 = null;
            } else {
              _tmpTradesub_tel_it1 = _cursor.getString(_cursorIndexOfTradesubTelIt1);
            }
            final String _tmpTradesub_tel_it2;
            if (_cursor.isNull(_cursorIndexOfTradesubTelIt2)) {
              _tmpTradesub_tel_it2 = null;
            } else {
              _tmpTradesub_tel_it2 = _cursor.getString(_cursorIndexOfTradesubTelIt2);
            }
            final String _tmpVirtual_dv_it;
            if (_cursor.isNull(_cursorIndexOfVirtualDvIt)) {
              _tmpVirtual_dv_it = null;
            } else {
              _tmpVirtual_dv_it = _cursor.getString(_cursorIndexOfVirtualDvIt);
            }
            final String _tmpDv_schedule_it;
            if (_cursor.isNull(_cursorIndexOfDvScheduleIt)) {
              _tmpDv_schedule_it = null;
            } else {
              _tmpDv_schedule_it = _cursor.getString(_cursorIndexOfDvScheduleIt);
            }
            final String _tmpTrade_cd;
            if (_cursor.isNull(_cursorIndexOfTradeCd)) {
              _tmpTrade_cd = null;
            } else {
              _tmpTrade_cd = _cursor.getString(_cursorIndexOfTradeCd);
            }
            final String _tmpTradesub_cd;
            if (_cursor.isNull(_cursorIndexOfTradesubCd)) {
              _tmpTradesub_cd = null;
            } else {
              _tmpTradesub_cd = _cursor.getString(_cursorIndexOfTradesubCd);
            }
            final String _tmpTradesub_nm;
            if (_cursor.isNull(_cursorIndexOfTradesubNm)) {
              _tmpTradesub_nm = null;
            } else {
              _tmpTradesub_nm = _cursor.getString(_cursorIndexOfTradesubNm);
            }
            _item = new AuthEntity(_tmpTradesub_tel,_tmpTradesub_tel_it1,_tmpTradesub_tel_it2,_tmpVirtual_dv_it,_tmpDv_schedule_it,_tmpTrade_cd,_tmpTradesub_cd,_tmpTradesub_nm);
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

  // Emits the rows whose tradesub_tel equals trade_sub_number, and emits again with fresh results
  // each time the auth table changes.
  @Override
  public Observable<List<AuthEntity>> selectMyAuth(final String trade_sub_number) {
    final String _sql = "SELECT * FROM auth WHERE tradesub_tel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and `tradesub_tel = NULL` matches no row, so each emission is an
    // empty list.
    if (trade_sub_number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trade_sub_number);
    }
    // Room's invalidation tracker watches the table "auth", so any insert, update or delete on it,
    // including those done through this DAO, makes the query run again and push a new list; false
    // means the query is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"auth"}, new Callable<List<AuthEntity>>() {
      @Override
      public List<AuthEntity> call() throws Exception {
        // Runs on every re-query, reusing the one bound statement, so the argument stays fixed for
        // the life of the Observable.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTradesubTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel");
          final int _cursorIndexOfTradesubTelIt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel_it1");
          final int _cursorIndexOfTradesubTelIt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel_it2");
          final int _cursorIndexOfVirtualDvIt = CursorUtil.getColumnIndexOrThrow(_cursor, "virtual_dv_it");
          final int _cursorIndexOfDvScheduleIt = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_schedule_it");
          final int _cursorIndexOfTradeCd = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_cd");
          final int _cursorIndexOfTradesubCd = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_cd");
          final int _cursorIndexOfTradesubNm = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_nm");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<AuthEntity> _result = new ArrayList<AuthEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AuthEntity _item;
            final String _tmpTradesub_tel;
            if (_cursor.isNull(_cursorIndexOfTradesubTel)) {
              _tmpTradesub_tel = null;
            } else {
              _tmpTradesub_tel = _cursor.getString(_cursorIndexOfTradesubTel);
            }
            final String _tmpTradesub_tel_it1;
            if (_cursor.isNull(_cursorIndexOfTradesubTelIt1)) {
              _tmpTradesub_tel_it1 = null;
            } else {
              _tmpTradesub_tel_it1 = _cursor.getString(_cursorIndexOfTradesubTelIt1);
            }
            final String _tmpTradesub_tel_it2;
            if (_cursor.isNull(_cursorIndexOfTradesubTelIt2)) {
              _tmpTradesub_tel_it2 = null;
            } else {
              _tmpTradesub_tel_it2 = _cursor.getString(_cursorIndexOfTradesubTelIt2);
            }
            final String _tmpVirtual_dv_it;
            if (_cursor.isNull(_cursorIndexOfVirtualDvIt)) {
              _tmpVirtual_dv_it = null;
            } else {
              _tmpVirtual_dv_it = _cursor.getString(_cursorIndexOfVirtualDvIt);
            }
            final String _tmpDv_schedule_it;
            if (_cursor.isNull(_cursorIndexOfDvScheduleIt)) {
              _tmpDv_schedule_it = null;
            } else {
              _tmpDv_schedule_it = _cursor.getString(_cursorIndexOfDvScheduleIt);
            }
            final String _tmpTrade_cd;
            if (_cursor.isNull(_cursorIndexOfTradeCd)) {
              _tmpTrade_cd = null;
            } else {
              _tmpTrade_cd = _cursor.getString(_cursorIndexOfTradeCd);
            }
            final String _tmpTradesub_cd;
            if (_cursor.isNull(_cursorIndexOfTradesubCd)) {
              _tmpTradesub_cd = null;
            } else {
              _tmpTradesub_cd = _cursor.getString(_cursorIndexOfTradesubCd);
            }
            final String _tmpTradesub_nm;
            if (_cursor.isNull(_cursorIndexOfTradesubNm)) {
              _tmpTradesub_nm = null;
            } else {
              _tmpTradesub_nm = _cursor.getString(_cursorIndexOfTradesubNm);
            }
            _item = new AuthEntity(_tmpTradesub_tel,_tmpTradesub_tel_it1,_tmpTradesub_tel_it2,_tmpVirtual_dv_it,_tmpDv_schedule_it,_tmpTrade_cd,_tmpTradesub_cd,_tmpTradesub_nm);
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

      // Releasing on garbage collection, not after each run, keeps the bound argument available
      // for every later re-query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same query as selectMyAuth, but it emits exactly once per subscription and does not react to
  // later table changes.
  @Override
  public Single<List<AuthEntity>> selectMyAuth2(final String trade_sub_number) {
    final String _sql = "SELECT * FROM auth WHERE tradesub_tel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null binds NULL and so yields an empty list, just as in selectMyAuth.
    if (trade_sub_number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trade_sub_number);
    }
    // RxRoom.createSingle fails with EmptyResultSetException only when the callable returns null;
    // this callable always returns a list, so no rows means success with an empty list.
    return RxRoom.createSingle(new Callable<List<AuthEntity>>() {
      @Override
      public List<AuthEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTradesubTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel");
          final int _cursorIndexOfTradesubTelIt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel_it1");
          final int _cursorIndexOfTradesubTelIt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_tel_it2");
          final int _cursorIndexOfVirtualDvIt = CursorUtil.getColumnIndexOrThrow(_cursor, "virtual_dv_it");
          final int _cursorIndexOfDvScheduleIt = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_schedule_it");
          final int _cursorIndexOfTradeCd = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_cd");
          final int _cursorIndexOfTradesubCd = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_cd");
          final int _cursorIndexOfTradesubNm = CursorUtil.getColumnIndexOrThrow(_cursor, "tradesub_nm");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<AuthEntity> _result = new ArrayList<AuthEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AuthEntity _item;
            final String _tmpTradesub_tel;
            if (_cursor.isNull(_cursorIndexOfTradesubTel)) {
              _tmpTradesub_tel = null;
            } else {
              _tmpTradesub_tel = _cursor.getString(_cursorIndexOfTradesubTel);
            }
            final String _tmpTradesub_tel_it1;
            if (_cursor.isNull(_cursorIndexOfTradesubTelIt1)) {
              _tmpTradesub_tel_it1 = null;
            } else {
              _tmpTradesub_tel_it1 = _cursor.getString(_cursorIndexOfTradesubTelIt1);
            }
            final String _tmpTradesub_tel_it2;
            if (_cursor.isNull(_cursorIndexOfTradesubTelIt2)) {
              _tmpTradesub_tel_it2 = null;
            } else {
              _tmpTradesub_tel_it2 = _cursor.getString(_cursorIndexOfTradesubTelIt2);
            }
            final String _tmpVirtual_dv_it;
            if (_cursor.isNull(_cursorIndexOfVirtualDvIt)) {
              _tmpVirtual_dv_it = null;
            } else {
              _tmpVirtual_dv_it = _cursor.getString(_cursorIndexOfVirtualDvIt);
            }
            final String _tmpDv_schedule_it;
            if (_cursor.isNull(_cursorIndexOfDvScheduleIt)) {
              _tmpDv_schedule_it = null;
            } else {
              _tmpDv_schedule_it = _cursor.getString(_cursorIndexOfDvScheduleIt);
            }
            final String _tmpTrade_cd;
            if (_cursor.isNull(_cursorIndexOfTradeCd)) {
              _tmpTrade_cd = null;
            } else {
              _tmpTrade_cd = _cursor.getString(_cursorIndexOfTradeCd);
            }
            final String _tmpTradesub_cd;
            if (_cursor.isNull(_cursorIndexOfTradesubCd)) {
              _tmpTradesub_cd = null;
            } else {
              _tmpTradesub_cd = _cursor.getString(_cursorIndexOfTradesubCd);
            }
            final String _tmpTradesub_nm;
            if (_cursor.isNull(_cursorIndexOfTradesubNm)) {
              _tmpTradesub_nm = null;
            } else {
              _tmpTradesub_nm = _cursor.getString(_cursorIndexOfTradesubNm);
            }
            _item = new AuthEntity(_tmpTradesub_tel,_tmpTradesub_tel_it1,_tmpTradesub_tel_it2,_tmpVirtual_dv_it,_tmpDv_schedule_it,_tmpTrade_cd,_tmpTradesub_cd,_tmpTradesub_nm);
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

      // The query object is returned to the pool only once this callable is collected, since every
      // subscription re-executes the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column maps straight to a String, so no type converter is
  // needed for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
