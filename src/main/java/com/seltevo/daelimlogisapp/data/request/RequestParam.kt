/*
 * Wraps credentials and an API name around an optional list of typed items, which stays null
 * unless given.
 */
package com.seltevo.daelimlogisapp.data.request

data class RequestParam<T>(
    val USERTEL: String,
    val USERPW: String,
    val api : String,
    val data: List<T>? = null
)
