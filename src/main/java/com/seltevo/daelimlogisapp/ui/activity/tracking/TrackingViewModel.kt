/*
 * Looks up a shipment by slip number and exposes the result to the screen through LiveData.
 * getTracking runs two repository calls in sequence, freight details first and then the delivery
 * history, and publishes each to its own LiveData. When the server flag is not "Y", it publishes
 * null instead and sets an error dialog message. callDial and clearFreightInfo only push values
 * for observers to act on.
 */
package com.seltevo.daelimlogisapp.ui.activity.tracking

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltevo.daelimlogisapp.common.CommonUtil
import com.seltevo.daelimlogisapp.data.response.FreightInfoResp
import com.seltevo.daelimlogisapp.data.response.TrackingInfoResp
import com.seltevo.daelimlogisapp.database.Repository
import com.seltevo.daelimlogisapp.ui.activity.BaseViewModel

import kotlinx.coroutines.async

class TrackingViewModel(
    private val repository: Repository, application: Application
) : BaseViewModel(application) {

    /* 상태 변수 */

    // 화물 정보
    private var _freightInfo = MutableLiveData<FreightInfoResp>()
    val freightInfo: LiveData<FreightInfoResp> = _freightInfo

    // 배송 기록 리스트
    private val _trackingList = MutableLiveData<List<TrackingInfoResp>>()
    val trackingList: LiveData<List<TrackingInfoResp>> = _trackingList

    // 전화 걸기
    private var _callNumber = MutableLiveData<String>()
    val callNumber: LiveData<String> = _callNumber

    /* 이벤트 함수 */

    // 배송 조회
    fun getTracking(iv_no: String) {
        showLoading()
        val param: HashMap<String, String> = hashMapOf(
            "SLIPNO" to iv_no
        )

        // The tracking request runs even after the freight request fails, so the history list can
        // still be filled while the freight details are null.
        vmScope.async {
            val resp = repository.getFreightInfo(param)
            if (resp.PROC_YN == "Y") {
                // The invoice shown is rebuilt from the number the caller passed in, replacing
                // whatever the response carried.
                resp.INVOICE = CommonUtil.setInvoiceHyphen(iv_no)
                _freightInfo.setValue(resp)
            } else {
                _freightInfo.setValue(null)
                setDialogErrMsg(resp.PROC_MSG)
                hideLoading()
            }

            val trackingResp = repository.getTrackingInfo(param)
            if (trackingResp.PROC_YN == "Y") {
                _trackingList.setValue(trackingResp.LIST)
            } else {
                setDialogErrMsg(trackingResp.PROC_MSG!!)
                hideLoading()
                _trackingList.setValue(null)
            }
            hideLoading()
        }
    }

    // 전화 걸기
    fun callDial(number: String) {
        _callNumber.setValue(number)
    }

    // 화물 정보 초기화
    fun clearFreightInfo() {
        _freightInfo.setValue(null)
    }

}
