/*
 * Fetches a code for an address through the repository and publishes a successful response on
 * resultCJ. getCJCode tries the repository's own lookup first and, when PROC_YN is not "Y", falls
 * back to getCJCodeAPI. getCJCodeAPI adds the stored API key and customer code to the request and
 * routes a failed response's PROC_MSG to the error dialog. Each lookup calls showLoading before
 * its coroutine starts and hideLoading when it finishes.
 */
package com.seltevo.daelimlogisapp.ui.activity.setting

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.data.response.CJCodeResp
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel
import kotlinx.coroutines.async

class CodeSearchViewModel (private val repository: Repository, application: Application) : BaseViewModel(application){

    /**
     * Holds the latest response; the activity observes it only through the read-only resultCJ.
     */
    private var _resultCJ = MutableLiveData<CJCodeResp> ()
    val resultCJ: LiveData<CJCodeResp> = _resultCJ


    fun getCJCode(address: String) {
        showLoading()
        val hashMap = hashMapOf<String, String>()
        hashMap.apply {
            put("ADDRES", address)
        }
        Log.e("kis", "hashMap : " + hashMap)
        vmScope.async {
            val result = repository.getCJCode(hashMap)
            // A null result sets nothing and raises no error; only the loading indicator is
            // hidden.
            result?.let {
                if (result.PROC_YN == "Y") {
                    _resultCJ.value = result
                } else {
                    // The fallback starts its own request, with its own loading calls and result
                    // handling.
                    getCJCodeAPI(address) // not found: fall back to the API lookup
                }
            }
            hideLoading()
        }
    }


    fun getCJCodeAPI(address:String){

        showLoading()
        val hashMap = hashMapOf<String, String>()
        hashMap.apply {
            put("ADDRES", address)
            put("CJ_APIKEY", DaelimPrefs.CJ_APIKEY)
            put("CJ_CUSTCD", DaelimPrefs.CJ_CUSTCD)
        }

        // Subtracting the key yields a new map used only for the log, so the request itself still
        // carries CJ_APIKEY.
        Log.e("kis", "hashMap : " + (hashMap - "CJ_APIKEY"))
        vmScope.async {
            val result = repository.getCJCodeAPI(hashMap)
            result?.let {
                if (result.PROC_YN == "Y") {
                    _resultCJ.value = result
                } else {
                    setDialogErrMsg(result.PROC_MSG)
                }
            }
            hideLoading()
        }

    }

    fun clear(){
        // Six empty strings stand in for a cleared result, so observers receive strings rather
        // than null.
        _resultCJ.value = CJCodeResp("", "", "", "", "", "")
    }

    fun onClick() {
        Log.e("kis", "onclick")
    }


}
