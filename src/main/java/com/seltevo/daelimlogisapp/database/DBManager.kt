/*
 * Builds and hands out one Room database file, daelim.db, with an accessor for each DAO and the
 * migrations that carry an older file forward one version at a time. Callers get it through
 * getInstance, which builds it once under a lock and reuses it afterwards. Most migrations rebuild
 * a table in four steps: create newTable with the new columns, copy the kept columns across, drop
 * the old table and rename newTable into its place. Room runs the migrations in ascending order,
 * so a version 2 file passes through MIGRATION_2_3 before MIGRATION_3_4.
 */
package com.seltevo.daelimlogisapp.database

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.seltevo.daelimlogisapp.database.dao.AuthDao
import com.seltevo.daelimlogisapp.database.dao.Base02Dao
import com.seltevo.daelimlogisapp.database.dao.DeliveryArrivedDao
import com.seltevo.daelimlogisapp.database.dao.DeliveryBeforeDao
import com.seltevo.daelimlogisapp.database.dao.DeliveryCompleteCountDao
import com.seltevo.daelimlogisapp.database.dao.DeliveryCompleteDao
import com.seltevo.daelimlogisapp.database.dao.ErrorLogDao
import com.seltevo.daelimlogisapp.database.dao.Pk01Dao
import com.seltevo.daelimlogisapp.database.dao.UnPk01Dao

/**
 * Room generates the concrete subclass. Each abstract accessor returns the DAO for its tables, and
 * Repository reads three of them by these names.
 */
abstract class DBManager : RoomDatabase() {
    abstract fun AuthDao(): AuthDao
    abstract fun ErrorLogyDao() : ErrorLogDao
    abstract fun Base02Dao() : Base02Dao
    abstract fun UnPk01Dao() : UnPk01Dao
    abstract fun Pk01Dao() : Pk01Dao
    abstract fun DeliveryBeforeDao() : DeliveryBeforeDao
    abstract fun DeliveryArrivedDao() : DeliveryArrivedDao
    abstract fun DeliveryCompleteDao() : DeliveryCompleteDao
    abstract fun DeliveryCompleteCountDao() : DeliveryCompleteCountDao

    companion object {
        /**
         * Volatile so that a thread seeing a non-null INSTANCE outside the lock also sees the
         * fully built database.
         */
        @Volatile
        private var INSTANCE: DBManager? = null

        /**
         * Double-checked locking: the outer check skips the lock once the database is built, and
         * the inner check stops two threads that both saw null from each building one. The
         * application context is passed so the singleton does not hold on to whichever Activity
         * first called it.
         */
        fun  getInstance(context: Context): DBManager {
            if (INSTANCE == null) {
                synchronized(DBManager::class) {
                    if (INSTANCE == null) {
                        // Every migration must be listed here; if a stored version has no path to
                        // the current one, Room fails on open instead of migrating.
                        INSTANCE = Room.databaseBuilder(
                            context.applicationContext,
                            DBManager::class.java, "daelim.db"
                        ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6).build()
                    }
                }
            }
            return INSTANCE!!
        }

        /**
         * Adds unSentAMSList. Only uid and iv_no are NOT NULL; the other four text columns default
         * to an empty string when omitted.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("create table `unSentAMSList` (`uid` INTEGER not null, `iv_no` TEXT not null, `dv_time_nm` TEXT default '', `dv_sign_nm` TEXT default '', `image_uri` TEXT default '', `code` TEXT default '', PRIMARY KEY(`uid`))")
            }
        }

        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // First rebuild: deliveryArrived gets uid as its INTEGER primary key and a new
                // last_modified column.
                database.execSQL("""CREATE TABLE newTable (
    scan_ymd1 TEXT NOT NULL, scan_ymd2 TEXT NOT NULL, scan_ymd3 TEXT NOT NULL,
    uid INTEGER NOT NULL, iv_no TEXT NOT NULL, status TEXT NOT NULL,
    isChecked INTEGER, last_modified TEXT,
    PRIMARY KEY (uid)
)""")
                // uid is left out of the column list, so SQLite gives each copied row a fresh
                // rowid-based key, and last_modified stays NULL on every existing row.
                database.execSQL("""INSERT INTO newTable (
scan_ymd1,scan_ymd2,scan_ymd3,iv_no,status,isChecked)
SELECT scan_ymd1,scan_ymd2,scan_ymd3,iv_no,status,isChecked FROM deliveryArrived""")
                database.execSQL("DROP TABLE deliveryArrived")
                // The drop has to come before the rename, and the rename must finish before the
                // next block creates newTable again.
                database.execSQL("ALTER TABLE newTable RENAME TO deliveryArrived")

                // The same rebuild for unPk01, which also keeps reason_cd.
                database.execSQL("""CREATE TABLE newTable (
    scan_ymd1 TEXT NOT NULL, scan_ymd2 TEXT NOT NULL, scan_ymd3 TEXT NOT NULL,
    uid INTEGER NOT NULL, iv_no TEXT NOT NULL, reason_cd TEXT NOT NULL, status TEXT NOT NULL,
    isChecked INTEGER, last_modified TEXT,
    PRIMARY KEY (uid)
)""")
                database.execSQL("""INSERT INTO newTable (
scan_ymd1,scan_ymd2,scan_ymd3,iv_no,reason_cd,status,isChecked)
SELECT scan_ymd1,scan_ymd2,scan_ymd3,iv_no,reason_cd,status,isChecked FROM unPk01""")
                database.execSQL("DROP TABLE unPk01")
                database.execSQL("ALTER TABLE newTable RENAME TO unPk01")

                database.execSQL("""CREATE TABLE newTable (
    scan_ymd1 TEXT NOT NULL, scan_ymd2 TEXT NOT NULL, scan_ymd3 TEXT NOT NULL,
    uid INTEGER NOT NULL, iv_no TEXT NOT NULL, status TEXT NOT NULL,
    isChecked INTEGER, last_modified TEXT,
    PRIMARY KEY (uid)
)""")
                database.execSQL("""INSERT INTO newTable (
scan_ymd1,scan_ymd2,scan_ymd3,iv_no,status,isChecked)
SELECT scan_ymd1,scan_ymd2,scan_ymd3,iv_no,status,isChecked FROM pk01""")
                database.execSQL("DROP TABLE pk01")
                database.execSQL("ALTER TABLE newTable RENAME TO pk01")

                // Adds status without a rebuild. SQLite accepts NOT NULL here only because a
                // default is given, so existing rows get an empty string.
                database.execSQL("ALTER TABLE DeliveryCompleteCount add column status TEXT NOT NULL default '' ")


            }
        }

        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Rebuilds deliveryHandling keyed by iv_no, adding isRemoved and last_modified.
                database.execSQL("""CREATE TABLE newTable (
    iv_no TEXT NOT NULL, base_ymd3 TEXT NOT NULL, trade_cd TEXT NOT NULL,
    tradesub_cd TEXT NOT NULL, pk_nm TEXT NOT NULL, dv_nm TEXT NOT NULL,
    dv_tel1 TEXT NOT NULL, dv_tel2 TEXT NOT NULL, dv_addr TEXT NOT NULL,
    dv_addr_string TEXT NOT NULL, dv_it TEXT NOT NULL, th_nm TEXT NOT NULL,
    sp_nm TEXT NOT NULL, status INTEGER NOT NULL, isChecked INTEGER NOT NULL,
    `order` INTEGER NOT NULL, hope_name TEXT NOT NULL, hope_at TEXT NOT NULL,
    base_time TEXT NOT NULL, isRemoved  INTEGER NOT NULL DEFAULT 0, last_modified TEXT,
    PRIMARY KEY (iv_no)
)""")
                // Copied rows get isRemoved 0 from the default and a NULL last_modified. Two old
                // rows sharing an iv_no would break the new primary key and abort the migration.
                database.execSQL("""INSERT INTO newTable (
 iv_no, base_ymd3, trade_cd, tradesub_cd, pk_nm, dv_nm, dv_tel1, dv_tel2,
dv_addr, dv_addr_string, dv_it, th_nm, sp_nm, status, isChecked, `order`,
hope_name, hope_at, base_time)
SELECT iv_no, base_ymd3, trade_cd, tradesub_cd, pk_nm, dv_nm, dv_tel1, dv_tel2,
dv_addr, dv_addr_string, dv_it, th_nm, sp_nm, status, isChecked, `order`,
hope_name, hope_at, base_time FROM deliveryHandling""")
                database.execSQL("DROP TABLE deliveryHandling")
                database.execSQL("ALTER TABLE newTable RENAME TO deliveryHandling")

            }
        }

        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("""CREATE TABLE newTable (
    scan_ymd1 TEXT NOT NULL, scan_ymd2 TEXT NOT NULL, scan_ymd3 TEXT NOT NULL,
    uid INTEGER NOT NULL, iv_no TEXT NOT NULL, reason_cd TEXT NOT NULL,
    reason_desc TEXT NOT NULL, status TEXT NOT NULL, isChecked INTEGER NOT NULL,
    PRIMARY KEY (uid)
)""")
                // uid is cut from text. substr counts from 1, so substr(scan_ymd1,12,8) takes
                // characters 12 through 19 of scan_ymd1, and the INTEGER affinity stores that
                // slice as a number when it reads as one. Rows with equal slices would collide on
                // the primary key.
                database.execSQL("""INSERT INTO newTable (
scan_ymd1, scan_ymd2, scan_ymd3, uid, iv_no, reason_cd, reason_desc, status, isChecked)
SELECT scan_ymd1, scan_ymd2, scan_ymd3, substr(scan_ymd1,12,8) uid, iv_no, reason_cd, reason_desc, status, isChecked 
FROM notdelivery""")
                database.execSQL("DROP TABLE notdelivery")
                // SQLite table names are case-insensitive, so notdelivery and notDelivery name the
                // same table; the rename stores the spelling notDelivery.
                database.execSQL("ALTER TABLE newTable RENAME TO notDelivery")

            }
        }

        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Rebuilds unSentAMSList with its text columns made NOT NULL and a nullable
                // send_ymd added.
                database.execSQL("""CREATE TABLE newTable (
    uid INTEGER NOT NULL, iv_no TEXT NOT NULL, dv_time_nm TEXT NOT NULL,
    dv_sign_nm TEXT NOT NULL, image_uri TEXT NOT NULL, code TEXT NOT NULL, send_ymd TEXT,
    PRIMARY KEY (uid)
)""")
                // uid is copied explicitly so existing keys are kept, and send_ymd stays NULL on
                // every migrated row.
                database.execSQL("""INSERT INTO newTable (uid, iv_no, dv_time_nm, dv_sign_nm, image_uri, code)
    SELECT uid, iv_no, dv_time_nm, dv_sign_nm, image_uri, code
    FROM unSentAMSList""")
                database.execSQL("DROP TABLE unSentAMSList")
                database.execSQL("ALTER TABLE newTable RENAME TO unSentAMSList")

            }
        }
    }
}
