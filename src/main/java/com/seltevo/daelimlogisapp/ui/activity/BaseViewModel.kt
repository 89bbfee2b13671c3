/*
 * Gives view models LiveData channels for loading state, error dialog text, toast text and
 * navigation requests, plus an Rx disposable bag that lasts as long as the model. Subclasses push
 * values through the setters, and the owning screen observes the read-only LiveData.
 */
package com.seltevo.daelimlogisapp.ui.activity

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope

open class BaseViewModel(application: Application): AndroidViewModel(application) {

    val vmScope: CoroutineScope by lazy { viewModelScope }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    private val _dialogErrMsg = MutableLiveData<String>()
    val dialogErrMsg: LiveData<String>
        get() = _dialogErrMsg

    private val _toastMsg = MutableLiveData<String>()
    val toastMsg: LiveData<String>
        get() = _toastMsg

    val activityToStart = MutableLiveData<Pair<KClass<*>, Bundle?>>()

    protected val compositeDisposable = CompositeDisposable()

    fun clearCompositeDisposable() {
        compositeDisposable.clear()
    }

    fun showLoading() {
        // postValue can be called from any thread, and the value arrives on the main thread.
        _isLoading.postValue(true)
    }

    fun hideLoading() {
        _isLoading.postValue(false)
    }

    fun setDialogErrMsg(msg: String) {
        // Assigning value directly must happen on the main thread.
        _dialogErrMsg.value = msg
    }

    fun setToastMsg(msg: String) {
        _toastMsg.value = msg
    }

    override fun onCleared() {
        super.onCleared()
        // dispose, unlike clear, also disposes anything added afterwards right away.
        compositeDisposable.dispose()
    }
}
