package com.seltevo.daelimlogisapp.data.response

/**
 * Every field is a non-null String, so dates, phone numbers and codes such as pk_ymd2 stay as
 * text. As a data class, equality compares all twenty-four fields.
 */
data class Comm02Resp (
    val iv_no: String,
    val pk_trade_nm: String,
    val pk_trade_tel: String, // 전화번호
    val pk_tradesub_nm: String, // 수하인명
    val pk_tradesub_tel: String, // 수하인전화번호
    val dv_tradesub_cd: String, // 수하인분류코드
    val pk_ymd2: String, // 접수일자
    val pk_nm: String, // 보내시는분이름
    val pk_tel: String, // 보내시는분 전화번호
    val pk_addr: String, // 보내시는분 주소
    val pk_addr_string: String, // 보내시는분 상세주소
    val dv_nm: String, // 받으시는분이름
    val dv_tel1: String, // 받으시는분 전화1
    val dv_tel2: String, // 받으시는분 전화2
    val dv_addr: String, // 받으시는분 주소
    val dv_addr_string: String, // 받으시는분 상세주소
    val th_nm: String, // 물품명
    val rs_it: String, // 특기사항
    val sz_nm: String, // 사이즈
    val cust1_cd: String, // 집하점
    val cust2_cd: String, // 집하원코드
    val dv_sign_nm: String, // 배송원명
    val dv_sign_it: String, // 배송원코드
    val service2_cd: String // 서비스종류코드
)
