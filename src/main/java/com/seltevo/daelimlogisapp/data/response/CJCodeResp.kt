/*
 * Reply with a processing flag and message plus STNM, STCD, PREMIUM_AMT and CJCODE, all strings.
 */
package com.seltevo.daelimlogisapp.data.response

data class CJCodeResp(
    val PROC_YN : String,
    val PROC_MSG : String,
    val STNM: String,
    val STCD : String,
    val PREMIUM_AMT : String,
    val CJCODE : String
)
