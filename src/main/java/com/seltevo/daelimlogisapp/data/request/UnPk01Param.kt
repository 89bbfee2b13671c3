package com.seltevo.daelimlogisapp.data.request

/**
 * All fields are non-null Strings without defaults; only scan_ymd1 and iv_no can be reassigned
 * after construction.
 */
data class UnPk01Param(
    var scan_ymd1: String,//배송일자
    val scan_ymd2 : String,//운송장일자
    val scan_ymd3 : String,//스캔일자
    val scan_ver : String,//배송버전
    var iv_no : String,//운송장번호
    val serial_no : String,//배정 send_id
    val random_no : String,//배정 random_no
    val check4_it : String,//유니패스직접등록 여부
    val trade_cd : String,//무역업자 부호
    val tradesub_cd : String,//무역업자 직원 부호
    val tradesub_nm : String,//무역업자 직원명
    val tradesub_tel : String,//무역업자 직원전화
    val reason_cd : String,//사고구분
    val car_cd : String, //택배사
)
