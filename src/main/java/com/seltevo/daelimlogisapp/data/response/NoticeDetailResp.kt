/*
 * Carries MEMO plus PROC_YN and PROC_MSG; each field is nullable.
 */
package com.seltevo.daelimlogisapp.data.response

data class NoticeDetailResp (
    val PROC_YN: String?,
    val PROC_MSG: String?,
    val MEMO: String?
)
