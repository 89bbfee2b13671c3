package com.seltevo.daelimlogisapp.data.response

/**
 * Answer of getComm03, which nothing calls; it holds the invoice fields Comm02Resp and Comm05Resp
 * share, each a non-null String.
 */
data class Comm03Resp (
    val iv_no: String,
    val pk_trade_nm: String,
    val pk_trade_tel: String,
    val pk_tradesub_nm: String,
    val pk_tradesub_tel: String,
    val dv_tradesub_cd: String,
    val pk_ymd2: String,
    val pk_nm: String,
    val pk_tel: String,
    val pk_addr: String,
    val pk_addr_string: String,
    val dv_nm: String,
    val dv_tel1: String,
    val dv_tel2: String,
    val dv_addr: String,
    val dv_addr_string: String,
    val th_nm: String,
    val rs_it: String,
    val sz_nm: String,
    val cust1_cd: String,
    val cust2_cd: String,
    val dv_sign_nm: String,
    val dv_sign_it: String,
    val service2_cd: String
)
