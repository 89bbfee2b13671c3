/*
 * Room access to pk01_table, keyed by scan_ymd2 for every read except statusSelect. The isSend
 * flag drives the sent and unsent counts, noSend and noSendSpecific, and the updateByIvNo and
 * update() calls that set it. Unlike the delivery DAOs, there is no delete-then-insert
 * transaction, so plain inherited inserts with conflict-ignore are the write path.
 */
package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.seltevo.daelimlogisapp.database.entity.Pk01Entity
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

@Dao
abstract class Pk01Dao: DefaultDao<Pk01Entity>() {

    @Query("SELECT * FROM pk01_table WHERE scan_ymd2 = :today")
    abstract fun select(today: String): Maybe<List<Pk01Entity>>

    @Query("SELECT iv_no FROM pk01_table WHERE isSend = 0 AND scan_ymd2 == :today")
    abstract fun sendInvoiceSelect(today: String): List<String>

    @Query("SELECT count(*) FROM pk01_table WHERE scan_ymd2 = :today")
    abstract fun dailyCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM pk01_table WHERE isSend = 1 AND scan_ymd2 == :today")
    abstract fun sendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM pk01_table WHERE isSend = 0 AND scan_ymd2 == :today")
    abstract fun unSendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM pk01_table WHERE scan_ymd2 == :today")
    abstract fun totalCount(today: String): Maybe<Int>

    /**
     * Returns one aggregate row even when nothing matches. Only arv_cnt holds the count, and the
     * other counters are 0.
     */
    @Query("SELECT 0 cot_cnt, count(*) arv_cnt, 0 ers_cnt, 0 dpk_out_cnt, 0 mpk_in_cnt, 0 mpk_out_cnt, 0 wt_cnt, 0 wc_cnt, 0 as grivr_cnt, 0 as gtrcp_cnt, 0 as upk_in_cnt, 0 as upk_out_cnt FROM pk01_table WHERE scan_ymd2 = :today")
    abstract fun countSelectByGatherBefore(today: String): Single<TotalHandlingEntity>

    @Query("SELECT * FROM pk01_table WHERE isSend = 0 AND scan_ymd2 = :today")
    abstract fun noSend(today: String): Maybe<List<Pk01Entity>>

    @Query("SELECT * FROM pk01_table WHERE isSend = 0 AND scan_ymd2 = :today ORDER BY rowid DESC LIMIT 30")
    abstract fun noSendSpecific(today: String): Maybe<List<Pk01Entity>>

    /**
     * Marks rows sent by invoice number on every date, not only today.
     */
    @Query("UPDATE pk01_table SET isSend = 1 WHERE iv_no IN (:iv_no)")
    abstract fun updateByIvNo(iv_no: List<String>)

    @Query("UPDATE pk01_table SET isSend = 1")
    abstract fun update()

    @Query("DELETE FROM pk01_table WHERE iv_no IN (:iv_no)")
    abstract fun deleteInvoice(iv_no: List<String>)

    @Query("SELECT * FROM pk01_table")
    abstract fun statusSelect(): Single<List<Pk01Entity>>

    /**
     * Assigns today to rows with a NULL scan_ymd2 so the date-filtered queries, which never match
     * NULL, include them.
     */
    @Query("UPDATE pk01_table SET scan_ymd2 = :today WHERE scan_ymd2 IS NULL")
    abstract fun updateSelectedDay(today: String)

    /**
     * Unlike deleteInvoice, clears every row, sent or not, on every date.
     */
    @Query("DELETE FROM pk01_table")
    abstract fun delete()
}
