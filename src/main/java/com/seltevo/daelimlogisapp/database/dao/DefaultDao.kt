package com.seltevo.daelimlogisapp.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * 공통으로 사용할 BaseDao
 *
 * upsert(T obj) -> Long : 중복 형식을 인식하여 추가 : new rowID 예외 : -1
 * upsert(List<T> obj) -> List<Long> : 중복 형식을 인식하여 추가 : new rowID 예외 : -1
 *
 * @Insert(onConflict = OnConflictStrategy.IGNORE)
 * insert(T obj) -> Long : 존재할 경우 무시
 * insert(List<T> obj) -> List<Long> : 존재할 경우 무시
 *
 * @Insert(onConflict = OnConflictStrategy.ABORT)
 * insert(T obj) -> Long : 존재할 경우 오류 발생
 * insert(List<T> obj) -> List<Long> : 존재할 경우 오류 발생
 *
 * @Insert(onConflict = OnConflictStrategy.REPLACE)
 * insert(T obj) -> Long : 존재할 경우 덮어씌우기 (없으면 추가, 있으면 덮어씌우기)
 * insert(List<T> obj) -> List<Long> : 존재할 경우 덮어씌우기 (없으면 추가, 있으면 덮어씌우기)
 *
 */
abstract class DefaultDao<T> {

    // 추가(중복시 무시)
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: T): Long // new rowID 예외 : -1
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: List<T>): List<Long> // new rowID 예외 : -1


    @Update
    abstract fun update(obj: T)
    @Update
    abstract fun update(obj: List<T>)

    /**
     * An IGNORE insert returns -1 on conflict, so the row is then updated by primary key. The
     * result is -1 for an updated row, not its rowid.
     */
    open fun upsert(obj: T): Long {
        val id = insert(obj)
        if (id == -1L) update(obj)
        return id
    }

    /**
     * insertResult lines up with objList by index. For example, results [7, -1, 9] update only
     * objList[1]. Conflicting rows are updated in one call. An empty list updates nothing and
     * returns empty.
     */
    open fun upsert(objList: List<T>): List<Long> {
        val insertResult: List<Long> = insert(objList)

        val updateList: MutableList<T> = mutableListOf()

        for (i in insertResult.indices) {
            if (insertResult[i] == -1L) {
                updateList.add(objList[i])
            }
        }

        if (updateList.isNotEmpty()) {
            update(updateList)
        }

        return insertResult
    }
    

    @Delete
    abstract fun delete(obj: T)
    @Delete
    abstract fun delete(obj: List<T>)
}
