/*
 * Single callback, onBackClick, for reacting to a back action from a toolbar.
 */
package com.seltevo.daelimlogisapp.listener

interface DaelimToolbarListener {
    fun onBackClick()
}
