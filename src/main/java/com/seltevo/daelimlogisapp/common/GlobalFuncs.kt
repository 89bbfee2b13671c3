/*
 * Adds two Kotlin extensions: one wraps a view's click callback in SingleClickListener, and the
 * other formats an invoice string with hyphens.
 */
package com.seltevo.daelimlogisapp.common

import android.view.View
import com.seltevo.daelimlogisapp.listener.SingleClickListener

fun View.setOnSingleClickListener(onSafeClick: (View) -> Unit)
{
    setOnClickListener( SingleClickListener { onSafeClick(it) })
}

fun String.toHyphenInvoice(): String
{
    // Shorter strings come back unchanged. For example, "123456789012" becomes "1234-5678-9012".
    if(this.length < 9)
    {
        return this
    }
    val t0: String = this.substring(0, 4)
    val t1: String = this.substring(4, 8)
    val t2: String = this.substring(8, this.length)
    (t0+"-"+t1+"-"+t2).apply{
        return this
    }
}
