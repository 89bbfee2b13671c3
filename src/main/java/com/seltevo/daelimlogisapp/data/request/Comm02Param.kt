/*
 * Immutable request parameters that carry a single iv_no value.
 */
package com.seltevo.daelimlogisapp.data.request

data class Comm02Param(
    val iv_no: String
)
