/*
 * Counts deliveryCompleteCount_table rows for one count_date, either all of them or only those
 * with isUpdate = 0, and sums their dptCnt. Writes are inherited from DefaultDao.
 */
package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.seltevo.daelimlogisapp.database.entity.DeliveryCompleteCountEntity
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

@Dao
abstract class DeliveryCompleteCountDao: DefaultDao<DeliveryCompleteCountEntity>() {
    @Query("SELECT count(*) FROM deliveryCompleteCount_table WHERE count_date = :today")
    abstract fun countSelectByDeliveryComplete(today: String): Single<Int>

    @Query("SELECT count(*) FROM deliveryCompleteCount_table WHERE count_date = :today AND isUpdate = 0")
    abstract fun countSelectByDeliveryCompleteUnSend(today: String): Single<Int>

    /**
     * SQL sum over zero matching rows gives NULL, not 0.
     */
    @Query("SELECT sum(dptCnt) FROM deliveryCompleteCount_table WHERE count_date = :today")
    abstract fun testCount(today: String): Maybe<Int>
}
