/*
 * Implements the delivery-complete data access object on top of Room and RxJava, reading and
 * writing rows of the deliveryComplete table. The constructor builds reusable insert, delete and
 * update adapters plus two shared UPDATE statements, all bound to the one RoomDatabase held in
 * __db, and the entity and list methods hand rows to them inside a transaction. Query methods bind
 * their day argument into a pooled RoomSQLiteQuery and map each cursor row back to a
 * DeliveryCompleteEntity by column name. Most reads are deferred Maybe or Single streams that run
 * only when subscribed, while sendInvoiceSelect and the delete and update methods run at once on
 * the calling thread.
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

import com.seltevo.daelimlogisapp.database.entity.DeliveryCompleteEntity;
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unchecked and deprecation warnings are suppressed for the whole class, so new code added here
 * gets no such warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeliveryCompleteDao_Impl extends DeliveryCompleteDao {
  // Database every adapter, shared statement and query in this class runs against; it also owns
  // the transactions that wrap each write.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR IGNORE statement and the logic that binds an entity's ten fields
  // into it.
  private final EntityInsertionAdapter<DeliveryCompleteEntity> __insertionAdapterOfDeliveryCompleteEntity;

  // Deletes rows by uid alone, so only the entity's key matters to it.
  private final EntityDeletionOrUpdateAdapter<DeliveryCompleteEntity> __deletionAdapterOfDeliveryCompleteEntity;

  // Rewrites every column of the row whose uid matches the entity's uid.
  private final EntityDeletionOrUpdateAdapter<DeliveryCompleteEntity> __updateAdapterOfDeliveryCompleteEntity;

  // One compiled, parameterless statement, reused on each update() call through acquire and
  // release.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  // Reused statement for updateSelectedDay; its single day parameter is rebound on every call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSelectedDay;

  // Every adapter and shared statement is created once here and tied to the same database, so each
  // of them sees that database's transactions.
  public DeliveryCompleteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeliveryCompleteEntity = new EntityInsertionAdapter<DeliveryCompleteEntity>(__db) {
      @Override
      public String createQuery() {
        // Binding 0 for uid makes nullif turn it into NULL, so the row is written with no explicit
        // uid; OR IGNORE skips a row that breaks a constraint instead of throwing.
        return "INSERT OR IGNORE INTO `deliveryComplete` (`scan_ymd1`,`scan_ymd2`,`scan_ymd3`,`uid`,`iv_no`,`status`,`ACCEPT_CD`,`ACCEPT_NM`,`isChecked`,`last_modified`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryCompleteEntity value) {
        // Bind positions 1 to 10 follow the column order in the INSERT text, so a change to one
        // must be matched in the other; each null field is bound as SQL NULL.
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
        // uid is bound as a long without a null check; for example, uid 0 becomes NULL through
        // nullif and uid 7 is inserted as 7.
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
        if (value.getACCEPT_CD() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getACCEPT_CD());
        }
        if (value.getACCEPT_NM() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getACCEPT_NM());
        }
        final Integer _tmp;
        // A Boolean has three states and the column stores an integer: true becomes 1, false
        // becomes 0, and null stays NULL.
        _tmp = value.isChecked() == null ? null : (value.isChecked() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLast_modified());
        }
      }
    };
    this.__deletionAdapterOfDeliveryCompleteEntity = new EntityDeletionOrUpdateAdapter<DeliveryCompleteEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the uid is bound, so an entity whose other fields differ from the stored row still
        // deletes that row.
        return "DELETE FROM `deliveryComplete` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryCompleteEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfDeliveryCompleteEntity = new EntityDeletionOrUpdateAdapter<DeliveryCompleteEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw; the caller's transaction is then ended
        // without success, so the whole batch is rolled back.
        return "UPDATE OR ABORT `deliveryComplete` SET `scan_ymd1` = ?,`scan_ymd2` = ?,`scan_ymd3` = ?,`uid` = ?,`iv_no` = ?,`status` = ?,`ACCEPT_CD` = ?,`ACCEPT_NM` = ?,`isChecked` = ?,`last_modified` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryCompleteEntity value) {
        // Positions 1 to 10 mirror the insert binding, so both bind methods must change together
        // when a column is added.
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
        if (value.getACCEPT_CD() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getACCEPT_CD());
        }
        if (value.getACCEPT_NM() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getACCEPT_NM());
        }
        final Integer _tmp;
        _tmp = value.isChecked() == null ? null : (value.isChecked() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLast_modified());
        }
        // The eleventh parameter is the WHERE key and repeats the value at position 4, so uid
        // never changes while the rest of the row is rewritten.
        stmt.bindLong(11, value.getUid());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no parameters and touches every row with status '미전송', whatever its
        // scan_ymd2, setting each to '전송'.
        final String _query = "UPDATE deliveryComplete SET status ='전송' WHERE status = '미전송'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSelectedDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same status change as above, limited to rows whose scan_ymd2 equals the one bound value;
        // IN with one placeholder acts as an equality test.
        final String _query = "UPDATE deliveryComplete SET status ='전송' WHERE status = '미전송' and scan_ymd2 in (?) ";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DeliveryCompleteEntity deliveryCompleteEntity) {
    // Room's check runs first, then the insert runs in a transaction, so an exception in binding
    // rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row because of a conflict.
      final long _result = __insertionAdapterOfDeliveryCompleteEntity.insertAndReturnId(deliveryCompleteEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends DeliveryCompleteEntity> deliveryCompleteEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in input order, one per entity, with -1 for each skipped entity; an
      // exception part way through rolls back the entities already inserted in this call.
      final List<Long> _result = __insertionAdapterOfDeliveryCompleteEntity.insertAndReturnIdsList(deliveryCompleteEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeliveryCompleteEntity deliveryCompleteEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A uid that matches no row is not an error; the statement simply changes nothing.
      __deletionAdapterOfDeliveryCompleteEntity.handle(deliveryCompleteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends DeliveryCompleteEntity> deliveryCompleteEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletes share one transaction, so they are committed together or not at all.
      __deletionAdapterOfDeliveryCompleteEntity.handleMultiple(deliveryCompleteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeliveryCompleteEntity deliveryCompleteEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update runs inside its own transaction; without setTransactionSuccessful,
      // endTransaction would roll the change back.
      __updateAdapterOfDeliveryCompleteEntity.handle(deliveryCompleteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends DeliveryCompleteEntity> deliveryCompleteEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated by its uid in turn; an abort on any one of them rolls back the
      // earlier ones from this call as well.
      __updateAdapterOfDeliveryCompleteEntity.handleMultiple(deliveryCompleteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTransaction(final DeliveryCompleteEntity deliveryCompleteEntity) {
    // The superclass method runs inside this transaction, so all of its database work is committed
    // together or rolled back if it throws.
    __db.beginTransaction();
    try {
      super.insertTransaction(deliveryCompleteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final DeliveryCompleteEntity deliveryCompleteEntity) {
    // Wraps the superclass upsert in one transaction and returns whatever value that method
    // produces.
    __db.beginTransaction();
    try {
      final long _result = super.upsert(deliveryCompleteEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<? extends DeliveryCompleteEntity> deliveryCompleteEntity) {
    __db.beginTransaction();
    try {
      // The list form also runs in a single transaction, so a failure on one element rolls back
      // the work already done for the others.
      final List<Long> _result = super.upsert(deliveryCompleteEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update() {
    __db.assertNotSuspendingTransaction();
    // Acquire hands out the shared compiled statement; release in the finally block returns it
    // even when executeUpdateDelete throws, and it runs after endTransaction.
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
  public void updateSelectedDay(final String day) {
    __db.assertNotSuspendingTransaction();
    // The day is bound before the transaction starts; a null day compares as IN (NULL), which is
    // never true, so no row changes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelectedDay.acquire();
    int _argIndex = 1;
    if (day == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, day);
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
  public Maybe<List<DeliveryCompleteEntity>> select(final String ymd) {
    // Returns every column of rows whose scan_ymd2 equals ymd, newest scan_ymd1 first by SQLite's
    // ordering of the stored values; text values compare character by character.
    final String _sql = "select * from deliveryComplete where scan_ymd2 in (?) ORDER BY scan_ymd1 DESC";
    // The pooled query is sized for exactly one argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    // Nothing runs until the Maybe is subscribed, and each subscription runs the query again with
    // the argument bound here.
    final Callable<List<DeliveryCompleteEntity>> _callable = new Callable<List<DeliveryCompleteEntity>>() {
      @Override
      public List<DeliveryCompleteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than by position, so the order that select * returns
          // does not matter; a missing column throws.
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfACCEPTCD = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCEPT_CD");
          final int _cursorIndexOfACCEPTNM = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCEPT_NM");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          // The list is sized from the cursor's row count, so it does not grow while rows are
          // added.
          final List<DeliveryCompleteEntity> _result = new ArrayList<DeliveryCompleteEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeliveryCompleteEntity _item;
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
            // uid is read with no null check because the entity's constructor takes a primitive
            // int.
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
            final String _tmpACCEPT_CD;
            if (_cursor.isNull(_cursorIndexOfACCEPTCD)) {
              _tmpACCEPT_CD = null;
            } else {
              _tmpACCEPT_CD = _cursor.getString(_cursorIndexOfACCEPTCD);
            }
            final String _tmpACCEPT_NM;
            if (_cursor.isNull(_cursorIndexOfACCEPTNM)) {
              _tmpACCEPT_NM = null;
            } else {
              _tmpACCEPT_NM = _cursor.getString(_cursorIndexOfACCEPTNM);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            // Reverses the stored encoding: NULL gives null, 0 gives false, and any other value,
            // for example 1 or 2, gives true.
            _tmpIsChecked = _tmp == null ? null : _tmp != 0;
            // The constructor takes nine values; last_modified is not among them and is set
            // through its setter right after.
            _item = new DeliveryCompleteEntity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpACCEPT_CD,_tmpACCEPT_NM,_tmpIsChecked);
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
          // The cursor is closed even if mapping throws; the statement is kept, because a later
          // subscription may run it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned to Room only when the callable is garbage collected, since
        // the stream may still need it.
        _statement.release();
      }
    };
    // The callable never returns null, so the Maybe emits a list, empty when no row matches, and
    // never completes without a value.
    return Maybe.fromCallable(_callable);
  }

  @Override
  public Single<List<DeliveryCompleteEntity>> statusSelect() {
    // Takes no argument and returns every row with status '미전송' across all days.
    final String _sql = "select * from deliveryComplete where status='미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Single wraps the callable, so the query runs on each subscription and the result is a
    // list that may be empty.
    return RxRoom.createSingle(new Callable<List<DeliveryCompleteEntity>>() {
      @Override
      public List<DeliveryCompleteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Mapping matches select: columns are found by name, and each nullable column is read
          // into a field or left null.
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfACCEPTCD = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCEPT_CD");
          final int _cursorIndexOfACCEPTNM = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCEPT_NM");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<DeliveryCompleteEntity> _result = new ArrayList<DeliveryCompleteEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeliveryCompleteEntity _item;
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
            final String _tmpACCEPT_CD;
            if (_cursor.isNull(_cursorIndexOfACCEPTCD)) {
              _tmpACCEPT_CD = null;
            } else {
              _tmpACCEPT_CD = _cursor.getString(_cursorIndexOfACCEPTCD);
            }
            final String _tmpACCEPT_NM;
            if (_cursor.isNull(_cursorIndexOfACCEPTNM)) {
              _tmpACCEPT_NM = null;
            } else {
              _tmpACCEPT_NM = _cursor.getString(_cursorIndexOfACCEPTNM);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            // Same decoding as in select: nonzero values become true and 0 becomes false.
            _tmpIsChecked = _tmp == null ? null : _tmp != 0;
            _item = new DeliveryCompleteEntity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpACCEPT_CD,_tmpACCEPT_NM,_tmpIsChecked);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            _item.setLast_modified(_tmpLast_modified);
            _result.add(_item);
          }
          // The result is never null, so the Single always succeeds with a list unless the query
          // itself throws.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is held until garbage collection, so each new subscription can still use its
        // SQL.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Integer> dailyCount(final String ymd) {
    // SQLite's date() turns scan_ymd2 into YYYY-MM-DD form, and NULL when the value is not a date
    // it recognizes, so ymd must be given in that form to match; count(iv_no) skips rows whose
    // iv_no is NULL.
    final String _sql = "select count(iv_no) from deliveryComplete where date(scan_ymd2) in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    final Callable<Integer> _callable = new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count() without GROUP BY always returns exactly one row, so this branch is taken and
          // the count is 0 when nothing matches.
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
    };
    // The callable returns a number, so the Maybe emits that count on each subscription.
    return Maybe.fromCallable(_callable);
  }

  @Override
  public Maybe<Integer> totalCount(final String ymd) {
    // Unlike dailyCount, scan_ymd2 is compared to ymd as stored, with no date() applied.
    final String _sql = "select count(iv_no) from deliveryComplete where scan_ymd2 in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    final Callable<Integer> _callable = new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate returns one row even on an empty table, so the result is a count and
          // never null.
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
    };
    return Maybe.fromCallable(_callable);
  }

  @Override
  public Maybe<Integer> unSendCount(final String ymd) {
    // Counts rows of ymd whose status is '미전송', again skipping rows with a NULL iv_no.
    final String _sql = "select count(iv_no) from deliveryComplete where scan_ymd2 in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    final Callable<Integer> _callable = new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The one aggregate row holds the count; 0 means there are no such rows on that day.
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
    };
    return Maybe.fromCallable(_callable);
  }

  @Override
  public Maybe<Integer> sendCount(final String ymd) {
    // Counts rows of ymd whose status is '전송'; the '미전송' and '전송' counts add up to totalCount only
    // when no row of that day has another status.
    final String _sql = "select count(iv_no) from deliveryComplete where scan_ymd2 in (?) and status = '전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    final Callable<Integer> _callable = new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Same single-row read as the other count queries.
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
    };
    return Maybe.fromCallable(_callable);
  }

  @Override
  public List<String> sendInvoiceSelect(final String ymd) {
    // Runs immediately and blocks the calling thread, returning the iv_no of every '전송' row for
    // the day.
    final String _sql = "select iv_no from deliveryComplete where scan_ymd2 in (?) and status = '전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    // The assertion comes before the query, so a disallowed calling context fails before any
    // database work starts.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Rows whose iv_no is NULL stay in the list as null entries, so callers may see nulls.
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
      // This query runs only once, so its pooled statement is released here together with the
      // cursor.
      _statement.release();
    }
  }

  @Override
  public Maybe<List<DeliveryCompleteEntity>> noSend(final String ymd) {
    // Selects '미전송' rows from every day except ymd; a row with NULL scan_ymd2 is not returned,
    // because NOT IN against NULL is never true, and a null ymd returns nothing at all.
    final String _sql = "select * from deliveryComplete where scan_ymd2  not in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    final Callable<List<DeliveryCompleteEntity>> _callable = new Callable<List<DeliveryCompleteEntity>>() {
      @Override
      public List<DeliveryCompleteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Mapping is the same as in select, so an added entity column must be read in each of
          // these four list queries.
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfACCEPTCD = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCEPT_CD");
          final int _cursorIndexOfACCEPTNM = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCEPT_NM");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<DeliveryCompleteEntity> _result = new ArrayList<DeliveryCompleteEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeliveryCompleteEntity _item;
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
            final String _tmpACCEPT_CD;
            if (_cursor.isNull(_cursorIndexOfACCEPTCD)) {
              _tmpACCEPT_CD = null;
            } else {
              _tmpACCEPT_CD = _cursor.getString(_cursorIndexOfACCEPTCD);
            }
            final String _tmpACCEPT_NM;
            if (_cursor.isNull(_cursorIndexOfACCEPTNM)) {
              _tmpACCEPT_NM = null;
            } else {
              _tmpACCEPT_NM = _cursor.getString(_cursorIndexOfACCEPTNM);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            _tmpIsChecked = _tmp == null ? null : _tmp != 0;
            _item = new DeliveryCompleteEntity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpACCEPT_CD,_tmpACCEPT_NM,_tmpIsChecked);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            _item.setLast_modified(_tmpLast_modified);
            _result.add(_item);
          }
          // Rows come back in whatever order SQLite returns them, since this query has no ORDER
          // BY.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    };
    return Maybe.fromCallable(_callable);
  }

  @Override
  public Maybe<List<DeliveryCompleteEntity>> noSendSpecific(final String ymd) {
    // The reverse of noSend: only '미전송' rows of the day equal to ymd.
    final String _sql = "select * from deliveryComplete where scan_ymd2 in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    final Callable<List<DeliveryCompleteEntity>> _callable = new Callable<List<DeliveryCompleteEntity>>() {
      @Override
      public List<DeliveryCompleteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfACCEPTCD = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCEPT_CD");
          final int _cursorIndexOfACCEPTNM = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCEPT_NM");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<DeliveryCompleteEntity> _result = new ArrayList<DeliveryCompleteEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeliveryCompleteEntity _item;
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
            final String _tmpACCEPT_CD;
            if (_cursor.isNull(_cursorIndexOfACCEPTCD)) {
              _tmpACCEPT_CD = null;
            } else {
              _tmpACCEPT_CD = _cursor.getString(_cursorIndexOfACCEPTCD);
            }
            final String _tmpACCEPT_NM;
            if (_cursor.isNull(_cursorIndexOfACCEPTNM)) {
              _tmpACCEPT_NM = null;
            } else {
              _tmpACCEPT_NM = _cursor.getString(_cursorIndexOfACCEPTNM);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            _tmpIsChecked = _tmp == null ? null : _tmp != 0;
            _item = new DeliveryCompleteEntity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpACCEPT_CD,_tmpACCEPT_NM,_tmpIsChecked);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            _item.setLast_modified(_tmpLast_modified);
            _result.add(_item);
          }
          // The list holds one entity per matching row and is empty when none match.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    };
    return Maybe.fromCallable(_callable);
  }

  @Override
  public Single<TotalHandlingEntity> countSelectByDeliveryComplete(final String ymd) {
    // Three counts come from one statement: all rows of the day, and the '전송' and '미전송' rows of
    // the same day, each held in a subquery; COUNT(*) counts rows even when iv_no is NULL.
    final String _sql = "select COUNT(*) as total, (select COUNT(*) from deliveryComplete where status = '전송' and scan_ymd2 in (?)) as send, (select COUNT(*) from deliveryComplete where status = '미전송' and scan_ymd2 in (?)) as unSend from deliveryComplete where scan_ymd2 in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The same ymd fills all three placeholders; for example, ymd X binds X at positions 1, 2 and
    // 3, so all three counts refer to one day.
    int _argIndex = 1;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    _argIndex = 2;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    _argIndex = 3;
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    return RxRoom.createSingle(new Callable<TotalHandlingEntity>() {
      @Override
      public TotalHandlingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The aliases total, send and unSend in the SQL must match these names, or
          // getColumnIndexOrThrow throws.
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
          final int _cursorIndexOfUnSend = CursorUtil.getColumnIndexOrThrow(_cursor, "unSend");
          final TotalHandlingEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpTotal;
            if (_cursor.isNull(_cursorIndexOfTotal)) {
              _tmpTotal = null;
            } else {
              // The counts are integers but are read as text, so a count of 12 reaches the entity
              // as the string "12".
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
          // An empty cursor makes the Single fail with EmptyResultSetException instead of emitting
          // null; an aggregate query always has one row, so this holds only if the query changes.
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
  public void deleteByInvNoToday(final List<String> iv_no, final String yymmdd) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built at call time because the IN list needs one placeholder per invoice number,
    // which a fixed statement cannot provide.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from deliveryComplete where iv_no in (");
    // A null list throws from size() before any SQL is built or run.
    final int _inputSize = iv_no.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and scan_ymd2 in (");
    // The day always takes exactly one placeholder, right after the invoice placeholders.
    final int _inputSize_1 = 1;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled on each call rather than shared, since its text depends on the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : iv_no) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // With three invoice numbers they fill positions 1 to 3 and the day goes to 1 + 3 = 4.
    _argIndex = 1 + _inputSize;
    if (yymmdd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, yymmdd);
    }
    // The delete commits only if executeUpdateDelete returns normally; otherwise endTransaction
    // rolls it back.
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
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Deletes rows with any of the listed invoice numbers on every day, unlike deleteByInvNoToday,
    // which limits the delete to one day.
    _stringBuilder.append("delete from deliveryComplete where iv_no in (");
    final int _inputSize = iv_no.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Entries are bound in list order from position 1; a null entry binds NULL, which matches no
    // row.
    for (String _item : iv_no) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateByIvNo(final List<String> iv_no) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Sets '전송' on every '미전송' row whose iv_no is not in the list; if the list holds a null, NOT
    // IN is never true and no row changes, and a row with NULL iv_no is never updated.
    _stringBuilder.append("UPDATE deliveryComplete SET status ='전송' WHERE status = '미전송' and iv_no not in (");
    final int _inputSize = iv_no.size();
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
      _argIndex ++;
    }
    // The status change runs in its own transaction, so either every matching row is changed or
    // none is.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because every column here maps to a String, int or Boolean converted
  // inline, so no converter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
