/*
 * Immutable request parameters that pair an iv_no value with a tradesub_cd value.
 */
package com.seltevo.daelimlogisapp.data.request

data class Comm05Param(
    val iv_no: String,
    val tradesub_cd: String
)
