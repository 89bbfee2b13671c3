/*
 * Mutable pair of a checkbox title and its checked state.
 */
package com.seltevo.daelimlogisapp.data

data class CheckBoxData(
    var title: String = "",
    var isChecked: Boolean = false
)
