/*
 * Pairs SEQ_NO with TITLE; both fields are nullable Strings.
 */
package com.seltevo.daelimlogisapp.data.response

data class NoticeResp (
    val SEQ_NO: String?,
    val TITLE: String?
)
