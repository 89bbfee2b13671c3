/*
 * Immutable pair of an acceptor's code and its display name.
 */
package com.seltevo.daelimlogisapp.data.model

data class AcceptorModel(
    val code: String = "",
    val name: String = ""
)
