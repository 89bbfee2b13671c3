/*
 * Bundles fifteen read-only, nullable strings into a data class with value-based equality, hashing
 * and copy.
 */
package com.seltevo.daelimlogisapp.data.request

/**
 * No field has a default, so every constructor call must pass all fifteen, giving null where a
 * value is absent.
 */
data class DV_B01Param (
    val scan_ymd1: String?,
    val scan_ymd2: String?,
    val scan_ymd3: String?,
    val scan_ver: String?,
    val iv_no: String?,
    val serial_no: String?,
    val random_no: String?,
    val check4_it: String?,
    val check5_it: String?,
    val trade_cd: String?,
    val tradesub_cd: String?,
    val tradesub_nm: String?,
    val tradesub_tel: String?,
    val reason_cd: String?,
    val car_cd: String?
)
