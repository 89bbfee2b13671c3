/*
 * Data class of four string fields for one dv_time entry, plus the inherited last_modified.
 */
package com.seltevo.daelimlogisapp.database.entity

data class Base02Entity(
    val dv_time_no: String,
    val dv_time_nm: String,
    val dv_time_cd: String,
    val dv_time_sort: String
) : DefaultEntity()
