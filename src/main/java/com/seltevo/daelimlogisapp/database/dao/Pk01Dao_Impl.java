/*
 * Maps the pk01 table to Pk01Entity objects through Room. Fixed-shape writes use adapters and
 * shared statements that the constructor sets up once. Reads build their query on each call and
 * come back as RxJava Maybe or Single sources, or as a plain list. Every write runs in its own
 * database transaction, which commits only if the statement finishes without throwing. Most reads
 * and bulk updates filter on scan_ymd2 and on the status values '미전송' and '전송', and the status
 * updates move rows from the first value to the second. Reactive reads run their query only when
 * subscribed, and each bound query is freed only when its callable is garbage-collected.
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

import com.seltevo.daelimlogisapp.database.entity.Pk01Entity;
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of Pk01Dao. Each abstract method below is backed by a fixed SQL string or by
 * SQL built from the argument list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Pk01Dao_Impl extends Pk01Dao {
  // Database handle shared by every adapter, statement and query. All transactions and cursors go
  // through it.
  private final RoomDatabase __db;

  // Writes one row per entity with INSERT OR IGNORE. A row that conflicts with an existing one is
  // skipped and leaves the stored row untouched.
  private final EntityInsertionAdapter<Pk01Entity> __insertionAdapterOfPk01Entity;

  // Deletes by uid alone. No other field of the passed entity is read.
  private final EntityDeletionOrUpdateAdapter<Pk01Entity> __deletionAdapterOfPk01Entity;

  // Rewrites all eight columns of the row whose uid matches the entity's uid.
  private final EntityDeletionOrUpdateAdapter<Pk01Entity> __updateAdapterOfPk01Entity;

  // Shared statements are compiled once and reused. acquire() hands out the cached statement and
  // release() gives it back, so every caller must release it when done, as the finally blocks
  // below do.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Changes every '미전송' row to '전송', whatever its day.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  // Makes the same status change, but only for rows whose scan_ymd2 matches the one value bound
  // per call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSelectedDay;

  // Only builds the adapter and statement holders. No SQL runs here; each statement is compiled
  // when it is first acquired.
  public Pk01Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPk01Entity = new EntityInsertionAdapter<Pk01Entity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a uid of 0 as NULL, so an entity with uid 0 supplies no explicit key
        // and the column's own rule decides it. Any other uid is stored as given. The column order
        // here fixes bind indexes 1 to 8 in bind().
        return "INSERT OR IGNORE INTO `pk01` (`scan_ymd1`,`scan_ymd2`,`scan_ymd3`,`uid`,`iv_no`,`status`,`isChecked`,`last_modified`) VALUES (?,?,?,nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pk01Entity value) {
        // Each nullable String binds SQL NULL when absent rather than an empty string. The indexes
        // must stay in step with the column list in createQuery.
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
        // uid is a primitive and is bound unchanged; it is the nullif in the SQL that treats 0
        // specially.
        stmt.bindLong(4, value.getUid());
        if (value.getIv_no() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIv_no());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        // isChecked has three states: true binds 1, false binds 0 and null binds NULL. The readers
        // below turn them back the same way.
        final Integer _tmp;
        if (value.isChecked() == null) {
          _tmp = null;
        } else {
          _tmp = value.isChecked() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLast_modified());
        }
      }
    };
    // Only the uid is bound. An entity whose uid matches no row deletes nothing and raises no
    // error.
    this.__deletionAdapterOfPk01Entity = new EntityDeletionOrUpdateAdapter<Pk01Entity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pk01` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pk01Entity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfPk01Entity = new EntityDeletionOrUpdateAdapter<Pk01Entity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. uid is both set at
        // index 4 and matched at index 9 with the same value, so this adapter never changes a
        // row's key.
        return "UPDATE OR ABORT `pk01` SET `scan_ymd1` = ?,`scan_ymd2` = ?,`scan_ymd3` = ?,`uid` = ?,`iv_no` = ?,`status` = ?,`isChecked` = ?,`last_modified` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pk01Entity value) {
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
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        final Integer _tmp;
        if (value.isChecked() == null) {
          _tmp = null;
        } else {
          _tmp = value.isChecked() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLast_modified());
        }
        // Index 9 feeds the WHERE clause, so the row is found by the entity's current uid.
        stmt.bindLong(9, value.getUid());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row in pk01 is removed.
        final String _query = "DELETE FROM pk01";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE pk01 SET status ='전송' WHERE status = '미전송'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSelectedDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With one placeholder, in (?) acts as equality. A datas of 'a,b' matches only a scan_ymd2
        // stored exactly as 'a,b', not rows holding 'a' or 'b'.
        final String _query = "UPDATE pk01 SET status ='전송' WHERE status = '미전송' and scan_ymd2 in (?) ";
        return _query;
      }
    };
  }

  // Returns the new row id, or -1 when OR IGNORE skipped the row because of a conflict.
  @Override
  public long insert(final Pk01Entity entity) {
    // Room check that fails if the caller is inside a suspending transaction. Every blocking write
    // and read here starts with it, except upsert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPk01Entity.insertAndReturnId(entity);
      // Reached only if the insert did not throw. Without this mark, endTransaction in the finally
      // block rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Ids come back in the order of users, with -1 at each position whose row was ignored. All rows
  // share one transaction, so an exception on any row rolls back the rows before it.
  @Override
  public List<Long> insert(final List<? extends Pk01Entity> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfPk01Entity.insertAndReturnIdsList(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deleting an entity that is not stored is not an error. The row is matched by uid only.
  @Override
  public void delete(final Pk01Entity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPk01Entity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every entity is deleted by its uid inside one transaction. An empty list deletes nothing.
  @Override
  public void delete(final List<? extends Pk01Entity> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPk01Entity.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A constraint failure under OR ABORT throws before the success mark is set, so the transaction
  // rolls back.
  @Override
  public void update(final Pk01Entity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPk01Entity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A throw on any entity also rolls back the updates already applied for entities earlier in the
  // list.
  @Override
  public void update(final List<? extends Pk01Entity> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPk01Entity.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the steps inherited from Pk01Dao inside one transaction, so they commit or roll back
  // together. Unlike the other writes, it has no suspending-transaction assert.
  @Override
  public long upsert(final Pk01Entity entity) {
    __db.beginTransaction();
    try {
      long _result = super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of upsert. Every entity handled by the inherited method shares one transaction.
  @Override
  public List<Long> upsert(final List<? extends Pk01Entity> users) {
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction and released after endTransaction, so it goes
  // back to the cache even when execution throws.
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

  // Changes every '미전送' row to '전송' across all days. The count of affected rows is discarded.
  @Override
  public void update() {
    __db.assertNotSuspendingTransaction();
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

  // A null datas binds NULL, and scan_ymd2 in (NULL) is never true in SQL, so the call changes
  // nothing. The value is bound on the shared statement before the transaction starts.
  @Override
  public void updateSelectedDay(final String datas) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelectedDay.acquire();
    if (datas == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, datas);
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

  @Override
  public Maybe<List<Pk01Entity>> select(final String datas) {
    // Returns rows whose scan_ymd2 equals datas, ordered by scan_ymd1 in descending text order.
    // Rows with a NULL scan_ymd2 never match.
    final String _sql = "SELECT * FROM pk01 WHERE scan_ymd2 in (?) ORDER BY scan_ymd1 DESC";
    // The query is bound now but runs only on subscription. The 1 is the number of placeholders
    // and must match the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
    }
    // Maybe.fromCallable runs call() on each subscription with the same bound query. The list is
    // never null, so the Maybe emits a list, possibly empty, rather than completing empty.
    return Maybe.fromCallable(new Callable<List<Pk01Entity>>() {
      @Override
      public List<Pk01Entity> call() throws Exception {
        // Opens the cursor without a cancellation signal. Columns are then looked up by name, so
        // the column order of SELECT * does not matter.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow makes a missing column fail the read with an exception instead
          // of yielding -1.
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          // The cursor's row count is used only as the list's starting capacity.
          final List<Pk01Entity> _result = new ArrayList<Pk01Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Pk01Entity _item;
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
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            // Any nonzero stored value reads as true, 0 as false and NULL as null. This mirrors
            // how the insertion adapter binds isChecked.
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
            // The constructor takes seven fields, so last_modified is filled in afterwards through
            // its setter.
            _item = new Pk01Entity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpIsChecked);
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
          // Closing in finally frees the cursor even when a column lookup or a getter throws.
          _cursor.close();
        }
      }

      // The bound query goes back to Room's pool only when this callable is garbage-collected, so
      // the Maybe can be subscribed again until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Pk01Entity>> statusSelect() {
    // Returns every '미전送' row on every day. No argument is bound because the filter value is
    // written into the SQL.
    final String _sql = "SELECT * FROM pk01 WHERE status='미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle runs call() on subscription. The list may be empty but is never null, so
    // the Single emits it instead of failing.
    return RxRoom.createSingle(new Callable<List<Pk01Entity>>() {
      @Override
      public List<Pk01Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<Pk01Entity> _result = new ArrayList<Pk01Entity>(_cursor.getCount());
          // Each row is mapped the same way as in select(): null-aware strings, an int uid, the
          // three-state isChecked, then last_modified through the setter.
          while(_cursor.moveToNext()) {
            final Pk01Entity _item;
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
            _item = new Pk01Entity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpIsChecked);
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
  public Maybe<Integer> totalCount(final String datas) {
    // count(iv_no) skips rows whose iv_no is NULL. For example, three rows on the day with one
    // NULL iv_no count as 2.
    final String _sql = "select count(iv_no) from pk01 where scan_ymd2 in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT without GROUP BY yields exactly one row, so this branch is taken and the Maybe
          // emits a number, 0 when nothing matches. With no row, null would make
          // Maybe.fromCallable complete empty.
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
  public Maybe<Integer> unSendCount(final String datas) {
    // Counts rows on the day that have a non-null iv_no and status '미전송'. Added to sendCount, it
    // equals totalCount only when every counted row holds one of those two statuses.
    final String _sql = "select count(iv_no) from pk01 where scan_ymd2 in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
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
  public Maybe<Integer> sendCount(final String datas) {
    // Same counting rule as unSendCount, for status '전송'.
    final String _sql = "select count(iv_no) from pk01 where scan_ymd2 in (?) and status = '전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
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
  public List<String> sendInvoiceSelect(final String datas) {
    // Blocking, unlike the reads around it: the query runs on the calling thread, and the bound
    // query is released in finally as soon as the list is built.
    final String _sql = "select iv_no from pk01 where scan_ymd2 in (?) and status = '전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each entry is one iv_no. A NULL iv_no appears as a null element, and duplicates are kept.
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
  public Maybe<Integer> dailyCount(final String datas) {
    // date() cuts scan_ymd2 down to its day part before comparing. A stored value with a time of
    // day still matches a day-only datas, while a value date() cannot parse becomes NULL and is
    // not counted.
    final String _sql = "select count(iv_no) from pk01 where date(scan_ymd2) in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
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
  public Maybe<List<Pk01Entity>> noSend(final String datas) {
    // A not in list with one value means scan_ymd2 differs from datas, so this returns '미전송' rows
    // from other days. Rows with a NULL scan_ymd2 are left out. A null datas makes the test NULL
    // for every row, so the list comes back empty.
    final String _sql = "select * from pk01 where scan_ymd2  not in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
    }
    return Maybe.fromCallable(new Callable<List<Pk01Entity>>() {
      @Override
      public List<Pk01Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<Pk01Entity> _result = new ArrayList<Pk01Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Pk01Entity _item;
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
            _item = new Pk01Entity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpIsChecked);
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
  public Maybe<List<Pk01Entity>> noSendSpecific(final String datas) {
    // Returns the '미전送' rows of the given day itself, the counterpart of noSend. Rows are mapped
    // as in select() but come in no defined order.
    final String _sql = "select * from pk01 where scan_ymd2 in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
    }
    return Maybe.fromCallable(new Callable<List<Pk01Entity>>() {
      @Override
      public List<Pk01Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<Pk01Entity> _result = new ArrayList<Pk01Entity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Pk01Entity _item;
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
            _item = new Pk01Entity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpIsChecked);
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
  public Single<TotalHandlingEntity> countSelectByGatherBefore(final String datas) {
    // Produces one row with three counts for a day: total from the outer query, and send and
    // unSend from the two subqueries. For example, 5 rows with 3 '전송', 1 '미전送' and 1 other status
    // give total 5, send 3, unSend 1.
    final String _sql = "select COUNT(*) as total, (select COUNT(*) from pk01 where status = '전송' and scan_ymd2 in (?)) as send, (select COUNT(*) from pk01 where status = '미전송' and scan_ymd2 in (?)) as unSend from pk01 where scan_ymd2 in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Indexes follow placeholder order in the SQL: 1 and 2 feed the subqueries, 3 the outer WHERE.
    // The same datas goes to all three, so every count describes one day.
    int _argIndex = 1;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
    }
    _argIndex = 2;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
    }
    _argIndex = 3;
    if (datas == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datas);
    }
    return RxRoom.createSingle(new Callable<TotalHandlingEntity>() {
      @Override
      public TotalHandlingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          final int _cursorIndexOfUnSend = CursorUtil.getColumnIndexOrThrow(_cursor, "unSend");
          final TotalHandlingEntity _result;
          if(_cursor.moveToFirst()) {
            // The counts are read back as text, so TotalHandlingEntity receives strings such as
            // "5" rather than numbers.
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
          // The outer COUNT(*) has no GROUP BY, so a row comes back even when nothing matches.
          // This exception fires only when there is no row at all, and it fails the Single.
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

  // The SQL is rebuilt on every call with one placeholder per list entry, so it is compiled each
  // time rather than cached. Three numbers give in (?,?,?). An empty list gives in (), which
  // matches nothing, and a null entry matches no row.
  @Override
  public void deleteInvoice(final List<String> orderNumbers) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from pk01 where iv_no in (");
    // size() is read before any SQL is built, so a null list throws here and nothing is deleted.
    final int _inputSize = orderNumbers.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Bind indexes start at 1 and advance once per entry, in list order, to line up with the
    // placeholders.
    int _argIndex = 1;
    for (String _item : orderNumbers) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction starts; only execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateByIvNo(final List<String> orderNumbers) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Changes '미전送' rows to '전송' on every day, except rows whose iv_no is in the list. An empty
    // list gives not in (), which is true for every row, so every '미전送' row changes, including
    // rows with a NULL iv_no.
    _stringBuilder.append("UPDATE pk01 SET status ='전송' WHERE status = '미전송' and iv_no not in (");
    final int _inputSize = orderNumbers.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : orderNumbers) {
      // A null entry makes the not in test NULL for every row not already excluded, so with a null
      // anywhere in the list no row changes.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so callers cannot tell whether any row changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list, so Room applies no type converters to this DAO: every column is read as
  // a String, an int or a Boolean inside the methods above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
