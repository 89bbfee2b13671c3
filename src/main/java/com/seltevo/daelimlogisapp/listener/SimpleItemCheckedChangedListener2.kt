/*
 * Reports a checked-state change at a position, together with that item's iv_no.
 */
package com.seltevo.daelimlogisapp.listener

interface SimpleItemCheckedChangedListener2 {
    fun onCheckedChanged(position: Int, isChecked: Boolean, iv_no: String)
}
