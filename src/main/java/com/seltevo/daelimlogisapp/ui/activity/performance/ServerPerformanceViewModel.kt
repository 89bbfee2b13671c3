/*
 * Fetches the current user's scan results for one chosen day from the repository, as either a
 * summary list or a detail list filtered by scan type, and publishes them through read-only
 * LiveData. Each fetch shows loading, builds a request map from the phone number and the day,
 * calls the repository inside vmScope, posts the returned list, raises an error dialog when
 * PROC_YN isn't Y, then hides loading.
 */
package com.seltevo.daelimlogisapp.ui.activity.performance

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.data.response.Resp
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.data.response.ScanResultResp
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel

import kotlinx.coroutines.async

class ServerPerformanceViewModel(private val repository: Repository, application: Application) :
    BaseViewModel(application) {

    private var _scanResultData = MutableLiveData<List<ScanResultResp>>()
    val scanResultData: LiveData<List<ScanResultResp>> = _scanResultData

    private var _scanResultDataDetail = MutableLiveData<List<ScanResultDetailResp>>()
    val scanResultDataDetail: LiveData<List<ScanResultDetailResp>> = _scanResultDataDetail


    /**
     * The same day is sent as both DATE1 and DATE2, so the query range starts and ends on that
     * single day.
     */
    fun getScanData(selectDay:String){
        showLoading()
        vmScope.async{
            val hashMap = hashMapOf<String, String>()
            hashMap["USERID"] = CommonUtil.getPhoneNumber()
            hashMap["DATE1"] = selectDay
            hashMap["DATE2"] = selectDay

            val resp: Resp<ScanResultResp>? = repository.getScanData(hashMap)
            // A null response skips both LiveData updates and keeps the previous list, but
            // hideLoading below still runs.
            resp?.let {
                if(it.PROC_YN == "Y"){
                    _scanResultData.value = it.LIST
                }else{
                    // LIST is published even on failure so observers still refresh, and the !!
                    // requires a PROC_MSG whenever PROC_YN isn't Y.
                    _scanResultData.value = it.LIST
                    setDialogErrMsg(it.PROC_MSG!!)
                }
            }

            hideLoading()

        }
    }

    /**
     * Follows the same flow as getScanData, adding SCAN_TYPE to narrow the detail query.
     */
    fun getScanDataDetail(selectDay:String , type : String){
        showLoading()
        vmScope.async{
            val hashMap = hashMapOf<String, String>()
            hashMap["USERID"] = CommonUtil.getPhoneNumber()
            hashMap["DATE1"] = selectDay
            hashMap["DATE2"] = selectDay
            hashMap["SCAN_TYPE"] = type
            Log.e("kis","hashMap : $hashMap")
            val resp: Resp<ScanResultDetailResp>? = repository.getScanDataDetail(hashMap)
            resp?.let {
                if(it.PROC_YN == "Y"){
                    _scanResultDataDetail.value = it.LIST
                }else{
                    _scanResultDataDetail.value = it.LIST
                    setDialogErrMsg(it.PROC_MSG!!)
                }
            }
            hideLoading()

        }
    }
}
