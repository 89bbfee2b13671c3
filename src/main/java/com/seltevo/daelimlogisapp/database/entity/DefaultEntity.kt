package com.seltevo.daelimlogisapp.database.entity

/**
 * 엔티티들의 공통 상위 클래스로, 마지막 수정 시간을 가집니다.
 */
open class DefaultEntity(
    var last_modified: String? = null)
