/*
 * Carries a code, a message and data, all as non-null strings.
 */
package com.seltevo.daelimlogisapp.data.response

data class TmpResp(val code:String, val message:String, val data:String)
