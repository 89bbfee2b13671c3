/*
 * Reads and writes rows of the deliveryArrived table through one RoomDatabase, converting each row
 * to a DeliveryArrivedEntity and back. Single-row and list writes run inside a database
 * transaction, which is committed only when the statement returns without throwing.
 * insertTransaction and upsert wrap the superclass logic in the same kind of transaction. Reads
 * bind their argument at call time but query only when the returned Maybe or Single is subscribed.
 * Status moves between the literal values '미전송' and '전송', and most filters compare scan_ymd2 with
 * a single bound string.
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

import com.seltevo.daelimlogisapp.database.entity.DeliveryArrivedEntity;
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract DeliveryArrivedDao. Every adapter and shared statement below is created
 * once in the constructor and reused on each call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeliveryArrivedDao_Impl extends DeliveryArrivedDao {
  // Database that supplies the connection and transaction for every method in this class.
  private final RoomDatabase __db;

  // Binds nine columns in table order. Through INSERT OR IGNORE, a row that clashes with a
  // constraint is skipped instead of failing the call.
  private final EntityInsertionAdapter<DeliveryArrivedEntity> __insertionAdapterOfDeliveryArrivedEntity;

  // Deletes by primary key only, so uid is the only field of the passed entity that matters.
  private final EntityDeletionOrUpdateAdapter<DeliveryArrivedEntity> __deletionAdapterOfDeliveryArrivedEntity;

  // Rewrites all nine columns of the row whose uid matches. OR ABORT makes a constraint clash
  // throw, which leaves the enclosing transaction uncommitted.
  private final EntityDeletionOrUpdateAdapter<DeliveryArrivedEntity> __updateAdapterOfDeliveryArrivedEntity;

  // Reusable UPDATE for updateSelectedDay; it is acquired and released around each call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSelectedDay;

  // Builds every statement helper against the given database. No SQL runs until one of the methods
  // below is called.
  public DeliveryArrivedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeliveryArrivedEntity = new EntityInsertionAdapter<DeliveryArrivedEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns the next rowid; any other uid
        // is stored as given. Example: uid 0 gets a fresh id, while uid 7 creates row 7, or is
        // ignored if row 7 already exists.
        return "INSERT OR IGNORE INTO `deliveryArrived` (`scan_ymd1`,`scan_ymd2`,`scan_ymd3`,`uid`,`iv_no`,`status`,`car_cd`,`isChecked`,`last_modified`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryArrivedEntity value) {
        // Bind indexes must follow the column list in createQuery: 1 to 3 are scan_ymd1 to
        // scan_ymd3, 4 is uid, 5 is iv_no, 6 is status, 7 is car_cd, 8 is isChecked and 9 is
        // last_modified.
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
        // uid is a primitive, so it is always bound; a value of 0 here becomes NULL through
        // nullif.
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
        if (value.getCar_cd() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCar_cd());
        }
        // The nullable Boolean is stored as 1 for true, 0 for false and NULL when unset, so the
        // column keeps all three states.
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
    this.__deletionAdapterOfDeliveryArrivedEntity = new EntityDeletionOrUpdateAdapter<DeliveryArrivedEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `deliveryArrived` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryArrivedEntity value) {
        // Only uid is bound, so the entity's other fields are ignored. A uid with no matching row
        // deletes nothing and raises no error.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfDeliveryArrivedEntity = new EntityDeletionOrUpdateAdapter<DeliveryArrivedEntity>(__db) {
      @Override
      public String createQuery() {
        // uid appears twice: it is rewritten in SET (index 4) and used in WHERE (index 10). Both
        // get the same value, so the key itself never changes.
        return "UPDATE OR ABORT `deliveryArrived` SET `scan_ymd1` = ?,`scan_ymd2` = ?,`scan_ymd3` = ?,`uid` = ?,`iv_no` = ?,`status` = ?,`car_cd` = ?,`isChecked` = ?,`last_modified` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryArrivedEntity value) {
        // Indexes 1 to 9 follow the SET list, in the same order as the insert binding; index 10 is
        // the WHERE key.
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
        if (value.getCar_cd() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCar_cd());
        }
        // Same Boolean-to-1/0/NULL mapping as the insert, so reads decode rows from both paths
        // into the same three states.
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
        // This tenth placeholder picks the target row. An entity whose uid has no row updates
        // nothing and does not throw.
        stmt.bindLong(10, value.getUid());
      }
    };
    this.__preparedStmtOfUpdateSelectedDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes every '미전송' row with the given scan_ymd2 to '전송'; rows with any other status are
        // left alone. Example: a day with three '미전송' rows and one '전송' row changes three rows.
        final String _query = "UPDATE deliveryArrived SET status ='전송' WHERE status = '미전송' and scan_ymd2 in (?) ";
        return _query;
      }
    };
  }

  // Returns the new rowid, or -1 when OR IGNORE skipped the row. The transaction is committed only
  // if the insert returns without throwing.
  @Override
  public long insert(final DeliveryArrivedEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDeliveryArrivedEntity.insertAndReturnId(item);
      // Marking success before endTransaction is what commits. An exception skips this line, so
      // the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts all items in one transaction and returns their ids in list order, with -1 for each
  // skipped item. A failure partway through rolls back every earlier insert in the list.
  @Override
  public List<Long> insert(final List<? extends DeliveryArrivedEntity> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDeliveryArrivedEntity.insertAndReturnIdsList(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with the entity's uid. A missing row is not an error.
  @Override
  public void delete(final DeliveryArrivedEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeliveryArrivedEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All deletions share one transaction: either every matching row is removed, or none is if a
  // statement throws.
  @Override
  public void delete(final List<? extends DeliveryArrivedEntity> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeliveryArrivedEntity.handleMultiple(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the row with the same uid. Under UPDATE OR ABORT, a constraint
  // clash throws and rolls the change back.
  @Override
  public void update(final DeliveryArrivedEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeliveryArrivedEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates all items in one transaction, so one failure undoes the updates already made for
  // earlier items.
  @Override
  public void update(final List<? extends DeliveryArrivedEntity> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeliveryArrivedEntity.handleMultiple(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass insertTransaction inside a transaction, so the statements it issues commit
  // together. An exception skips setTransactionSuccessful and rolls all of them back.
  @Override
  public void insertTransaction(final DeliveryArrivedEntity arrivedEntity) {
    __db.beginTransaction();
    try {
      super.insertTransaction(arrivedEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same wrapping for the superclass upsert. Its returned id is passed through unchanged once the
  // transaction is marked successful.
  @Override
  public long upsert(final DeliveryArrivedEntity arrivedEntity) {
    __db.beginTransaction();
    try {
      long _result = super.upsert(arrivedEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of upsert, committed as one unit. The returned list comes straight from the
  // superclass.
  @Override
  public List<Long> upsert(final List<? extends DeliveryArrivedEntity> arrivedEntity) {
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(arrivedEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the scan_ymd2 value before opening the transaction, then runs the UPDATE. A null
  // argument binds NULL, and `scan_ymd2 in (NULL)` matches no row, so nothing changes.
  @Override
  public void updateSelectedDay(final String scan_ymd2) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelectedDay.acquire();
    int _argIndex = 1;
    if (scan_ymd2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scan_ymd2);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows returned here is discarded, so callers cannot tell how many rows
      // were updated.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally, after endTransaction, hands the statement back even when the update
      // throws, so the next call can reuse it.
      __preparedStmtOfUpdateSelectedDay.release(_stmt);
    }
  }

  // Lists every row whose scan_ymd2 equals the argument, highest scan_ymd1 first when compared as
  // text. The Maybe always emits a list, which is empty when nothing matches, because
  // Maybe.fromCallable completes empty only on a null result.
  @Override
  public Maybe<List<DeliveryArrivedEntity>> select(final String scan_ymd) {
    final String _sql = "select * from deliveryArrived where scan_ymd2 in (?) ORDER BY scan_ymd1 DESC";
    // The argument is bound now, but the query runs only when the Maybe is subscribed. It runs
    // again on each subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
    }
    return Maybe.fromCallable(new Callable<List<DeliveryArrivedEntity>>() {
      @Override
      public List<DeliveryArrivedEntity> call() throws Exception {
        // false reads the cursor directly instead of copying it into memory first; null means
        // there is no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of select * does not matter. A missing
          // column throws.
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCarCd = CursorUtil.getColumnIndexOrThrow(_cursor, "car_cd");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          // Capacity is set to the row count, so the list never has to grow while rows are added.
          final List<DeliveryArrivedEntity> _result = new ArrayList<DeliveryArrivedEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(_cursorIndexOfScanYmd1)) {
              _item = null;
            } else {
              _item = _cursor.getString(_cursorIndexOfScanYmd1);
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
            // uid is read without a null check because the entity field is a primitive int.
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
            final String _tmpCar_cd;
            if (_cursor.isNull(_cursorIndexOfCarCd)) {
              _tmpCar_cd = null;
            } else {
              _tmpCar_cd = _cursor.getString(_cursorIndexOfCarCd);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            final Boolean _tmpIsChecked;
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              // Any non-zero stored value reads as true, so 1 gives true, 0 gives false and NULL
              // stays null.
              _tmpIsChecked = _tmp != 0;
            }
            // The constructor takes eight fields; last_modified is not one of them and is filled
            // in afterwards through its setter.
            final DeliveryArrivedEntity _item_1 = new DeliveryArrivedEntity(_item,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpCar_cd,_tmpIsChecked);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            // last_modified is the only column copied after construction. Dropping this call would
            // leave that field unset on every returned entity.
            _item_1.setLast_modified(_tmpLast_modified);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query only when the Callable is garbage-collected, not when a query finishes.
      // This keeps the bound statement valid for any later resubscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Takes no argument and returns every '미전송' row from all days. The Single emits the list, which
  // is empty when there are none; an exception from the query becomes an error signal.
  @Override
  public Single<List<DeliveryArrivedEntity>> statusSelect() {
    final String _sql = "SELECT * FROM deliveryArrived WHERE status='미전송'";
    // Zero arguments, so nothing is bound before the Callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<DeliveryArrivedEntity>>() {
      @Override
      public List<DeliveryArrivedEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCarCd = CursorUtil.getColumnIndexOrThrow(_cursor, "car_cd");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<DeliveryArrivedEntity> _result = new ArrayList<DeliveryArrivedEntity>(_cursor.getCount());
          // Rows are mapped exactly as in select, including setting last_modified after
          // construction.
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(_cursorIndexOfScanYmd1)) {
              _item = null;
            } else {
              _item = _cursor.getString(_cursorIndexOfScanYmd1);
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
            final String _tmpCar_cd;
            if (_cursor.isNull(_cursorIndexOfCarCd)) {
              _tmpCar_cd = null;
            } else {
              _tmpCar_cd = _cursor.getString(_cursorIndexOfCarCd);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            final Boolean _tmpIsChecked;
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            final DeliveryArrivedEntity _item_1 = new DeliveryArrivedEntity(_item,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpCar_cd,_tmpIsChecked);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            _item_1.setLast_modified(_tmpLast_modified);
            _result.add(_item_1);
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

  // Counts rows with a non-null iv_no on the given scan_ymd2. COUNT always returns one row, so the
  // Maybe emits a number (0 when nothing matches) rather than completing empty.
  @Override
  public Maybe<Integer> totalCount(final String scan_ymd) {
    final String _sql = "select count(iv_no) from deliveryArrived where scan_ymd2 in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The null branches would make Maybe.fromCallable complete empty. A COUNT query returns
          // one non-null row, so in practice the value path is taken.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  // Same count, limited to '미전송' rows. Rows with a null iv_no are not counted even when their
  // status matches. Example: '미전송' rows with iv_no A, B and NULL give 2.
  @Override
  public Maybe<Integer> unSendCount(final String scan_ymd) {
    final String _sql = "select count(iv_no) from deliveryArrived where scan_ymd2 in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  // Same count for '전송' rows. Added to unSendCount, it can fall short of totalCount when rows
  // carry other statuses or a null status.
  @Override
  public Maybe<Integer> sendCount(final String scan_ymd) {
    final String _sql = "select count(iv_no) from deliveryArrived where scan_ymd2 in (?) and status = '전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  // Wraps scan_ymd2 in SQLite date(), which returns YYYY-MM-DD for a recognized time string and
  // NULL otherwise. The argument must therefore be in that form to match. Rows whose scan_ymd2 is
  // not a recognized time string are never counted, while a stored value that includes a time part
  // still matches its day.
  @Override
  public Maybe<Integer> dailyCount(final String scan_ymd) {
    final String _sql = "select count(iv_no) from deliveryArrived where date(scan_ymd2) in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  // Returns '미전송' rows from every scan_ymd2 other than the argument. Rows with a NULL scan_ymd2
  // are excluded, and a null argument matches no row, because NOT IN with NULL is never true.
  @Override
  public Maybe<List<DeliveryArrivedEntity>> noSend(final String scan_ymd) {
    final String _sql = "select * from deliveryArrived where scan_ymd2  not in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
    }
    return Maybe.fromCallable(new Callable<List<DeliveryArrivedEntity>>() {
      @Override
      public List<DeliveryArrivedEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCarCd = CursorUtil.getColumnIndexOrThrow(_cursor, "car_cd");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<DeliveryArrivedEntity> _result = new ArrayList<DeliveryArrivedEntity>(_cursor.getCount());
          // Rows are mapped exactly as in select.
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(_cursorIndexOfScanYmd1)) {
              _item = null;
            } else {
              _item = _cursor.getString(_cursorIndexOfScanYmd1);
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
            final String _tmpCar_cd;
            if (_cursor.isNull(_cursorIndexOfCarCd)) {
              _tmpCar_cd = null;
            } else {
              _tmpCar_cd = _cursor.getString(_cursorIndexOfCarCd);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            final Boolean _tmpIsChecked;
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            final DeliveryArrivedEntity _item_1 = new DeliveryArrivedEntity(_item,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpCar_cd,_tmpIsChecked);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            _item_1.setLast_modified(_tmpLast_modified);
            _result.add(_item_1);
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

  // Counterpart of noSend for a single scan_ymd2: same '미전송' filter, but limited to rows of that
  // value. For the same argument, the two results never overlap.
  @Override
  public Maybe<List<DeliveryArrivedEntity>> noSendSpecific(final String scan_ymd) {
    final String _sql = "select * from deliveryArrived where scan_ymd2 in (?) and status = '미전송'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
    }
    return Maybe.fromCallable(new Callable<List<DeliveryArrivedEntity>>() {
      @Override
      public List<DeliveryArrivedEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScanYmd1 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd1");
          final int _cursorIndexOfScanYmd2 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd2");
          final int _cursorIndexOfScanYmd3 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_ymd3");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfIvNo = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_no");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCarCd = CursorUtil.getColumnIndexOrThrow(_cursor, "car_cd");
          final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<DeliveryArrivedEntity> _result = new ArrayList<DeliveryArrivedEntity>(_cursor.getCount());
          // Rows are mapped exactly as in select.
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(_cursorIndexOfScanYmd1)) {
              _item = null;
            } else {
              _item = _cursor.getString(_cursorIndexOfScanYmd1);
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
            final String _tmpCar_cd;
            if (_cursor.isNull(_cursorIndexOfCarCd)) {
              _tmpCar_cd = null;
            } else {
              _tmpCar_cd = _cursor.getString(_cursorIndexOfCarCd);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsChecked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            }
            final Boolean _tmpIsChecked;
            if (_tmp == null) {
              _tmpIsChecked = null;
            } else {
              _tmpIsChecked = _tmp != 0;
            }
            final DeliveryArrivedEntity _item_1 = new DeliveryArrivedEntity(_item,_tmpScan_ymd2,_tmpScan_ymd3,_tmpUid,_tmpIv_no,_tmpStatus,_tmpCar_cd,_tmpIsChecked);
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            _item_1.setLast_modified(_tmpLast_modified);
            _result.add(_item_1);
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

  // Returns three counts in one row: all rows with the given scan_ymd2, those at '전송' and those at
  // '미전송'. Example: five rows that day, with three '전송', one '미전송' and one of another status, give
  // total 5, send 3, unSend 1. COUNT(*) includes rows with a null iv_no, unlike the count methods
  // above.
  @Override
  public Single<TotalHandlingEntity> countSelectByDeliveryArrived(final String scan_ymd) {
    final String _sql = "select COUNT(*) as total, (select COUNT(*) from deliveryArrived where status = '전송' and scan_ymd2 in (?)) as send, (select COUNT(*) from deliveryArrived where status = '미전송' and scan_ymd2 in (?)) as unSend from deliveryArrived where scan_ymd2 in (?)";
    // Three placeholders, one per scan_ymd2 filter, and the same argument is bound to all of them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Indexes follow the placeholder order in the SQL: 1 for the send subquery, 2 for the unSend
    // subquery and 3 for the outer total.
    int _argIndex = 1;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
    }
    _argIndex = 2;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
    }
    _argIndex = 3;
    if (scan_ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scan_ymd);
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
            final String _tmpTotal;
            if (_cursor.isNull(_cursorIndexOfTotal)) {
              _tmpTotal = null;
            } else {
              // Counts are read with getString, so TotalHandlingEntity receives text such as "5"
              // rather than numbers.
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
          // RxRoom turns this exception into an error on the Single. An aggregate without GROUP BY
          // returns one row, so it fires only if no row comes back at all.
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

  // Builds the SQL on each call because the IN list length depends on iv_nos. Example: two values
  // give "iv_no in (?,?) and scan_ymd2 in (?)", with iv_nos at indexes 1 and 2 and scan_ymd at 3.
  // A row is deleted only if it matches one of the values and the scan_ymd2 value.
  @Override
  public void deleteByInvNoToday(final List<String> iv_nos, final String scan_ymd) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from deliveryArrived where iv_no in (");
    final int _inputSize = iv_nos.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and scan_ymd2 in (");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled on each call because its text varies with the list size, so it
    // cannot be cached like the shared UPDATE.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Elements are bound in list order starting at index 1. A null element binds NULL, which
    // matches no row through IN.
    for (String _item : iv_nos) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The scan_ymd placeholder comes right after the list placeholders, so its index is the list
    // size plus one.
    _argIndex = 1 + _inputSize;
    if (scan_ymd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scan_ymd);
    }
    // The transaction opens only after every value is bound, so only the delete itself runs inside
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose iv_no equals any value in the list, regardless of scan_ymd2. A null
  // element binds NULL and matches nothing.
  @Override
  public void deleteInvoice(final List<String> scan_ymd2) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from deliveryArrived where iv_no in (");
    final int _inputSize = scan_ymd2.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : scan_ymd2) {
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

  // Sets '전송' on every '미전송' row whose iv_no is not in the list, so only the listed ones stay
  // '미전송'. Example: list [A] with '미전송' rows A, B and C changes B and C. A row with a NULL iv_no
  // is never changed, and a NULL in the list makes NOT IN never true, so no row changes.
  @Override
  public void updateByIvNo(final List<String> iv_nos) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE deliveryArrived SET status ='전송' WHERE status = '미전송' and iv_no not in (");
    final int _inputSize = iv_nos.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : iv_nos) {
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

  // Returns an empty list because every column maps directly to String, int or Boolean, so no type
  // converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
