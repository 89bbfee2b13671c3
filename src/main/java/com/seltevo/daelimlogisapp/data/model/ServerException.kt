/*
 * Holds a numeric server error code with two optional, nullable message texts.
 */
package com.seltevo.daelimlogisapp.data.model

data class ServerException(
    val code: Int,
    val message: String? = "",
    val message2: String? = ""

)
