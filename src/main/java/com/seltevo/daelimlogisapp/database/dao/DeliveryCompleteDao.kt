/*
 * Room access to deliveryComplete_table, limited by scan_ymd2 for every read except statusSelect.
 * The isSend flag separates unsent rows, which noSend and noSendSpecific return, from sent ones.
 * updateByIvNo marks chosen invoices sent, and update() marks all of them. insertTransaction swaps
 * out an invoice's existing row for that date instead of duplicating it.
 */
package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.seltevo.daelimlogisapp.database.entity.DeliveryCompleteEntity
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

@Dao
abstract class DeliveryCompleteDao: DefaultDao<DeliveryCompleteEntity>() {
    @Query("SELECT * FROM deliveryComplete_table WHERE scan_ymd2 = :today")
    abstract fun select(today: String): Maybe<List<DeliveryCompleteEntity>>

    // 미전송 송장번호 조회
    @Query("SELECT iv_no FROM deliveryComplete_table WHERE isSend = 0 AND scan_ymd2 == :today")
    abstract fun sendInvoiceSelect(today: String): List<String>

    @Query("SELECT count(*) FROM deliveryComplete_table WHERE scan_ymd2 = :today")
    abstract fun dailyCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM deliveryComplete_table WHERE isSend = 1 AND scan_ymd2 == :today")
    abstract fun sendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM deliveryComplete_table WHERE isSend = 0 AND scan_ymd2 == :today")
    abstract fun unSendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM deliveryComplete_table WHERE scan_ymd2 == :today")
    abstract fun totalCount(today: String): Maybe<Int>

    /**
     * The bare aggregate always returns one row, even on a day with no rows. Its count goes into
     * gtrcp_cnt, for example 7 rows gives gtrcp_cnt 7, while every other counter stays 0.
     */
    @Query("SELECT 0 cot_cnt, 0 arv_cnt, 0 ers_cnt, 0 dpk_out_cnt, 0 mpk_in_cnt, 0 mpk_out_cnt, 0 wt_cnt, 0 wc_cnt, 0 as grivr_cnt, count(*) as gtrcp_cnt, 0 as upk_in_cnt, 0 as upk_out_cnt FROM deliveryComplete_table WHERE scan_ymd2 = :today")
    abstract fun countSelectByDeliveryComplete(today: String): Single<TotalHandlingEntity>

    @Query("SELECT * FROM deliveryComplete_table WHERE isSend = 0 AND scan_ymd2 = :today")
    abstract fun noSend(today: String): Maybe<List<DeliveryCompleteEntity>>

    /**
     * Returns the newest 30 unsent rows of the date by descending rowid, a capped form of noSend.
     */
    @Query("SELECT * FROM deliveryComplete_table WHERE isSend = 0 AND scan_ymd2 = :today ORDER BY rowid DESC LIMIT 30")
    abstract fun noSendSpecific(today: String): Maybe<List<DeliveryCompleteEntity>>

    @Query("UPDATE deliveryComplete_table SET isSend = 1 WHERE iv_no IN (:iv_no)")
    abstract fun updateByIvNo(iv_no: List<String>)

    /**
     * Marks every row sent across all dates, not just today's.
     */
    @Query("UPDATE deliveryComplete_table SET isSend = 1")
    abstract fun update()

    @Query("DELETE FROM deliveryComplete_table WHERE iv_no IN (:iv_no) AND scan_ymd2 = :today")
    abstract fun deleteByInvNoToday(iv_no: List<String>, today: String)

    /**
     * Deletes the invoice's same-date row, then inserts, inside one transaction. The insert
     * ignores conflicts, so skipping the delete could leave the old row in place. A failure in
     * either step rolls both back.
     */
    @Transaction
    open fun insertTransaction(deliveryCompleteEntity: DeliveryCompleteEntity) {
        deleteByInvNoToday(listOf(deliveryCompleteEntity.iv_no), deliveryCompleteEntity.scan_ymd2)
        insert(deliveryCompleteEntity)
    }

    @Query("DELETE FROM deliveryComplete_table WHERE iv_no IN (:iv_no)")
    abstract fun deleteInvoice(iv_no: List<String>)

    @Query("SELECT * FROM deliveryComplete_table")
    abstract fun statusSelect(): Single<List<DeliveryCompleteEntity>>

    /**
     * Gives today's date to rows whose scan_ymd2 is NULL. Otherwise no date-filtered query here
     * would ever match them.
     */
    @Query("UPDATE deliveryComplete_table SET scan_ymd2 = :today WHERE scan_ymd2 IS NULL")
    abstract fun updateSelectedDay(today: String)
}
