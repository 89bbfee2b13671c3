/*
 * Generic one-method callback that delivers a result of type T when done.
 */
package com.seltevo.daelimlogisapp.listener

interface SimpleDoneListener<T> {
    fun onDone(result: T)
}
