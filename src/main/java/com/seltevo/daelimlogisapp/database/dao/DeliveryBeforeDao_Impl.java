/*
 * Stores and reads delivery records in the `deliveryBefore` SQLite table through Room, converting
 * each row to and from a DeliveryBeforeEntity. Entity-level writes go through three adapters built
 * once in the constructor. Bulk status changes and invoice-list deletes run as SQL statements,
 * each inside a database transaction that commits only if the statement completes without
 * throwing. Most reads are returned as RxJava Maybe or Single objects whose query runs only when
 * subscribed, while sendInvoiceSelect queries at once on the calling thread. The `status` column
 * moves rows from '미전송' to '전송', and almost every query is filtered by matching `scan_ymd2`
 * against one bound string.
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

import com.seltevo.daelimlogisapp.database.entity.DeliveryBeforeEntity;
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements each abstract query of DeliveryBeforeDao against the single RoomDatabase passed to
 * the constructor; the suppressed warnings cover the raw Room helper calls used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeliveryBeforeDao_Impl extends DeliveryBeforeDao {
  // Database every statement, cursor and transaction in this class runs against; it is shared with
  // the base class, whose transactional methods are wrapped below.
  private final RoomDatabase __db;

  // Prepared INSERT for whole entities, reused by both insert overloads.
  private final EntityInsertionAdapter<DeliveryBeforeEntity> __insertionAdapterOfDeliveryBeforeEntity;

  // Prepared DELETE that finds the row by `uid` alone, so the entity's other fields play no part
  // in deletion.
  private final EntityDeletionOrUpdateAdapter<DeliveryBeforeEntity> __deletionAdapterOfDeliveryBeforeEntity;

  // Prepared UPDATE that rewrites all ten columns of the row whose `uid` matches the entity's.
  private final EntityDeletionOrUpdateAdapter<DeliveryBeforeEntity> __updateAdapterOfDeliveryBeforeEntity;

  // Reusable statement that marks every '미전송' row as '전送' across all days; it takes no arguments.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  // Reusable statement that does the same status change, but only for rows whose `scan_ymd2`
  // matches one bound value.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSelectedDay;

  // Builds every adapter and shared statement up front; each one compiles its SQL lazily on first
  // use through the given database.
  public DeliveryBeforeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeliveryBeforeEntity = new EntityInsertionAdapter<DeliveryBeforeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a conflicting row be skipped instead of raising an error, and nullif(?,
        // 0) stores a uid of 0 as NULL; for example, uid 0 binds NULL while uid 7 binds 7.
        return "INSERT OR IGNORE INTO `deliveryBefore` (`scan_ymd1`,`scan_ymd2`,`scan_ymd3`,`uid`,`iv_no`,`check5_it`,`status`,`dv_time_nm`,`isChecked`,`last_modified`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryBeforeEntity value) {
        // Each nullable String field binds SQL NULL when it is null and its text otherwise;
        // positions 1 to 10 follow the column order in the INSERT above.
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
        // uid is a primitive here, so it always binds a number; the nullif in the SQL is what
        // turns 0 into NULL.
        stmt.bindLong(4, value.getUid());
        if (value.getIv_no() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIv_no());
        }
        if (value.getCheck5_it() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCheck5_it());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getDv_time_nm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDv_time_nm());
        }
        // The nullable Boolean is stored as an integer: true becomes 1, false becomes 0, and null
        // stays NULL, so three states survive the round trip.
        final Integer _tmp;
        if (value.isChecked() == null) {
          _tmp = null;
        } else {
          _tmp = value.isChecked() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // last_modified is bound last, matching the tenth column of the INSERT.
        if (value.getLast_modified() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLast_modified());
        }
      }
    };
    this.__deletionAdapterOfDeliveryBeforeEntity = new EntityDeletionOrUpdateAdapter<DeliveryBeforeEntity>(__db) {
      @Override
      public String createQuery() {
        // A row is removed only if its `uid` equals the entity's; an entity whose uid matches no
        // row deletes nothing and raises no error.
        return "DELETE FROM `deliveryBefore` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryBeforeEntity value) {
        // Only the uid is bound, at the single placeholder of the WHERE clause.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfDeliveryBeforeEntity = new EntityDeletionOrUpdateAdapter<DeliveryBeforeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement, so the enclosing transaction
        // below is ended without being marked successful.
        return "UPDATE OR ABORT `deliveryBefore` SET `scan_ymd1` = ?,`scan_ymd2` = ?,`scan_ymd3` = ?,`uid` = ?,`iv_no` = ?,`check5_it` = ?,`status` = ?,`dv_time_nm` = ?,`isChecked` = ?,`last_modified` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryBeforeEntity value) {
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
        // uid is written into the SET list as well as the WHERE clause, with the same value, so
        // this adapter cannot move a row to a different uid.
        stmt.bindLong(4, value.getUid());
        if (value.getIv_no() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIv_no());
        }
        if (value.getCheck5_it() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCheck5_it());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getDv_time_nm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDv_time_nm());
        }
        final Integer _tmp;
        if (value.isChecked() == null) {
          _tmp = null;
        } else {
          _tmp = value.isChecked() ? 1 : 0;
        }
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
        // Position 11 is the WHERE placeholder; the row to update is found by the entity's own
        // uid, and if none matches, no row changes.
        stmt.bindLong(11, value.getUid());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Runs without filters on date, so it marks '미전送' rows of all days in one statement.
        final String _query = "UPDATE deliveryBefore SET status ='전송' WHERE status = '미전송'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSelectedDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound per call in updateSelectedDay; a NULL binding matches no
        // rows because NULL never compares equal in SQL.
        final String _query = "UPDATE deliveryBefore SET status ='전송' WHERE status = '미전송' and scan_ymd2 in (?) ";
        return _query;
      }
    };
  }

  // Inserts one entity in its own transaction and returns the new row id, or -1 when OR IGNORE
  // skipped the row because of a conflict.
  @Override
  public long insert(final DeliveryBeforeEntity obj) {
    // Room throws here if called from inside a coroutine-suspending transaction, before any work
    // starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id comes from the insert statement itself, so it reflects only this row.
      long _result = __insertionAdapterOfDeliveryBeforeEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws; without setTransactionSuccessful having run, ending the
      // transaction rolls it back.
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so a failure partway rolls back every row already
  // inserted in this call.
  @Override
  public List<Long> insert(final List<? extends DeliveryBeforeEntity> dtoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned list has one id per input entity in the same order, with -1 for each row
      // skipped by OR IGNORE.
      List<Long> _result = __insertionAdapterOfDeliveryBeforeEntity.insertAndReturnIdsList(dtoList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one entity by uid inside a transaction.
  @Override
  public void delete(final DeliveryBeforeEntity myDataDto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which this void method discards.
      __deletionAdapterOfDeliveryBeforeEntity.handle(myDataDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each listed entity by uid in a single transaction; an empty list changes nothing.
  @Override
  public void delete(final List<? extends DeliveryBeforeEntity> myDataDto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeliveryBeforeEntity.handleMultiple(myDataDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites one row, found by uid, in its own transaction.
  @Override
  public void update(final DeliveryBeforeEntity albumDto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If OR ABORT stops the statement, the exception propagates and the finally block ends the
      // transaction uncommitted.
      __updateAdapterOfDeliveryBeforeEntity.handle(albumDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates all listed entities in one transaction, so they are applied together or not at all.
  @Override
  public void update(final List<? extends DeliveryBeforeEntity> albumDto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeliveryBeforeEntity.handleMultiple(albumDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the base class's insertTransaction in a transaction, so every write it makes commits
  // together or rolls back together.
  @Override
  public void insertTransaction(final DeliveryBeforeEntity myDataDto) {
    __db.beginTransaction();
    try {
      // Unlike the entity methods above, this path skips assertNotSuspendingTransaction and calls
      // straight into the base class.
      super.insertTransaction(myDataDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class upsert inside a transaction and passes its returned id through unchanged.
  @Override
  public long upsert(final DeliveryBeforeEntity newData) {
    __db.beginTransaction();
    try {
      long _result = super.upsert(newData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of upsert; the whole batch runs in one transaction, and the base class's result list
  // is returned as is.
  @Override
  public List<Long> upsert(final List<? extends DeliveryBeforeEntity> newData) {
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(newData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Marks all '미전송' rows as '전송' in one transaction, using the shared statement.
  @Override
  public void update() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, so it must be paired with the release in
    // the finally block or the statement stays held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is returned whether or not the update
      // threw.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  // Marks '미전送' rows of one day as '전송'; for example, "20240102" changes only rows whose scan_ymd2
  // is exactly that string.
  @Override
  public void updateSelectedDay(final String scan_ymd2) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelectedDay.acquire();
    // Binding happens before the transaction opens; a null day binds NULL and the update then
    // matches no rows.
    if (scan_ymd2 == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, scan_ymd2);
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

  // Lists all rows of one day, newest first by scan_ymd1; the query runs each time the returned
  // Maybe is subscribed.
  @Override
  public Maybe<List<DeliveryBeforeEntity>> select(final String scan_ymd2) {
    // `in (?)` with one placeholder matches exactly like `=`, and ORDER BY on a text column sorts
    // by string comparison, so zero-padded values sort in date order.
    final String _sql = "select * from deliveryBefore where scan_ymd2 in (?) ORDER BY scan_ymd1 DESC";
    // The second argument is the number of placeholders; binding happens now, at call time, not at
    // subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
    }
    // fromCallable runs the query on whatever thread subscribes, and the list it returns is never
    // null, so this Maybe emits a list, possibly empty, rather than completing empty.
    return Maybe.fromCallable(new Callable<List<DeliveryBeforeEntity>>() {
      @Override
      public List<DeliveryBeforeEntity> call() throws Exception {
        // The final false means the query is not cancellable through a signal, and the cursor is
        // read fully before being closed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, so the mapping below does not
          // depend on the table's column order; a missing column throws here.
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfCheck5It = CursorUtil.getColumnIndexOrThrow(_cursor, "check5_it");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDvTimeNm = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_nm");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          // The list is sized to the row count up front; zero matching rows yields an empty list.
          final List<DeliveryBeforeEntity> _result = new ArrayList<DeliveryBeforeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeliveryBeforeEntity _item;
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
            // uid is read with getInt, so a NULL uid would come back as 0 rather than null.
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpIv_no;
            if (_cursor.isNull(_cursorIndexOfIvNo)) {
              _tmpIv_no = null;
            } else {
              _tmpIv_no = _cursor.getString(_cursorIndexOfIvNo);
            }
            final String _tmpCheck5_it;
            if (_cursor.isNull(_cursorIndexOfCheck5It)) {
              _tmpCheck5_it = null;
            } else {
              _tmpCheck5_it = _cursor.getString(_cursorIndexOfCheck5It);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpDv_time_nm;
            if (_cursor.isNull(_cursorIndexOfDvTimeNm)) {
              _tmpDv_time_nm = null;
            } else {
              _tmpDv_time_nm = _cursor.getString(_cursorIndexOfDvTimeNm);
            }
            // Integer storage is turned back into a Boolean: NULL stays null, 0 becomes false, and
            // any other value, for example 2, becomes true.
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfChecked);
            }
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            // The constructor takes nine fields, so last_modified is set afterwards through its
            // setter.
            _item = new DeliveryBeforeEntity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpCheck5_it,_tmpStatus,_tmpDv_time_nm,_tmpIsChecked);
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
          // The cursor is closed even if mapping throws, so a failed subscription does not leave
          // it open.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the callable is garbage-collected, which lets the
      // same Maybe be subscribed again with its binding intact.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every '미전送' row of all days as a Single; it emits an empty list when none exist.
  @Override
  public Single<List<DeliveryBeforeEntity>> statusSelect() {
    final String _sql = "select * from deliveryBefore where status='미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle wraps the callable so it runs on subscription; since the result list is
    // never null, the Single always has a list to emit.
    return RxRoom.createSingle(new Callable<List<DeliveryBeforeEntity>>() {
      @Override
      public List<DeliveryBeforeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfCheck5It = CursorUtil.getColumnIndexOrThrow(_cursor, "check5_it");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDvTimeNm = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_nm");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<DeliveryBeforeEntity> _result = new ArrayList<DeliveryBeforeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeliveryBeforeEntity _item;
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
            final String _tmpCheck5_it;
            if (_cursor.isNull(_cursorIndexOfCheck5It)) {
              _tmpCheck5_it = null;
            } else {
              _tmpCheck5_it = _cursor.getString(_cursorIndexOfCheck5It);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpDv_time_nm;
            if (_cursor.isNull(_cursorIndexOfDvTimeNm)) {
              _tmpDv_time_nm = null;
            } else {
              _tmpDv_time_nm = _cursor.getString(_cursorIndexOfDvTimeNm);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfChecked);
            }
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            _item = new DeliveryBeforeEntity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpCheck5_it,_tmpStatus,_tmpDv_time_nm,_tmpIsChecked);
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

  // Counts non-null iv_no values for one day, comparing the date() form of scan_ymd2 with the
  // argument, so the argument must be written the way SQLite's date() prints dates.
  @Override
  public Maybe<Integer> dailyCount(final String scan_ymd2) {
    // date() returns NULL for text it cannot read as a date, and those rows then never match; a
    // row with a NULL iv_no is not counted either, so 5 matching rows with one NULL iv_no count as
    // 4.
    final String _sql = "select count(iv_no) from deliveryBefore where date(scan_ymd2) in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An ungrouped COUNT returns exactly one row, so this branch supplies the count,
          // including 0 for no matches.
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

  // Counts non-null iv_no values whose scan_ymd2 exactly equals the argument, without the date()
  // conversion used in dailyCount.
  @Override
  public Maybe<Integer> totalCount(final String scan_ymd2) {
    final String _sql = "select count(iv_no) from deliveryBefore where scan_ymd2 in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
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

  // Counts one day's '미전送' rows that have an invoice number; a null day binds NULL and yields 0.
  @Override
  public Maybe<Integer> unSendCount(final String scan_ymd2) {
    final String _sql = "select count(iv_no) from deliveryBefore where scan_ymd2 in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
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

  // Counts one day's '전송' rows with a non-null iv_no; together with unSendCount, it does not cover
  // rows holding any other status.
  @Override
  public Maybe<Integer> sendCount(final String scan_ymd2) {
    final String _sql = "select count(iv_no) from deliveryBefore where scan_ymd2 in (?) and status = '전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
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

  // Returns the invoice numbers of one day's '전송' rows immediately, blocking the calling thread
  // while the query runs.
  @Override
  public List<String> sendInvoiceSelect(final String scan_ymd2) {
    final String _sql = "select iv_no from deliveryBefore where scan_ymd2 in (?) and status = '전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
    }
    // The check comes after binding but before the query opens, so a disallowed call fails before
    // any cursor is created.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL iv_no is kept in the list as a null entry rather than skipped, so the list size
        // equals the matching row count.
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
      // Unlike the Rx queries, the pooled statement is released right here, since no callable
      // outlives this call.
      _statement.release();
    }
  }

  // Lists '미전送' rows from every day other than the given one; the query runs on subscription.
  @Override
  public Maybe<List<DeliveryBeforeEntity>> noSend(final String scan_ymd2) {
    // A row whose scan_ymd2 is NULL fails `not in` because the comparison yields NULL, and a null
    // argument makes the condition NULL for every row, so both cases return nothing.
    final String _sql = "select * from deliveryBefore where scan_ymd2  not in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
    }
    return Maybe.fromCallable(new Callable<List<DeliveryBeforeEntity>>() {
      @Override
      public List<DeliveryBeforeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfCheck5It = CursorUtil.getColumnIndexOrThrow(_cursor, "check5_it");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDvTimeNm = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_nm");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<DeliveryBeforeEntity> _result = new ArrayList<DeliveryBeforeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeliveryBeforeEntity _item;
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
            final String _tmpCheck5_it;
            if (_cursor.isNull(_cursorIndexOfCheck5It)) {
              _tmpCheck5_it = null;
            } else {
              _tmpCheck5_it = _cursor.getString(_cursorIndexOfCheck5It);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpDv_time_nm;
            if (_cursor.isNull(_cursorIndexOfDvTimeNm)) {
              _tmpDv_time_nm = null;
            } else {
              _tmpDv_time_nm = _cursor.getString(_cursorIndexOfDvTimeNm);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfChecked);
            }
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            _item = new DeliveryBeforeEntity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpCheck5_it,_tmpStatus,_tmpDv_time_nm,_tmpIsChecked);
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

  // Same mapping as noSend, but restricted to the given day instead of excluding it, so the two
  // queries together cover every '미전送' row with a non-null scan_ymd2.
  @Override
  public Maybe<List<DeliveryBeforeEntity>> noSendSpecific(final String scan_ymd2) {
    final String _sql = "select * from deliveryBefore where scan_ymd2 in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
    }
    return Maybe.fromCallable(new Callable<List<DeliveryBeforeEntity>>() {
      @Override
      public List<DeliveryBeforeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfCheck5It = CursorUtil.getColumnIndexOrThrow(_cursor, "check5_it");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDvTimeNm = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_time_nm");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<DeliveryBeforeEntity> _result = new ArrayList<DeliveryBeforeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeliveryBeforeEntity _item;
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
            final String _tmpCheck5_it;
            if (_cursor.isNull(_cursorIndexOfCheck5It)) {
              _tmpCheck5_it = null;
            } else {
              _tmpCheck5_it = _cursor.getString(_cursorIndexOfCheck5It);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpDv_time_nm;
            if (_cursor.isNull(_cursorIndexOfDvTimeNm)) {
              _tmpDv_time_nm = null;
            } else {
              _tmpDv_time_nm = _cursor.getString(_cursorIndexOfDvTimeNm);
            }
            final Boolean _tmpIsChecked;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfChecked);
            }
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            _item = new DeliveryBeforeEntity(_tmpScan_ymd1,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpCheck5_it,_tmpStatus,_tmpDv_time_nm,_tmpIsChecked);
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

  // Computes one day's total, '전送' and '미전송' counts in one query and returns them as a
  // TotalHandlingEntity through a Single.
  @Override
  public Single<TotalHandlingEntity> countSelectByDeliveryBefore(final String scan_ymd2) {
    final String _sql = "select COUNT(*) as total, "
        + "(select COUNT(*) from deliveryBefore where status = '전송' and scan_ymd2 in (?)) as send, "
        + "(select COUNT(*) from deliveryBefore where status = '미전송' and scan_ymd2 in (?)) as unSend "
        + "from deliveryBefore where scan_ymd2 in (?)";
    // Three placeholders exist because each subquery and the outer query filter on the day
    // separately; all three receive the same value below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
    }
    _argIndex = 2;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
    }
    _argIndex = 3;
    if (scan_ymd2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd2);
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
            // Counts are read as text with getString, so the entity receives, for example, "12"
            // rather than 12.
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
          // An ungrouped COUNT always yields a row, so this exception fires only if the cursor
          // somehow comes back empty; the Single then fails with it.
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

  // Deletes, in one transaction, the rows whose iv_no is in the list and whose scan_ymd2 equals
  // nowTime; invoiceList must not be null because its size is read first.
  @Override
  public void deleteByInvNoToday(final List<String> invoiceList, final String nowTime) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from deliveryBefore where iv_no in (");
    // The list size fixes how many placeholders are written and where the date argument goes.
    final int _inputSize = invoiceList.size();
    // Writes one comma-separated placeholder per element; for example, 3 invoices give `in
    // (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and scan_ymd2 in (");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text depends on the list length, so a fresh statement is compiled on each call
    // instead of using a shared one.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : invoiceList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The date follows the list placeholders; with 3 invoices they bind to positions 1 to 3, and
    // nowTime binds to position 4.
    _argIndex = 1 + _inputSize;
    if (nowTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nowTime);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose invoice number is in the list, whatever its day or status, inside one
  // transaction.
  @Override
  public void deleteInvoice(final List<String> invoiceList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from deliveryBefore where iv_no in (");
    final int _inputSize = invoiceList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : invoiceList) {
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

  // Marks as '전送' every '미전송' row whose iv_no is absent from the list, so the listed invoices are
  // the ones left unsent.
  @Override
  public void updateByIvNo(final List<String> invoiceList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Rows with a NULL iv_no are not updated, because `not in` yields NULL for them, and a null
    // entry in the list makes `not in` yield NULL for every row.
    _stringBuilder.append("UPDATE deliveryBefore SET status ='전송' WHERE status = '미전송' and iv_no not in (");
    final int _inputSize = invoiceList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : invoiceList) {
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

  // No type converters are registered; the Boolean to integer mapping is done inline in the
  // binders and readers above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
