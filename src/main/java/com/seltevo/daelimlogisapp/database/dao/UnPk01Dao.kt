/*
 * Room access to unPk01_table, limited by scan_ymd2 for every read except statusSelect. The isSend
 * flag separates unsent rows, counted and fetched here, from those marked sent by updateByIvNo or
 * update(). Its handling-count query multiplies count(*) by 0, which keeps it an aggregate
 * returning one row while every counter reads 0. Unlike the other DAOs, noSend and noSendSpecific
 * return Single.
 */
package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.seltevo.daelimlogisapp.database.entity.TotalHandlingEntity
import com.seltevo.daelimlogisapp.database.entity.UnPk01Entity
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

@Dao
abstract class UnPk01Dao: DefaultDao<UnPk01Entity>() {

    @Query("SELECT * FROM unPk01_table WHERE scan_ymd2 = :today")
    abstract fun select(today: String): Maybe<List<UnPk01Entity>>

    // 미전송 송장번호 조회
    @Query("SELECT iv_no FROM unPk01_table WHERE isSend = 0 AND scan_ymd2 == :today")
    abstract fun sendInvoiceSelect(today: String): List<String>

    @Query("SELECT count(*) FROM unPk01_table WHERE scan_ymd2 = :today")
    abstract fun dailyCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM unPk01_table WHERE isSend = 1 AND scan_ymd2 == :today")
    abstract fun sendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM unPk01_table WHERE isSend = 0 AND scan_ymd2 == :today")
    abstract fun unSendCount(today: String): Maybe<Int>

    @Query("SELECT count(*) FROM unPk01_table WHERE scan_ymd2 == :today")
    abstract fun totalCount(today: String): Maybe<Int>

    /** 당일 미집하 Count 는 모두 0 으로 반환 */
    @Query("SELECT 0 * count(*) as cot_cnt, 0 as arv_cnt, 0 as ers_cnt, 0 as dpk_out_cnt, 0 as mpk_in_cnt, 0 as mpk_out_cnt, 0 as wt_cnt, 0 as wc_cnt, 0 as grivr_cnt, 0 as gtrcp_cnt, 0 as upk_in_cnt, 0 as upk_out_cnt FROM unPk01_table WHERE scan_ymd2 = :today")
    abstract fun countSelectByPageGatheringNotSearch(today: String): Single<TotalHandlingEntity>

    /**
     * Returns Single rather than Maybe, so Room emits the list, possibly empty, once.
     */
    @Query("SELECT * FROM unPk01_table WHERE isSend = 0 AND scan_ymd2 = :today")
    abstract fun noSend(today: String): Single<List<UnPk01Entity>>

    @Query("SELECT * FROM unPk01_table WHERE isSend = 0 AND scan_ymd2 = :today ORDER BY rowid DESC LIMIT 30")
    abstract fun noSendSpecific(today: String): Single<List<UnPk01Entity>>

    /**
     * Matches invoice numbers on every date, not only today.
     */
    @Query("UPDATE unPk01_table SET isSend = 1 WHERE iv_no IN (:iv_no)")
    abstract fun updateByIvNo(iv_no: List<String>)

    /**
     * Marks every row in the table sent, whatever its date.
     */
    @Query("UPDATE unPk01_table SET isSend = 1")
    abstract fun update()

    @Query("DELETE FROM unPk01_table WHERE iv_no IN (:iv_no)")
    abstract fun deleteInvoice(iv_no: List<String>)

    @Query("SELECT * FROM unPk01_table")
    abstract fun statusSelect(): Single<List<UnPk01Entity>>

    /**
     * Fills NULL dates with today so the date-filtered reads, which never match NULL, pick those
     * rows up.
     */
    @Query("UPDATE unPk01_table SET scan_ymd2 = :today WHERE scan_ymd2 IS NULL")
    abstract fun updateSelectedDay(today: String)

    /**
     * Clears every row regardless of date or send state.
     */
    @Query("DELETE FROM unPk01_table")
    abstract fun delete()
}
