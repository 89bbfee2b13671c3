/*
 * Stores and reads UnPk01Entity rows of the unPk01 table through a RoomDatabase. Writes run at
 * once on the calling thread, each inside its own transaction, which endTransaction commits only
 * after setTransactionSuccessful. The whole-table and per-day statements each reuse one
 * SharedSQLiteStatement, acquired before and released after every run. Reads returning Maybe or
 * Single bind their argument at call time but run the SQL only when subscribed, and release the
 * bound query in finalize; sendInvoiceSelect runs at once. Most queries select one day by
 * comparing scan_ymd2 with the given string.
 */
package com.seltevo.daelimlogisapp.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity;
import com.seltevo.daelimlogisapp.database.entity.UnPk01Entity;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the unPk01 table. UnPk01Dao's queries name unPk01_table and isSend;
 * the table DBManager_Impl creates is unPk01 and holds the sent state in status ('전송' sent,
 * '미전송' unsent), so here isSend = 1 reads status = '전송' and isSend = 0 reads status = '미전송'.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnPk01Dao_Impl extends UnPk01Dao {
  // The database that every statement runs on. Its transaction calls frame each write.
  private final RoomDatabase __db;

  // Used by both insert methods with INSERT OR IGNORE, so a row that conflicts with an existing
  // one is left as it is.
  private final EntityInsertionAdapter<UnPk01Entity> __insertionAdapterOfUnPk01Entity;

  // Deletes by uid alone. The entity's other fields play no part.
  private final EntityDeletionOrUpdateAdapter<UnPk01Entity> __deletionAdapterOfUnPk01Entity;

  // Rewrites every column of the row that has the entity's uid.
  private final EntityDeletionOrUpdateAdapter<UnPk01Entity> __updateAdapterOfUnPk01Entity;

  // Each of the three statements is compiled once and shared between calls. Every method acquires
  // its statement before running it and releases it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSelectedDay;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Builds the adapters and shared statements. Their SQL is only used when a method runs.
  public UnPk01Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnPk01Entity = new EntityInsertionAdapter<UnPk01Entity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so an entity still holding uid 0 inserts NULL
        // for uid instead of 0.
        return "INSERT OR IGNORE INTO `unPk01` (`scan_ymd1`,`scan_ymd2`,`scan_ymd3`,`uid`,`iv_no`,`reason_cd`,`status`,`isChecked`,`last_modified`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnPk01Entity value) {
        // Binding positions follow the column list in createQuery: 1 to 3 are the scan days, 4
        // uid, 5 iv_no, 6 reason_cd, 7 status, 8 isChecked and 9 last_modified. A null String
        // binds SQL NULL.
        if (value.getScan_ymd1() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getScan_ymd1());
        }
        if (value.getScan_ymd2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScan_ymd2());
        }
        if (value.getScan_ymd3() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScan_ymd3());
        }
        stmt.bindLong(4, value.getUid());
        if (value.getIv_no() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIv_no());
        }
        if (value.getReason_cd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReason_cd());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        // A Boolean is stored as 1 or 0 and a null one as NULL, so isChecked has three states in
        // the table.
        final Integer _tmp;
        if (value.isChecked() == null) {
          _tmp = null;
        } else {
          _tmp = value.isChecked() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLast_modified());
        }
      }
    };
    this.__deletionAdapterOfUnPk01Entity = new EntityDeletionOrUpdateAdapter<UnPk01Entity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `unPk01` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnPk01Entity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfUnPk01Entity = new EntityDeletionOrUpdateAdapter<UnPk01Entity>(__db) {
      @Override
      public String createQuery() {
        // Under UPDATE OR ABORT, a constraint conflict throws. The exception leaves the
        // transaction of update unmarked, so it rolls back.
        return "UPDATE OR ABORT `unPk01` SET `scan_ymd1` = ?,`scan_ymd2` = ?,`scan_ymd3` = ?,`uid` = ?,`iv_no` = ?,`reason_cd` = ?,`status` = ?,`isChecked` = ?,`last_modified` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnPk01Entity value) {
        if (value.getScan_ymd1() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getScan_ymd1());
        }
        if (value.getScan_ymd2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScan_ymd2());
        }
        if (value.getScan_ymd3() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScan_ymd3());
        }
        // uid is also written in the SET part, with the same value as the WHERE part, so the row
        // keeps its key.
        stmt.bindLong(4, value.getUid());
        if (value.getIv_no() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIv_no());
        }
        if (value.getReason_cd() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReason_cd());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        final Integer _tmp;
        if (value.isChecked() == null) {
          _tmp = null;
        } else {
          _tmp = value.isChecked() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLast_modified());
        }
        // Parameter 10 is the uid in the WHERE clause. An entity whose uid matches no row updates
        // nothing and raises no error.
        stmt.bindLong(10, value.getUid());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE unPk01 SET status = '전송'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSelectedDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with a NULL scan_ymd2 change, so rows that already have a day keep it.
        final String _query = "UPDATE unPk01 SET scan_ymd2 = ? WHERE scan_ymd2 IS NULL";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unPk01";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UnPk01Entity obj) {
    // Rejects a call made from inside a suspending Room transaction before the blocking
    // transaction below starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. When OR IGNORE skipped the row, it returns -1 instead.
      long _result = __insertionAdapterOfUnPk01Entity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs in finally. It commits when setTransactionSuccessful was reached and
      // rolls back when an exception skipped it.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends UnPk01Entity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id comes back per entity, in the list's order. All the rows commit together or, after
      // an exception, none do.
      List<Long> _result = __insertionAdapterOfUnPk01Entity.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UnPk01Entity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUnPk01Entity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends UnPk01Entity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All the updates share one transaction, so a failure on one entity undoes the others.
      __updateAdapterOfUnPk01Entity.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UnPk01Entity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUnPk01Entity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends UnPk01Entity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUnPk01Entity.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The base class's upsert runs inside this transaction, so all of its steps commit or roll back
  // together.
  @Override
  public long upsert(final UnPk01Entity obj) {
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
  public List<Long> upsert(final List<? extends UnPk01Entity> objList) {
    // The list version works the same way; the list of ids comes from the base class.
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update() {
    // Marks every row sent, whatever its day.
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction. It goes back even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void updateSelectedDay(final String today) {
    // Gives rows without a scan_ymd2 the given day; it changes no send state.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelectedDay.acquire();
    // A null day binds NULL, which sets scan_ymd2 to NULL on rows that already have none, so the
    // table is unchanged.
    if (today == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, today);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSelectedDay.release(_stmt);
    }
  }

  // Empties the table, every day at once, in one statement.
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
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
  public Maybe<List<UnPk01Entity>> select(final String today) {
    final String _sql = "SELECT * FROM unPk01 WHERE scan_ymd2 = ?";
    // Takes a pooled query with one argument slot. release returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null day binds NULL. scan_ymd2 = NULL is never true in SQL, so this and every other
    // per-day query matches no row for it.
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    // Maybe.fromCallable completes empty on a null result. The callable always returns a list, so
    // the Maybe emits a list, which is empty for a day without rows.
    return Maybe.fromCallable(new Callable<List<UnPk01Entity>>() {
      @Override
      public List<UnPk01Entity> call() throws Exception {
        // The query runs on whichever thread subscribes; nothing here moves it to another.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column indexes are looked up by name once before the loop. A missing column
          // throws.
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfReasonCd = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_cd");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<UnPk01Entity> _result = new ArrayList<UnPk01Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UnPk01Entity _item;
            final String _tmpScan_ymd1;
            if (_cursor.isNull(_cursorIndexOfScanYmd1)) {
              _tmpScan_ymd1 = null;
            } else {
              _tmpScan_ymd1 = _cursor.getString(_cursorIndexOfScanYmd1);
            }
            final String _tmpScan_ymd2;
            if (_cursor.isNull(_cursorIndexOfScanYmd2)) {
              _tmpScan_ymd2 = null;
            } else {
              _tmpScan_ymd2 = _cursor.getString(_cursorIndexOfScanYmd2);
            }
            final String _tmpScan_ymd3;
            if (_cursor.isNull(_cursorIndexOfScanYmd3)) {
              _tmpScan_ymd3 = null;
            } else {
              _tmpScan_ymd3 = _cursor.getString(_cursorIndexOfScanYmd3);
            }
            final int _tmpUid;
            // uid is read as an int; a NULL uid reads as 0.
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpIv_no;
            if (_cursor.isNull(_cursorIndexOfIvNo)) {
              _tmpIv_no = null;
            } else {
              _tmpIv_no = _cursor.getString(_cursorIndexOfIvNo);
            }
            final String _tmpReason_cd;
            if (_cursor.isNull(_cursorIndexOfReasonCd)) {
              _tmpReason_cd = null;
            } else {
              _tmpReason_cd = _cursor.getString(_cursorIndexOfReasonCd);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              // Any non-zero value reads true, so 2 also counts as checked.
              _tmpIsChecked = _tmp != 0;
            }
            // The constructor takes eight values. last_modified is set afterwards through its
            // setter.
            _item = new UnPk01Entity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpReason_cd,_tmpStatus,_tmpIsChecked);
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
          // The cursor is closed in finally, so an exception while reading still frees it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is released only when the callable is finalized. Each subscription
        // reruns the same bound query.
        _statement.release();
      }
    });
  }

  @Override
  public List<String> sendInvoiceSelect(final String today) {
    // In SQLite, == means the same as =. Only unsent invoice numbers of that day come back, and a
    // NULL iv_no becomes a null element.
    final String _sql = "SELECT iv_no FROM unPk01 WHERE status = '미전송' AND scan_ymd2 == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    // Unlike the Rx queries, this one runs at once on the calling thread and releases the query in
    // finally.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      _statement.release();
    }
  }

  @Override
  public Maybe<Integer> dailyCount(final String today) {
    // count(*) always gives one row, so moveToFirst succeeds and the Maybe emits a number, 0 for a
    // day without rows.
    final String _sql = "SELECT count(*) FROM unPk01 WHERE scan_ymd2 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Maybe<Integer> sendCount(final String today) {
    // Counts the day's rows whose status is the sent value. Rows whose status is NULL or any other
    // value are counted only by totalCount and dailyCount.
    final String _sql = "SELECT count(*) FROM unPk01 WHERE status = '전송' AND scan_ymd2 == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Maybe<Integer> unSendCount(final String today) {
    // Counts the day's rows with the unsent value, the value sendInvoiceSelect and noSend also
    // select.
    final String _sql = "SELECT count(*) FROM unPk01 WHERE status = '미전송' AND scan_ymd2 == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Maybe<Integer> totalCount(final String today) {
    // Gives the same count as dailyCount, since == and = compare alike.
    final String _sql = "SELECT count(*) FROM unPk01 WHERE scan_ymd2 == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Single<TotalHandlingEntity> countSelectByPageGatheringNotSearch(final String today) {
    // All counts are 0, named after TotalHandlingEntity's fields. count(*) makes it one row, also
    // for a day without rows.
    final String _sql = "SELECT 0 * count(*) as total, 0 as send, 0 as unSend FROM unPk01 WHERE scan_ymd2 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    // createSingle runs the callable when subscribed. A thrown exception, such as the
    // EmptyResultSetException below, reaches the subscriber as an error.
    return RxRoom.createSingle(new Callable<TotalHandlingEntity>() {
      @Override
      public TotalHandlingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The names total, send and unSend come from the aliases in the SQL.
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          final int _cursorIndexOfUnSend = CursorUtil.getColumnIndexOrThrow(_cursor, "unSend");
          final TotalHandlingEntity _result;
          if(_cursor.moveToFirst()) {
            // The counts are read with getString, so the entity gets the text "0" for each.
            final String _tmpTotal;
            if (_cursor.isNull(_cursorIndexOfTotal)) {
              _tmpTotal = null;
            } else {
              _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
            }
            final String _tmpSend;
            if (_cursor.isNull(_cursorIndexOfSend)) {
              _tmpSend = null;
            } else {
              _tmpSend = _cursor.getString(_cursorIndexOfSend);
            }
            final String _tmpUnSend;
            if (_cursor.isNull(_cursorIndexOfUnSend)) {
              _tmpUnSend = null;
            } else {
              _tmpUnSend = _cursor.getString(_cursorIndexOfUnSend);
            }
            _result = new TotalHandlingEntity(_tmpTotal,_tmpSend,_tmpUnSend);
          } else {
            _result = null;
          }
          // count(*) makes the query return one row, so this throw is reached only if the SQL is
          // changed to allow an empty result.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
  public Single<List<UnPk01Entity>> noSend(final String today) {
    // Every unsent row of the day. Without ORDER BY, the rows come in whatever order SQLite
    // returns them.
    final String _sql = "SELECT * FROM unPk01 WHERE status = '미전송' AND scan_ymd2 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    // Rows are mapped as in select. A day without unsent rows gives an empty list, not an error,
    // since the callable always returns a list.
    return RxRoom.createSingle(new Callable<List<UnPk01Entity>>() {
      @Override
      public List<UnPk01Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfReasonCd = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_cd");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<UnPk01Entity> _result = new ArrayList<UnPk01Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UnPk01Entity _item;
            final String _tmpScan_ymd1;
            if (_cursor.isNull(_cursorIndexOfScanYmd1)) {
              _tmpScan_ymd1 = null;
            } else {
              _tmpScan_ymd1 = _cursor.getString(_cursorIndexOfScanYmd1);
            }
            final String _tmpScan_ymd2;
            if (_cursor.isNull(_cursorIndexOfScanYmd2)) {
              _tmpScan_ymd2 = null;
            } else {
              _tmpScan_ymd2 = _cursor.getString(_cursorIndexOfScanYmd2);
            }
            final String _tmpScan_ymd3;
            if (_cursor.isNull(_cursorIndexOfScanYmd3)) {
              _tmpScan_ymd3 = null;
            } else {
              _tmpScan_ymd3 = _cursor.getString(_cursorIndexOfScanYmd3);
            }
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpIv_no;
            if (_cursor.isNull(_cursorIndexOfIvNo)) {
              _tmpIv_no = null;
            } else {
              _tmpIv_no = _cursor.getString(_cursorIndexOfIvNo);
            }
            final String _tmpReason_cd;
            if (_cursor.isNull(_cursorIndexOfReasonCd)) {
              _tmpReason_cd = null;
            } else {
              _tmpReason_cd = _cursor.getString(_cursorIndexOfReasonCd);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            _item = new UnPk01Entity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpReason_cd,_tmpStatus,_tmpIsChecked);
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

  @Override
  public Single<List<UnPk01Entity>> noSendSpecific(final String today) {
    // With 45 unsent rows on the day, the 30 with the highest rowid come back, highest first.
    final String _sql = "SELECT * FROM unPk01 WHERE status = '미전송' AND scan_ymd2 = ? ORDER BY rowid DESC LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (today == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, today);
    }
    return RxRoom.createSingle(new Callable<List<UnPk01Entity>>() {
      @Override
      public List<UnPk01Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfReasonCd = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_cd");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<UnPk01Entity> _result = new ArrayList<UnPk01Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UnPk01Entity _item;
            final String _tmpScan_ymd1;
            if (_cursor.isNull(_cursorIndexOfScanYmd1)) {
              _tmpScan_ymd1 = null;
            } else {
              _tmpScan_ymd1 = _cursor.getString(_cursorIndexOfScanYmd1);
            }
            final String _tmpScan_ymd2;
            if (_cursor.isNull(_cursorIndexOfScanYmd2)) {
              _tmpScan_ymd2 = null;
            } else {
              _tmpScan_ymd2 = _cursor.getString(_cursorIndexOfScanYmd2);
            }
            final String _tmpScan_ymd3;
            if (_cursor.isNull(_cursorIndexOfScanYmd3)) {
              _tmpScan_ymd3 = null;
            } else {
              _tmpScan_ymd3 = _cursor.getString(_cursorIndexOfScanYmd3);
            }
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpIv_no;
            if (_cursor.isNull(_cursorIndexOfIvNo)) {
              _tmpIv_no = null;
            } else {
              _tmpIv_no = _cursor.getString(_cursorIndexOfIvNo);
            }
            final String _tmpReason_cd;
            if (_cursor.isNull(_cursorIndexOfReasonCd)) {
              _tmpReason_cd = null;
            } else {
              _tmpReason_cd = _cursor.getString(_cursorIndexOfReasonCd);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            _item = new UnPk01Entity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpReason_cd,_tmpStatus,_tmpIsChecked);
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

  @Override
  public Single<List<UnPk01Entity>> statusSelect() {
    // No day filter: every row of every day comes back, and the query has no argument slots.
    final String _sql = "SELECT * FROM unPk01";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<UnPk01Entity>>() {
      @Override
      public List<UnPk01Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfReasonCd = CursorUtil.getColumnIndexOrThrow(_cursor, "reason_cd");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<UnPk01Entity> _result = new ArrayList<UnPk01Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UnPk01Entity _item;
            final String _tmpScan_ymd1;
            if (_cursor.isNull(_cursorIndexOfScanYmd1)) {
              _tmpScan_ymd1 = null;
            } else {
              _tmpScan_ymd1 = _cursor.getString(_cursorIndexOfScanYmd1);
            }
            final String _tmpScan_ymd2;
            if (_cursor.isNull(_cursorIndexOfScanYmd2)) {
              _tmpScan_ymd2 = null;
            } else {
              _tmpScan_ymd2 = _cursor.getString(_cursorIndexOfScanYmd2);
            }
            final String _tmpScan_ymd3;
            if (_cursor.isNull(_cursorIndexOfScanYmd3)) {
              _tmpScan_ymd3 = null;
            } else {
              _tmpScan_ymd3 = _cursor.getString(_cursorIndexOfScanYmd3);
            }
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpIv_no;
            if (_cursor.isNull(_cursorIndexOfIvNo)) {
              _tmpIv_no = null;
            } else {
              _tmpIv_no = _cursor.getString(_cursorIndexOfIvNo);
            }
            final String _tmpReason_cd;
            if (_cursor.isNull(_cursorIndexOfReasonCd)) {
              _tmpReason_cd = null;
            } else {
              _tmpReason_cd = _cursor.getString(_cursorIndexOfReasonCd);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            _item = new UnPk01Entity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpReason_cd,_tmpStatus,_tmpIsChecked);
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

  @Override
  public void updateByIvNo(final List<String> iv_no) {
    // Marks the listed invoices sent on every day. An empty list gives IN (), which matches no row.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE unPk01 SET status = '전송' WHERE iv_no IN (");
    // The placeholder count follows the list size, so three numbers give IN (?,?,?). The statement
    // is therefore compiled anew on each call instead of shared.
    final int _inputSize = iv_no.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : iv_no) {
      // A null element binds NULL, which no iv_no equals, so that element marks nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The transaction starts only after every value is bound.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInvoice(final List<String> iv_no) {
    // Deletes the listed invoices from every day.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM unPk01 WHERE iv_no IN (");
    final int _inputSize = iv_no.size();
    // Two numbers give IN (?,?). An empty list gives IN (), which deletes nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : iv_no) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, since every column maps to a String, an int or a Boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
