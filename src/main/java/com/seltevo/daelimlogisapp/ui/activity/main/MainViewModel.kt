/*
 * Loads the data for the main screen. The constructor starts the CJ key request and the notice
 * list request without awaiting either, so their results can arrive in any order, and
 * getNoticeDetail loads one notice's memo on demand. Each request shows loading, runs in vmScope,
 * and then either publishes its result through a private MutableLiveData exposed read-only or
 * stores it in DaelimPrefs. A null response skips every update, but hideLoading still runs.
 */
package com.seltevo.daelimlogisapp.ui.activity.main

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltevo.daelimlogisapp.common.DaelimPrefs
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.data.response.NoticeResp
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel
import kotlinx.coroutines.async

class MainViewModel(private val repository: Repository, application: Application) : BaseViewModel(application){

    private var _noticeList = MutableLiveData<List<NoticeResp>>()
    val noticeList: LiveData<List<NoticeResp>> = _noticeList

    private var _notice = MutableLiveData<String>()
    val notice: LiveData<String> = _notice

    private var _scanResultDataDetail = MutableLiveData<List<ScanResultDetailResp>>()
    val scanResultDataDetail: LiveData<List<ScanResultDetailResp>> = _scanResultDataDetail


    init {
        getCJCode()
        getNotice_2()
    }

    private fun getNotice_2(){
        showLoading()

        val map = HashMap<String, String>().apply { }

        // The returned Deferred is not kept, so nothing awaits this result.
        vmScope.async {
            val resp = repository.getNotice(map)

            resp?.also {
                if(it.PROC_YN == "Y"){
                    _noticeList.value = it.LIST
                }else{
                    // The list is published even when PROC_YN is not "Y", so the screen shows
                    // whatever LIST came back alongside the error dialog.
                    _noticeList.value = it.LIST
                    setDialogErrMsg(it.PROC_MSG!!)
                }
            }

            hideLoading()
        }
    }

    fun getNoticeDetail(seq : String){
        showLoading()

        val map = HashMap<String, String>().apply {
            put("NOTICE_SEQ", seq)
        }

        vmScope.async {
            val resp = repository.getNoticeDetail(map)

            resp?.also {
                // Only a "Y" response updates notice. Any other response leaves the previous memo
                // in place and shows no error.
                if(it.PROC_YN == "Y"){
                    _notice.value = it.MEMO
                }
            }

            hideLoading()
        }
    }


    fun getCJCode(){
        showLoading()

        vmScope.async {
            val resp = repository.getCJKey()
            resp?.also {
                if(it.PROC_YN == "Y"){
                    DaelimPrefs.CJ_APIKEY = resp.CJ_APIKEY
                    DaelimPrefs.CJ_CUSTCD = resp.CJ_CUSTCD
                }else{
                    setDialogErrMsg(it.PROC_MSG!!)
                }
            }
            hideLoading()
        }
    }

}
