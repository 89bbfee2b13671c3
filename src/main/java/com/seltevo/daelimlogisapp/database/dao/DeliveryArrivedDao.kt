/*
 * Room access to deliveryArrived_table, where every read except statusSelect is limited to one
 * scan_ymd2 date string. Rows carry an isSend flag. noSend and noSendSpecific fetch unsent rows,
 * updateByIvNo marks them sent, and the count queries report each state. insertTransaction stores
 * a scan so that storing the same invoice again on the same date replaces its row.
 */
package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.seltevo.daelimlogisapp.database.entity.DeliveryArrivedEntity
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

@Dao
abstract class DeliveryArrivedDao: DefaultDao<DeliveryArrivedEntity>() {
    @Query("SELECT * FROM deliveryArrived_table WHERE scan_ymd2 = :today")
    abstract fun select(today: String): Maybe<List<DeliveryArrivedEntity>>

    @Query("SELECT count(*) FROM deliveryArrived_table WHERE scan_ymd2 = :today")
    abstract fun dailyCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM deliveryArrived_table WHERE isSend = 1 AND scan_ymd2 == :today")
    abstract fun sendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM deliveryArrived_table WHERE isSend = 0 AND scan_ymd2 == :today")
    abstract fun unSendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM deliveryArrived_table WHERE scan_ymd2 == :today")
    abstract fun totalCount(today: String): Maybe<Int>

    /**
     * This is an aggregate with no GROUP BY, so it always yields exactly one row, even when
     * nothing matches. Only cot_cnt holds the count (for example, 4 rows today gives cot_cnt 4),
     * and every other counter is 0.
     */
    @Query("SELECT count(*) cot_cnt, 0 arv_cnt, 0 ers_cnt, 0 dpk_out_cnt, 0 mpk_in_cnt, 0 mpk_out_cnt, 0 wt_cnt, 0 wc_cnt, 0 as grivr_cnt, 0 as gtrcp_cnt, 0 as upk_in_cnt, 0 as upk_out_cnt FROM deliveryArrived_table WHERE scan_ymd2 = :today")
    abstract fun countSelectByDeliveryArrived(today: String): Single<TotalHandlingEntity>

    @Query("SELECT * FROM deliveryArrived_table WHERE isSend = 0 AND scan_ymd2 = :today")
    abstract fun noSend(today: String): Maybe<List<DeliveryArrivedEntity>>

    @Query("SELECT * FROM deliveryArrived_table WHERE isSend = 0 AND scan_ymd2 = :today ORDER BY rowid DESC LIMIT 30")
    abstract fun noSendSpecific(today: String): Maybe<List<DeliveryArrivedEntity>>

    @Query("UPDATE deliveryArrived_table SET isSend = 1 WHERE iv_no IN (:iv_no)")
    abstract fun updateByIvNo(iv_no: List<String>)

    @Query("DELETE FROM deliveryArrived_table WHERE iv_no IN (:iv_no) AND scan_ymd2 = :today")
    abstract fun deleteByInvNoToday(iv_no: List<String>, today: String)

    /**
     * Deletes and then inserts in one transaction. Insert ignores conflicts, so without the delete
     * an existing conflicting row would stay and the new one would be dropped. If either step
     * fails, both roll back.
     */
    @Transaction
    open fun insertTransaction(deliveryArrivedEntity: DeliveryArrivedEntity) {
        deleteByInvNoToday(listOf(deliveryArrivedEntity.iv_no), deliveryArrivedEntity.scan_ymd2)
        insert(deliveryArrivedEntity)
    }

    @Query("DELETE FROM deliveryArrived_table WHERE iv_no IN (:iv_no)")
    abstract fun deleteInvoice(iv_no: List<String>)

    @Query("SELECT * FROM deliveryArrived_table")
    abstract fun statusSelect(): Single<List<DeliveryArrivedEntity>>

    /**
     * Stamps rows that have a NULL date with today. The date-filtered queries can then see them,
     * because NULL never equals :today.
     */
    @Query("UPDATE deliveryArrived_table SET scan_ymd2 = :today WHERE scan_ymd2 IS NULL")
    abstract fun updateSelectedDay(today: String)

    // 아무 작업도 하지 않음
    suspend fun updateSendByIvNo(iv_no: String) {
    }
}
