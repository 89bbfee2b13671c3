/*
 * Holds paging state and the last caught server error for subclasses; hasError reports whether
 * catchError is non-null.
 */
package com.seltevo.daelimlogisapp.data.usecase

import com.seltevo.daelimlogisapp.data.model.ServerException

open class BaseUseCase {
    protected var page: Int = 0
    protected var isLast : Boolean = false
    protected var catchError : ServerException? = null

    fun hasError(): Boolean {
        return catchError != null
    }
    fun getIsLast() : Boolean {
        return isLast
    }
}
