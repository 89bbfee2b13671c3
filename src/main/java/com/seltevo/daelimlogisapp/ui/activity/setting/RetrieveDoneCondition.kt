/*
 * Tells an Rx repeatUntil loop to stop once the shared downloading flag has been cleared.
 */
package com.seltevo.daelimlogisapp.ui.activity.setting

import io.reactivex.rxjava3.functions.BooleanSupplier

import java.util.concurrent.atomic.AtomicBoolean

internal class RetrieveDoneCondition(private val downloading: AtomicBoolean) : BooleanSupplier {
    override fun getAsBoolean(): Boolean {
        return !downloading.get()
    }
}
