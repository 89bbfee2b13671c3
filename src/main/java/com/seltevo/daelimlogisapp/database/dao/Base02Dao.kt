/*
 * Room queries that read all of base02_table or clear it. Writes come from DefaultDao, whose
 * upsert inserts first and then updates the rows that insert ignored.
 */
package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.seltevo.daelimlogisapp.database.entity.Base02Entity
import io.reactivex.rxjava3.core.Maybe

@Dao
abstract class Base02Dao: DefaultDao<Base02Entity>() {
    @Query("SELECT * FROM base02_table")
    abstract fun select(): Maybe<List<Base02Entity>>

    @Query("SELECT lastModifiedDate FROM base02_table")
    abstract fun selectLastModifiedDate(): Maybe<List<Base02Entity>>

    @Query("DELETE FROM base02_table")
    abstract fun delete()
}
