/*
 * Holds one freight record as a data class, so equals, hashCode, toString and copy cover all
 * twenty-two non-null String fields.
 */
package com.seltevo.daelimlogisapp.data.response

/**
 * Only INVOICE, RECV_PHON and RECV_PHON_HAND are var; every other field is fixed once constructed.
 */
data class FreightInfoResp (
    val PROC_YN: String,
    val PROC_MSG: String,
    var INVOICE: String,
    val RECV_ADDR: String,
    val RECV_NM: String,
    var RECV_PHON: String,
    var RECV_PHON_HAND: String,
    val STCD_SEND_NM: String,
    val STCD_SEND_TELNO: String,
    val STCD_SEND_TRAD_TELNO: String,
    val STCD_RECV_NM: String,
    val STCD_RECV_TELNO: String,
    val STCD_RECV_TRAD_TELNO: String,
    val SALE_NM: String,
    val SALE_TELNO: String,
    val TRAN_NM: String,
    val TRAN_PHON: String,
    val TRAN_PHON_HAND: String,
    val PRICE_AMT: String,
    val PRICE_TYPE: String,
    val PRODNM: String,
    val ACCEPTNAME: String
)
