/*
 * Bundles seventeen non-null strings into a data class, which compares, hashes and copies by all
 * seventeen values.
 */
package com.seltevo.daelimlogisapp.data.request

/**
 * Only scan_ymd1 and iv_no are var and can be reassigned after construction; changing any other
 * field needs copy.
 */
data class DV_A01Param (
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
    val IO_TYPE: String,
    val CAR_NO: String,
    val USERID: String,
    val SLIPNO: String
)
