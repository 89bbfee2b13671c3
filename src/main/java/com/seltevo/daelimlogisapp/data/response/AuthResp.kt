/*
 * Holds an authentication reply: processing flag, message, USERNM, STCD and STCD_SEQ, all strings.
 */
package com.seltevo.daelimlogisapp.data.response

data class AuthResp(
    val PROC_YN :String,
    val PROC_MSG : String,
    val USERNM : String,
    val STCD : String,
    val STCD_SEQ : String
)
