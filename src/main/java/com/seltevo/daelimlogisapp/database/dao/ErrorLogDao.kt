package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.seltevo.daelimlogisapp.database.entity.ErrorLogEntity
import io.reactivex.rxjava3.core.Single

@Dao
abstract class ErrorLogDao: DefaultDao<ErrorLogEntity>() {
    /**
     * This emits the whole table once. An empty table gives an empty list.
     */
    @Query("SELECT * FROM errorLog_table")
    abstract fun select(): Single<List<ErrorLogEntity>>
}
