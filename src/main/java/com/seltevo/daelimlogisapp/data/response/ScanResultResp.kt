/*
 * Holds one scan type's name, code and quantity; the quantity is a nullable string, not a number.
 */
package com.seltevo.daelimlogisapp.data.response

data class ScanResultResp(
    val SCAN_TYPE_NM:String?,
    val SCAN_TYPE_CD:String?,
    val SCAN_QTY:String?
)
