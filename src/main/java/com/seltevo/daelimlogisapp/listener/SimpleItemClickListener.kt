/*
 * Generic callback giving the clicked position and its item of type T.
 */
package com.seltevo.daelimlogisapp.listener

interface SimpleItemClickListener<T> {
    fun onClick(position: Int, item: T)
}
