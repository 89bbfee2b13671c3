/*
 * Gives callers one place for both network calls and local delivery updates. Each network method
 * fetches ApiManager's shared instance on every call and passes its HashMap of request parameters
 * through unchanged. Depending on the endpoint, the result is either a Resp wrapper or a bare
 * response type. The three DAOs come from the DBManager passed to the constructor, so the
 * repository works on whatever database instance the caller supplies.
 */
package com.seltevo.daelimlogisapp.database

import android.util.Log

import com.seltevo.daelimlogisapp.api.ApiManager
import com.seltevo.daelimlogisapp.data.response.AuthResp
import com.seltevo.daelimlogisapp.data.response.BaseResp
import com.seltevo.daelimlogisapp.data.response.CJCodeResp
import com.seltevo.daelimlogisapp.data.response.CJKeyResp
import com.seltevo.daelimlogisapp.data.response.FreightInfoResp
import com.seltevo.daelimlogisapp.data.response.NoticeDetailResp
import com.seltevo.daelimlogisapp.data.response.NoticeResp
import com.seltevo.daelimlogisapp.data.response.Resp
import com.seltevo.daelimlogisapp.data.response.ScanResp
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.data.response.ScanResultResp
import com.seltevo.daelimlogisapp.data.response.TrackingInfoResp
import com.seltevo.daelimlogisapp.data.response.UpdateInfoResp
import com.seltevo.daelimlogisapp.data.response.UserChkResp
import com.seltevo.daelimlogisapp.database.dao.DeliveryArrivedDao
import com.seltevo.daelimlogisapp.database.dao.DeliveryBeforeDao
import com.seltevo.daelimlogisapp.database.dao.DeliveryCompleteDao

class Repository(dbManager: DBManager) {
    /**
     * The DAOs are read once at construction, and the repository keeps no other state.
     */
    val deliveryArrivedDao: DeliveryArrivedDao = dbManager.DeliveryArrivedDao()
    val deliveryBeforeDao: DeliveryBeforeDao = dbManager.DeliveryBeforeDao()
    val deliverCompleteDao: DeliveryCompleteDao = dbManager.DeliveryCompleteDao()

    /**
     * None of the network methods catches anything, so an exception thrown by ApiManager reaches
     * the calling coroutine.
     */
    suspend fun sendScanData(data: HashMap<String, String>): Resp<ScanResp> =
        ApiManager.getInstance().sendScanData(data)

    suspend fun getScanData(data: HashMap<String, String>): Resp<ScanResultResp> =
        ApiManager.getInstance().getScanData(data)

    suspend fun getScanDataDetail(data: HashMap<String, String>): Resp<ScanResultDetailResp> =
        ApiManager.getInstance().getScanDataDetail(data)

    suspend fun getFreightInfo(data: HashMap<String, String>): FreightInfoResp =
        ApiManager.getInstance().getFreightInfo(data)

    suspend fun getTrackingInfo(data: HashMap<String, String>): Resp<TrackingInfoResp> =
        ApiManager.getInstance().getTrackingInfo(data)

    suspend fun getNotice(data: HashMap<String, String>): Resp<NoticeResp> =
        ApiManager.getInstance().getNotice(data)

    suspend fun getNoticeDetail(data: HashMap<String, String>): NoticeDetailResp =
        ApiManager.getInstance().getNoticeDetail(data)

    suspend fun getUserCHK(data: HashMap<String, String>): UserChkResp =
        ApiManager.getInstance().getUserCHK(data)

    suspend fun getCJCode(data: HashMap<String, String>): CJCodeResp =
        ApiManager.getInstance().getCJCode(data)

    suspend fun getCJKey(): CJKeyResp =
        ApiManager.getInstance().getCJKey()

    suspend fun getCJCodeAPI(data: HashMap<String, String>): CJCodeResp =
        ApiManager.getInstance().getCJCodeAPI(data)

    suspend fun getUpdateInfo(): UpdateInfoResp =
        ApiManager.getInstance().getUpdateInfo()

    suspend fun getAuth(data: HashMap<String, String>): AuthResp =
        ApiManager.getInstance().getAuth(data)

    suspend fun sendPriceChange(data: HashMap<String, String>): BaseResp =
        ApiManager.getInstance().sendPriceChange(data)

    /**
     * Runs two DAO updates one after the other for a single invoice number. The second DAO method
     * takes a list, so the one iv_no is wrapped in a one-element list.
     */
    suspend fun updateSendByIvNo(iv_no: String) {
        deliveryArrivedDao.updateSendByIvNo(iv_no)
        val list = mutableListOf<String>(iv_no)
        deliveryArrivedDao.updateByIvNo(list)

        Log.e("kis","2222")
    }
}
