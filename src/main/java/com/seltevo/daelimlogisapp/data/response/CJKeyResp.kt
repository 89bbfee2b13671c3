/*
 * Carries one response as four non-null, read-only string fields.
 */
package com.seltevo.daelimlogisapp.data.response

/**
 * As a data class, equality and copy() cover all four fields.
 */
data class CJKeyResp (
    val PROC_YN: String,
    val PROC_MSG: String,
    val CJ_APIKEY: String,
    val CJ_CUSTCD: String
)
