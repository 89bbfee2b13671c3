/*
 * Data class of auth record fields; only tradesub_tel_it2 can be reassigned, and DefaultEntity
 * adds last_modified.
 */
package com.seltevo.daelimlogisapp.database.entity

data class AuthEntity(
    val tradesub_tel: String,
    val tradesub_tel_it1: String,
    var tradesub_tel_it2: String,
    val virtual_dv_it: String,
    val dv_schedule_it: String,
    val trade_cd: String,
    val tradesub_cd: String,
    val tradesub_nm: String
) : DefaultEntity()
