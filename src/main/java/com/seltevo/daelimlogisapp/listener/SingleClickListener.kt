/*
 * View click listener that drops clicks arriving too soon after the last accepted one.
 */
package com.seltevo.daelimlogisapp.listener

import android.os.SystemClock
import android.view.View

/**
 * 중복 방지를 위한 클릭리스너
 */
class SingleClickListener(private var defaultInterval: Int = 500,
                          private val onSafeCLick: (View) -> Unit) : View.OnClickListener {
    private var lastTimeClicked = 0L

    override fun onClick(v: View) {
        // Times come from elapsedRealtime in milliseconds; with the default 500, a click 300 after
        // the last accepted one returns early without resetting the timer.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
