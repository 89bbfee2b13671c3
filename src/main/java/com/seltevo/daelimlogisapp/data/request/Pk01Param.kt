/*
 * Holds one scan record's fields as strings; only scan_ymd1 and iv_no are var, so callers can
 * reassign them after construction.
 */
package com.seltevo.daelimlogisapp.data.request

data class Pk01Param(
    var scan_ymd1: String,
    val scan_ymd2: String,
    val scan_ymd3: String,
    val scan_ver: String,
    var iv_no: String,
    val serial_no: String,
    val random_no: String,
    val check4_it: String,
    val trade_cd: String,
    val tradesub_cd: String,
    val tradesub_nm: String,
    val tradesub_tel: String,
    val car_cd: String,
    val reason_cd: String
) {
}
