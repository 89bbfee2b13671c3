/*
 * Two-argument checked callback; the inherited three-argument form is overridden empty, so
 * implementors never receive iv_no.
 */
package com.seltevo.daelimlogisapp.listener

interface SimpleItemCheckedChangedListener: SimpleItemCheckedChangedListener2 {
    fun onCheckedChanged(position: Int, isChecked: Boolean)

    override fun onCheckedChanged(position: Int, isChecked: Boolean, iv_no: String) {

    }
}
