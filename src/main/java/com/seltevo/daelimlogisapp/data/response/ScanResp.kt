/*
 * Holds a scan result: a count, a fail count and the fail_iv_no list, each possibly null.
 */
package com.seltevo.daelimlogisapp.data.response

data class ScanResp(val count: Int?, val fail: Int?, val fail_iv_no: List<String>?)
