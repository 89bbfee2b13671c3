/*
 * Holds PROC_YN, PROC_MSG and TEL_NO, each a nullable string.
 */
package com.seltevo.daelimlogisapp.data.response

data class UserChkResp(val PROC_YN: String?, val PROC_MSG: String?, val TEL_NO: String?)
