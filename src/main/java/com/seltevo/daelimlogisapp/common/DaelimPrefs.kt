/*
 * Keeps user and session settings through Kotpref, so each delegated property reads and writes a
 * persisted string or boolean; stcdSeq and procYn are plain fields that reset when the process
 * restarts.
 */
package com.seltevo.daelimlogisapp.common

import com.chibatching.kotpref.KotprefModel

object DaelimPrefs: KotprefModel() {
    /**
     * Menu titles are stored as one pipe-delimited string, eight entries by default.
     */
    var mainMenuList by stringPref(
        default = "집하입고|배송출고|배송완료|실적조회|스캔실적|배송조회|운임변경|CJ 코드조회"
    )

    var phoneNumber by stringPref(default = "")
    var carNumber by stringPref(default = "")
    var empNo by stringPref(default = "")
    var tmpTelNumber by stringPref(default = "")
    var isTmpTelNumber by booleanPref(default = false)
    var USERNM by stringPref(default = "")
    var STCD by stringPref(default = "")
    var STCD_SEQ by stringPref(default = "")
    var CJ_CUSTCD by stringPref(default = "")
    var CJ_APIKEY by stringPref(default = "")
    var stcdSeq: Int = 1
    // 배송 처리 여부 값 (메모리에만 보관)
    var procYn: String = ""
}
