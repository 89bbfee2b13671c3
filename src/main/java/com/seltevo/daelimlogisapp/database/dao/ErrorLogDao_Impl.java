/*
 * Implements data access for the ErrorLog table on one RoomDatabase. Three statement adapters hold
 * the insert, delete and update SQL and copy ErrorLogEntity fields into placeholders. Each write
 * method runs one adapter call inside its own transaction. The upsert overloads put the
 * superclass's upsert logic inside a transaction, so all of it commits or rolls back together.
 * select returns an RxJava Single that runs the query on each subscription and turns each row into
 * an ErrorLogEntity.
 */
package com.seltevo.daelimlogisapp.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltevo.daelimlogisapp.database.entity.ErrorLogEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ErrorLogDao_Impl extends ErrorLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ErrorLogEntity> __insertionAdapterOfErrorLogEntity;

  private final EntityDeletionOrUpdateAdapter<ErrorLogEntity> __deletionAdapterOfErrorLogEntity;

  private final EntityDeletionOrUpdateAdapter<ErrorLogEntity> __updateAdapterOfErrorLogEntity;

  public ErrorLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE skips a row whose uid conflicts instead of failing, and insertAndReturnId
    // then yields -1 for it. nullif(?, 0) sends uid 0 as NULL so the table can assign a key: uid 0
    // binds as 0 and is stored as NULL, while uid 7 stays 7.
    this.__insertionAdapterOfErrorLogEntity = new EntityInsertionAdapter<ErrorLogEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ErrorLog` (`uid`,`dateSent`,`name`,`errorLog`,`last_modified`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorLogEntity value) {
        // Placeholders follow the column list: 1 uid, 2 dateSent, 3 name, 4 errorLog, 5
        // last_modified. Each nullable string takes an explicit bindNull branch because bindString
        // does not accept null.
        stmt.bindLong(1, value.getUid());
        if (value.getDateSent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDateSent());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getErrorLog() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getErrorLog());
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLast_modified());
        }
      }
    };
    // Deletes by uid alone, so the entity's other fields have no effect on which row is removed.
    this.__deletionAdapterOfErrorLogEntity = new EntityDeletionOrUpdateAdapter<ErrorLogEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ErrorLog` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorLogEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    // Every column is rewritten for the row whose uid matches. Placeholder 6 repeats the uid for
    // the WHERE clause, so the key keeps its value. A constraint failure aborts the statement and
    // throws.
    this.__updateAdapterOfErrorLogEntity = new EntityDeletionOrUpdateAdapter<ErrorLogEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ErrorLog` SET `uid` = ?,`dateSent` = ?,`name` = ?,`errorLog` = ?,`last_modified` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorLogEntity value) {
        stmt.bindLong(1, value.getUid());
        if (value.getDateSent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDateSent());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getErrorLog() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getErrorLog());
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLast_modified());
        }
        stmt.bindLong(6, value.getUid());
      }
    };
  }

  /**
   * setTransactionSuccessful runs only if the insert returns normally. endTransaction in finally
   * then commits, or it rolls back after an exception.
   */
  @Override
  public long insert(final ErrorLogEntity errorLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfErrorLogEntity.insertAndReturnId(errorLog);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list goes into one transaction, so a thrown error undoes every row. The returned ids
   * match the input positions, with -1 for each ignored conflict.
   */
  @Override
  public List<Long> insert(final List<? extends ErrorLogEntity> errorLogList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfErrorLogEntity.insertAndReturnIdsList(errorLogList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The count of deleted rows from handle is not returned. A uid with no matching row deletes
   * nothing and does not throw.
   */
  @Override
  public void delete(final ErrorLogEntity errorLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfErrorLogEntity.handle(errorLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every delete in the list shares one transaction and commits together.
   */
  @Override
  public void delete(final List<? extends ErrorLogEntity> errorLogList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfErrorLogEntity.handleMultiple(errorLogList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An entity whose uid matches no row updates nothing and raises no error.
   */
  @Override
  public void update(final ErrorLogEntity errorLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfErrorLogEntity.handle(errorLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * If one row aborts, the exception skips setTransactionSuccessful, so the whole batch is rolled
   * back.
   */
  @Override
  public void update(final List<? extends ErrorLogEntity> errorLogList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfErrorLogEntity.handleMultiple(errorLogList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Whatever super.upsert does runs inside this single transaction, and its return value is passed
   * back unchanged.
   */
  @Override
  public long upsert(final ErrorLogEntity errorLog) {
    __db.beginTransaction();
    try {
      long _result = super.upsert(errorLog);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The list form wraps the superclass's list upsert in one transaction in the same way.
   */
  @Override
  public List<Long> upsert(final List<? extends ErrorLogEntity> errorLogs) {
    __db.beginTransaction();
    try {
      List<Long> _result = super.upsert(errorLogs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The query has no arguments and is taken from RoomSQLiteQuery's pool. Nothing runs until the
   * Single is subscribed.
   */
  @Override
  public Single<List<ErrorLogEntity>> select() {
    final String _sql = "select * from ErrorLog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ErrorLogEntity>>() {
      @Override
      public List<ErrorLogEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. A missing column throws
          // instead of returning rows.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfDateSent = CursorUtil.getColumnIndexOrThrow(_cursor, "dateSent");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfErrorLog = CursorUtil.getColumnIndexOrThrow(_cursor, "errorLog");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          // The list is sized from the row count, so an empty table gives an empty list rather
          // than an error.
          final List<ErrorLogEntity> _result = new ArrayList<ErrorLogEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ErrorLogEntity _item;
            final int _tmpUid;
            // uid is read as an int, although it is bound as a long on write.
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpDateSent;
            if (_cursor.isNull(_cursorIndexOfDateSent)) {
              _tmpDateSent = null;
            } else {
              _tmpDateSent = _cursor.getString(_cursorIndexOfDateSent);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpErrorLog;
            if (_cursor.isNull(_cursorIndexOfErrorLog)) {
              _tmpErrorLog = null;
            } else {
              _tmpErrorLog = _cursor.getString(_cursorIndexOfErrorLog);
            }
            // last_modified is not a constructor argument, so it is set through the setter after
            // the item is built.
            _item = new ErrorLogEntity(_tmpUid,_tmpDateSent,_tmpName,_tmpErrorLog);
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

      // The pooled statement is released only when this callable is finalized, not after each
      // call, so the same Single can be subscribed again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Every column maps straight to an int or a String, so no type converters are listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
