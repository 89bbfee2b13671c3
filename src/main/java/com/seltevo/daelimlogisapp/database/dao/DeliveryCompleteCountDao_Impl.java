/*
 * Stores DeliveryCompleteCountEntity rows in the DeliveryCompleteCount table through Room, with
 * transactional insert, delete, update and upsert calls for one entity or a list. Three queries
 * count rows whose dateSent falls on a given day: one over all rows, one over rows with status
 * '1', and one over rows with status '2'. The first returns a Maybe; the other two return a Single
 * and fail when there is no value. Rows are keyed by the numeric uid, so a uid of 0 on insert lets
 * SQLite assign the key.
 */
package com.seltevo.daelimlogisapp.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltevo.daelimlogisapp.database.entity.DeliveryCompleteCountEntity;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeliveryCompleteCountDao_Impl extends DeliveryCompleteCountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeliveryCompleteCountEntity> __insertionAdapterOfDeliveryCompleteCountEntity;

  private final EntityDeletionOrUpdateAdapter<DeliveryCompleteCountEntity> __deletionAdapterOfDeliveryCompleteCountEntity;

  private final EntityDeletionOrUpdateAdapter<DeliveryCompleteCountEntity> __updateAdapterOfDeliveryCompleteCountEntity;

  public DeliveryCompleteCountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeliveryCompleteCountEntity = new EntityInsertionAdapter<DeliveryCompleteCountEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite picks a new key. Example: an entity
        // with uid 0 is inserted with a fresh id, which insert returns; an entity with uid 5 keeps
        // 5, or is skipped with -1 returned if 5 already exists.
        return "INSERT OR IGNORE INTO `DeliveryCompleteCount` (`uid`,`iv_no`,`dateSent`,`status`,`last_modified`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryCompleteCountEntity value) {
        // uid is a primitive long bound directly, so it needs no null check, unlike the string
        // columns.
        stmt.bindLong(1, value.getUid());
        if (value.getIv_no() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIv_no());
        }
        if (value.getDateSent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateSent());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLast_modified());
        }
      }
    };
    this.__deletionAdapterOfDeliveryCompleteCountEntity = new EntityDeletionOrUpdateAdapter<DeliveryCompleteCountEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by uid only; the other fields of the entity are ignored.
        return "DELETE FROM `DeliveryCompleteCount` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryCompleteCountEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfDeliveryCompleteCountEntity = new EntityDeletionOrUpdateAdapter<DeliveryCompleteCountEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DeliveryCompleteCount` SET `uid` = ?,`iv_no` = ?,`dateSent` = ?,`status` = ?,`last_modified` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryCompleteCountEntity value) {
        stmt.bindLong(1, value.getUid());
        if (value.getIv_no() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIv_no());
        }
        if (value.getDateSent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateSent());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLast_modified());
        }
        // The WHERE uid is the entity's own uid, so an update can only rewrite the row with that
        // key and cannot move it to a new one.
        stmt.bindLong(6, value.getUid());
      }
    };
  }

  @Override
  public long insert(final DeliveryCompleteCountEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs in its own transaction; if the insert throws, setTransactionSuccessful is skipped and
      // endTransaction rolls it back.
      final long _result = __insertionAdapterOfDeliveryCompleteCountEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends DeliveryCompleteCountEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the whole list in one transaction and returns the ids in input order; a row
      // skipped by OR IGNORE gives -1 at its position.
      final List<Long> _result = __insertionAdapterOfDeliveryCompleteCountEntity.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeliveryCompleteCountEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeliveryCompleteCountEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends DeliveryCompleteCountEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeliveryCompleteCountEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeliveryCompleteCountEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeliveryCompleteCountEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends DeliveryCompleteCountEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are updated inside one transaction; an abort on any row undoes the rows already
      // updated for this list.
      __updateAdapterOfDeliveryCompleteCountEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final DeliveryCompleteCountEntity obj) {
    __db.beginTransaction();
    try {
      // Delegates to the base class's upsert, wrapping it in a transaction so it commits only if
      // it returns normally.
      long _result = super.upsert(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsert(final List<? extends DeliveryCompleteCountEntity> obj) {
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
  public Maybe<Integer> testCount(final String dateSent) {
    // date() reduces each stored dateSent to its year-month-day text, so the argument must use
    // that form; a stored value that also has a time still matches. Stored text that date() cannot
    // parse gives NULL and never matches. count(iv_no) leaves out rows whose iv_no is NULL.
    final String _sql = "select count(iv_no) from DeliveryCompleteCount where date(dateSent) in (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the filter "in (NULL)", which matches no row, so the count is 0.
    if (dateSent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateSent);
    }
    // Because count() with no GROUP BY always returns exactly one row, the Maybe emits a number, 0
    // when nothing matches, instead of completing empty.
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The empty-cursor and NULL branches keep the mapping uniform with other single-value
          // reads; a count query fills neither.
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

  @Override
  public Single<Integer> countSelectByDeliveryComplete(final String dateSent) {
    // Same day filter as testCount, narrowed to rows whose status is the text '1'.
    final String _sql = "select count(iv_no) from DeliveryCompleteCount where date(dateSent) in (?) and status ='1' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dateSent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateSent);
    }
    // Room's Single wrapper for a one-value query; the callable runs against the bound statement
    // each time the Single is subscribed.
    return RxRoom.createSingle(new Callable<Integer>() {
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
          // A Single cannot emit null, so a missing value becomes an EmptyResultSetException that
          // names the SQL; for this count query, a day with no matching rows gives 0, not this
          // error.
          if(_result == null) {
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
  public Single<Integer> countSelectByDeliveryCompleteUnSend(final String dateSent) {
    // Same as countSelectByDeliveryComplete, but counts rows whose status is '2'.
    final String _sql = "select count(iv_no) from DeliveryCompleteCount where date(dateSent) in (?) and status='2' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dateSent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateSent);
    }
    return RxRoom.createSingle(new Callable<Integer>() {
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
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when the callable is collected, so repeated subscriptions
      // can reuse the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column is a string or a long and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
