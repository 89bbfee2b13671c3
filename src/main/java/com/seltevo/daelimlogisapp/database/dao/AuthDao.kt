/*
 * Room queries over auth_table, with inserts, updates and deletes inherited from DefaultDao. Rows
 * for one phone number (cp_tel) come back newest lastModifiedDate first, either as a stream or as
 * a single result, and delete() empties the table.
 */
package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.seltevo.daelimlogisapp.database.entity.AuthEntity
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

@Dao
abstract class AuthDao: DefaultDao<AuthEntity>() {

    @Query("SELECT * FROM auth_table")
    abstract fun select(): Maybe<List<AuthEntity>>

    @Query("SELECT lastModifiedDate FROM auth_table")
    abstract fun selectLastModifiedDate(): Maybe<List<AuthEntity>>

    /**
     * As a Room Observable, this re-runs and emits again whenever auth_table changes.
     * selectMyAuth2 runs the same query only once.
     */
    @Query("SELECT * FROM auth_table WHERE cp_tel = :phone order by lastModifiedDate desc")
    abstract fun selectMyAuth(phone: String): Observable<List<AuthEntity>>

    @Query("SELECT * FROM auth_table WHERE cp_tel = :phone order by lastModifiedDate desc")
    abstract fun selectMyAuth2(phone: String): Single<List<AuthEntity>>

    @Query("DELETE FROM auth_table")
    abstract fun delete()
}
