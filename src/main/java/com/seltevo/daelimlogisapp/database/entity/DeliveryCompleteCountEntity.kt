package com.seltevo.daelimlogisapp.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 배송 완료 후 로컬 데이터베이스에 저장하기 위한 엔티티 클래스
 *
 * 송장 번호 [iv_no]는 유일하도록 해야한다.
 */
@Entity(tableName = "delivery_complete_count",
    indices = arrayOf(Index(value = ["iv_no"], unique = true)))
/**
 * With uid left at 0, Room generates the key on insert. A repeated iv_no breaks the unique index.
 */
data class DeliveryCompleteCountEntity(
    @PrimaryKey(autoGenerate = true)
    val uid: Int = 0,
    val iv_no: String,
    val dateSent: String,
    val status: String
): DefaultEntity()
