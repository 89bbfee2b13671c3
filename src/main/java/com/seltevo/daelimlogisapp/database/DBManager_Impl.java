/*
 * Implements the app's Room database: it declares nine tables, checks an opened file against their
 * expected columns, and hands out nine lazily built DAO objects that all share this instance.
 * createOpenHelper wraps a RoomOpenHelper delegate for schema version 7, whose callbacks create,
 * drop, validate and open the file, and passes it to the configured SQLite helper factory. The
 * invalidation tracker gets the same nine table names, so observers are told about writes to those
 * tables. Each DAO getter builds its implementation on first call and caches it in a volatile
 * field. clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.seltevo.daelimlogisapp.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.seltevo.daelimlogisapp.database.dao.AuthDao;
import com.seltevo.daelimlogisapp.database.dao.AuthDao_Impl;
import com.seltevo.daelimlogisapp.database.dao.Base02Dao;
import com.seltevo.daelimlogisapp.database.dao.Base02Dao_Impl;
import com.seltevo.daelimlogisapp.database.dao.DeliveryArrivedDao;
import com.seltevo.daelimlogisapp.database.dao.DeliveryArrivedDao_Impl;
import com.seltevo.daelimlogisapp.database.dao.DeliveryBeforeDao;
import com.seltevo.daelimlogisapp.database.dao.DeliveryBeforeDao_Impl;
import com.seltevo.daelimlogisapp.database.dao.DeliveryCompleteCountDao;
import com.seltevo.daelimlogisapp.database.dao.DeliveryCompleteCountDao_Impl;
import com.seltevo.daelimlogisapp.database.dao.DeliveryCompleteDao;
import com.seltevo.daelimlogisapp.database.dao.DeliveryCompleteDao_Impl;
import com.seltevo.daelimlogisapp.database.dao.ErrorLogDao;
import com.seltevo.daelimlogisapp.database.dao.ErrorLogDao_Impl;
import com.seltevo.daelimlogisapp.database.dao.Pk01Dao;
import com.seltevo.daelimlogisapp.database.dao.Pk01Dao_Impl;
import com.seltevo.daelimlogisapp.database.dao.UnPk01Dao;
import com.seltevo.daelimlogisapp.database.dao.UnPk01Dao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class; every DAO instance it creates receives this object, so they all share
 * one open helper, one transaction state and one invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DBManager_Impl extends DBManager {
  // Cache for AuthDao(), null until that getter first runs; volatile so a thread that sees a
  // non-null value in the unlocked check also sees a fully constructed object.
  private volatile AuthDao _authDao;

  // Cache for Base02Dao(), filled once under the same lazy, volatile pattern as _authDao.
  private volatile Base02Dao _base02Dao;

  private volatile Pk01Dao _pk01Dao;

  private volatile UnPk01Dao _unPk01Dao;

  // Cache for DeliveryBeforeDao(); each of these fields is written at most once, inside
  // synchronized(this), and read without a lock afterwards.
  private volatile DeliveryBeforeDao _deliveryBeforeDao;

  private volatile DeliveryArrivedDao _deliveryArrivedDao;

  private volatile DeliveryCompleteDao _deliveryCompleteDao;

  private volatile DeliveryCompleteCountDao _deliveryCompleteCountDao;

  // Cache for ErrorLogyDao(); the getter's name differs from the DAO type, but the field holds an
  // ErrorLogDao_Impl.
  private volatile ErrorLogDao _errorLogDao;

  // Called by the Room base class when the database is initialised; the returned helper opens the
  // file lazily and runs the delegate callbacks below on create, upgrade and open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 7 is compared with the version stored in the file to decide between create, migrate
    // or just open. The first trailing string must equal the value written into room_master_table
    // in createAllTables; a stored value matching neither string makes the open fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // auth is keyed on the text column tradesub_tel, so it holds at most one row per distinct
        // value. last_modified is the only column that may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auth` (`tradesub_tel` TEXT NOT NULL, `tradesub_tel_it1` TEXT NOT NULL, `tradesub_tel_it2` TEXT NOT NULL, `virtual_dv_it` TEXT NOT NULL, `dv_schedule_it` TEXT NOT NULL, `trade_cd` TEXT NOT NULL, `tradesub_cd` TEXT NOT NULL, `tradesub_nm` TEXT NOT NULL, `last_modified` TEXT, PRIMARY KEY(`tradesub_tel`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `base02` (`dv_time_no` TEXT NOT NULL, `dv_time_nm` TEXT NOT NULL, `dv_time_cd` TEXT NOT NULL, `dv_time_sort` TEXT NOT NULL, `last_modified` TEXT, PRIMARY KEY(`dv_time_no`))");
        // uid is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns each inserted row a new id
        // and does not reuse ids freed by deletes. isChecked and last_modified are the nullable
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pk01` (`scan_ymd1` TEXT NOT NULL, `scan_ymd2` TEXT NOT NULL, `scan_ymd3` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iv_no` TEXT NOT NULL, `status` TEXT NOT NULL, `isChecked` INTEGER, `last_modified` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unPk01` (`scan_ymd1` TEXT NOT NULL, `scan_ymd2` TEXT NOT NULL, `scan_ymd3` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iv_no` TEXT NOT NULL, `reason_cd` TEXT NOT NULL, `status` TEXT NOT NULL, `isChecked` INTEGER, `last_modified` TEXT)");
        // deliveryBefore adds check5_it and dv_time_nm to the shared scan_ymd/uid/iv_no/status
        // layout. Its columns must match the map built in onValidateSchema one for one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deliveryBefore` (`scan_ymd1` TEXT NOT NULL, `scan_ymd2` TEXT NOT NULL, `scan_ymd3` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iv_no` TEXT NOT NULL, `check5_it` TEXT NOT NULL, `status` TEXT NOT NULL, `dv_time_nm` TEXT NOT NULL, `isChecked` INTEGER, `last_modified` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deliveryArrived` (`scan_ymd1` TEXT NOT NULL, `scan_ymd2` TEXT NOT NULL, `scan_ymd3` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iv_no` TEXT NOT NULL, `status` TEXT NOT NULL, `car_cd` TEXT NOT NULL, `isChecked` INTEGER, `last_modified` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deliveryComplete` (`scan_ymd1` TEXT NOT NULL, `scan_ymd2` TEXT NOT NULL, `scan_ymd3` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iv_no` TEXT NOT NULL, `status` TEXT NOT NULL, `ACCEPT_CD` TEXT NOT NULL, `ACCEPT_NM` TEXT NOT NULL, `isChecked` INTEGER, `last_modified` TEXT)");
        // Unlike the tables above, this one has no scan_ymd columns and is spelled with a capital
        // D. That exact spelling is repeated in the DROP, DELETE, tracker and validation code, and
        // all of them must agree.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeliveryCompleteCount` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iv_no` TEXT NOT NULL, `dateSent` TEXT NOT NULL, `status` TEXT NOT NULL, `last_modified` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ErrorLog` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateSent` TEXT NOT NULL, `name` TEXT NOT NULL, `errorLog` TEXT NOT NULL, `last_modified` TEXT)");
        // Bookkeeping table Room reads on every open. It is created here, next to the entity
        // tables, so a fresh file gets both at once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on fixed id 42 keeps exactly one bookkeeping row, even if this method
        // runs again after dropAllTables.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '227303df57981cc0f1a25611a743086e')");
      }

      // Used for destructive migration: removes the nine entity tables but leaves
      // room_master_table in place for createAllTables to overwrite.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `auth`");
        _db.execSQL("DROP TABLE IF EXISTS `base02`");
        _db.execSQL("DROP TABLE IF EXISTS `pk01`");
        _db.execSQL("DROP TABLE IF EXISTS `unPk01`");
        _db.execSQL("DROP TABLE IF EXISTS `deliveryBefore`");
        _db.execSQL("DROP TABLE IF EXISTS `deliveryArrived`");
        _db.execSQL("DROP TABLE IF EXISTS `deliveryComplete`");
        _db.execSQL("DROP TABLE IF EXISTS `DeliveryCompleteCount`");
        _db.execSQL("DROP TABLE IF EXISTS `ErrorLog`");
        // mCallbacks is null when no callback was added to the builder. The indexed loop visits
        // each registered callback in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs on a brand-new file, after the tables exist, so registered callbacks can seed data
      // into them.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned first so the tracker setup and every onOpen callback reach the
      // connection that was just opened. Tracking is set up before callbacks run, so their writes
      // are already observed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration steps: removes any FTS sync triggers so a migration can alter tables
      // freely. None of the tables created here is an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after migrations, because this schema declares no FTS tables whose
      // triggers onPreMigrate would have removed.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each of the nine tables in turn, comparing the expected shape with the one read
      // from the file. It returns at the first mismatch, so a report names only one table even if
      // several differ. A false result makes the open fail.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag, position in the primary key (0 means
        // not part of it), default value and origin. Example: tradesub_tel is TEXT, not null and
        // at key position 1, so it is the whole primary key. The map capacity, 9, matches the
        // column count.
        final HashMap<String, TableInfo.Column> _columnsAuth = new HashMap<String, TableInfo.Column>(9);
        _columnsAuth.put("tradesub_tel", new TableInfo.Column("tradesub_tel", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuth.put("tradesub_tel_it1", new TableInfo.Column("tradesub_tel_it1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuth.put("tradesub_tel_it2", new TableInfo.Column("tradesub_tel_it2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuth.put("virtual_dv_it", new TableInfo.Column("virtual_dv_it", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuth.put("dv_schedule_it", new TableInfo.Column("dv_schedule_it", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuth.put("trade_cd", new TableInfo.Column("trade_cd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuth.put("tradesub_cd", new TableInfo.Column("tradesub_cd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuth.put("tradesub_nm", new TableInfo.Column("tradesub_nm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // last_modified has no NOT NULL in the CREATE statement, so the expected not-null flag is
        // false. Setting it to true here would fail validation on every existing install.
        _columnsAuth.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The entity declares no foreign keys or indices, so both expected sets are empty and the
        // file must match that.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuth = new TableInfo("auth", _columnsAuth, _foreignKeysAuth, _indicesAuth);
        // Reads the live column, foreign-key and index definitions of auth from the opened file
        // for comparison.
        final TableInfo _existingAuth = TableInfo.read(_db, "auth");
        // On mismatch the message names the table, its entity class, and the expected and found
        // definitions, which shows which column differs.
        if (! _infoAuth.equals(_existingAuth)) {
          return new RoomOpenHelper.ValidationResult(false, "auth(com.seltevo.daelimlogisapp.database.entity.AuthEntity).\n"
                  + " Expected:\n" + _infoAuth + "\n"
                  + " Found:\n" + _existingAuth);
        }
        final HashMap<String, TableInfo.Column> _columnsBase02 = new HashMap<String, TableInfo.Column>(5);
        _columnsBase02.put("dv_time_no", new TableInfo.Column("dv_time_no", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase02.put("dv_time_nm", new TableInfo.Column("dv_time_nm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase02.put("dv_time_cd", new TableInfo.Column("dv_time_cd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase02.put("dv_time_sort", new TableInfo.Column("dv_time_sort", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBase02.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBase02 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBase02 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBase02 = new TableInfo("base02", _columnsBase02, _foreignKeysBase02, _indicesBase02);
        final TableInfo _existingBase02 = TableInfo.read(_db, "base02");
        if (! _infoBase02.equals(_existingBase02)) {
          return new RoomOpenHelper.ValidationResult(false, "base02(com.seltevo.daelimlogisapp.database.entity.Base02Entity).\n"
                  + " Expected:\n" + _infoBase02 + "\n"
                  + " Found:\n" + _existingBase02);
        }
        // pk01 expects 8 columns. Example: if a file's pk01 lacked isChecked, TableInfo.read would
        // return 7 columns, equality would fail and the message would start with
        // "pk01(com.seltevo.daelimlogisapp.database.entity.Pk01Entity)".
        final HashMap<String, TableInfo.Column> _columnsPk01 = new HashMap<String, TableInfo.Column>(8);
        _columnsPk01.put("scan_ymd1", new TableInfo.Column("scan_ymd1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPk01.put("scan_ymd2", new TableInfo.Column("scan_ymd2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPk01.put("scan_ymd3", new TableInfo.Column("scan_ymd3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // uid is at primary-key position 1, matching the single-column INTEGER PRIMARY KEY in the
        // CREATE statement.
        _columnsPk01.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPk01.put("iv_no", new TableInfo.Column("iv_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPk01.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPk01.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPk01.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPk01 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPk01 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPk01 = new TableInfo("pk01", _columnsPk01, _foreignKeysPk01, _indicesPk01);
        final TableInfo _existingPk01 = TableInfo.read(_db, "pk01");
        if (! _infoPk01.equals(_existingPk01)) {
          return new RoomOpenHelper.ValidationResult(false, "pk01(com.seltevo.daelimlogisapp.database.entity.Pk01Entity).\n"
                  + " Expected:\n" + _infoPk01 + "\n"
                  + " Found:\n" + _existingPk01);
        }
        // unPk01 differs from pk01 only by the extra not-null reason_cd column, giving 9 columns.
        final HashMap<String, TableInfo.Column> _columnsUnPk01 = new HashMap<String, TableInfo.Column>(9);
        _columnsUnPk01.put("scan_ymd1", new TableInfo.Column("scan_ymd1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnPk01.put("scan_ymd2", new TableInfo.Column("scan_ymd2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnPk01.put("scan_ymd3", new TableInfo.Column("scan_ymd3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnPk01.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnPk01.put("iv_no", new TableInfo.Column("iv_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnPk01.put("reason_cd", new TableInfo.Column("reason_cd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnPk01.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnPk01.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnPk01.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnPk01 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnPk01 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnPk01 = new TableInfo("unPk01", _columnsUnPk01, _foreignKeysUnPk01, _indicesUnPk01);
        final TableInfo _existingUnPk01 = TableInfo.read(_db, "unPk01");
        if (! _infoUnPk01.equals(_existingUnPk01)) {
          return new RoomOpenHelper.ValidationResult(false, "unPk01(com.seltevo.daelimlogisapp.database.entity.UnPk01Entity).\n"
                  + " Expected:\n" + _infoUnPk01 + "\n"
                  + " Found:\n" + _existingUnPk01);
        }
        // deliveryBefore expects 10 columns, including check5_it and dv_time_nm, both TEXT and not
        // null.
        final HashMap<String, TableInfo.Column> _columnsDeliveryBefore = new HashMap<String, TableInfo.Column>(10);
        _columnsDeliveryBefore.put("scan_ymd1", new TableInfo.Column("scan_ymd1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryBefore.put("scan_ymd2", new TableInfo.Column("scan_ymd2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryBefore.put("scan_ymd3", new TableInfo.Column("scan_ymd3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryBefore.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryBefore.put("iv_no", new TableInfo.Column("iv_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryBefore.put("check5_it", new TableInfo.Column("check5_it", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryBefore.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryBefore.put("dv_time_nm", new TableInfo.Column("dv_time_nm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryBefore.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryBefore.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryBefore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeliveryBefore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeliveryBefore = new TableInfo("deliveryBefore", _columnsDeliveryBefore, _foreignKeysDeliveryBefore, _indicesDeliveryBefore);
        final TableInfo _existingDeliveryBefore = TableInfo.read(_db, "deliveryBefore");
        if (! _infoDeliveryBefore.equals(_existingDeliveryBefore)) {
          return new RoomOpenHelper.ValidationResult(false, "deliveryBefore(com.seltevo.daelimlogisapp.database.entity.DeliveryBeforeEntity).\n"
                  + " Expected:\n" + _infoDeliveryBefore + "\n"
                  + " Found:\n" + _existingDeliveryBefore);
        }
        // deliveryArrived carries car_cd in place of the columns specific to the other scan
        // tables, giving 9 columns.
        final HashMap<String, TableInfo.Column> _columnsDeliveryArrived = new HashMap<String, TableInfo.Column>(9);
        _columnsDeliveryArrived.put("scan_ymd1", new TableInfo.Column("scan_ymd1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryArrived.put("scan_ymd2", new TableInfo.Column("scan_ymd2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryArrived.put("scan_ymd3", new TableInfo.Column("scan_ymd3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryArrived.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryArrived.put("iv_no", new TableInfo.Column("iv_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryArrived.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryArrived.put("car_cd", new TableInfo.Column("car_cd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryArrived.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryArrived.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryArrived = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeliveryArrived = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeliveryArrived = new TableInfo("deliveryArrived", _columnsDeliveryArrived, _foreignKeysDeliveryArrived, _indicesDeliveryArrived);
        final TableInfo _existingDeliveryArrived = TableInfo.read(_db, "deliveryArrived");
        if (! _infoDeliveryArrived.equals(_existingDeliveryArrived)) {
          return new RoomOpenHelper.ValidationResult(false, "deliveryArrived(com.seltevo.daelimlogisapp.database.entity.DeliveryArrivedEntity).\n"
                  + " Expected:\n" + _infoDeliveryArrived + "\n"
                  + " Found:\n" + _existingDeliveryArrived);
        }
        // deliveryComplete expects the upper-case column names ACCEPT_CD and ACCEPT_NM exactly as
        // written in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDeliveryComplete = new HashMap<String, TableInfo.Column>(10);
        _columnsDeliveryComplete.put("scan_ymd1", new TableInfo.Column("scan_ymd1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryComplete.put("scan_ymd2", new TableInfo.Column("scan_ymd2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryComplete.put("scan_ymd3", new TableInfo.Column("scan_ymd3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryComplete.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryComplete.put("iv_no", new TableInfo.Column("iv_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryComplete.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryComplete.put("ACCEPT_CD", new TableInfo.Column("ACCEPT_CD", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryComplete.put("ACCEPT_NM", new TableInfo.Column("ACCEPT_NM", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryComplete.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryComplete.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryComplete = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeliveryComplete = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeliveryComplete = new TableInfo("deliveryComplete", _columnsDeliveryComplete, _foreignKeysDeliveryComplete, _indicesDeliveryComplete);
        final TableInfo _existingDeliveryComplete = TableInfo.read(_db, "deliveryComplete");
        if (! _infoDeliveryComplete.equals(_existingDeliveryComplete)) {
          return new RoomOpenHelper.ValidationResult(false, "deliveryComplete(com.seltevo.daelimlogisapp.database.entity.DeliveryCompleteEntity).\n"
                  + " Expected:\n" + _infoDeliveryComplete + "\n"
                  + " Found:\n" + _existingDeliveryComplete);
        }
        // DeliveryCompleteCount has only 5 columns: the key uid plus iv_no, dateSent, status and
        // the nullable last_modified.
        final HashMap<String, TableInfo.Column> _columnsDeliveryCompleteCount = new HashMap<String, TableInfo.Column>(5);
        _columnsDeliveryCompleteCount.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryCompleteCount.put("iv_no", new TableInfo.Column("iv_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryCompleteCount.put("dateSent", new TableInfo.Column("dateSent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryCompleteCount.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryCompleteCount.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryCompleteCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeliveryCompleteCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeliveryCompleteCount = new TableInfo("DeliveryCompleteCount", _columnsDeliveryCompleteCount, _foreignKeysDeliveryCompleteCount, _indicesDeliveryCompleteCount);
        final TableInfo _existingDeliveryCompleteCount = TableInfo.read(_db, "DeliveryCompleteCount");
        if (! _infoDeliveryCompleteCount.equals(_existingDeliveryCompleteCount)) {
          return new RoomOpenHelper.ValidationResult(false, "DeliveryCompleteCount(com.seltevo.daelimlogisapp.database.entity.DeliveryCompleteCountEntity).\n"
                  + " Expected:\n" + _infoDeliveryCompleteCount + "\n"
                  + " Found:\n" + _existingDeliveryCompleteCount);
        }
        // ErrorLog is the last table checked; reaching its check means the other eight already
        // matched.
        final HashMap<String, TableInfo.Column> _columnsErrorLog = new HashMap<String, TableInfo.Column>(5);
        _columnsErrorLog.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("dateSent", new TableInfo.Column("dateSent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("errorLog", new TableInfo.Column("errorLog", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLog.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysErrorLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesErrorLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoErrorLog = new TableInfo("ErrorLog", _columnsErrorLog, _foreignKeysErrorLog, _indicesErrorLog);
        final TableInfo _existingErrorLog = TableInfo.read(_db, "ErrorLog");
        if (! _infoErrorLog.equals(_existingErrorLog)) {
          return new RoomOpenHelper.ValidationResult(false, "ErrorLog(com.seltevo.daelimlogisapp.database.entity.ErrorLogEntity).\n"
                  + " Expected:\n" + _infoErrorLog + "\n"
                  + " Found:\n" + _existingErrorLog);
        }
        // All nine tables matched, so the open continues with a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "227303df57981cc0f1a25611a743086e", "ea05433da85ad1f4b0cc9f4535250f64");
    // Uses the context and file name from the Room configuration; a null name gives an in-memory
    // database. The callback routes create, upgrade and open events to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation underneath
    // can be swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Called by the base class to build the tracker that tells observers when the listed tables
  // change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must be spelled exactly as in the CREATE statements, since the tracker resolves
    // them against the file's tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "auth","base02","pk01","unPk01","deliveryBefore","deliveryArrived","deliveryComplete","DeliveryCompleteCount","ErrorLog");
  }

  // Deletes every row from the nine tables while keeping their definitions and room_master_table.
  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread unless main-thread queries were allowed on the builder,
    // because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes run in one transaction, so observers and readers see either all nine tables
      // emptied or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `auth`");
      _db.execSQL("DELETE FROM `base02`");
      _db.execSQL("DELETE FROM `pk01`");
      _db.execSQL("DELETE FROM `unPk01`");
      _db.execSQL("DELETE FROM `deliveryBefore`");
      _db.execSQL("DELETE FROM `deliveryArrived`");
      _db.execSQL("DELETE FROM `deliveryComplete`");
      _db.execSQL("DELETE FROM `DeliveryCompleteCount`");
      _db.execSQL("DELETE FROM `ErrorLog`");
      // If any DELETE throws, this line is skipped and endTransaction rolls every deletion back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failure. It also lets the tracker report the changed
      // tables.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file, so the VACUUM below compacts
      // the up-to-date data. The returned cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables is called within an outer
      // transaction that is still open, the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type-converter classes its implementation needs, so the base
  // class can check that each one was supplied.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each list comes from the matching implementation class; a DAO without converters contributes
    // an empty list.
    _typeConvertersMap.put(AuthDao.class, AuthDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Base02Dao.class, Base02Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Pk01Dao.class, Pk01Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnPk01Dao.class, UnPk01Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeliveryBeforeDao.class, DeliveryBeforeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeliveryArrivedDao.class, DeliveryArrivedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeliveryCompleteDao.class, DeliveryCompleteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeliveryCompleteCountDao.class, DeliveryCompleteCountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ErrorLogDao.class, ErrorLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking. The first check avoids the lock once the field is set. Example: two
  // threads find it null, both enter the synchronized block in turn, the first creates
  // AuthDao_Impl, the second sees it set and returns the same instance.
  @Override
  public AuthDao AuthDao() {
    if (_authDao != null) {
      return _authDao;
    } else {
      // Locks on the database object itself, so all nine getters share one lock and at most one
      // DAO is created at a time.
      synchronized(this) {
        if(_authDao == null) {
          _authDao = new AuthDao_Impl(this);
        }
        // Returns from inside the lock, so the caller gets the value written or seen under it.
        return _authDao;
      }
    }
  }

  // Same lazy, single-instance pattern as AuthDao(), backed by _base02Dao.
  @Override
  public Base02Dao Base02Dao() {
    if (_base02Dao != null) {
      return _base02Dao;
    } else {
      synchronized(this) {
        if(_base02Dao == null) {
          _base02Dao = new Base02Dao_Impl(this);
        }
        return _base02Dao;
      }
    }
  }

  // Same pattern for Pk01Dao; the implementation receives this database for its queries and
  // transactions.
  @Override
  public Pk01Dao Pk01Dao() {
    if (_pk01Dao != null) {
      return _pk01Dao;
    } else {
      synchronized(this) {
        if(_pk01Dao == null) {
          _pk01Dao = new Pk01Dao_Impl(this);
        }
        return _pk01Dao;
      }
    }
  }

  // Same pattern for UnPk01Dao, cached in _unPk01Dao after the first call.
  @Override
  public UnPk01Dao UnPk01Dao() {
    if (_unPk01Dao != null) {
      return _unPk01Dao;
    } else {
      synchronized(this) {
        if(_unPk01Dao == null) {
          _unPk01Dao = new UnPk01Dao_Impl(this);
        }
        return _unPk01Dao;
      }
    }
  }

  // Same pattern for DeliveryBeforeDao, cached in _deliveryBeforeDao.
  @Override
  public DeliveryBeforeDao DeliveryBeforeDao() {
    if (_deliveryBeforeDao != null) {
      return _deliveryBeforeDao;
    } else {
      synchronized(this) {
        if(_deliveryBeforeDao == null) {
          _deliveryBeforeDao = new DeliveryBeforeDao_Impl(this);
        }
        return _deliveryBeforeDao;
      }
    }
  }

  // Same pattern for DeliveryArrivedDao, cached in _deliveryArrivedDao.
  @Override
  public DeliveryArrivedDao DeliveryArrivedDao() {
    if (_deliveryArrivedDao != null) {
      return _deliveryArrivedDao;
    } else {
      synchronized(this) {
        if(_deliveryArrivedDao == null) {
          _deliveryArrivedDao = new DeliveryArrivedDao_Impl(this);
        }
        return _deliveryArrivedDao;
      }
    }
  }

  // Same pattern for DeliveryCompleteDao, cached in _deliveryCompleteDao.
  @Override
  public DeliveryCompleteDao DeliveryCompleteDao() {
    if (_deliveryCompleteDao != null) {
      return _deliveryCompleteDao;
    } else {
      synchronized(this) {
        if(_deliveryCompleteDao == null) {
          _deliveryCompleteDao = new DeliveryCompleteDao_Impl(this);
        }
        return _deliveryCompleteDao;
      }
    }
  }

  // Same pattern for DeliveryCompleteCountDao, cached in _deliveryCompleteCountDao.
  @Override
  public DeliveryCompleteCountDao DeliveryCompleteCountDao() {
    if (_deliveryCompleteCountDao != null) {
      return _deliveryCompleteCountDao;
    } else {
      synchronized(this) {
        if(_deliveryCompleteCountDao == null) {
          _deliveryCompleteCountDao = new DeliveryCompleteCountDao_Impl(this);
        }
        return _deliveryCompleteCountDao;
      }
    }
  }

  // Same pattern for ErrorLogDao. The method name is fixed by the declaration it overrides, so
  // renaming it here alone would no longer compile.
  @Override
  public ErrorLogDao ErrorLogyDao() {
    if (_errorLogDao != null) {
      return _errorLogDao;
    } else {
      synchronized(this) {
        if(_errorLogDao == null) {
          _errorLogDao = new ErrorLogDao_Impl(this);
        }
        return _errorLogDao;
      }
    }
  }
}
