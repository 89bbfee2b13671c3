/*
 * Minimal reply with a processing flag and message, both defaulting to empty strings.
 */
package com.seltevo.daelimlogisapp.data.response

data class BaseResp (
    var PROC_YN : String="",
    var PROC_MSG : String=""
)
