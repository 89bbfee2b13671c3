package com.seltevo.daelimlogisapp.data.response

/**
 * Every field is a non-null String, so SCAN_DT is text, not a date.
 */
data class TrackingInfoResp(val SCAN_DT: String, val SCAN_TYPE: String, val STNM: String, val TRAD_TELNO: String, val TRADNM: String)// day && time, 현재 상태, 작업자 명, 담당 점 전화, 담당자 명
