/*
 * Immutable request parameters that carry the USERTEL and USERPW values together.
 */
package com.seltevo.daelimlogisapp.data.request

data class AuthParam(
    val USERTEL: String,
    val USERPW: String
)
