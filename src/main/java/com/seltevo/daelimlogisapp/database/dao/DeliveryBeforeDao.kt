/*
 * Room access to deliveryBefore_table. Every read except statusSelect is limited to one scan_ymd2
 * date string. Each row carries an isSend flag: the count queries split rows by that flag, noSend
 * and noSendSpecific return unsent rows, and updateByIvNo or update() set it to 1.
 * insertTransaction replaces an invoice's row for its scan date rather than adding a second one.
 */
package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.seltevo.daelimlogisapp.database.entity.DeliveryBeforeEntity
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

@Dao
abstract class DeliveryBeforeDao: DefaultDao<DeliveryBeforeEntity>() {
    @Query("SELECT * FROM deliveryBefore_table WHERE scan_ymd2 = :today")
    abstract fun select(today: String): Maybe<List<DeliveryBeforeEntity>>

    /**
     * Because it returns a plain List, this runs synchronously on the calling thread. The unsent
     * invoice numbers it returns can be passed to updateByIvNo.
     */
    @Query("SELECT iv_no FROM deliveryBefore_table WHERE isSend = 0 AND scan_ymd2 == :today")
    abstract fun sendInvoiceSelect(today: String): List<String>

    @Query("SELECT count(*) FROM deliveryBefore_table WHERE scan_ymd2 = :today")
    abstract fun dailyCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM deliveryBefore_table WHERE isSend = 1 AND scan_ymd2 == :today")
    abstract fun sendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM deliveryBefore_table WHERE isSend = 0 AND scan_ymd2 == :today")
    abstract fun unSendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM deliveryBefore_table WHERE scan_ymd2 == :today")
    abstract fun totalCount(today: String): Maybe<Int>

    /**
     * The bare aggregate returns one row even for an empty day. The count lands in ers_cnt, and
     * all other counters are 0.
     */
    @Query("SELECT 0 cot_cnt, 0 arv_cnt, count(*) ers_cnt, 0 dpk_out_cnt, 0 mpk_in_cnt, 0 mpk_out_cnt, 0 wt_cnt, 0 wc_cnt, 0 as grivr_cnt, 0 as gtrcp_cnt, 0 as upk_in_cnt, 0 as upk_out_cnt FROM deliveryBefore_table WHERE scan_ymd2 = :today")
    abstract fun countSelectByDeliveryBefore(today: String): Single<TotalHandlingEntity>

    @Query("SELECT * FROM deliveryBefore_table WHERE isSend = 0 AND scan_ymd2 = :today")
    abstract fun noSend(today: String): Maybe<List<DeliveryBeforeEntity>>

    @Query("SELECT * FROM deliveryBefore_table WHERE isSend = 0 AND scan_ymd2 = :today ORDER BY rowid DESC LIMIT 30")
    abstract fun noSendSpecific(today: String): Maybe<List<DeliveryBeforeEntity>>

    /**
     * Matches by invoice number on every date, not only today.
     */
    @Query("UPDATE deliveryBefore_table SET isSend = 1 WHERE iv_no IN (:iv_no)")
    abstract fun updateByIvNo(iv_no: List<String>)

    /**
     * Marks every row in the table as sent, whatever its date. Unlike the inherited update(obj),
     * it takes no entity.
     */
    @Query("UPDATE deliveryBefore_table SET isSend = 1")
    abstract fun update()

    @Query("DELETE FROM deliveryBefore_table WHERE iv_no IN (:iv_no) AND scan_ymd2 = :today")
    abstract fun deleteByInvNoToday(iv_no: List<String>, today: String)

    /**
     * Removes that invoice's row for the same scan date before inserting, inside one transaction.
     * A repeat scan therefore replaces its row instead of being dropped by the IGNORE insert.
     */
    @Transaction
    open fun insertTransaction(deliveryBeforeEntity: DeliveryBeforeEntity) {
        deleteByInvNoToday(listOf(deliveryBeforeEntity.iv_no), deliveryBeforeEntity.scan_ymd2)
        insert(deliveryBeforeEntity)
    }

    @Query("DELETE FROM deliveryBefore_table WHERE iv_no IN (:iv_no)")
    abstract fun deleteInvoice(iv_no: List<String>)

    @Query("SELECT * FROM deliveryBefore_table")
    abstract fun statusSelect(): Single<List<DeliveryBeforeEntity>>

    @Query("UPDATE deliveryBefore_table SET scan_ymd2 = :today WHERE scan_ymd2 IS NULL")
    abstract fun updateSelectedDay(today: String)
}
